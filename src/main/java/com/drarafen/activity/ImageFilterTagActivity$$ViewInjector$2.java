package com.drarafen.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ImageFilterTagActivity$$ViewInjector$2 extends DebouncingOnClickListener {
  final ImageFilterTagActivity activity;

  ImageFilterTagActivity$$ViewInjector$2(ImageFilterTagActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.showFilterTab();
  }
}
