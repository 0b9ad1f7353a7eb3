/*
 * Debounced click listener that forwards a tap to UserAcitivity.closePage(), which finishes the
 * page, on the stored target activity.
 */
package com.drarafen.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class UserAcitivityCloseListener extends DebouncingOnClickListener {
  final UserAcitivity target;

  UserAcitivityCloseListener(UserAcitivity target) {
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.closePage();
  }
}
