/*
 * Debounced click listener that forwards a tap to UserAcitivity.showPictureTab(), resetting the
 * tab styles and opening the pictures tab for the user.
 */
package com.drarafen.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class UserAcitivityPictureTabListener extends DebouncingOnClickListener {
  final UserAcitivity target;

  UserAcitivityPictureTabListener(UserAcitivity target) {
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.showPictureTab();
  }
}
