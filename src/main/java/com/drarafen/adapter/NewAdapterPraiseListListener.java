/*
 * Opens the praise detail screen for the tapped row, passing only the picture id as "pic_id", once
 * the login check passes.
 */
package com.drarafen.adapter;

import android.content.Intent;
import android.view.View;

import com.drarafen.activity.PraiseDetailActivity;
import com.yuenidong.common.PreferenceUtil;

/** Opens the list of those who praised. */
class NewAdapterPraiseListListener implements View.OnClickListener {
    final NewAdapter adapter;
    final int position;

    NewAdapterPraiseListListener(NewAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With the preference unset the default of true applies, so the login prompt is shown
        // instead of the screen.
        if(PreferenceUtil.getBoolean("isFirstLogin", true)) {
            this.adapter.application.getLoginHandler().showLogin();
        }
        else {
            Intent intent = new Intent(this.adapter.context, PraiseDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("pic_id", this.adapter.newList.get(this.position).getPic_id());
            this.adapter.context.startActivity(intent);
        }
    }
}
