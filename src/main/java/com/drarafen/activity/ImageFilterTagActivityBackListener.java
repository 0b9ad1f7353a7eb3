/*
 * Click listener bound to one ImageFilterTagActivity; each click that ButterKnife's debouncing
 * lets through calls that activity's back method.
 */
package com.drarafen.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ImageFilterTagActivityBackListener extends DebouncingOnClickListener {
  final ImageFilterTagActivity activity;

  ImageFilterTagActivityBackListener(ImageFilterTagActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.back();
  }
}
