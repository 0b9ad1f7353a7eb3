/*
 * Opens the user page of one of the commenters previewed in a row, after the same login check the
 * other row listeners use.
 */
package com.drarafen.adapter;

import android.content.Intent;
import android.view.View;

import com.drarafen.R;
import com.drarafen.activity.UserAcitivity;
import com.yuenidong.common.PreferenceUtil;

/** Opens the page of a commenter whose avatar was tapped. */
class NewAdapterCommenterListener implements View.OnClickListener {
    final NewAdapter adapter;
    final int position;

    NewAdapterCommenterListener(NewAdapter adapter, int position) {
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
            // Maps the tapped view to a comment index: the first avatar id gives 0, the second
            // gives 1, and any other view gives 2. The row's comment list must hold at least index
            // + 1 entries.
            int index = v.getId() == R.id.iv_image_comment_one ? 0 : v.getId() == R.id.iv_image_comment_two ? 1 : 2;
            Intent intent = new Intent(this.adapter.context, UserAcitivity.class);
            intent.putExtra("userId", this.adapter.newList.get(this.position).getCommentList().get(index).getUser_id());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.adapter.context.startActivity(intent);
        }
    }
}
