/*
 * Binds the five row views of a comment list item onto the matching fields of a
 * CommentAdapter.ViewHolder, and clears them again. inject looks each view up by resource id in
 * the given source, and reset drops all five references.
 */
package com.drarafen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarafen.R;
import com.drarafen.widget.CircleImageView;

public class CommentAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup is required, so a layout that lacks one of these ids makes binding fail, and the
   * quoted field name identifies which one.
   */
  public static void inject(ButterKnife.Finder finder, CommentAdapter.ViewHolder target, Object source) {
    target.ivImage = (CircleImageView) finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.tvTime = (TextView) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvUserName = (TextView) finder.findRequiredView(source, R.id.tv_userName, "field 'tvUserName'");
    target.tv_content = (TextView) finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.iv_image_vip = (ImageView) finder.findRequiredView(source, R.id.iv_image_vip, "field 'iv_image_vip'");
  }

  /**
   * Sets every bound field back to null so the holder no longer keeps references to the views of
   * the layout.
   */
  public static void reset(CommentAdapter.ViewHolder target) {
    target.ivImage = null;
    target.tvTime = null;
    target.tvUserName = null;
    target.tv_content = null;
    target.iv_image_vip = null;
  }
}
