/*
 * Shows one user's profile page. onResume posts the signed-in and viewed user ids to a profile
 * endpoint, then fills the header, counters, level icon and blocked panel from the reply. Four
 * tabs (pictures, topics, follows and fans) swap fragments into the container through selectTab,
 * and resetTabStyles runs before each selectTab call. A bottom menu built in more() sends its
 * buttons to onClick, which posts ignore, blacklist or report requests. Each request adds the
 * stored session id as an auth cookie when one exists. The followState value from the profile
 * reply decides which menu buttons appear, so the menu depends on the profile having loaded.
 */
package com.drarafen.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;
import com.drarafen.R;
import com.drarafen.application.AppManager;
import com.drarafen.application.MyApplication;
import com.drarafen.application.RequestManager;
import com.drarafen.bean.NewEntity;
import com.drarafen.fragment.CareFragment;
import com.drarafen.fragment.MeFansFragment;
import com.drarafen.fragment.PictureFragment;
import com.drarafen.fragment.TopicFragment;
import com.drarafen.util.CommonUtils;
import com.drarafen.util.DsncLog;
import com.drarafen.util.ImageUtils;
import com.drarafen.util.NetUtils;
import com.drarafen.util.SessionStatus;
import com.drarafen.util.VolleyErrorHelper;
import com.drarafen.widget.CircleImageView;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.yuenidong.common.AppData;
import com.yuenidong.common.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * @category 个人信息页面
 */
public class UserAcitivity extends FragmentActivity implements View.OnClickListener {
	/** 新消息提醒 **/
	protected NotificationManager notificationManager;

	/**
	 * Profile values copied from the latest reply. The counts stay strings and are parsed only
	 * when compared with 1000. followState holds the follow flag as text for more().
	 */
	String nickname, avatarUrl, sex, location, signature, title, birthday, fanCount, careCount, praiseCount, userId, followState;
	/**
	 * Parsed from photo_num, and also stored as the picture tab's tag.
	 */
	int pictureCount;

	@InjectView(R.id.iv_back)
	ImageView ivBack;

	@InjectView(R.id.tv_title)
	TextView tv_title;

	@InjectView(R.id.tv_right)
	TextView tv_right;

	@InjectView(R.id.tv_theme)
	TextView tv_theme;

	@InjectView(R.id.tv_updateinfo)
	TextView tvUpdateinfo;

	@InjectView(R.id.iv_userName)
	CircleImageView ivAvatar;

	@InjectView(R.id.tv_userName)
	TextView tvUserName;

	@InjectView(R.id.tv_intro)
	TextView tv_intro;

	@InjectView(R.id.sexlocation)
	TextView tvSexLocation;

	@InjectView(R.id.line_up)
	View line_up;

	@InjectView(R.id.tv_picture)
	TextView tv_picture;

	@InjectView(R.id.view_picture)
	View view_picture;

	@InjectView(R.id.tv_praise)
	TextView tv_praise;

	@InjectView(R.id.view_praise)
	View view_praise;

	@InjectView(R.id.tv_care)
	TextView tv_care;

	@InjectView(R.id.view_care)
	View view_care;

	@InjectView(R.id.tv_fans)
	TextView tv_fans;

	@InjectView(R.id.view_fans)
	View view_fans;

	@InjectView(R.id.container)
	FrameLayout container;

	@InjectView(R.id.iv_level)
	ImageView iv_level;

	@InjectView(R.id.rl_setting)
	RelativeLayout rlSetting;

	@InjectView(R.id.rl_picture)
	RelativeLayout rlPicture;

	@InjectView(R.id.rl_praise)
	RelativeLayout rlPraise;

	@InjectView(R.id.rl_care)
	RelativeLayout rlCare;

	@InjectView(R.id.rl_fans)
	RelativeLayout rlFans;

	@InjectView(R.id.iv_pic)
	ImageView iv_pic;
	@InjectView(R.id.iv_praise)
	ImageView iv_praise;
	@InjectView(R.id.iv_care)
	ImageView iv_care;
	@InjectView(R.id.iv_fans)
	ImageView iv_fans;

