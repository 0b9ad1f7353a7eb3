/*
 * Handles a tap on a picture row's comment control by opening the picture detail screen with a
 * boolean "flag" extra set to true. It also supplies the shared openDetail routine, which
 * NewAdapterReplyListener calls with its own extras.
 */
package com.drarafen.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarafen.activity.PictureDetailActivity;
import com.yuenidong.common.PreferenceUtil;

/** Opens the picture's detail with the comment input open. */
class NewAdapterCommentListener implements View.OnClickListener {
    final NewAdapter adapter;
    final int position;

    NewAdapterCommentListener(NewAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("flag", true);
        openDetail(this.adapter, this.position, bundle);
    }

    /** Opens the detail of the picture at position with the given extras, after login. */
    static void openDetail(NewAdapter adapter, int position, Bundle bundle) {
        // The preference defaults to true when it is unset, so a user with no stored value gets
        // the login prompt and no screen opens.
        if(PreferenceUtil.getBoolean("isFirstLogin", true)) {
            adapter.application.getLoginHandler().showLogin();
        }
        else {
            Intent intent = new Intent(adapter.context, PictureDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The caller's bundle is filled in place with the row's entity and the adapter's
            // fromPage, then wrapped under the "bundle" extra.
            bundle.putSerializable("entity", adapter.newList.get(position));
            bundle.putString("status", adapter.fromPage);
            intent.putExtra("bundle", bundle);
            adapter.context.startActivity(intent);
        }
    }
}
