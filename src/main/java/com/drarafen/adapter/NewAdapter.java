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
	ArrayList<NewEntity> newList;
	Context context;
	int position;
	private int imageHeight;
	Activity activity;
	public static Map<Integer, Boolean> praiseMap;
	double labelX;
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
		praiseMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < newList.size(); i++) {
			praiseMap.put(i, false);
		}
		density = CommonUtils.getDensity(activity);
		application = (MyApplication) activity.getApplication();
		this.fromPage = fromPage;
	}

	/** The topic link's, laud button's and share button's listeners of the picture at position, for its detail screen. */
	public View.OnClickListener topicListener(int position) {
		return new NewAdapterTopicListener(this, position);
	}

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
		if (convertView == null) {
			holder = new NewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_item_new, null, false);
			holder.imageView12 = (ImageView) convertView
					.findViewById(R.id.iv_picture);
			holder.textView3 = (TextView) convertView.findViewById(R.id.tv_place);
			holder.textView2 = (TextView) convertView.findViewById(R.id.tv_time);
			holder.imageView11 = (ImageView) convertView
					.findViewById(R.id.iv_image);
			holder.textView1 = (TextView) convertView
					.findViewById(R.id.tv_userName);
			holder.textView4 = (TextView) convertView.findViewById(R.id.tv_title);
			holder.textView1 = (TextView) convertView
					.findViewById(R.id.tv_userName);
			holder.imageView13 = (ImageView) convertView
					.findViewById(R.id.iv_image_one);
			holder.imageView14 = (ImageView) convertView
					.findViewById(R.id.iv_image_two);
			holder.imageView15 = (ImageView) convertView
					.findViewById(R.id.iv_image_three);
			holder.imageView16 = (ImageView) convertView
					.findViewById(R.id.iv_image_four);
			holder.imageView17 = (ImageView) convertView
					.findViewById(R.id.iv_image_five);
			holder.textView5 = (TextView) convertView
					.findViewById(R.id.tv_count);
			holder.textView6 = (TextView) convertView
					.findViewById(R.id.tv_show_comment);
			holder.relativeLayout4 = (RelativeLayout) convertView
					.findViewById(R.id.rl_comment_one);
			holder.relativeLayout5 = (RelativeLayout) convertView
					.findViewById(R.id.rl_comment_two);
			holder.relativeLayout6 = (RelativeLayout) convertView
					.findViewById(R.id.rl_comment_three);
			holder.relativeLayout7 = (RelativeLayout) convertView
					.findViewById(R.id.rl_praise);
			holder.button2 = (Button) convertView.findViewById(R.id.btn_comment);
			holder.button3 = (Button) convertView.findViewById(R.id.btn_share);
			holder.imageView18 = (ImageView) convertView
					.findViewById(R.id.iv_image_comment_one);
			holder.imageView19 = (ImageView) convertView
					.findViewById(R.id.iv_image_comment_two);
			holder.imageView20 = (ImageView) convertView
					.findViewById(R.id.iv_image_comment_three);
			holder.textView7 = (TextView) convertView
					.findViewById(R.id.tv_userName_comment_one);
			holder.textView8 = (TextView) convertView
					.findViewById(R.id.tv_userName_comment_two);
			holder.textView9 = (TextView) convertView
					.findViewById(R.id.tv_userName_comment_three);
			holder.button4 = (Button) convertView.findViewById(R.id.btn_praise);
			holder.relativeLayout1 = (RelativeLayout) convertView
					.findViewById(R.id.at_image_layout);
			holder.relativeLayout2 = (RelativeLayout) convertView
					.findViewById(R.id.rl_user);
			holder.button1 = (Button) convertView.findViewById(R.id.btn_status);
			holder.relativeLayout3 = (RelativeLayout) convertView
					.findViewById(R.id.rl_praises);

			holder.imageView1 = (ImageView) convertView
					.findViewById(R.id.view_last);

			holder.imageView2 = (ImageView) convertView
					.findViewById(R.id.iv_image_vip);
			holder.imageView3 = (ImageView) convertView
					.findViewById(R.id.iv_image_first_vip);
			holder.imageView4 = (ImageView) convertView
					.findViewById(R.id.iv_image_two_vip);
			holder.imageView5 = (ImageView) convertView
					.findViewById(R.id.iv_image_three_vip);
			holder.imageView6 = (ImageView) convertView
					.findViewById(R.id.iv_image_four_vip);
			holder.imageView7 = (ImageView) convertView
					.findViewById(R.id.iv_image_five_vip);
			holder.imageView8 = (ImageView) convertView
					.findViewById(R.id.iv_image_comment_one_vip);
			holder.imageView9 = (ImageView) convertView
					.findViewById(R.id.iv_image_comment_two_vip);
			holder.imageView10 = (ImageView) convertView
					.findViewById(R.id.iv_image_comment_three_vip);

			convertView.setTag(holder);
		} else {
			holder = (NewHolder) convertView.getTag();
		}
		ViewGroup.LayoutParams layoutParams = holder.imageView12
				.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
		layoutParams.height = imageHeight;
		holder.imageView12.setLayoutParams(layoutParams);
		holder.relativeLayout1.getLayoutParams().width = ViewGroup.LayoutParams.FILL_PARENT;
		holder.relativeLayout1.getLayoutParams().height = imageHeight;
		ImageLoader.getInstance().displayImage(newList.get(position).getPic_url(),
				holder.imageView12, NetUtils.getDisplayOptions());
		if (!newList.get(position).getLocation().equals("")) {
			holder.textView3.setVisibility(View.VISIBLE);
			holder.textView3.setText(newList.get(position).getLocation());
		} else {
			holder.textView3.setVisibility(View.GONE);
		}
		holder.textView2.setText(newList.get(position).getPost_time());
		ImageLoader.getInstance().displayImage(newList.get(position).getAvatar(),
				holder.imageView11, NetUtils.getDisplayOptions());
		holder.textView1.setText(newList.get(position).getNick_name());
		if (newList.get(position).getTitle().equals("") && newList.get(position).getTopic_id().equals("0")) {
			holder.textView4.setVisibility(View.GONE);
		} else {
			holder.textView4.setVisibility(View.VISIBLE);
			final View.OnClickListener l1 = new NewAdapterTopicListener(this, position);
			View.OnClickListener l2 = new NewAdapterDetailListener(this, position);
			if(newList.get(position).getTitle().equals("") && !newList.get(position).getTopic_id().equals("0")){
				String topic_text = "#"
						+ newList.get(position).getTopic_name()
						+ "#";
				SpannableString sp = new SpannableString(
						topic_text);
				sp.setSpan(new ForegroundColorSpan(AppData.getColor(R.color.tab)), 0,
						topic_text.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				
				holder.textView4.setText(sp);
			} 
			if (!newList.get(position).getTitle().equals("") && newList.get(position).getTopic_id().equals("0")) {
				holder.textView4
						.setText(newList.get(position).getTitle());
			} 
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
				if (!TextUtils.isEmpty(newList.get(position).getType())) {
					if (!newList.get(position).getType()
							.equals("TopicDetailActivity")) {
						sp.setSpan(new Clickable(l1), 0,
								topic_text.length(),
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}
				} else {
					sp.setSpan(new Clickable(l1), 0,
							topic_text.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}

				sp.setSpan(new Clickable(l2), topic_text.length(),
						inString.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.textView4.setText(sp);
				holder.textView4.setMovementMethod(LinkMovementMethod
						.getInstance());
			}
		}
		holder.textView4.setOnClickListener(new NewAdapterDetailListener(this, position));
		setLevelIcon(newList.get(position).getLevel(), holder.imageView2);
		switch (Integer.parseInt(newList.get(position).getLauds_num())) {
		case 0:
			holder.relativeLayout3.setVisibility(View.GONE);
			holder.imageView13.setVisibility(View.GONE);
			holder.imageView14.setVisibility(View.GONE);
			holder.imageView15.setVisibility(View.GONE);
			holder.imageView16.setVisibility(View.GONE);
			holder.imageView17.setVisibility(View.GONE);
			holder.imageView13.setVisibility(View.GONE);
			holder.imageView14.setVisibility(View.GONE);
			holder.imageView15.setVisibility(View.GONE);
			holder.imageView16.setVisibility(View.GONE);
			holder.imageView17.setVisibility(View.GONE);
			break;
		case 1:
			holder.relativeLayout3.setVisibility(View.VISIBLE);
			holder.imageView13.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(0).getAvatar(),
					holder.imageView13, NetUtils.getDisplayOptions());
			holder.imageView14.setVisibility(View.GONE);
			holder.imageView15.setVisibility(View.GONE);
			holder.imageView16.setVisibility(View.GONE);
			holder.imageView17.setVisibility(View.GONE);
			setLevelIcon(newList.get(position).getProtailList().get(0).getLevel(), holder.imageView3);
			holder.imageView4.setVisibility(View.GONE);
			holder.imageView5.setVisibility(View.GONE);
			holder.imageView6.setVisibility(View.GONE);
			holder.imageView7.setVisibility(View.GONE);
			break;
		case 2:
			holder.relativeLayout3.setVisibility(View.VISIBLE);
			holder.imageView13.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(0).getAvatar(),
					holder.imageView13, NetUtils.getDisplayOptions());
			holder.imageView14.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(1).getAvatar(),
					holder.imageView14, NetUtils.getDisplayOptions());
			holder.imageView15.setVisibility(View.GONE);
			holder.imageView16.setVisibility(View.GONE);
			holder.imageView17.setVisibility(View.GONE);
			setLevelIcon(newList.get(position).getProtailList().get(0).getLevel(), holder.imageView3);
			setLevelIcon(newList.get(position).getProtailList().get(1).getLevel(), holder.imageView4);
			holder.imageView5.setVisibility(View.GONE);
			holder.imageView6.setVisibility(View.GONE);
			holder.imageView7.setVisibility(View.GONE);
			break;
		case 3:
			holder.relativeLayout3.setVisibility(View.VISIBLE);
			holder.imageView13.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(0).getAvatar(),
					holder.imageView13, NetUtils.getDisplayOptions());
			holder.imageView14.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(1).getAvatar(),
					holder.imageView14, NetUtils.getDisplayOptions());
			holder.imageView15.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(2).getAvatar(),
					holder.imageView15, NetUtils.getDisplayOptions());
			holder.imageView16.setVisibility(View.GONE);
			holder.imageView17.setVisibility(View.GONE);
			setLevelIcon(newList.get(position).getProtailList().get(0).getLevel(), holder.imageView3);
			setLevelIcon(newList.get(position).getProtailList().get(1).getLevel(), holder.imageView4);
			setLevelIcon(newList.get(position).getProtailList().get(2).getLevel(), holder.imageView5);
			holder.imageView6.setVisibility(View.GONE);
			holder.imageView7.setVisibility(View.GONE);
			break;
		case 4:
			holder.relativeLayout3.setVisibility(View.VISIBLE);
			holder.imageView13.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(0).getAvatar(),
					holder.imageView13, NetUtils.getDisplayOptions());
			holder.imageView14.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(1).getAvatar(),
					holder.imageView14, NetUtils.getDisplayOptions());
			holder.imageView15.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(2).getAvatar(),
					holder.imageView15, NetUtils.getDisplayOptions());
			holder.imageView16.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(3).getAvatar(),
					holder.imageView16, NetUtils.getDisplayOptions());
			holder.imageView17.setVisibility(View.GONE);
			setLevelIcon(newList.get(position).getProtailList().get(0).getLevel(), holder.imageView3);
			setLevelIcon(newList.get(position).getProtailList().get(1).getLevel(), holder.imageView4);
			setLevelIcon(newList.get(position).getProtailList().get(2).getLevel(), holder.imageView5);
			setLevelIcon(newList.get(position).getProtailList().get(3).getLevel(), holder.imageView6);
			holder.imageView7.setVisibility(View.GONE);

			break;
		case 5:
			holder.relativeLayout3.setVisibility(View.VISIBLE);
			holder.imageView13.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(0).getAvatar(),
					holder.imageView13, NetUtils.getDisplayOptions());
			holder.imageView14.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(1).getAvatar(),
					holder.imageView14, NetUtils.getDisplayOptions());
			holder.imageView15.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(2).getAvatar(),
					holder.imageView15, NetUtils.getDisplayOptions());
			holder.imageView16.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(3).getAvatar(),
					holder.imageView16, NetUtils.getDisplayOptions());
			holder.imageView17.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getProtailList().get(4).getAvatar(),
					holder.imageView17, NetUtils.getDisplayOptions());
			setLevelIcon(newList.get(position).getProtailList().get(0).getLevel(), holder.imageView3);
			setLevelIcon(newList.get(position).getProtailList().get(1).getLevel(), holder.imageView4);
			setLevelIcon(newList.get(position).getProtailList().get(2).getLevel(), holder.imageView5);
			setLevelIcon(newList.get(position).getProtailList().get(3).getLevel(), holder.imageView6);
			setLevelIcon(newList.get(position).getProtailList().get(4).getLevel(), holder.imageView7);

			break;
		}
		if (Integer.parseInt(newList.get(position).getTotal_lauds_num()) <= 5) {
			holder.textView5.setVisibility(View.GONE);
		} else {
			holder.textView5.setVisibility(View.VISIBLE);
			holder.textView5.setText(newList.get(position).getTotal_lauds_num()
					+ "个赞");
		}
		switch (Integer.parseInt(newList.get(position).getComments_num())) {
		case 1:
			holder.relativeLayout4.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getCommentList().get(0).getAvatar(),
					holder.imageView18, NetUtils.getDisplayOptions());
			holder.textView7.setText(newList.get(position).getCommentList()
					.get(0).getComment());
			holder.relativeLayout5.setVisibility(View.GONE);
			holder.relativeLayout6.setVisibility(View.GONE);
			holder.textView6.setVisibility(View.GONE);
			setLevelIcon(newList.get(position).getCommentList().get(0).getLevel(), holder.imageView8);
			holder.imageView9.setVisibility(View.GONE);
			holder.imageView10.setVisibility(View.GONE);
			break;
		case 2:
			holder.relativeLayout4.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getCommentList().get(0).getAvatar(),
					holder.imageView18, NetUtils.getDisplayOptions());
			holder.textView7.setText(newList.get(position).getCommentList()
					.get(0).getComment());
			holder.relativeLayout5.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getCommentList().get(1).getAvatar(),
					holder.imageView19, NetUtils.getDisplayOptions());
			holder.textView8.setText(newList.get(position).getCommentList()
					.get(1).getComment());
			holder.relativeLayout6.setVisibility(View.GONE);
			holder.textView6.setVisibility(View.GONE);
			setLevelIcon(newList.get(position).getCommentList().get(0).getLevel(), holder.imageView8);
			setLevelIcon(newList.get(position).getCommentList().get(1).getLevel(), holder.imageView9);
			holder.imageView10.setVisibility(View.GONE);
			break;
		case 3:
			holder.relativeLayout4.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getCommentList().get(0).getAvatar(),
					holder.imageView18, NetUtils.getDisplayOptions());
			holder.textView7.setText(newList.get(position).getCommentList()
					.get(0).getComment());
			holder.relativeLayout5.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getCommentList().get(1).getAvatar(),
					holder.imageView19, NetUtils.getDisplayOptions());
			holder.textView8.setText(newList.get(position).getCommentList()
					.get(1).getComment());
			holder.relativeLayout6.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					newList.get(position).getCommentList().get(2).getAvatar(),
					holder.imageView20, NetUtils.getDisplayOptions());
			holder.textView9.setText(newList.get(position).getCommentList()
					.get(2).getComment());
			holder.textView6.setVisibility(View.GONE);
			setLevelIcon(newList.get(position).getCommentList().get(0).getLevel(), holder.imageView8);
			setLevelIcon(newList.get(position).getCommentList().get(1).getLevel(), holder.imageView9);
			setLevelIcon(newList.get(position).getCommentList().get(2).getLevel(), holder.imageView10);
			break;
		}
		if (Integer.parseInt(newList.get(position).getTotal_comments_num()) == 0) {
			holder.textView6.setVisibility(View.GONE);
			holder.relativeLayout4.setVisibility(View.GONE);
			holder.relativeLayout5.setVisibility(View.GONE);
			holder.relativeLayout6.setVisibility(View.GONE);
		} else if (Integer.parseInt(newList.get(position).getTotal_comments_num()) > 3) {
			holder.textView6.setVisibility(View.VISIBLE);
			holder.textView6.setText("查看全部"
					+ newList.get(position).getTotal_comments_num() + "条评论");
		}
		holder.textView6.setOnClickListener(new NewAdapterDetailListener(this, position));
		switch (Integer.parseInt(newList.get(position).getIs_laud())) {
		case 1:
			holder.button4.setBackgroundResource(R.drawable.ic_praise);
			praiseMap.put(position, false);
			break;
		case 2:
			holder.button4.setBackgroundResource(R.drawable.ic_praise_focus);
			praiseMap.put(position, true);
			holder.relativeLayout3.setVisibility(View.VISIBLE);
			break;
		default:
			praiseMap.put(position, false);
			break;
		}

		if (newList.get(position).getTotal_comments_num().equals("0")
				&& newList.get(position).getTotal_lauds_num().equals("0")) {
			holder.imageView1.setVisibility(View.GONE);
		} else {
			holder.imageView1.setVisibility(View.VISIBLE);
		}
		holder.button4.setOnClickListener(new NewAdapterLaudListener(this, position, holder));
		if (praiseMap.get(position)) {
			holder.button4.setBackgroundResource(R.drawable.ic_praise_focus);
		} else {
			holder.button4.setBackgroundResource(R.drawable.ic_praise);
		}

		holder.button3.setOnClickListener(new NewAdapterShareListener(this, position));
		holder.button1.setTag(position + "");
		if (!PreferenceUtil.getString("userId", "").equals(
				newList.get(position).getUser_id())) {
			switch (Integer.parseInt(newList.get(position).getFollow_status())) {
			case 0:
				if (holder.button1.getTag().equals(position + "")) {
					holder.button1.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				holder.button1.setVisibility(View.GONE);
				break;
			case 2:
				holder.button1.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		} else {
			holder.button1.setVisibility(View.GONE);
		}
		holder.relativeLayout1.setTag(newList.get(position).getPic_id());
		if (newList.get(position).getPic_id() == holder.relativeLayout1
				.getTag()) {
			holder.relativeLayout1.removeAllViews();
			if (newList.get(position).getLabelList() != null
					&& newList.get(position).getLabelList().size() > 0) {

				for (int i = 0; i < newList.get(position).getLabelList().size(); i++) {
					LabelEntity entity = newList.get(position).getLabelList()
							.get(i);
					TagInfo info = new TagInfo();
					String bname = entity.getLabel_name();
					labelX = (Double.parseDouble(entity.getLoc_x()))
							* CommonUtils.getScreenWidth(activity);
					double labelY = (Double.parseDouble(entity.getLoc_y()))
							* CommonUtils.getScreenWidth(activity);
					info.bname = bname;
					info.direct = computeDirection(info.bname);
					info.pic_x = labelX / CommonUtils.getScreenWidth(activity);
					info.pic_y = labelY / CommonUtils.getScreenWidth(activity);
					info.type = 1;
					switch (info.direct) {
					case Left:
						info.leftMargin = (int) (labelX - 15 * density);
						info.topMargin = (int) (labelY - 15 * density);
						info.rightMargin = 0;
						info.bottomMargin = 0;
						break;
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

					RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					rParams.setMargins(info.leftMargin, info.topMargin,
							info.rightMargin, info.bottomMargin);
					holder.relativeLayout1.addView(tagView, rParams);
				}
			}
		}
		holder.relativeLayout1.setOnClickListener(new NewAdapterDetailListener(this, position));
		holder.relativeLayout2.setOnClickListener(new NewAdapterUserListener(this, position));
		holder.button1.setOnClickListener(new NewAdapterFollowListener(this, position, holder));
		holder.relativeLayout3.setOnClickListener(new NewAdapterPraiseListListener(this, position));
		bindImageClick(position, holder.imageView18);
		bindImageClick(position, holder.imageView19);
		bindImageClick(position, holder.imageView20);

		bindTextClick(position, holder.textView7);
		bindTextClick(position, holder.textView8);
		bindTextClick(position, holder.textView9);

		holder.button2.setOnClickListener(new NewAdapterCommentListener(this, position));
		return convertView;
	}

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

	private void bindImageClick(final int position, ImageView view) {
		view.setOnClickListener(new NewAdapterCommenterListener(this, position));
	}

	private void bindTextClick(final int position, TextView view) {
		view.setOnClickListener(new NewAdapterReplyListener(this, position));
	}

	private TagInfo.Direction computeDirection(String title) {
		double width = NormalUtils.getTextWidth(title, 12 * density);
		double xwidth = 32 * density + labelX;
		if ((width + xwidth) > CommonUtils.getScreenWidth(activity)) {
			return TagInfo.Direction.Right;// 显示右边
		} else {
			return TagInfo.Direction.Left;// 显示左边
		}
	}

	class Clickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener b;

		public Clickable(View.OnClickListener l) {
			b = l;
		}

		@Override
		public void onClick(View v) {
			b.onClick(v);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}

	public int getPosition() {
		return position;
	}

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