	NewEntity newEntity;
	/**
	 * Bottom menu created in more(). Every onClick case dismisses it first, and its buttons exist
	 * only inside it.
	 */
	private Dialog menuDialog;
	/**
	 * Used both as the PendingIntent request code and as the notification id, so notify and cancel
	 * address the same entry.
	 */
	private static final int notificationId = 11;


	/**
	 * Holds the latest instance of each tab only so hideFragments can hide it. selectTab creates a
	 * new instance on every tap and overwrites the matching field.
	 */
	private Fragment pictureFragment;

	private Fragment topicFragment;

	private Fragment careFragment;

	private Fragment fansFragment;

	private Fragment currentFragment;

	private MyApplication app;
	/**
	 * Overwritten by every getHeaders call with the id read from SessionStatus.
	 */
	private String sessionId;

	@OnClick(R.id.iv_back)
	void back() {
		finish();
	}

	@OnClick(R.id.tv_right)
	void closePage() {
		finish();
	}

	/**
	 * Each tab handler clears all highlights before selectTab highlights one. The indices 0
	 * pictures, 1 topics, 2 follows and 3 fans must match the cases in selectTab.
	 */
	@OnClick(R.id.rl_picture)
	void showPictureTab() {
		resetTabStyles();
		selectTab(0);
	}

	@OnClick(R.id.rl_praise)
	void showTopicTab() {
		resetTabStyles();
		selectTab(1);
	}

	@OnClick(R.id.rl_care)
	void showCareTab() {
		resetTabStyles();
		selectTab(2);
	}

	@OnClick(R.id.rl_fans)
	void showFansTab() {
		resetTabStyles();
		selectTab(3);
	}

	@OnClick(R.id.rl_share)
	void shareProfile() {
		CommonUtils.share(this);
	}

	/**
	 * Opens the bottom action menu only while the network is available; with no connection the tap
	 * does nothing.
	 */
	@OnClick(R.id.tv_theme)
	void more() {
		if (NetUtils.isNetworkAvailable(UserAcitivity.this)) {
			LayoutInflater inflater = LayoutInflater.from(UserAcitivity.this);
			View view = inflater.inflate(R.layout.dialog_user, null, false);
			menuDialog = new Dialog(UserAcitivity.this, R.style.dialog);
			Button ignoreButton = (Button)view.findViewById(R.id.btn_ignore);
			Button blackButton = (Button)view.findViewById(R.id.btn_blackmenu);
			Button reportButton = (Button)view.findViewById(R.id.btn_report);
			Button exitButton = (Button)view.findViewById(R.id.btn_exit);
			View blackView = view.findViewById(R.id.view_black);
			View viewCare = view.findViewById(R.id.view_care);

			// followState comes from the reply's follow field. With 0, only report and exit
			// remain, and report is restyled as the top item. With 1, only the blacklist button is
			// hidden. Any other value shows all four buttons.
			if (Integer.parseInt(followState) == 0) {
				blackButton.setVisibility(View.GONE);
				ignoreButton.setVisibility(View.GONE);
				reportButton.setBackgroundResource(R.drawable.dialog_textview);
				blackView.setVisibility(View.GONE);
				viewCare.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			} else if (Integer.parseInt(followState) == 1) {
				blackButton.setVisibility(View.GONE);
			}

			// Window animation and gravity are set before show, so the menu slides in at the
			// bottom edge.
			Window dialogWindow = menuDialog.getWindow();
			dialogWindow.setWindowAnimations(R.style.user_menu_animstyle); // 添加动画
			dialogWindow.setGravity(Gravity.BOTTOM);
			menuDialog.setContentView(view);
			menuDialog.setCanceledOnTouchOutside(true);
			menuDialog.show();
			// The buttons report to this activity's onClick, which switches on their ids.
			ignoreButton.setOnClickListener(this);
			blackButton.setOnClickListener(this);
			reportButton.setOnClickListener(this);
			exitButton.setOnClickListener(this);
		}
	}

