/*
 * Shows the notification list for the stored user. Each view creation posts user_id to
 * INDEX_MSG_URL through the shared queue, tagged with this fragment. The response is parsed with
 * Gson into a ResponsePackage, and its dataList replaces the shown rows. Errors are shown as a
 * toast, and requests are cancelled on destroy.
 */
package com.drarafen.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarafen.R;
import com.drarafen.adapter.NotificationAdapter;
import com.drarafen.application.RequestManager;
import com.drarafen.bean.NotificationEntity;
import com.drarafen.bean.ResponsePackage;
import com.drarafen.util.CommonUtils;
import com.drarafen.util.DraraFenConstants;
import com.drarafen.util.DsncLog;
import com.drarafen.util.SessionJsonRequest;
import com.drarafen.util.VolleyErrorHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuenidong.common.PreferenceUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知：评论、赞、关注
 */
public class NotificationFragment extends Fragment {

    private final List<NotificationEntity> notifications = new ArrayList<NotificationEntity>();

    private NotificationAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        // The adapter keeps the notifications list, which the response refills in place.
        adapter = new NotificationAdapter(getActivity(), notifications);
        ((ListView) view.findViewById(R.id.listView)).setAdapter(adapter);
        // Runs on every view creation, so coming back to the screen reloads the list.
        loadNotifications();
        return view;
    }

    final void loadNotifications() {
        Map<String, String> params = new HashMap<String, String>();
        // When no userId is stored, an empty string is sent.
        params.put("user_id", PreferenceUtil.getString("userId", ""));
        JSONObject jsonObject = null;
        // If building the JSON fails, jsonObject stays null and the request is still built with
        // it.
        try {
            jsonObject = new JSONObject(CommonUtils.mapToJson(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        SessionJsonRequest request = new SessionJsonRequest(Request.Method.POST, DraraFenConstants.INDEX_MSG_URL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DsncLog.debug("NotificationFragment", response.toString());
                // The anonymous TypeToken keeps the generic argument, so the dataList elements
                // come out as NotificationEntity.
                ResponsePackage<NotificationEntity> responsePackage = new Gson().fromJson(response.toString(), new TypeToken<ResponsePackage<NotificationEntity>>() {
                }.getType());
                // Clearing before adding makes each response replace the rows;
                // PictureFragment.loadList appends instead.
                notifications.clear();
                notifications.addAll(responsePackage.getDataList());
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Turns the Volley error into a readable message for the toast.
                Toast.makeText(getActivity(), VolleyErrorHelper.getMessage(error, getActivity()), Toast.LENGTH_SHORT).show();
            }
        });
        // The fragment is the tag, and onDestroy uses it to cancel this request.
        RequestManager.addRequest(request, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.cancelRequests(this);
    }
}
