package com.drarafen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.drarafen.activity.UserAcitivity;
import com.drarafen.bean.NewEntity;
import com.drarafen.util.DsncLog;
import com.umeng.analytics.MobclickAgent;
import com.yuenidong.common.AppData;
import com.yuenidong.common.PreferenceUtil;

import java.io.Serializable;
import java.util.Map;

class NewAdapterUserListener implements View.OnClickListener {
    final NewAdapter adapter;
    final int position;

    NewAdapterUserListener(NewAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(PreferenceUtil.getBoolean("isFirstLogin", Boolean.valueOf(true))) {
            this.adapter.application.getLoginHandler().showLogin();
        }
        else {
            Intent intent = new Intent(this.adapter.context, UserAcitivity.class);
            intent.putExtra("userId", ((NewEntity) this.adapter.newList.get(this.position)).getUser_id());
            intent.putExtra("entity", (Serializable) this.adapter.newList.get(this.position));
            intent.putExtra("status", this.adapter.fromPage);
            DsncLog.debug("userId", ((NewEntity) this.adapter.newList.get(this.position)).getUser_id());
            intent.addFlags(268435456);
            AppData.getContext().startActivity(intent);
            MobclickAgent.onEventValue((Context) this.adapter.context, "GuoNiu12", (Map) null, 12);
        }
    }
}
