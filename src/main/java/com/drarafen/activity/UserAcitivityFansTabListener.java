/*
 * Debounced click listener that forwards a tap to UserAcitivity.showFansTab(), resetting the tab
 * styles and opening the fans tab.
 */
package com.drarafen.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class UserAcitivityFansTabListener extends DebouncingOnClickListener {
  final UserAcitivity target;

  UserAcitivityFansTabListener(UserAcitivity target) {
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.showFansTab();
  }
}
