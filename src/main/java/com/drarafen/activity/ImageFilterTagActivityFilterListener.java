/*
 * Click listener bound to one ImageFilterTagActivity; each click the debouncing base class passes
 * on calls that activity's showFilterTab.
 */
package com.drarafen.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ImageFilterTagActivityFilterListener extends DebouncingOnClickListener {
  final ImageFilterTagActivity activity;

  ImageFilterTagActivityFilterListener(ImageFilterTagActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.showFilterTab();
  }
}
