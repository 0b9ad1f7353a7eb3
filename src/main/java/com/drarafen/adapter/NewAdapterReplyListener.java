/*
 * Opens the picture detail so the user can reply to one of the previewed commenters. It puts that
 * commenter's user id and nick name into a bundle and passes it to
 * NewAdapterCommentListener.openDetail, which does the login check and adds the entity.
 */
package com.drarafen.adapter;

import android.os.Bundle;
import android.view.View;

import com.drarafen.R;
import com.drarafen.bean.CommentPreviewEntity;

/** Opens the picture's detail to reply to the author of the tapped comment. */
class NewAdapterReplyListener implements View.OnClickListener {
    final NewAdapter adapter;
    final int position;

    NewAdapterReplyListener(NewAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The first name view gives index 0, the second gives 1, and any other view gives 2. The
        // comment is read before the login check, so the index must exist even for users who are
        // not logged in.
        int index = v.getId() == R.id.tv_userName_comment_one ? 0 : v.getId() == R.id.tv_userName_comment_two ? 1 : 2;
        CommentPreviewEntity comment = this.adapter.newList.get(this.position).getCommentList().get(index);
        Bundle bundle = new Bundle();
        bundle.putString("userId", comment.getUser_id());
        bundle.putString("userName", comment.getNick_name());
        NewAdapterCommentListener.openDetail(this.adapter, this.position, bundle);
    }
}
