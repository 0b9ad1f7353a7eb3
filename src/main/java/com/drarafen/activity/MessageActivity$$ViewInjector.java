/*
 * Connects MessageActivity to its layout. inject looks up each required view by id in source,
 * casts it and stores it in the matching activity field. It then attaches debounced click
 * listeners that forward taps to openSetting, showNotificationTab, showMessageTab and back. inject
 * has to run before the activity reads any of these fields. reset clears them again.
 */
package com.drarafen.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarafen.R;

public class MessageActivity$$ViewInjector
{
  /**
   * ButterKnife's findRequiredView throws when an id is absent from source, and the quoted
   * description is used in that error, so a layout missing any of these ids fails here rather than
   * later with a null field.
   */
  public static void inject(ButterKnife.Finder finder, final MessageActivity target, Object source)
  {
    target.tv_notification = ((TextView)finder.findRequiredView(source, R.id.tv_notification, "field 'tv_notification'"));
    target.tv_message = ((TextView)finder.findRequiredView(source, R.id.tv_message, "field 'tv_message'"));
    target.iv_notification = ((ImageView)finder.findRequiredView(source, R.id.iv_notification, "field 'iv_notification'"));
    target.iv_message = ((ImageView)finder.findRequiredView(source, R.id.iv_message, "field 'iv_message'"));
    target.view_notification = finder.findRequiredView(source, R.id.view_notification, "field 'view_notification'");
    target.view_message = finder.findRequiredView(source, R.id.view_message, "field 'view_message'");
    target.tv_title = ((TextView)finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"));
    target.mViewPager = ((ViewPager)finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"));
    // The settings row is looked up once and used twice: it is stored in rlSetting and it also
    // gets the click listener.
    View view = finder.findRequiredView(source, R.id.rl_setting, "field 'rlSetting' and method 'goSetting'");
    target.rlSetting = ((RelativeLayout)view);
    // DebouncingOnClickListener drops further clicks that arrive before it re-enables, so a fast
    // double tap calls openSetting once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.openSetting();
      }
    });
    // The notification tab, message tab and back button only get click handlers, with no activity
    // field, so they are not touched by reset.
    finder.findRequiredView(source, R.id.rl_notification, "method 'notification'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.showNotificationTab();
      }
    });
    finder.findRequiredView(source, R.id.rl_message, "method 'message'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.showMessageTab();
      }
    });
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
   * Only the fields are nulled; click listeners stay on the views and still hold the target.
   */
  public static void reset(MessageActivity target)
  {
    target.tv_notification = null;
    target.tv_message = null;
    target.iv_notification = null;
    target.iv_message = null;
    target.view_notification = null;
    target.view_message = null;
    target.tv_title = null;
    target.mViewPager = null;
    target.rlSetting = null;
  }
}
