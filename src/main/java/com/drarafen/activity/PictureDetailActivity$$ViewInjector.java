/*
 * Binds PictureDetailActivity's views and clicks through a ButterKnife finder. inject stores four
 * required views in the activity's fields. It then attaches debounced click listeners that call
 * back, onCloseClick and submitComment. reset nulls those four fields, so the activity must not
 * touch them again until the next inject. findRequiredView fails on a missing id, and the quoted
 * description names what needed it.
 */
package com.drarafen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarafen.R;

public class PictureDetailActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final PictureDetailActivity target, Object source)
  {
    target.et_comment = ((EditText)finder.findRequiredView(source, R.id.et_comment, "field 'et_comment'"));
    target.tv_theme = ((TextView)finder.findRequiredView(source, R.id.tv_theme, "field 'tv_theme'"));
    target.tv_title = ((TextView)finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"));
    target.listView = ((ListView)finder.findRequiredView(source, R.id.listView, "field 'listView'"));
    // The three button views are kept in no field; only their listeners hold the target.
    finder.findRequiredView(source, R.id.tv_back, "method 'back'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.back();
      }
    });
    finder.findRequiredView(source, R.id.tv_close, "method 'onCloseClick'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onCloseClick();
      }
    });
    finder.findRequiredView(source, R.id.btn_submit, "method 'submitComment'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.submitComment();
      }
    });
  }

  public static void reset(PictureDetailActivity target)
  {
    target.et_comment = null;
    target.tv_theme = null;
    target.tv_title = null;
    target.listView = null;
  }
}
