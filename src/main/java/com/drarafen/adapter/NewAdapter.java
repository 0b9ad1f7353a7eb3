/*
 * Binds each NewEntity in newList to one feed row: the picture with its positioned label tags,
 * location, time, poster avatar and name, a title that may carry a coloured topic prefix, up to
 * five laud avatars, up to three comment previews, and the laud, follow, comment and share
 * buttons. getView inflates a row only when no recycled view is given and caches its children in a
 * NewHolder stored as the view's tag. Because rows are reused, every call rebinds visibility, text
 * and listeners from scratch. Clicks are handled by NewAdapter*Listener objects built from this
 * adapter and the row position. praiseMap holds each position's laud state and is written before
 * it is read.
 */
package com.drarafen.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarafen.R;
import com.drarafen.application.MyApplication;
import com.drarafen.bean.LabelEntity;
import com.drarafen.bean.NewEntity;
import com.drarafen.bean.TagInfo;
import com.drarafen.util.CommonUtils;
import com.drarafen.util.NetUtils;
import com.drarafen.util.NormalUtils;
import com.drarafen.widget.TagView;
import com.drarafen.widget.TagViewLeft;
import com.drarafen.widget.TagViewRight;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yuenidong.common.AppData;
import com.yuenidong.common.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewAdapter extends BaseAdapter {
	/**
	 * Backing data for every row; getCount and getItem read it directly, and positions index both
	 * it and praiseMap.
	 */
	ArrayList<NewEntity> newList;
	Context context;
	/**
	 * Last position handed to getView, returned by getPosition; it follows binding order, so it
	 * names the most recently bound row, not a tapped one.
	 */
	int position;
	/**
	 * Pixel height given to both the picture and its tag overlay layout on every bind, so tag
	 * margins line up with the image.
	 */
	private int imageHeight;
	Activity activity;
	/**
	 * Static, so each new adapter replaces the map and all instances share it; keys are row
	 * positions, values say whether that row shows the lauded drawable.
	 */
	public static Map<Integer, Boolean> praiseMap;
	/**
	 * Scratch x coordinate of the tag being built; getView sets it before calling
	 * computeDirection, which reads it instead of taking a parameter.
	 */
	double labelX;
	/**
	 * Display density from CommonUtils; it scales the 12, 15 and 32 unit constants used to size
	 * and offset label tags.
	 */
	float density;
	MyApplication application;
	String fromPage;

	public NewAdapter(Context context, ArrayList<NewEntity> newList,
			int imageHeight, Activity activity, String fromPage) {
		super();
		this.context = context;
		this.newList = newList;
		this.imageHeight = imageHeight;
		this.activity = activity;
		// Seeds false for each initial position; positions added later have no entry until getView
		// writes one, which it does before reading.
		praiseMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < newList.size(); i++) {
			praiseMap.put(i, false);
		}
		// Density and application come from the activity, not from the context argument.
		density = CommonUtils.getDensity(activity);
		application = (MyApplication) activity.getApplication();
		this.fromPage = fromPage;
	}

	/** The topic link's, laud button's and share button's listeners of the picture at position, for its detail screen. */
	public View.OnClickListener topicListener(int position) {
		return new NewAdapterTopicListener(this, position);
	}

	/**
	 * Unlike the laud listener set in getView, this one gets a null holder, so it has no row views
	 * to update.
	 */
	public View.OnClickListener laudListener(int position) {
		return new NewAdapterLaudListener(this, position, null);
	}

	public View.OnClickListener shareListener(int position) {
		return new NewAdapterShareListener(this, position);
	}

	@Override
	public int getCount() {
		return newList.size();
	}

	@Override
	public Object getItem(int position) {
		return newList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		this.position = position;
		NewHolder holder = null;
		// Inflates with a null parent and attachToRoot false, then looks up each child once; later
		// calls reuse the holder from the tag.
		if (convertView == null) {
			holder = new NewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_item_new, null, false);
			holder.ivPicture = (ImageView) convertView
					.findViewById(R.id.iv_picture);
			holder.tvPlace = (TextView) convertView.findViewById(R.id.tv_place);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.ivImage = (ImageView) convertView
					.findViewById(R.id.iv_image);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_userName);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_userName);
			holder.ivImageOne = (ImageView) convertView
					.findViewById(R.id.iv_image_one);
			holder.ivImageTwo = (ImageView) convertView
					.findViewById(R.id.iv_image_two);
			holder.ivImageThree = (ImageView) convertView
					.findViewById(R.id.iv_image_three);
			holder.ivImageFour = (ImageView) convertView
					.findViewById(R.id.iv_image_four);
			holder.ivImageFive = (ImageView) convertView
					.findViewById(R.id.iv_image_five);
			holder.tvCount = (TextView) convertView
					.findViewById(R.id.tv_count);
			holder.tvShowComment = (TextView) convertView
					.findViewById(R.id.tv_show_comment);
			holder.rlCommentOne = (RelativeLayout) convertView
					.findViewById(R.id.rl_comment_one);
			holder.rlCommentTwo = (RelativeLayout) convertView
					.findViewById(R.id.rl_comment_two);
			holder.rlCommentThree = (RelativeLayout) convertView
					.findViewById(R.id.rl_comment_three);
			holder.rlPraise = (RelativeLayout) convertView
					.findViewById(R.id.rl_praise);
			holder.btnComment = (Button) convertView.findViewById(R.id.btn_comment);
			holder.btnShare = (Button) convertView.findViewById(R.id.btn_share);
			holder.ivImageCommentOne = (ImageView) convertView
					.findViewById(R.id.iv_image_comment_one);
			holder.ivImageCommentTwo = (ImageView) convertView
					.findViewById(R.id.iv_image_comment_two);
			holder.ivImageCommentThree = (ImageView) convertView
					.findViewById(R.id.iv_image_comment_three);
			holder.tvUserNameCommentOne = (TextView) convertView
					.findViewById(R.id.tv_userName_comment_one);
			holder.tvUserNameCommentTwo = (TextView) convertView
					.findViewById(R.id.tv_userName_comment_two);
			holder.tvUserNameCommentThree = (TextView) convertView
					.findViewById(R.id.tv_userName_comment_three);
			holder.btnPraise = (Button) convertView.findViewById(R.id.btn_praise);
			holder.atImageLayout = (RelativeLayout) convertView
					.findViewById(R.id.at_image_layout);
			holder.rlUser = (RelativeLayout) convertView
					.findViewById(R.id.rl_user);
			holder.btnStatus = (Button) convertView.findViewById(R.id.btn_status);
			holder.rlPraises = (RelativeLayout) convertView
					.findViewById(R.id.rl_praises);

			holder.viewLast = (ImageView) convertView
					.findViewById(R.id.view_last);

			holder.ivImageVip = (ImageView) convertView
					.findViewById(R.id.iv_image_vip);
			holder.ivImageFirstVip = (ImageView) convertView
					.findViewById(R.id.iv_image_first_vip);
			holder.ivImageTwoVip = (ImageView) convertView
					.findViewById(R.id.iv_image_two_vip);
			holder.ivImageThreeVip = (ImageView) convertView
					.findViewById(R.id.iv_image_three_vip);
			holder.ivImageFourVip = (ImageView) convertView
					.findViewById(R.id.iv_image_four_vip);
			holder.ivImageFiveVip = (ImageView) convertView
					.findViewById(R.id.iv_image_five_vip);
			holder.ivImageCommentOneVip = (ImageView) convertView
					.findViewById(R.id.iv_image_comment_one_vip);
			holder.ivImageCommentTwoVip = (ImageView) convertView
					.findViewById(R.id.iv_image_comment_two_vip);
			holder.ivImageCommentThreeVip = (ImageView) convertView
					.findViewById(R.id.iv_image_comment_three_vip);

			convertView.setTag(holder);
		} else {
			holder = (NewHolder) convertView.getTag();
		}
		// Applied on every bind because a recycled row may have been sized for another adapter
		// setting.
		ViewGroup.LayoutParams layoutParams = holder.ivPicture
				.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
		layoutParams.height = imageHeight;
		holder.ivPicture.setLayoutParams(layoutParams);
		holder.atImageLayout.getLayoutParams().width = ViewGroup.LayoutParams.FILL_PARENT;
		holder.atImageLayout.getLayoutParams().height = imageHeight;
		ImageLoader.getInstance().displayImage(newList.get(position).getPic_url(),
				holder.ivPicture, NetUtils.getDisplayOptions());
		// An empty location hides the place text instead of leaving a blank gap.
		if (!newList.get(position).getLocation().equals("")) {
			holder.tvPlace.setVisibility(View.VISIBLE);
			holder.tvPlace.setText(newList.get(position).getLocation());
		} else {
			holder.tvPlace.setVisibility(View.GONE);
		}
		holder.tvTime.setText(newList.get(position).getPost_time());
		ImageLoader.getInstance().displayImage(newList.get(position).getAvatar(),
				holder.ivImage, NetUtils.getDisplayOptions());
		holder.tvUserName.setText(newList.get(position).getNick_name());
		// Four cases come from whether the title is empty and whether topic_id is "0": neither
		// present hides the title; topic only shows a coloured "#name#" with no click spans; title
		// only shows plain text; both show a clickable coloured topic followed by a clickable
		// title.
		if (newList.get(position).getTitle().equals("") && newList.get(position).getTopic_id().equals("0")) {
			holder.tvTitle.setVisibility(View.GONE);
		} else {
			holder.tvTitle.setVisibility(View.VISIBLE);
			final View.OnClickListener topicListener = new NewAdapterTopicListener(this, position);
			View.OnClickListener detailListener = new NewAdapterDetailListener(this, position);
			if(newList.get(position).getTitle().equals("") && !newList.get(position).getTopic_id().equals("0")){
				// Topic-only case: colour covers the whole "#name#" text, and no ClickableSpan or
				// movement method is set here.
				String topic_text = "#"
						+ newList.get(position).getTopic_name()
						+ "#";
				SpannableString sp = new SpannableString(
						topic_text);
				sp.setSpan(new ForegroundColorSpan(AppData.getColor(R.color.tab)), 0,
						topic_text.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				
				holder.tvTitle.setText(sp);
			} 
			if (!newList.get(position).getTitle().equals("") && newList.get(position).getTopic_id().equals("0")) {
				holder.tvTitle
						.setText(newList.get(position).getTitle());
			} 
			// For topic name "Run" and title "today" the text is "#Run# today": the colour and
			// topic click span cover 0 to 5, the detail span covers 5 to 11.
			if(!newList.get(position).getTitle().equals("") && !newList.get(position).getTopic_id().equals("0")){
				String topic_text = "#"
						+ newList.get(position).getTopic_name()
						+ "#";
				String title = " "
						+ newList.get(position).getTitle();
				String inString = topic_text + title;
				SpannableString sp = new SpannableString(
						inString);
				sp.setSpan(new ForegroundColorSpan(AppData.getColor(R.color.tab)), 0,
						topic_text.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				// The topic span is not added when type equals "TopicDetailActivity", so that
				// topic text stays coloured but does not react; an empty type always gets the
				// span.
				if (!TextUtils.isEmpty(newList.get(position).getType())) {
					if (!newList.get(position).getType()
							.equals("TopicDetailActivity")) {
						sp.setSpan(new Clickable(topicListener), 0,
								topic_text.length(),
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}
				} else {
					sp.setSpan(new Clickable(topicListener), 0,
							topic_text.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}

				sp.setSpan(new Clickable(detailListener), topic_text.length(),
						inString.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.tvTitle.setText(sp);
				// Without LinkMovementMethod the TextView does not dispatch taps to the
				// ClickableSpan objects.
				holder.tvTitle.setMovementMethod(LinkMovementMethod
						.getInstance());
			}
		}
		// Taps on the title view outside any span, and in the title-only case, open the detail
		// view.
		holder.tvTitle.setOnClickListener(new NewAdapterDetailListener(this, position));
		setLevelIcon(newList.get(position).getLevel(), holder.ivImageVip);
		// lauds_num picks how many of the five avatar slots show, reading protailList from index 0
		// upward, so the list must hold at least that many entries; Integer.parseInt throws on a
		// non-numeric value, and numbers outside 0 to 5 match no case and leave the slots as the
		// recycled row had them.
		switch (Integer.parseInt(newList.get(position).getLauds_num())) {
		case 0:
			holder.rlPraises.setVisibility(View.GONE);
			holder.ivImageOne.setVisibility(View.GONE);
			holder.ivImageTwo.setVisibility(View.GONE);
			holder.ivImageThree.setVisibility(View.GONE);
			holder.ivImageFour.setVisibility(View.GONE);
			holder.ivImageFive.setVisibility(View.GONE);
			holder.ivImageOne.setVisibility(View.GONE);
			holder.ivImageTwo.setVisibility(View.GONE);
			holder.ivImageThree.setVisibility(View.GONE);
			holder.ivImageFour.setVisibility(View.GONE);
			holder.ivImageFive.setVisibility(View.GONE);
			break;
		case 1:
			holder.rlPraises.setVisibility(View.VISIBLE);
			holder.ivImageOne.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(0).getAvatar(),
					holder.ivImageOne, NetUtils.getDisplayOptions());
			holder.ivImageTwo.setVisibility(View.GONE);
			holder.ivImageThree.setVisibility(View.GONE);
			holder.ivImageFour.setVisibility(View.GONE);
			holder.ivImageFive.setVisibility(View.GONE);
			setLevelIcon(newList.get(position).getProtailList().get(0).getLevel(), holder.ivImageFirstVip);
			holder.ivImageTwoVip.setVisibility(View.GONE);
			holder.ivImageThreeVip.setVisibility(View.GONE);
			holder.ivImageFourVip.setVisibility(View.GONE);
			holder.ivImageFiveVip.setVisibility(View.GONE);
			break;
		case 2:
			holder.rlPraises.setVisibility(View.VISIBLE);
			holder.ivImageOne.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(0).getAvatar(),
					holder.ivImageOne, NetUtils.getDisplayOptions());
			holder.ivImageTwo.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(1).getAvatar(),
					holder.ivImageTwo, NetUtils.getDisplayOptions());
			holder.ivImageThree.setVisibility(View.GONE);
			holder.ivImageFour.setVisibility(View.GONE);
			holder.ivImageFive.setVisibility(View.GONE);
			setLevelIcon(newList.get(position).getProtailList().get(0).getLevel(), holder.ivImageFirstVip);
			setLevelIcon(newList.get(position).getProtailList().get(1).getLevel(), holder.ivImageTwoVip);
			holder.ivImageThreeVip.setVisibility(View.GONE);
			holder.ivImageFourVip.setVisibility(View.GONE);
			holder.ivImageFiveVip.setVisibility(View.GONE);
			break;
		case 3:
			holder.rlPraises.setVisibility(View.VISIBLE);
			holder.ivImageOne.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(0).getAvatar(),
					holder.ivImageOne, NetUtils.getDisplayOptions());
			holder.ivImageTwo.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(1).getAvatar(),
					holder.ivImageTwo, NetUtils.getDisplayOptions());
			holder.ivImageThree.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(2).getAvatar(),
					holder.ivImageThree, NetUtils.getDisplayOptions());
			holder.ivImageFour.setVisibility(View.GONE);
			holder.ivImageFive.setVisibility(View.GONE);
			setLevelIcon(newList.get(position).getProtailList().get(0).getLevel(), holder.ivImageFirstVip);
			setLevelIcon(newList.get(position).getProtailList().get(1).getLevel(), holder.ivImageTwoVip);
			setLevelIcon(newList.get(position).getProtailList().get(2).getLevel(), holder.ivImageThreeVip);
			holder.ivImageFourVip.setVisibility(View.GONE);
			holder.ivImageFiveVip.setVisibility(View.GONE);
			break;
		case 4:
			holder.rlPraises.setVisibility(View.VISIBLE);
			holder.ivImageOne.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(0).getAvatar(),
					holder.ivImageOne, NetUtils.getDisplayOptions());
			holder.ivImageTwo.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(1).getAvatar(),
					holder.ivImageTwo, NetUtils.getDisplayOptions());
			holder.ivImageThree.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(2).getAvatar(),
					holder.ivImageThree, NetUtils.getDisplayOptions());
			holder.ivImageFour.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(3).getAvatar(),
					holder.ivImageFour, NetUtils.getDisplayOptions());
			holder.ivImageFive.setVisibility(View.GONE);
			setLevelIcon(newList.get(position).getProtailList().get(0).getLevel(), holder.ivImageFirstVip);
			setLevelIcon(newList.get(position).getProtailList().get(1).getLevel(), holder.ivImageTwoVip);
			setLevelIcon(newList.get(position).getProtailList().get(2).getLevel(), holder.ivImageThreeVip);
			setLevelIcon(newList.get(position).getProtailList().get(3).getLevel(), holder.ivImageFourVip);
			holder.ivImageFiveVip.setVisibility(View.GONE);

			break;
		case 5:
			holder.rlPraises.setVisibility(View.VISIBLE);
			holder.ivImageOne.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(0).getAvatar(),
					holder.ivImageOne, NetUtils.getDisplayOptions());
			holder.ivImageTwo.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(1).getAvatar(),
					holder.ivImageTwo, NetUtils.getDisplayOptions());
			holder.ivImageThree.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(2).getAvatar(),
					holder.ivImageThree, NetUtils.getDisplayOptions());
			holder.ivImageFour.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(3).getAvatar(),
					holder.ivImageFour, NetUtils.getDisplayOptions());
			holder.ivImageFive.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(4).getAvatar(),
					holder.ivImageFive, NetUtils.getDisplayOptions());
			setLevelIcon(newList.get(position).getProtailList().get(0).getLevel(), holder.ivImageFirstVip);
			setLevelIcon(newList.get(position).getProtailList().get(1).getLevel(), holder.ivImageTwoVip);
			setLevelIcon(newList.get(position).getProtailList().get(2).getLevel(), holder.ivImageThreeVip);
			setLevelIcon(newList.get(position).getProtailList().get(3).getLevel(), holder.ivImageFourVip);
			setLevelIcon(newList.get(position).getProtailList().get(4).getLevel(), holder.ivImageFiveVip);

			break;
		}
		// Only five avatars fit, so the total appears as text once it exceeds 5; "8" shows as "8"
		// plus the fixed suffix, while "5" or less hides the count.
		if (Integer.parseInt(newList.get(position).getTotal_lauds_num()) <= 5) {
			holder.tvCount.setVisibility(View.GONE);
		} else {
			holder.tvCount.setVisibility(View.VISIBLE);
			holder.tvCount.setText(newList.get(position).getTotal_lauds_num()
					+ "个赞");
		}
		// comments_num picks how many of the three preview rows show, reading commentList from
		// index 0; each of these cases also hides the show-all text, which the total check below
		// may turn back on.
		switch (Integer.parseInt(newList.get(position).getComments_num())) {
		case 1:
			holder.rlCommentOne.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getCommentList().get(0).getAvatar(),
					holder.ivImageCommentOne, NetUtils.getDisplayOptions());
			holder.tvUserNameCommentOne.setText(newList.get(position).getCommentList()
					.get(0).getComment());
			holder.rlCommentTwo.setVisibility(View.GONE);
			holder.rlCommentThree.setVisibility(View.GONE);
			holder.tvShowComment.setVisibility(View.GONE);
			setLevelIcon(newList.get(position).getCommentList().get(0).getLevel(), holder.ivImageCommentOneVip);
			holder.ivImageCommentTwoVip.setVisibility(View.GONE);
			holder.ivImageCommentThreeVip.setVisibility(View.GONE);
			break;
		case 2:
			holder.rlCommentOne.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getCommentList().get(0).getAvatar(),
					holder.ivImageCommentOne, NetUtils.getDisplayOptions());
			holder.tvUserNameCommentOne.setText(newList.get(position).getCommentList()
					.get(0).getComment());
			holder.rlCommentTwo.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getCommentList().get(1).getAvatar(),
					holder.ivImageCommentTwo, NetUtils.getDisplayOptions());
			holder.tvUserNameCommentTwo.setText(newList.get(position).getCommentList()
					.get(1).getComment());
			holder.rlCommentThree.setVisibility(View.GONE);
			holder.tvShowComment.setVisibility(View.GONE);
			setLevelIcon(newList.get(position).getCommentList().get(0).getLevel(), holder.ivImageCommentOneVip);
			setLevelIcon(newList.get(position).getCommentList().get(1).getLevel(), holder.ivImageCommentTwoVip);
			holder.ivImageCommentThreeVip.setVisibility(View.GONE);
			break;
		case 3:
			holder.rlCommentOne.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getCommentList().get(0).getAvatar(),
					holder.ivImageCommentOne, NetUtils.getDisplayOptions());
			holder.tvUserNameCommentOne.setText(newList.get(position).getCommentList()
					.get(0).getComment());
			holder.rlCommentTwo.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getCommentList().get(1).getAvatar(),
					holder.ivImageCommentTwo, NetUtils.getDisplayOptions());
			holder.tvUserNameCommentTwo.setText(newList.get(position).getCommentList()
					.get(1).getComment());
			holder.rlCommentThree.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getCommentList().get(2).getAvatar(),
					holder.ivImageCommentThree, NetUtils.getDisplayOptions());
			holder.tvUserNameCommentThree.setText(newList.get(position).getCommentList()
					.get(2).getComment());
			holder.tvShowComment.setVisibility(View.GONE);
			setLevelIcon(newList.get(position).getCommentList().get(0).getLevel(), holder.ivImageCommentOneVip);
			setLevelIcon(newList.get(position).getCommentList().get(1).getLevel(), holder.ivImageCommentTwoVip);
			setLevelIcon(newList.get(position).getCommentList().get(2).getLevel(), holder.ivImageCommentThreeVip);
			break;
		}
		// A total of "0" hides every preview and the show-all link; above 3, e.g. "7", shows the
		// link with that total; 1 to 3 keeps what the switch above set.
		if (Integer.parseInt(newList.get(position).getTotal_comments_num()) == 0) {
			holder.tvShowComment.setVisibility(View.GONE);
			holder.rlCommentOne.setVisibility(View.GONE);
			holder.rlCommentTwo.setVisibility(View.GONE);
			holder.rlCommentThree.setVisibility(View.GONE);
		} else if (Integer.parseInt(newList.get(position).getTotal_comments_num()) > 3) {
			holder.tvShowComment.setVisibility(View.VISIBLE);
			holder.tvShowComment.setText("查看全部"
					+ newList.get(position).getTotal_comments_num() + "条评论");
		}
		holder.tvShowComment.setOnClickListener(new NewAdapterDetailListener(this, position));
		// is_laud "2" means lauded: focused drawable, true in praiseMap, and the avatar strip
		// forced visible; "1" and any other value store false.
		switch (Integer.parseInt(newList.get(position).getIs_laud())) {
		case 1:
			holder.btnPraise.setBackgroundResource(R.drawable.ic_praise);
			praiseMap.put(position, false);
			break;
		case 2:
			holder.btnPraise.setBackgroundResource(R.drawable.ic_praise_focus);
			praiseMap.put(position, true);
			holder.rlPraises.setVisibility(View.VISIBLE);
			break;
		default:
			praiseMap.put(position, false);
			break;
		}

		// Compares strings, so only an exact "0" for both totals hides the divider.
		if (newList.get(position).getTotal_comments_num().equals("0")
				&& newList.get(position).getTotal_lauds_num().equals("0")) {
			holder.viewLast.setVisibility(View.GONE);
		} else {
			holder.viewLast.setVisibility(View.VISIBLE);
		}
		// The holder is passed so the listener can update this row's views when the laud changes.
		holder.btnPraise.setOnClickListener(new NewAdapterLaudListener(this, position, holder));
		// praiseMap was just written for this position, so get never yields null here; this choice
		// of drawable overrides the one set in the switch.
		if (praiseMap.get(position)) {
			holder.btnPraise.setBackgroundResource(R.drawable.ic_praise_focus);
		} else {
			holder.btnPraise.setBackgroundResource(R.drawable.ic_praise);
		}

		holder.btnShare.setOnClickListener(new NewAdapterShareListener(this, position));
		holder.btnStatus.setTag(position + "");
		// The follow button only concerns other users' posts; status "0" shows it, "1" and "2"
		// hide it, and other values leave its visibility unchanged.
		if (!PreferenceUtil.getString("userId", "").equals(
				newList.get(position).getUser_id())) {
			switch (Integer.parseInt(newList.get(position).getFollow_status())) {
			case 0:
				if (holder.btnStatus.getTag().equals(position + "")) {
					holder.btnStatus.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				holder.btnStatus.setVisibility(View.GONE);
				break;
			case 2:
				holder.btnStatus.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		} else {
			holder.btnStatus.setVisibility(View.GONE);
		}
		holder.atImageLayout.setTag(newList.get(position).getPic_id());
		if (newList.get(position).getPic_id() == holder.atImageLayout
				.getTag()) {
			// Clears tags left by the recycled row before adding this row's labels.
			holder.atImageLayout.removeAllViews();
			if (newList.get(position).getLabelList() != null
					&& newList.get(position).getLabelList().size() > 0) {

				for (int i = 0; i < newList.get(position).getLabelList().size(); i++) {
					LabelEntity entity = newList.get(position).getLabelList()
							.get(i);
					TagInfo info = new TagInfo();
					String bname = entity.getLabel_name();
					// loc_x and loc_y are fractions multiplied by screen width; with loc_x "0.5"
					// on a 1080-pixel screen, labelX is 540 and pic_x comes back to 0.5.
					labelX = (Double.parseDouble(entity.getLoc_x()))
							* CommonUtils.getScreenWidth(activity);
					double labelY = (Double.parseDouble(entity.getLoc_y()))
							* CommonUtils.getScreenWidth(activity);
					info.bname = bname;
					// Must follow the labelX assignment above, because computeDirection reads that
					// field.
					info.direct = computeDirection(info.bname);
					info.pic_x = labelX / CommonUtils.getScreenWidth(activity);
					info.pic_y = labelY / CommonUtils.getScreenWidth(activity);
					info.type = 1;
					switch (info.direct) {
					// Left tags are anchored by left and top margins 15 density units before the
					// point; at density 3 and labelX 540, leftMargin is 495.
					case Left:
						info.leftMargin = (int) (labelX - 15 * density);
						info.topMargin = (int) (labelY - 15 * density);
						info.rightMargin = 0;
						info.bottomMargin = 0;
						break;
					// Right tags are anchored by a right margin; on a 1080 screen with labelX 540
					// and density 3, rightMargin is 1080 - 540 - 45 = 495.
					case Right:
						info.leftMargin = 0;
						info.topMargin = (int) (labelY - 15 * density);
						info.rightMargin = CommonUtils.getScreenWidth(activity)
								- (int) labelX - (int) (15 * density);
						info.bottomMargin = 0;
						break;
					}
					TagView tagView = null;
					switch (info.direct) {
					case Left:
						tagView = new TagViewLeft(activity, null);
						break;
					case Right:
						tagView = new TagViewRight(activity, null);
						break;
					}
					tagView.setData(info);

					// Wrap-content params let the tag size itself, with the margins alone placing
					// it inside the overlay.
					RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					rParams.setMargins(info.leftMargin, info.topMargin,
							info.rightMargin, info.bottomMargin);
					holder.atImageLayout.addView(tagView, rParams);
				}
			}
		}
		// These listeners are reassigned on every bind so a recycled row never keeps the previous
		// position.
		holder.atImageLayout.setOnClickListener(new NewAdapterDetailListener(this, position));
		holder.rlUser.setOnClickListener(new NewAdapterUserListener(this, position));
		holder.btnStatus.setOnClickListener(new NewAdapterFollowListener(this, position, holder));
		holder.rlPraises.setOnClickListener(new NewAdapterPraiseListListener(this, position));
		// Each comment avatar and text gets only the row position, so the listener is not told
		// which of the three comments was tapped.
		bindImageClick(position, holder.ivImageCommentOne);
		bindImageClick(position, holder.ivImageCommentTwo);
		bindImageClick(position, holder.ivImageCommentThree);

		bindTextClick(position, holder.tvUserNameCommentOne);
		bindTextClick(position, holder.tvUserNameCommentTwo);
		bindTextClick(position, holder.tvUserNameCommentThree);

		holder.btnComment.setOnClickListener(new NewAdapterCommentListener(this, position));
		return convertView;
	}

	/**
	 * Level "1" shows the angel drawable, "2" the vip drawable; empty, "0" or any other number
	 * hides the icon, and a non-numeric level throws from Integer.parseInt.
	 */
	private void setLevelIcon(String level, ImageView imageView) {
		if (!TextUtils.isEmpty(level)) {
			switch (Integer.parseInt(level)) {
			case 0:
				imageView.setVisibility(View.GONE);
				break;
			case 1:
				imageView.setVisibility(View.VISIBLE);
				imageView.setBackgroundResource(R.drawable.ic_angel);
				break;
			case 2:
				imageView.setVisibility(View.VISIBLE);
				imageView.setBackgroundResource(R.drawable.ic_vip);
				break;

			default:
				imageView.setVisibility(View.GONE);
				break;
			}
		} else {
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Attaches the commenter listener for the row to one comment avatar.
	 */
	private void bindImageClick(final int position, ImageView view) {
		view.setOnClickListener(new NewAdapterCommenterListener(this, position));
	}

	/**
	 * Attaches the reply listener for the row to one comment text.
	 */
	private void bindTextClick(final int position, TextView view) {
		view.setOnClickListener(new NewAdapterReplyListener(this, position));
	}

	/**
	 * Adds the label's text width at 12 density units, 32 density units and labelX; if that passes
	 * the screen width the tag faces right. At density 3, labelX 900 and text width 150: 150 + 96
	 * + 900 = 1146 > 1080, so Right.
	 */
	private TagInfo.Direction computeDirection(String title) {
		double width = NormalUtils.getTextWidth(title, 12 * density);
		double xwidth = 32 * density + labelX;
		if ((width + xwidth) > CommonUtils.getScreenWidth(activity)) {
			return TagInfo.Direction.Right;// 显示右边
		} else {
			return TagInfo.Direction.Left;// 显示左边
		}
	}

	/**
	 * Lets a View.OnClickListener act as a span in the title text, forwarding the tap to the
	 * wrapped listener.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener b;

		public Clickable(View.OnClickListener l) {
			b = l;
		}

		@Override
		public void onClick(View v) {
			b.onClick(v);
		}

		/**
		 * Does not call the superclass, so the link colour is not applied and the
		 * ForegroundColorSpan colour shows, without an underline.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Returns the position most recently bound by getView.
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * Sets p to the full display width and to the display height minus the top of the visible
	 * window frame; for a 1920-pixel display with a frame top of 72, the height becomes 1848.
	 */
	void fitToScreen(ViewGroup.LayoutParams p) {
		DisplayMetrics display = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(display);
		Rect rect = new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		p.height = display.heightPixels - rect.top;
		p.width = display.widthPixels;
	}
}
