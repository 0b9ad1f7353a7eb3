/*
 * Closes the share dialog and shares the row's picture through UMengUtils.shareToQq, choosing the
 * text from whether the title and the topic name are empty. The four if blocks test the four
 * combinations of the two emptiness checks, so exactly one call runs per tap. Every call passes
 * the same nick name, the detail link with the stored userId and picture id, the picture URL and a
 * null last argument.
 */
package com.drarafen.adapter;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.drarafen.util.UMengUtils;
import com.yuenidong.common.PreferenceUtil;

class NewAdapterQqShareListener implements View.OnClickListener {
    final NewAdapterShareListener parent;
    final UMengUtils utils;
    final Dialog dialog;

    NewAdapterQqShareListener(NewAdapterShareListener parent, Dialog dialog, UMengUtils utils) {
        super();
        this.parent = parent;
        this.dialog = dialog;
        this.utils = utils;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // Both present: the text is the topic wrapped in # signs followed by the title. For
        // example, topic "cats" and title "nap" give "#cats#nap".
        if(!TextUtils.isEmpty(this.parent.adapter.newList.get(this.parent.position).getTitle()) && !TextUtils.isEmpty(this.parent.adapter.newList.get(this.parent.position).getTopic_name())) {
            this.utils.shareToQq(this.parent.adapter.newList.get(this.parent.position).getNick_name(), "#" + this.parent.adapter.newList.get(this.parent.position).getTopic_name() + "#" + this.parent.adapter.newList.get(this.parent.position).getTitle(), "http://m.app.example/Pic/detail/uid/" + PreferenceUtil.getString("userId", "") + "/pid/" + this.parent.adapter.newList.get(this.parent.position).getPic_id() + "/t/2", this.parent.adapter.newList.get(this.parent.position).getPic_url(), null);
        }

        // Neither present: an empty string is sent as the text.
        if(TextUtils.isEmpty(this.parent.adapter.newList.get(this.parent.position).getTitle()) && TextUtils.isEmpty(this.parent.adapter.newList.get(this.parent.position).getTopic_name())) {
            this.utils.shareToQq(this.parent.adapter.newList.get(this.parent.position).getNick_name(), "", "http://m.app.example/Pic/detail/uid/" + PreferenceUtil.getString("userId", "") + "/pid/" + this.parent.adapter.newList.get(this.parent.position).getPic_id() + "/t/2", this.parent.adapter.newList.get(this.parent.position).getPic_url(), null);
        }

        // Only the topic present: the text is just the topic between two # signs, such as
        // "#cats#".
        if(TextUtils.isEmpty(this.parent.adapter.newList.get(this.parent.position).getTitle()) && !TextUtils.isEmpty(this.parent.adapter.newList.get(this.parent.position).getTopic_name())) {
            this.utils.shareToQq(this.parent.adapter.newList.get(this.parent.position).getNick_name(), "#" + this.parent.adapter.newList.get(this.parent.position).getTopic_name() + "#", "http://m.app.example/Pic/detail/uid/" + PreferenceUtil.getString("userId", "") + "/pid/" + this.parent.adapter.newList.get(this.parent.position).getPic_id() + "/t/2", this.parent.adapter.newList.get(this.parent.position).getPic_url(), null);
        }

        // Only the title present: the title is sent unchanged, with no topic marks.
        if(!TextUtils.isEmpty(this.parent.adapter.newList.get(this.parent.position).getTitle()) && TextUtils.isEmpty(this.parent.adapter.newList.get(this.parent.position).getTopic_name())) {
            this.utils.shareToQq(this.parent.adapter.newList.get(this.parent.position).getNick_name(), this.parent.adapter.newList.get(this.parent.position).getTitle(), "http://m.app.example/Pic/detail/uid/" + PreferenceUtil.getString("userId", "") + "/pid/" + this.parent.adapter.newList.get(this.parent.position).getPic_id() + "/t/2", this.parent.adapter.newList.get(this.parent.position).getPic_url(), null);
        }

    }
}
