package com.drarafen.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.drarafen.R;
import com.drarafen.adapter.NewAdapter;
import com.drarafen.application.RequestManager;
import com.drarafen.bean.NewEntity;
import com.drarafen.util.CommonUtils;
import com.drarafen.util.DraraFenConstants;
import com.drarafen.util.DsncLog;
import com.drarafen.util.GsonTools;
import com.drarafen.util.SessionStatus;
import com.drarafen.util.VolleyErrorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The pictures of one topic (extra topic_id).
 */
public class TopicDetailActivity extends BaseActivity {

    private ArrayList<NewEntity> newList = new ArrayList<NewEntity>();
    private NewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        adapter = new NewAdapter(this, newList, CommonUtils.getScreenWidth(this), this, "topicAdapter");
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);

        Map<String, String> map = new HashMap<String, String>();
        map.put("topic_id", getIntent().getStringExtra("topic_id"));
        map.put("page", "1");
        map.put("per_page_num", "10");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(CommonUtils.mapToJson(map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestManager.addRequest(new JsonObjectRequest(Request.Method.POST, DraraFenConstants.INDEX_TOPIC_PHOTO_URL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DsncLog.debug("response", response.toString());
                for (NewEntity entity : GsonTools.fromJsonList(response.optJSONArray("dataList").toString(), NewEntity.class)) {
                    entity.setType("TopicDetailActivity");
                    newList.add(entity);
                }
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(TopicDetailActivity.this, VolleyErrorHelper.getMessage(error, TopicDetailActivity.this), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String sessionId = new SessionStatus("TopicDetailActivity").getSessionId();
                HashMap<String, String> headers = new HashMap<String, String>();
                if (sessionId.length() != 0) {
                    headers.put("Cookie", "auth=" + sessionId);
                }
                return headers;
            }
        }, this);
    }
}
