/*
 * Debounced click listener that forwards a tap to UserAcitivity.showCareTab(), resetting the tab
 * styles and opening the follows tab.
 */
package com.drarafen.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class UserAcitivityCareTabListener extends DebouncingOnClickListener {
  final UserAcitivity target;

  UserAcitivityCareTabListener(UserAcitivity target) {
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.showCareTab();
  }
}
