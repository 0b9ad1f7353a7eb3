/*
 * Each instance is built for one tag's view and TagInfo, so the dialog removes exactly that pair.
 * The container and both lists belong to LabelActivity, and this handler changes them in place,
 * then logs both sizes and reports an analytics event.
 */
package com.drarafen.activity;

import android.content.DialogInterface;
import android.view.View;

import com.drarafen.bean.TagInfo;
import com.drarafen.util.DsncLog;
import com.umeng.analytics.MobclickAgent;

// Confirms removal of a tag: drops its view and its info from the activity
class LabelActivityDeleteTagListener implements DialogInterface.OnClickListener {
    final LabelActivity activity;
    final View tagView;
    final TagInfo tagInfo;

    LabelActivityDeleteTagListener(LabelActivity activity, View tagView, TagInfo tagInfo) {
        this.activity = activity;
        this.tagView = tagView;
        this.tagInfo = tagInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not read, so whichever dialog button this listener is attached to
        // performs the delete.
        this.activity.tagContainer.removeView(this.tagView);
        this.activity.tagViews.remove(this.tagView);
        this.activity.tagInfos.remove(this.tagInfo);
        DsncLog.debug(this.activity.logTag, "----> tagViews.size():" + this.activity.tagViews.size());
        DsncLog.debug(this.activity.logTag, "tagInfoList.size():" + this.activity.tagInfos.size());
        MobclickAgent.onEventValue(this.activity, "GuoNiu42", null, 42);
    }
}
