/*
 * Binds UserAcitivity's header, profile, tab and settings views through a ButterKnife finder and
 * wires its clicks. inject stores each required view in its field. Where a view also has a method,
 * inject attaches one of the separate UserAcitivity…Listener classes, which call back into the
 * target. A single view variable is reused across lookups, so each listener must be attached
 * before the next lookup overwrites it.
 */
package com.drarafen.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarafen.R;
import com.drarafen.widget.CircleImageView;

public class UserAcitivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, UserAcitivity target, Object source)
  {
    // The description names every binding on this view; findRequiredView puts it in the error it
    // raises when the id is absent.
    View view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
    target.ivBack = ((ImageView)view);
    // The listener is set on view before view is reassigned by the next lookup; moving these lines
    // apart would wire the wrong view.
    view.setOnClickListener(new UserAcitivityBackListener(target));
    target.tv_title = ((TextView)finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"));
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'closePage'");
    target.tv_right = ((TextView)view);
    view.setOnClickListener(new UserAcitivityCloseListener(target));
    view = finder.findRequiredView(source, R.id.tv_theme, "field 'tv_theme' and method 'more'");
    target.tv_theme = ((TextView)view);
    view.setOnClickListener(new UserAcitivityMoreListener(target));
    target.tvUpdateinfo = ((TextView)finder.findRequiredView(source, R.id.tv_updateinfo, "field 'tvUpdateinfo'"));
    // Id iv_userName is bound to ivAvatar as a CircleImageView; the cast fails during inject if
    // the layout's view has another type.
    target.ivAvatar = ((CircleImageView)finder.findRequiredView(source, R.id.iv_userName, "field 'ivAvatar'"));
    target.tvUserName = ((TextView)finder.findRequiredView(source, R.id.tv_userName, "field 'tvUserName'"));
    target.tv_intro = ((TextView)finder.findRequiredView(source, R.id.tv_intro, "field 'tv_intro'"));
    target.tvSexLocation = ((TextView)finder.findRequiredView(source, R.id.sexlocation, "field 'tvSexLocation'"));
    // line_up and the view_* fields are stored as plain View, with no cast.
    target.line_up = finder.findRequiredView(source, R.id.line_up, "field 'line_up'");
    target.tv_picture = ((TextView)finder.findRequiredView(source, R.id.tv_picture, "field 'tv_picture'"));
    target.view_picture = finder.findRequiredView(source, R.id.view_picture, "field 'view_picture'");
    target.tv_praise = ((TextView)finder.findRequiredView(source, R.id.tv_praise, "field 'tv_praise'"));
    target.view_praise = finder.findRequiredView(source, R.id.view_praise, "field 'view_praise'");
    target.tv_care = ((TextView)finder.findRequiredView(source, R.id.tv_care, "field 'tv_care'"));
    target.view_care = finder.findRequiredView(source, R.id.view_care, "field 'view_care'");
    target.tv_fans = ((TextView)finder.findRequiredView(source, R.id.tv_fans, "field 'tv_fans'"));
    target.view_fans = finder.findRequiredView(source, R.id.view_fans, "field 'view_fans'");
    target.container = ((FrameLayout)finder.findRequiredView(source, R.id.container, "field 'container'"));
    target.iv_level = ((ImageView)finder.findRequiredView(source, R.id.iv_level, "field 'iv_level'"));
    target.rlSetting = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_setting, "field 'rlSetting'"));
    view = finder.findRequiredView(source, R.id.rl_picture, "field 'rlPicture' and method 'showPictureTab'");
    target.rlPicture = ((RelativeLayout)view);
    view.setOnClickListener(new UserAcitivityPictureTabListener(target));
    // The rl_praise row's click goes to showTopicTab through UserAcitivityTopicTabListener.
    view = finder.findRequiredView(source, R.id.rl_praise, "field 'rlPraise' and method 'showTopicTab'");
    target.rlPraise = ((RelativeLayout)view);
    view.setOnClickListener(new UserAcitivityTopicTabListener(target));
    view = finder.findRequiredView(source, R.id.rl_care, "field 'rlCare' and method 'showCareTab'");
    target.rlCare = ((RelativeLayout)view);
    view.setOnClickListener(new UserAcitivityCareTabListener(target));
    view = finder.findRequiredView(source, R.id.rl_fans, "field 'rlFans' and method 'showFansTab'");
    target.rlFans = ((RelativeLayout)view);
    view.setOnClickListener(new UserAcitivityFansTabListener(target));
    target.iv_pic = ((ImageView)finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'"));
    target.iv_praise = ((ImageView)finder.findRequiredView(source, R.id.iv_praise, "field 'iv_praise'"));
    target.iv_care = ((ImageView)finder.findRequiredView(source, R.id.iv_care, "field 'iv_care'"));
    target.iv_fans = ((ImageView)finder.findRequiredView(source, R.id.iv_fans, "field 'iv_fans'"));
    // The share row has no field; only its listener keeps a reference to the target.
    finder.findRequiredView(source, R.id.rl_share, "method 'shareProfile'").setOnClickListener(new UserAcitivityShareListener(target));
  }

  /**
   * Nulls all 29 fields that inject assigns, but leaves the click listeners on the views, which
   * still reference the target. A field added to inject needs a matching line here.
   */
  public static void reset(UserAcitivity target)
  {
    target.ivBack = null;
    target.tv_title = null;
    target.tv_right = null;
    target.tv_theme = null;
    target.tvUpdateinfo = null;
    target.ivAvatar = null;
    target.tvUserName = null;
    target.tv_intro = null;
    target.tvSexLocation = null;
    target.line_up = null;
    target.tv_picture = null;
    target.view_picture = null;
    target.tv_praise = null;
    target.view_praise = null;
    target.tv_care = null;
    target.view_care = null;
    target.tv_fans = null;
    target.view_fans = null;
    target.container = null;
    target.iv_level = null;
    target.rlSetting = null;
    target.rlPicture = null;
    target.rlPraise = null;
    target.rlCare = null;
    target.rlFans = null;
    target.iv_pic = null;
    target.iv_praise = null;
    target.iv_care = null;
    target.iv_fans = null;
  }
}
