/*
 * Fills the view fields of an ImageFilterTagActivity from a source and attaches click listeners to
 * four more views; reset later clears the stored references. inject must run before the activity
 * reads any of those fields, and reset undoes only the field part.
 */
package com.drarafen.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.drarafen.R;

public class ImageFilterTagActivity$$ViewInjector {
  /**
   * Every lookup is required, so a missing id fails here, and the quoted description only names
   * the field or method in that failure; each cast assumes the layout declares that exact view
   * class.
   */
  public static void inject(ButterKnife.Finder finder, final com.drarafen.activity.ImageFilterTagActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_horizontalScrollView_tiezhi, "field 'mHorizontalScrollViewTiezhi'");
    target.mHorizontalScrollViewTiezhi = (com.drarafen.widget.MyHorizontalScrollView) view;
    view = finder.findRequiredView(source, R.id.id_horizontalScrollView_filter, "field 'myHorizontalScrollViewFilter'");
    target.myHorizontalScrollViewFilter = (com.drarafen.widget.MyHorizontalScrollView2) view;
    view = finder.findRequiredView(source, R.id.iv_picture, "field 'iv_picture'");
    target.iv_picture = (jp.co.cyberagent.android.gpuimage.GPUImageView) view;
    view = finder.findRequiredView(source, R.id.view_tiezhi, "field 'view_tiezhi'");
    target.view_tiezhi = view;
    view = finder.findRequiredView(source, R.id.view_filter, "field 'view_filter'");
    target.view_filter = view;
    view = finder.findRequiredView(source, R.id.tv_tiezhi, "field 'tv_tiezhi'");
    target.tv_tiezhi = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_filter, "field 'tv_filter'");
    target.tv_filter = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rl_tiezhi2, "field 'rl_tiezhi2'");
    target.rl_tiezhi2 = (android.widget.RelativeLayout) view;
    // These four click targets are not kept in fields; each gets its own listener object built
    // around the target, and what it calls lives in that listener class.
    view = finder.findRequiredView(source, R.id.rl_tiezhi, "method 'tiezhi'");
    view.setOnClickListener(
      new ImageFilterTagActivityTiezhiListener(target)
    );
    view = finder.findRequiredView(source, R.id.rl_filter, "method 'filter'");
    view.setOnClickListener(
      new ImageFilterTagActivityFilterListener(target)
    );
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    view.setOnClickListener(
      new ImageFilterTagActivityBackListener(target)
    );
    view = finder.findRequiredView(source, R.id.btn_next, "method 'next'");
    view.setOnClickListener(
      new ImageFilterTagActivityNextListener(target)
    );
  }

  /**
   * Only the eight view fields are set back to null; the click listeners set in inject stay
   * attached to their views.
   */
  public static void reset(com.drarafen.activity.ImageFilterTagActivity target) {
    target.mHorizontalScrollViewTiezhi = null;
    target.myHorizontalScrollViewFilter = null;
    target.iv_picture = null;
    target.view_tiezhi = null;
    target.view_filter = null;
    target.tv_tiezhi = null;
    target.tv_filter = null;
    target.rl_tiezhi2 = null;
  }
}
