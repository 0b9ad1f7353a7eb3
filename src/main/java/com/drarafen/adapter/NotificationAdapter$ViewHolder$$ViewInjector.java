/*
 * Binds each of the eight view fields of NotificationAdapter.ViewHolder to the view with the
 * matching id inside a source object, and reset sets those same eight fields back to null. inject
 * has to run before any holder field is read. After reset, the holder no longer refers to the
 * row's views.
 */
package com.drarafen.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarafen.R;
import com.drarafen.widget.CircleImageView;

public class NotificationAdapter$ViewHolder$$ViewInjector {
    /**
     * The Finder decides how the source is searched. Each lookup uses findRequiredView, so a
     * missing id fails there, naming the quoted field, instead of leaving a null field behind.
     */
    public static void inject(ButterKnife.Finder finder, final NotificationAdapter.ViewHolder target, Object source) {
        target.ivImage = (CircleImageView) finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
        target.ivPicture = (ImageView) finder.findRequiredView(source, R.id.iv_picture, "field 'ivPicture'");
        target.ivPicture2 = (ImageView) finder.findRequiredView(source, R.id.iv_picture2, "field 'ivPicture2'");
        target.tvUserName = (TextView) finder.findRequiredView(source, R.id.tv_userName, "field 'tvUserName'");
        target.tvCare = (TextView) finder.findRequiredView(source, R.id.tv_care, "field 'tvCare'");
        target.rlContent = (RelativeLayout) finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
        target.ll_container = (LinearLayout) finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
        target.iv_image_vip = (ImageView) finder.findRequiredView(source, R.id.iv_image_vip, "field 'iv_image_vip'");
    }

    /**
     * Nulls every field that inject assigned, so a holder that outlives its view does not keep
     * those views reachable.
     */
    public static void reset(NotificationAdapter.ViewHolder target) {
        target.ivImage = null;
        target.ivPicture = null;
        target.ivPicture2 = null;
        target.tvUserName = null;
        target.tvCare = null;
        target.rlContent = null;
        target.ll_container = null;
        target.iv_image_vip = null;
    }
}
