/*
 * Toggles the praise on a row's picture once the login check passes. It reads the entity's is_laud
 * value and posts a laud request whose type field selects adding or removing the praise. Replies
 * go to NewAdapterLaudResponseListener and failures to NewAdapterLaudErrorListener. Both branches
 * build the same body from the stored userId, the author id, the picture id and the type. They
 * differ only in the type and in the boolean handed to the response listener, which decides the
 * state written back.
 */
package com.drarafen.adapter;

import android.view.View;

import com.android.volley.Request;
import com.drarafen.application.RequestManager;
import com.drarafen.util.CommonUtils;
import com.drarafen.util.DsncLog;
import com.drarafen.util.SessionJsonRequest;
import com.umeng.analytics.MobclickAgent;
import com.yuenidong.common.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NewAdapterLaudListener implements View.OnClickListener {
    final NewAdapter adapter;
    final int position;
    final NewHolder holder;

    NewAdapterLaudListener(NewAdapter adapter, int position, NewHolder holder) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if(PreferenceUtil.getBoolean("isFirstLogin", true)) {
            this.adapter.application.getLoginHandler().showLogin();
        }
        else {
            DsncLog.debug("当前赞数总数", this.adapter.newList.get(this.position).getTotal_lauds_num() + "--");
            JSONObject jsonObject = null;
            // Not praised yet: send type "1"; already praised: send type "2"
            if(!"2".equals(this.adapter.newList.get(this.position).getIs_laud())) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("from_user_id", PreferenceUtil.getString("userId", ""));
                map.put("to_user_id", this.adapter.newList.get(this.position).getUser_id());
                map.put("pic_id", this.adapter.newList.get(this.position).getPic_id());
                map.put("type", "1");
                DsncLog.debug("pic_id", this.adapter.newList.get(this.position).getPic_id());
                try {
                    String json = CommonUtils.mapToJson(map);
                    jsonObject = new JSONObject(json);
                    DsncLog.debug("jsonObject", jsonObject.toString());
                }
                catch(Exception e1) {
                    // If conversion fails, the trace is printed and the request is still sent with
                    // a null body.
                    e1.printStackTrace();
                }
                // The one-argument response listener constructor means laud is true, so a success
                // marks the entity praised with is_laud "2". This click listener is the request
                // tag.
                RequestManager.addRequest(new SessionJsonRequest(Request.Method.POST, "http://api.app.example/V2/Index/laud", jsonObject,
                        new NewAdapterLaudResponseListener(this), new NewAdapterLaudErrorListener(this)), this);
                // The analytics event is sent only on this adding branch, right after queueing and
                // before any reply arrives.
                MobclickAgent.onEventValue(this.adapter.context, "GuoNiu14", null, 14);
            }
            else {
                Map<String, String> map = new HashMap<String, String>();
                map.put("from_user_id", PreferenceUtil.getString("userId", ""));
                map.put("to_user_id", this.adapter.newList.get(this.position).getUser_id());
                map.put("pic_id", this.adapter.newList.get(this.position).getPic_id());
                map.put("type", "2");
                DsncLog.debug("pic_id", this.adapter.newList.get(this.position).getPic_id());
                try {
                    String json = CommonUtils.mapToJson(map);
                    jsonObject = new JSONObject(json);
                    DsncLog.debug("jsonObject", jsonObject.toString());
                }
                catch(Exception e1) {
                    e1.printStackTrace();
                }
                // Passing false makes the success handler set is_laud back to "1" and record false
                // in praiseMap.
                RequestManager.addRequest(new SessionJsonRequest(Request.Method.POST, "http://api.app.example/V2/Index/laud", jsonObject,
                        new NewAdapterLaudResponseListener(this, false), new NewAdapterLaudErrorListener(this)), this);
            }

        }
    }
}
