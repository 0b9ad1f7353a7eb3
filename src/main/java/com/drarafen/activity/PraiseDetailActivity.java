package com.drarafen.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.drarafen.R;
import com.drarafen.adapter.PraiseCareFansAdapter;
import com.drarafen.bean.PraiseCareFansEntity;
import com.drarafen.widget.LoadListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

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
        praiseFans = new ArrayList<PraiseCareFansEntity>();
        PraiseCareFansAdapter adapter = new PraiseCareFansAdapter(this, praiseFans);
        this.listView.setAdapter(adapter);


    }

    @OnClick({R.id.btn_back})
    void back() {
        finish();
    }

    @OnClick(R.id.tv_theme)
    void close() {
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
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
