/*
 * Debounced click listener that forwards a tap to UserAcitivity.shareProfile(), which hands the
 * activity to CommonUtils.share for sharing.
 */
package com.drarafen.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class UserAcitivityShareListener extends DebouncingOnClickListener {
  final UserAcitivity target;

  UserAcitivityShareListener(UserAcitivity target) {
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.shareProfile();
  }
}
