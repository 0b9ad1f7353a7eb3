package com.drarafen.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ImageFilterTagActivity$$ViewInjector$3 extends DebouncingOnClickListener {
  final ImageFilterTagActivity activity;

  ImageFilterTagActivity$$ViewInjector$3(ImageFilterTagActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.back();
  }
}
