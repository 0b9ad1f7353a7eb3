/*
 * Lists the users who liked one picture. It sends the picture's "pic_id" intent extra to the
 * praise list URL through MainActivity.loadPage. Each response's "dataList" is parsed and appended
 * to the list that the adapter displays. The back button and the "返回" title text both finish the
 * screen, and each pause and resume is reported to analytics under this page's name.
 */
package com.drarafen.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Response;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.drarafen.R;
import com.drarafen.adapter.PraiseCareFansAdapter;
import com.drarafen.bean.PraiseCareFansEntity;
import com.drarafen.util.DraraFenConstants;
import com.drarafen.util.GsonTools;
import com.drarafen.widget.LoadListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PraiseDetailActivity extends BaseActivity {

    @InjectView(R.id.tv_theme)
    TextView tv_theme;

    @InjectView(R.id.tv_title)
    TextView tv_title;

    @InjectView(R.id.listView)
    LoadListView listView;

    private List<PraiseCareFansEntity> praiseFans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_detail);
        ButterKnife.inject(this);
        tv_theme.setText("返回");
        tv_title.setText("赞过的用户");
        // The adapter keeps this same list, so adding to praiseFans and then notifying is what
        // refreshes the rows.
        praiseFans = new ArrayList<PraiseCareFansEntity>();
        final PraiseCareFansAdapter adapter = new PraiseCareFansAdapter(this, praiseFans);
        this.listView.setAdapter(adapter);
        MainActivity.loadPage(this, DraraFenConstants.PIC_LAUD_URL, "pic_id", getIntent().getStringExtra("pic_id"), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Each response appends to the list and never replaces it, so two responses show
                // both batches.
                praiseFans.addAll(GsonTools.fromJsonList(response.optJSONArray("dataList").toString(), PraiseCareFansEntity.class));
                adapter.notifyDataSetChanged();
            }
        });


    }

    @OnClick({R.id.btn_back})
    void back() {
        finish();
    }

    /**
     * tv_theme is set to "返回" above, so tapping it closes the screen just as the back button does.
     */
    @OnClick(R.id.tv_theme)
    void close() {
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page that onResume starts under the same name "PraiseDetailActivity".
        MobclickAgent.onPageEnd("PraiseDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PraiseDetailActivity");
        MobclickAgent.onResume(this);
    }

}
