package com.drarafen.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.Response;
import com.drarafen.R;
import com.drarafen.adapter.NewAdapter;
import com.drarafen.bean.NewEntity;
import com.drarafen.util.CommonUtils;
import com.drarafen.util.DraraFenConstants;
import com.drarafen.util.DsncLog;
import com.drarafen.util.GsonTools;

import java.util.ArrayList;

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

        MainActivity.loadPage(this, DraraFenConstants.INDEX_TOPIC_PHOTO_URL, "topic_id", getIntent().getStringExtra("topic_id"), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DsncLog.debug("response", response.toString());
                for (NewEntity entity : GsonTools.fromJsonList(response.optJSONArray("dataList").toString(), NewEntity.class)) {
                    entity.setType("TopicDetailActivity");
                    newList.add(entity);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
