/*
 * Binds LabelActivity's three text views and its click methods. inject passes each id to finder.findRequiredView,
 * casts and stores the returned view, and attaches listeners that call exit(), next() and back().
 * reset clears the stored fields.
 */
package com.drarafen.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarafen.R;

public class LabelActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LabelActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_theme, "field 'tv_theme' and method 'exit'");
    target.tv_theme = (TextView) view;
    // DebouncingOnClickListener drops rapid repeat clicks, so exit() runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.exit();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'next'");
    target.tv_right = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.next();
      }
    });
    // btn_back has no field, so only its listener is set and reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.back();
      }
    });
  }

  /**
   * Nulls only the view fields; the listeners stay on their views.
   */
  public static void reset(LabelActivity target) {
    target.tv_title = null;
    target.tv_theme = null;
    target.tv_right = null;
  }
}
