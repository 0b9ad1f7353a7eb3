/*
 * Sends a follow request for the author of the tapped row after the login check. The body is built
 * as a map, turned into a JSON string by CommonUtils.mapToJson, then parsed into a JSONObject. It
 * is posted through RequestManager with this listener as the tag. On success the row's follow
 * button is hidden and the server's follow_status is copied onto the loaded entities by that
 * author. Failures show a short toast with text from VolleyErrorHelper.
 */
package com.drarafen.adapter;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarafen.application.RequestManager;
import com.drarafen.bean.NewEntity;
import com.drarafen.util.CommonUtils;
import com.drarafen.util.DraraFenConstants;
import com.drarafen.util.DsncLog;
import com.drarafen.util.SessionJsonRequest;
import com.drarafen.util.VolleyErrorHelper;
import com.yuenidong.common.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Follows the picture's author. */
class NewAdapterFollowListener implements View.OnClickListener {
    final NewAdapter adapter;
    final int position;
    final NewHolder holder;

    NewAdapterFollowListener(NewAdapter adapter, int position, NewHolder holder) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if(PreferenceUtil.getBoolean("isFirstLogin", true)) {
            this.adapter.application.getLoginHandler().showLogin();
            return;
        }
        // Kept final so the response callback matches entities against the author read at click
        // time, not at reply time.
        final String toUserId = this.adapter.newList.get(this.position).getUser_id();
        Map<String, String> map = new HashMap<String, String>();
        map.put("from_user_id", PreferenceUtil.getString("userId", ""));
        map.put("to_user_id", toUserId);
        map.put("type", "1");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(CommonUtils.mapToJson(map));
        }
        catch(Exception e) {
            // If building the JSON fails, the trace is printed and jsonObject stays null, yet the
            // request is still queued with it.
            e.printStackTrace();
        }
        RequestManager.addRequest(new SessionJsonRequest(Request.Method.POST, DraraFenConstants.INDEX_FOLLOW_URL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DsncLog.debug("response", response.toString());
                holder.btnStatus.setVisibility(View.GONE);
                // Walks the whole list rather than one row because the same author can appear in
                // several rows. optString stores an empty string when follow_status is absent from
                // the reply.
                for (NewEntity entity : adapter.newList) {
                    if (entity.getUser_id().equals(toUserId)) {
                        entity.setFollow_status(response.optString("follow_status"));
                    }
                }
                // Redraws every row so each row by that author shows the updated follow status.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(adapter.context, VolleyErrorHelper.getMessage(error, adapter.context), Toast.LENGTH_SHORT).show();
            }
        }), this);
    }
}
