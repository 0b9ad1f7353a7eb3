/*
 * Shows one topic's pictures and lets the user join it with a photo. onCreate asks
 * MainActivity.loadPage for the first page of the topic named by the "topic_id" extra. join opens
 * the gallery, and the result goes through MainActivity.clipPicked with a clip intent that carries
 * the topic id and name.
 */
package com.drarafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Response;
import com.drarafen.R;
import com.drarafen.adapter.NewAdapter;
import com.drarafen.bean.NewEntity;
import com.drarafen.util.CommonUtils;
import com.drarafen.util.DraraFenConstants;
import com.drarafen.util.DsncLog;
import com.drarafen.util.GsonTools;
import com.drarafen.util.ImageUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The pictures of one topic (extra topic_id), and the way to add one to it.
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
                // Each entity is tagged "TopicDetailActivity" and appended; loading runs once in
                // onCreate, so the list holds the single page asked for with 10 per page.
                for (NewEntity entity : GsonTools.fromJsonList(response.optJSONArray("dataList").toString(), NewEntity.class)) {
                    entity.setType("TopicDetailActivity");
                    newList.add(entity);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** 参与: picks a photo for this topic. */
    public void join(View v) {
        ImageUtils.startGallery(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MainActivity.clipPicked(this, resultCode, data, new Intent(this, ClipImageActivity.class)
                .putExtra("topicId", getIntent().getStringExtra("topic_id"))
                .putExtra("topic", newList.isEmpty() ? "" : newList.get(0).getTopic_name()));
    }
}
