/*
 * Debounced click listener that forwards a tap to UserAcitivity.more(), opening the bottom action
 * menu while the network is available.
 */
package com.drarafen.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class UserAcitivityMoreListener extends DebouncingOnClickListener {
  final UserAcitivity target;

  UserAcitivityMoreListener(UserAcitivity target) {
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.more();
  }
}
