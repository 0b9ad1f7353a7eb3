/*
 * Click listener bound to one ImageFilterTagActivity; each click the debouncing base class passes
 * on calls that activity's showTiezhiTab method.
 */
package com.drarafen.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ImageFilterTagActivityTiezhiListener extends DebouncingOnClickListener {
  final ImageFilterTagActivity activity;

  ImageFilterTagActivityTiezhiListener(ImageFilterTagActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.showTiezhiTab();
  }
}
