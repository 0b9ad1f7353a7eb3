/*
 * Debounced click listener that forwards a tap to UserAcitivity.back(), which finishes the page,
 * on the activity it holds.
 */
package com.drarafen.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class UserAcitivityBackListener extends DebouncingOnClickListener {
  final UserAcitivity target;

  UserAcitivityBackListener(UserAcitivity target) {
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.back();
  }
}
