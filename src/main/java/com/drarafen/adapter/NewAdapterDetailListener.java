/*
 * Opens the picture detail screen for a tapped row, passing the row's entity and the adapter's
 * fromPage in a "bundle" extra. Unlike the comment path, it sets no "flag" extra and skips the
 * openDetail helper.
 */
package com.drarafen.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarafen.activity.PictureDetailActivity;
import com.drarafen.util.DsncLog;
import com.yuenidong.common.PreferenceUtil;

class NewAdapterDetailListener implements View.OnClickListener {
    final NewAdapter adapter;
    final int position;

    NewAdapterDetailListener(NewAdapter adapter, int position) {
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
            // Stores the opened row in the shared adapter field before the new screen starts, so
            // adapter code that reads adapter.position afterwards sees this row.
            this.adapter.position = this.position;
            DsncLog.debug("position", "" + this.position);
            Intent intent = new Intent(this.adapter.context, PictureDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity", this.adapter.newList.get(this.position));
            bundle.putString("status", this.adapter.fromPage);
            intent.putExtra("bundle", bundle);
            this.adapter.context.startActivity(intent);
        }
    }
}
