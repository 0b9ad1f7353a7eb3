/*
 * Opens the topic detail screen for the row's topic_id once the login check passes.
 */
package com.drarafen.adapter;

import android.content.Intent;
import android.view.View;

import com.drarafen.activity.TopicDetailActivity;
import com.yuenidong.common.PreferenceUtil;

class NewAdapterTopicListener implements View.OnClickListener {
    final NewAdapter adapter;
    final int position;

    NewAdapterTopicListener(NewAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // An unset preference defaults to true, so the login prompt appears and no topic screen is
        // started.
        if(PreferenceUtil.getBoolean("isFirstLogin", true)) {
            this.adapter.application.getLoginHandler().showLogin();
        }
        else {
            Intent intent = new Intent(this.adapter.context, TopicDetailActivity.class);
            intent.putExtra("topic_id", this.adapter.newList.get(this.position).getTopic_id());
            // The new-task flag accompanies a start from the adapter's context, as in the other
            // row listeners.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.adapter.context.startActivity(intent);
        }
    }
}
