/*
 * Connects PraiseDetailActivity to its layout. inject stores tv_theme, tv_title and listView from
 * required views in source. It wires tv_theme taps to close and the back button to back, both
 * through debounced listeners. reset nulls the three fields.
 */
package com.drarafen.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarafen.R;
import com.drarafen.widget.LoadListView;

public class PraiseDetailActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final PraiseDetailActivity target, Object source)
  {
    // One lookup serves tv_theme both as a field and as a click target that calls close.
    View view = finder.findRequiredView(source, R.id.tv_theme, "field 'tv_theme' and method 'theme'");
    target.tv_theme = ((TextView)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.close();
      }
    });
    target.tv_title = ((TextView)finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"));
    target.listView = ((LoadListView)finder.findRequiredView(source, R.id.listView, "field 'listView'"));
    // The back button only gets a handler, not a field.
    finder.findRequiredView(source, R.id.btn_back, "method 'back'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.back();
      }
    });
  }

  /**
   * Clears the fields only; listeners remain attached to their views.
   */
  public static void reset(PraiseDetailActivity target)
  {
    target.tv_theme = null;
    target.tv_title = null;
    target.listView = null;
  }
}