	/**
	 * Shows the signature and its divider line when the intro text is non-empty, and hides both
	 * when it is empty.
	 */
	final void updateIntroVisibility() {
		if (!tv_intro.getText().equals("")) {
			tv_intro.setVisibility(View.VISIBLE);
			line_up.setVisibility(View.VISIBLE);
		} else {
			line_up.setVisibility(View.GONE);
			tv_intro.setVisibility(View.GONE);
		}
	}

	/***
	 * 设置等级显示图标
	 * @param level
	 */
	private void setLevelIcon(int level) {
		// Level 1 shows the angel badge and level 2 the VIP badge; any other value, such as 0,
		// hides the badge view.
		if (level == 1) {
			iv_level.setImageResource(R.drawable.ic_angel);
		} else if (level == 2) {
			iv_level.setImageResource(R.drawable.ic_vip);
		} else {
			iv_level.setVisibility(View.GONE);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.inject, which binds the annotated fields and
		// click handlers to its views.
		setContentView(R.layout.activity_user_acitivity);
		ButterKnife.inject(this);
		app = (MyApplication) getApplication();
		//获取传递过来的用户id
		if (getIntent() != null) {
			// userId is the profile being viewed. It feeds every request body and each tab
			// fragment.
			userId = getIntent().getStringExtra("userId");
			DsncLog.debug("userId", userId);
		}
		initSystemBar();
		AppManager.getInstance().pushActivity(this);

		tv_right.setBackgroundResource(R.drawable.iv_more);
		tv_theme.setText("");
		tv_title.setText(title);
		//显示第一个
		resetTabStyles();
		selectTab(0);

		// The settings panel appears only when the viewed id equals the signed-in id stored in
		// preferences.
		if (PreferenceUtil.getString("userId", "").equals(userId)) {
			showSettingPanel();
		}
		tvUpdateinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A picked gallery image comes back through onActivityResult.
				ImageUtils.startGallery(UserAcitivity.this);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the gallery result to MainActivity.clipPicked along with a ClipImageActivity
		// intent whose isAvatar extra is true.
		MainActivity.clipPicked(this, resultCode, data, new Intent(this, ClipImageActivity.class).putExtra("isAvatar", true));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		//获取个人信息的网络请求
		Map<String, String> postMap = new HashMap<String, String>();
		// The body pairs the signed-in user id from preferences with the viewed userId.
		postMap.put("from_user_id", PreferenceUtil.getString("userId", ""));
		postMap.put("to_user_id", userId);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(CommonUtils.mapToJson(postMap));
			DsncLog.debug("jsonObject", jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		JsonObjectRequest personinfoRequest = new JsonObjectRequest(
				Request.Method.POST, "http://api.fitclub.example/V2/My/userinfo", jsonObject, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				DsncLog.debug("UserAcitivity/onResponse", ">>" + response.toString());
				if (response != null) {
					try {
						// The profile sits under the key "0". A missing key throws JSONException,
						// which is only printed, and an empty object leaves every field and view
						// unchanged.
						JSONObject jsonObject = response.getJSONObject("0");
						if (jsonObject.length() != 0) {
							nickname = jsonObject.getString("nickname");
							sex = jsonObject.getString("sex");
							avatarUrl = jsonObject.getString("user_head_img");
							location = jsonObject.getString("address");
							signature = jsonObject.getString("profile");
							pictureCount = Integer.parseInt(jsonObject.getString("photo_num"));
							praiseCount = jsonObject.getString("good_num");
							careCount = jsonObject.getString("follow_num");
							fanCount = jsonObject.getString("fan_num");
							birthday = jsonObject.getString("birthday");
							int level = jsonObject.getInt("level");
							setLevelIcon(level);
							tv_intro.setText(signature);
							updateIntroVisibility();
							tvUserName.setText(nickname);
							// sex "0" picks the male label and shape, and any other value picks
							// female. The later setText replaces that label with the location, so
							// sex then shows only through the background shape.
							if (sex != null && location != null) {
								if (sex.equalsIgnoreCase("0")) {
									tvSexLocation.setText(R.string.male);
									tvSexLocation.setBackgroundResource(R.drawable.shape_male);
								} else {
									tvSexLocation.setText(R.string.female);
									tvSexLocation.setBackgroundResource(R.drawable.shape_female);
								}
								Drawable drawable = getResources().getDrawable(R.drawable.ic_location);
								// 这一步必须要做,否则不会显示.
								drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
								// The location pin goes on the right side of the text.
								tvSexLocation.setCompoundDrawables(null, null, drawable, null);
								tvSexLocation.setText(location);
							}
							// The tag keeps the numeric picture count on the tab view.
							rlPicture.setTag(pictureCount);
							TextView tvPic = (TextView)rlPicture.findViewById(R.id.tv_top);
							// Counters cap their display: 999 shows as "999", while 1000 or more
							// shows the R.string.more text instead.
							if (pictureCount >= 1000) {
								tvPic.setText(R.string.more);
							} else {
								tvPic.setText(pictureCount + "");
							}
							TextView tvPraise = (TextView)rlPraise.findViewById(R.id.tv_top);
							if (Integer.parseInt(praiseCount) >= 1000) {
								tvPraise.setText(R.string.more);
							} else {
								tvPraise.setText(praiseCount + "");
							}
							TextView tvCare = (TextView)rlCare.findViewById(R.id.tv_top);
							if (Integer.parseInt(careCount) >= 1000) {
								tvCare.setText(R.string.more);
							} else {
								tvCare.setText(careCount + "");
							}
							TextView tvFans = (TextView)rlFans.findViewById(R.id.tv_top);
							if (Integer.parseInt(fanCount) >= 1000) {
								tvFans.setText(R.string.more);
							} else {
								tvFans.setText(fanCount + "");
							}

							//屏蔽其它
							int blackInt = jsonObject.getInt("black");
							// Stored as text for more(), which parses it back to choose the menu
							// buttons.
							followState = jsonObject.getInt("follow") + "";
							// black equal to 1 hides the back and more controls and the whole
							// scroll view, showing only the blocked panel. Any other value
							// restores them and sets the menu label.
							if (blackInt == 1) {
								DsncLog.debug("blackInt", "black");
								ivBack.setVisibility(View.GONE);
								tv_right.setVisibility(View.GONE);
								tv_theme.setText("");
								findViewById(R.id.scrollView).setVisibility(View.GONE);
								findViewById(R.id.rl_black).setVisibility(View.VISIBLE);
							} else {
								ivBack.setVisibility(View.VISIBLE);
								tv_right.setVisibility(View.VISIBLE);
								tv_theme.setText(R.string.theme);
								findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
								findViewById(R.id.rl_black).setVisibility(View.GONE);
							}
							// Glide loads the avatar asynchronously into the circular view, tied
							// to this activity.
							Glide.with(UserAcitivity.this).load(avatarUrl).into(ivAvatar);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(UserAcitivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure, shows a readable message from VolleyErrorHelper and leaves the
				// previous views unchanged.
				Toast.makeText(UserAcitivity.this, VolleyErrorHelper.getMessage(error, UserAcitivity.this), Toast.LENGTH_SHORT).show();
				DsncLog.debug("UserAcitivity/onErrorResponse", ">>" + error.toString());
			}
		}
		) {
			//重写header

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Headers are built when Volley sends the request, reading the current session id.
				// An empty id sends no Cookie; otherwise the header value is auth= followed by the
				// id.
				SessionStatus session = new SessionStatus("UserAcitivity");
				sessionId = session.getSessionId();
				HashMap<String, String> headers = new HashMap<String, String>();
				if (sessionId.length() != 0) {
					headers.put("Cookie", "auth=" + sessionId);
				}
				return headers;
			}
		};
		// Queues the request through RequestManager, tagged with this activity.
		RequestManager.addRequest(personinfoRequest, UserAcitivity.this);
	}

	//显示设置面板
	public void showSettingPanel() {
		rlSetting.setVisibility(View.VISIBLE);
	}

	//隐藏设置面板
	public void hideSettingPanel() {
		rlSetting.setVisibility(View.GONE);
	}
	/** 默认为0 */
	private void selectTab(int index) {
		// Hides the held tab fragments, then adds or replaces the chosen one in a single
		// transaction and highlights its tab.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		hideFragments(transaction);
		switch (index) {
			case 0:
				// Tab 0 uses replace, which removes every fragment already in the container. Tabs
				// 1 to 3 add a new instance each time and leave earlier ones hidden in it.
				pictureFragment = PictureFragment.newInstance(userId);
				transaction.replace(R.id.container, pictureFragment);
				tv_picture.setTextAppearance(AppData.getContext(), R.style.tab_top_textview_selected);
				view_picture.setVisibility(View.VISIBLE);
				iv_pic.setImageResource(R.drawable.iv_pic_mine_focus);
				break;
			case 1:
				topicFragment = TopicFragment.newInstance(userId);
				transaction.add(R.id.container, topicFragment);
				transaction.show(topicFragment);
				view_praise.setVisibility(View.VISIBLE);
				iv_praise.setImageResource(R.drawable.ic_topic_big_focus);
				break;
			case 2:
				careFragment = CareFragment.newInstance(userId);
				transaction.add(R.id.container, careFragment);
				transaction.show(careFragment);
				tv_care.setTextAppearance(AppData.getContext(), R.style.tab_top_textview_selected);
				view_care.setVisibility(View.VISIBLE);
				iv_care.setImageResource(R.drawable.iv_care_focus);
				break;
			case 3:
				fansFragment = MeFansFragment.newInstance(userId);
				transaction.add(R.id.container, fansFragment);
				transaction.show(fansFragment);
				tv_fans.setTextAppearance(AppData.getContext(), R.style.tab_top_textview_selected);
				view_fans.setVisibility(View.VISIBLE);
				iv_fans.setImageResource(R.drawable.iv_fans_focus);
				break;
		}
		transaction.commit();
	}

	/** 隐藏全部的ragment */
	private void hideFragments(FragmentTransaction transaction) {
		// The null checks cover tabs never opened. Each field holds only the latest instance, so
		// earlier instances of the same tab are not touched here.
		if (pictureFragment != null) {
			transaction.hide(pictureFragment);
		}
		if (topicFragment != null) {
			transaction.hide(topicFragment);
		}
		if (careFragment != null) {
			transaction.hide(careFragment);
		}
		if (fansFragment != null) {
			transaction.hide(fansFragment);
		}
	}

	/** 重新设置选项卡 */
	private void resetTabStyles() {
		// Returns all four tabs to the unselected text style, hides every underline and swaps each
		// icon back to its plain drawable.
		tv_picture.setTextAppearance(AppData.getContext(), R.style.textview_first_light_black);
		tv_praise.setTextAppearance(AppData.getContext(), R.style.textview_first_light_black);
		tv_care.setTextAppearance(AppData.getContext(), R.style.textview_first_light_black);
		tv_fans.setTextAppearance(AppData.getContext(), R.style.textview_first_light_black);
		view_picture.setVisibility(View.GONE);
		view_praise.setVisibility(View.GONE);
		view_care.setVisibility(View.GONE);
		view_fans.setVisibility(View.GONE);
		iv_pic.setImageResource(R.drawable.iv_pic_mine);
		iv_praise.setImageResource(R.drawable.ic_topic_big);
		iv_care.setImageResource(R.drawable.iv_care);
		iv_fans.setImageResource(R.drawable.iv_fans);
	}



	@Override
	public void onClick(View v) {
		// Handles the bottom menu buttons. Each action case first dismisses the menu, then posts
		// from_user_id and to_user_id for the viewed user to its own endpoint.
		switch (v.getId()) {
			case R.id.btn_ignore:
				menuDialog.dismiss();
				Map<String, String> postMap = new HashMap<String, String>();
				postMap.put("from_user_id", PreferenceUtil.getString("userId", ""));
				postMap.put("to_user_id", userId);
				// The ignore button sends type "2" to the follow endpoint.
				postMap.put("type", "2");
				JSONObject json = null;
				try {
					json = new JSONObject(CommonUtils.mapToJson(postMap));
					DsncLog.debug("jsonObject2", json.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				JsonObjectRequest ignoreRequest = new JsonObjectRequest(
						Request.Method.POST, "http://api.fitclub.example/V2/Index/follow", json, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						DsncLog.debug("MeFansInfoActivity/onResponse", ">>" + response.toString());
						// Any non-null reply counts as success. The profile is hidden behind the
						// blocked panel, and the local chat conversation with this user is
						// cleared.
						if (response != null) {
							Toast.makeText(UserAcitivity.this, R.string.successfully_Ignore, Toast.LENGTH_SHORT).show();
							findViewById(R.id.scrollView).setVisibility(View.GONE);
							findViewById(R.id.rl_black).setVisibility(View.VISIBLE);
							EMChatManager.getInstance().clearConversation(userId);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(UserAcitivity.this, VolleyErrorHelper.getMessage(error, UserAcitivity.this), Toast.LENGTH_SHORT).show();
						DsncLog.debug("MeFansInfoActivity/onErrorResponse", ">>" + error.toString());
					}
				}
				) {
					//重写header

					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						SessionStatus session = new SessionStatus("UserAcitivity");
						sessionId = session.getSessionId();
						HashMap<String, String> headers = new HashMap<String, String>();
						if (sessionId.length() != 0) {
							headers.put("Cookie", "auth=" + sessionId);
						}
						return headers;
					}
				};
				RequestManager.addRequest(ignoreRequest, UserAcitivity.this);
				break;
			case R.id.btn_blackmenu:
				menuDialog.dismiss();
				Map<String, String> blackCareMap = new HashMap<String, String>();
				blackCareMap.put("from_user_id", PreferenceUtil.getString("userId", ""));
				blackCareMap.put("to_user_id", userId);
				JSONObject blackCareObject = null;
				try {
					blackCareObject = new JSONObject(CommonUtils.mapToJson(blackCareMap));
					DsncLog.debug("jsonObject", blackCareObject.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				JsonObjectRequest blackCareRequest = new JsonObjectRequest(
						Request.Method.POST, "http://api.fitclub.example/V2/My/blacklist", blackCareObject, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						DsncLog.debug("MeFansInfoActivity/onResponse", ">>" + response.toString());
						if (response != null) {
							try {
								// The blacklist reply code sits under "0". Code "0" shows the
								// blocked panel, "1" restores the profile and menu, "4" and "5"
								// only show a message, and any other code changes nothing.
								String data = response.getString("0");
								if (data.equals("0")) {
									Toast.makeText(UserAcitivity.this, R.string.black_success, Toast.LENGTH_LONG).show();
									findViewById(R.id.scrollView).setVisibility(View.GONE);
									findViewById(R.id.rl_black).setVisibility(View.VISIBLE);
								} else if (data.equals("1")) {
									tv_right.setVisibility(View.VISIBLE);
									tv_theme.setText(R.string.theme);
									findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
									findViewById(R.id.rl_black).setVisibility(View.GONE);
									Toast.makeText(UserAcitivity.this, R.string.delblack_success, Toast.LENGTH_LONG).show();
								} else if (data.equals("4")) {
									Toast.makeText(UserAcitivity.this, R.string.mysel, Toast.LENGTH_LONG).show();
								} else if (data.equals("5")) {
									Toast.makeText(UserAcitivity.this, R.string.removeblack, Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(UserAcitivity.this, VolleyErrorHelper.getMessage(error, UserAcitivity.this), Toast.LENGTH_SHORT).show();
						DsncLog.debug("MeFansInfoActivity/onErrorResponse", ">>" + error.toString());
					}
				}
				) {
					//重写header

					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						SessionStatus session = new SessionStatus("UserAcitivity");
						sessionId = session.getSessionId();
						HashMap<String, String> headers = new HashMap<String, String>();
						if (sessionId.length() != 0) {
							headers.put("Cookie", "auth=" + sessionId);
						}
						return headers;
					}
				};
				RequestManager.addRequest(blackCareRequest, UserAcitivity.this);
				break;
			case R.id.btn_report:
				menuDialog.dismiss();
				Map<String, String> reportMap = new HashMap<String, String>();
				reportMap.put("from_user_id", PreferenceUtil.getString("userId", ""));
				reportMap.put("to_user_id", userId);
				JSONObject reportJsonObject = null;
				try {
					reportJsonObject = new JSONObject(CommonUtils.mapToJson(reportMap));
					DsncLog.debug("jsonObject", reportJsonObject.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				JsonObjectRequest reportRequest = new JsonObjectRequest(
						Request.Method.POST, "http://api.fitclub.example/V2/My/report", reportJsonObject, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						DsncLog.debug("UserAcitivity/onResponse", ">>" + response.toString());
						if (response != null) {
							try {
								// Each report reply code shows its own message: "4" the report
								// success string and "5" the already-reported string. Other codes
								// show nothing.
								String data = response.getString("0");
								if (data.equals("0")) {
									Toast.makeText(UserAcitivity.this, R.string.black_success, Toast.LENGTH_LONG).show();
								} else if (data.equals("1")) {
									Toast.makeText(UserAcitivity.this, R.string.delblack_success, Toast.LENGTH_LONG).show();
								} else if (data.equals("4")) {
									Toast.makeText(UserAcitivity.this, R.string.report_success, Toast.LENGTH_LONG).show();
								} else if (data.equals("5")) {
									Toast.makeText(UserAcitivity.this, R.string.report_already, Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(UserAcitivity.this, VolleyErrorHelper.getMessage(error, UserAcitivity.this), Toast.LENGTH_SHORT).show();
						DsncLog.debug("UserAcitivity/onErrorResponse", ">>" + error.toString());
					}
				}
				) {
					//重写header

					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						SessionStatus session = new SessionStatus("UserAcitivity");
						sessionId = session.getSessionId();
						HashMap<String, String> headers = new HashMap<String, String>();
						if (sessionId.length() != 0) {
							headers.put("Cookie", "auth=" + sessionId);
						}
						return headers;
					}
				};
				RequestManager.addRequest(reportRequest, UserAcitivity.this);
				break;
			case R.id.btn_exit:
				menuDialog.dismiss();
				break;

		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onResume call, so the analytics session ends when the page leaves the
		// foreground.
		MobclickAgent.onPause(this);
	}

	protected void showMessageNotification(EMMessage message) {
		DsncLog.debug("123", "123");
		// Builds a new-message notification only while the app runs in the foreground. Tapping it
		// opens MainActivity in a new task, and the one-shot PendingIntent can fire only once.
		if (EasyUtils.isAppRunningForeground(this)) {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(getApplicationInfo().icon)
					.setWhen(System.currentTimeMillis()).setAutoCancel(true);

			String ticker = com.drarafen.huanxin.chatuidemo.utils.CommonUtils.getMessageText(message, this);
			// For text messages, bracketed tokens of two or three characters, such as "[ab]",
			// become "[表情]" in the ticker. Other message types use the text as is.
			mBuilder.setTicker("您有一条新消息: " + (message.getType() == EMMessage.Type.TXT ?
					ticker.replaceAll("\\[.{2,3}\\]", "[表情]") : ticker));
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
			mBuilder.setContentIntent(pendingIntent);
			Notification notification = mBuilder.build();
			notificationManager.notify(notificationId, notification);
			// The same id is cancelled right after notify, so the ticker shows but the entry does
			// not stay in the shade.
			notificationManager.cancel(notificationId);
		}
	}
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void initSystemBar() {
		// On KitKat and later, makes the status bar translucent and tints it with the tab colour.
		// It then pads the content view by the status bar height so the layout starts below the
		// bar. Older versions keep the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			WindowManager.LayoutParams winParams = window.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			window.setAttributes(winParams);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(getResources().getColor(R.color.tab));
			findViewById(android.R.id.content).setPadding(0, CommonUtils.getStatusBarHeight(AppData.getContext()), 0, 0);
		}
	}
}
