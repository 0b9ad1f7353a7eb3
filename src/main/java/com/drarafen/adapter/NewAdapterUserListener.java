/*
 * Opens the author's user page from a row after the login check. It passes the author's userId,
 * the whole entity and the adapter's fromPage as extras, then logs an analytics event.
 */
package com.drarafen.adapter;

import android.content.Intent;
import android.view.View;

import com.drarafen.activity.UserAcitivity;
import com.drarafen.util.DsncLog;
import com.umeng.analytics.MobclickAgent;
import com.yuenidong.common.AppData;
import com.yuenidong.common.PreferenceUtil;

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
        if(PreferenceUtil.getBoolean("isFirstLogin", true)) {
            this.adapter.application.getLoginHandler().showLogin();
        }
        else {
            Intent intent = new Intent(this.adapter.context, UserAcitivity.class);
            intent.putExtra("userId", this.adapter.newList.get(this.position).getUser_id());
            // The entity is put in as an extra directly, not inside a "bundle" extra as the detail
            // listeners do.
            intent.putExtra("entity", this.adapter.newList.get(this.position));
            intent.putExtra("status", this.adapter.fromPage);
            DsncLog.debug("userId", this.adapter.newList.get(this.position).getUser_id());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Started from AppData.getContext() instead of the adapter's context, with the
            // new-task flag set just above.
            AppData.getContext().startActivity(intent);
            // The event is logged only after the screen is started, so taps that end at the login
            // prompt never send it.
            MobclickAgent.onEventValue(this.adapter.context, "GuoNiu12", null, 12);
        }
    }
}
