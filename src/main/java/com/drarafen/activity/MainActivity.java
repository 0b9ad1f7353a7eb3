/*
 * Runs the home feed and its three entry buttons. onResume reloads the first page of the latest
 * pictures through the static loadPage, unless isActive is set, and refreshes the unread mark. A
 * broadcast receiver live between onResume and onPause redraws that mark. Clicks are gated on the
 * isFirstLogin preference; otherwise they open the gallery, the messages or the user's own page.
 * The picked photo is passed to the static clipPicked, which TopicDetailActivity also uses.
 */
package com.drarafen.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarafen.R;
import com.drarafen.adapter.NewAdapter;
import com.drarafen.application.MyApplication;
import com.drarafen.application.RequestManager;
import com.drarafen.bean.NewEntity;
import com.drarafen.util.CommonUtils;
import com.drarafen.util.DraraFenConstants;
import com.drarafen.util.DsncLog;
import com.drarafen.util.GsonTools;
import com.drarafen.util.ImageUtils;
import com.drarafen.util.SessionJsonRequest;
import com.drarafen.util.VolleyErrorHelper;
import com.yuenidong.common.PreferenceUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The start: the newest pictures, and the way to add one, to the messages and to the own page.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /** Set while a share leaves the feed, so that coming back does not reload it. */
    public static boolean isActive;

    /**
     * The backing list the NewAdapter reads; loadFeed clears and refills this same instance, so
     * the adapter never needs a new list.
     */
    private ArrayList<NewEntity> newList = new ArrayList<NewEntity>();
    private NewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new NewAdapter(this, newList, CommonUtils.getScreenWidth(this), this, "newAdapter");
        listView.setAdapter(adapter);
        findViewById(R.id.btn_photo).setOnClickListener(this);
        findViewById(R.id.rl_message).setOnClickListener(this);
        findViewById(R.id.rl_mine).setOnClickListener(this);
    }

    /** A push left an unread message: the mark shows at once. */
    private final BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showUnreadMark();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // isActive is read once and then reset, so it suppresses only the one reload after the
        // share that set it; any later resume reloads.
        if (!isActive) {
            loadFeed();
        }
        isActive = false;
        // The mark is refreshed here as well, because a broadcast sent while the screen was paused
        // is not received.
        showUnreadMark();
        // Registered here and unregistered in onPause, so the receiver is live only while the
        // screen is in front. The pair must stay balanced, because unregisterReceiver throws for a
        // receiver that is not registered.
        registerReceiver(unreadReceiver, new IntentFilter("com.drarafen.service"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(unreadReceiver);
    }

    /** The mark on 消息 while the "unreadmsg" preference, which MessageActivity resets, is "1". */
    private void showUnreadMark() {
        findViewById(R.id.iv_msg_red).setVisibility("1".equals(PreferenceUtil.getString("unreadmsg", "0")) ? View.VISIBLE : View.GONE);
    }

    private void loadFeed() {
        loadPage(this, DraraFenConstants.INDEX_LATEST_URL, "from_user_id", PreferenceUtil.getString("userId", ""), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DsncLog.debug("response", response.toString());
                newList.clear();
                // The list is replaced, not appended, so every reload shows just the first page of
                // ten.
                newList.addAll(GsonTools.fromJsonList(response.optJSONArray("dataList").toString(), NewEntity.class));
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** Asks url for the first page of 10 where key is value, with the session cookie; a failure shows as a toast. */
    static void loadPage(final Context context, String url, String key, String value, Response.Listener<JSONObject> listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        // Paging is fixed at page 1 with 10 items; callers cannot ask for a later page.
        map.put("page", "1");
        map.put("per_page_num", "10");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(CommonUtils.mapToJson(map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestManager.addRequest(new SessionJsonRequest(Request.Method.POST, url, jsonObject, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, VolleyErrorHelper.getMessage(error, context), Toast.LENGTH_SHORT).show();
            }
        }), context);
    }

    @Override
    public void onClick(View v) {
        // With the true fallback, a user who has never signed in gets the login handler for every
        // button, and nothing else runs.
        if (PreferenceUtil.getBoolean("isFirstLogin", true)) {
            ((MyApplication) getApplication()).getLoginHandler().showLogin();
            return;
        }
        switch (v.getId()) {
            case R.id.btn_photo:
                ImageUtils.startGallery(this);
                break;
            case R.id.rl_message:
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.rl_mine:
                startActivity(new Intent(this, UserAcitivity.class).putExtra("userId", PreferenceUtil.getString("userId", "")));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any result that comes back with RESULT_OK is treated as a
        // picked image.
        clipPicked(this, resultCode, data, new Intent(this, ClipImageActivity.class));
    }

    /** Copies the picked photo to the file of the "path" preference and opens it for clipping with the clip intent. */
    static void clipPicked(Activity activity, int resultCode, Intent data, Intent clip) {
        // A cancelled pick, meaning any code other than RESULT_OK, returns without touching the
        // file or starting the clip screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            InputStream in = activity.getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(PreferenceUtil.getString("path", ""));
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks; the loop stops at the first read that returns 0 or -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            // The clip screen starts only after both streams are closed, so the whole photo is
            // already in the path file. If any step throws, the exception is printed and no clip
            // screen opens.
            activity.startActivity(clip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
