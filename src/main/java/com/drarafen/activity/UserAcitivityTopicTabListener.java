/*
 * Debounced click listener that forwards a tap to UserAcitivity.showTopicTab(), resetting the tab
 * styles and opening the topics tab for the user.
 */
package com.drarafen.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class UserAcitivityTopicTabListener extends DebouncingOnClickListener {
  final UserAcitivity target;

  UserAcitivityTopicTabListener(UserAcitivity target) {
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.showTopicTab();
  }
}
