/*
 * Publishes a marked-up photo. onCreate keeps the "bitmap" extra bytes, previews them and starts a
 * location request whose listener fills location. The publish button calls publish. publish
 * gathers the user id, the trimmed title, the optional topic, the city, the "list" labels from the
 * "bundle" extra and the Base64 picture, then serializes them with Gson and posts them. A "200"
 * reply returns to MainActivity; any other reply or a network error shows a toast and stays.
 */
package com.drarafen.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.drarafen.R;
import com.drarafen.application.RequestManager;
import com.drarafen.util.DraraFenConstants;
import com.drarafen.util.DsncLocation;
import com.drarafen.util.DsncLog;
import com.drarafen.util.SessionJsonRequest;
import com.drarafen.util.VolleyErrorHelper;
import com.yuenidong.common.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/***
 * @category 发布：标记好的图片、标题、标签、话题和地点
 */
public class PublishActivity extends BaseActivity {

    private byte[] bytes;
    private EditText et_title;
    /**
     * Starts empty, and is posted as "" if no location has arrived by the time publish is pressed.
     */
    private String location = "";
    /** Keeps the place the location client hands, then unregisters, so that a later publish is not handed it twice. */
    private final BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            location = bdLocation.getCity();
            DsncLocation.getInstance(getApplicationContext()).locationClient.unRegisterLocationListener(this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        bytes = getIntent().getByteArrayExtra("bitmap");
        ((ImageView) findViewById(R.id.iv_picture)).setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        et_title = (EditText) findViewById(R.id.et_content);
        DsncLocation.getInstance(getApplicationContext()).startLocation(locationListener);
        findViewById(R.id.btn_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    final void publish() {
        String topicId = getIntent().getStringExtra("topicId");
        String topic = getIntent().getStringExtra("topic");
        Map<String, Object> postMap = new HashMap<String, Object>();
        postMap.put("user_id", PreferenceUtil.getString("userId", ""));
        postMap.put("title", et_title.getText().toString().trim());
        // A screen started without a topic sends topic id "0" and an empty topic name instead of
        // nulls.
        postMap.put("topic_id", topicId == null ? "0" : topicId);
        postMap.put("topic_name", topic == null ? "" : topic);
        postMap.put("location", location);
        // Gson writes each label object by reflection over its fields, so the JSON keys of each
        // label are that class's field names.
        postMap.put("labels", getIntent().getBundleExtra("bundle").getParcelableArrayList("list"));
        postMap.put("pic", Base64.encodeToString(bytes, Base64.NO_WRAP));
        JSONObject jsonObject = null;
        try {
            // Unlike the String-only maps elsewhere, this map holds a list. Gson turns it into a
            // JSON string, which JSONObject then parses; a failure leaves jsonObject null.
            jsonObject = new JSONObject(new Gson().toJson(postMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        SessionJsonRequest publishRequest = new SessionJsonRequest(Request.Method.POST, DraraFenConstants.PIC_PHOTO_URL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DsncLog.debug("PublishActivity/onResponse", ">>" + response.toString());
                if ("200".equals(response.optString("code"))) {
                    Toast.makeText(PublishActivity.this, "发布成功!", Toast.LENGTH_SHORT).show();
                    // CLEAR_TOP finishes every activity above the existing MainActivity in the
                    // task, so the screens that led here close along with this one.
                    startActivity(new Intent(PublishActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    Toast.makeText(PublishActivity.this, response.optString("error_desc"), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PublishActivity.this, VolleyErrorHelper.getMessage(error, PublishActivity.this), Toast.LENGTH_SHORT).show();
            }
        });
        RequestManager.addRequest(publishRequest, this);
    }
}
