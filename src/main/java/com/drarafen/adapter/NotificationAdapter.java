/*
 * Renders a list of notification entries. Each row has an avatar, a nickname, a message made of
 * time plus info with one keyword tinted, an optional picture, and a level badge. getView reuses
 * rows through a ButterKnife-filled ViewHolder stored as the view's tag. It rewrites every visual
 * property in all branches, so a recycled row never keeps another entry's state. Clicks open
 * either the user page or the picture detail page, keyed by the entry's user_id or pic_id. The
 * list passed to the constructor is kept as is, so changes made to it by the caller show up on the
 * next redraw.
 */
package com.drarafen.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.drarafen.R;
import com.drarafen.activity.PictureDetailActivity;
import com.drarafen.activity.UserAcitivity;
import com.drarafen.bean.NotificationEntity;
import com.drarafen.util.CommonUtils;
import com.drarafen.util.NetUtils;
import com.drarafen.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.yuenidong.common.AppData;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, to build intents and for analytics events.
	 */
	Context context;
	/**
	 * The caller's list; count, items and click targets are all read from it by position.
	 */
	List<NotificationEntity> notifications;

	public NotificationAdapter(Context context,
			List<NotificationEntity> notifications) {
		this.context = context;
		this.notifications = notifications;
	}

	@Override
	public int getCount() {
		return notifications.size();
	}

	@Override
	public Object getItem(int position) {
		return notifications.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it does not stay attached to an entry if the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Only a missing convertView is inflated and bound. Its holder is stored as the tag, so
		// recycled rows skip the id lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_notification, null, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Time and info are joined with no separator. This combined string drives both the margin
		// choice and the keyword tint.
		String msg = notifications.get(position).getMsg_time()
				+ notifications.get(position).getMsg_info();
		// Long messages (over 40 chars) get vertical margins and no side margins; short ones get
		// side margins and no vertical ones. In the long branch, density is cast to int before
		// multiplying, so density 1.5 gives 1*15 = 15. In the short branch it is rounded after
		// multiplying, so 1.5*10 gives 15. Both branches set all four margins, which clears
		// whatever the recycled row had.
		if (msg.length() > 40) {
			LinearLayout.LayoutParams parma = (LinearLayout.LayoutParams) holder.ll_container
					.getLayoutParams();

			parma.setMargins(0, (int) CommonUtils.getDensity() * 15, 0,
					(int) CommonUtils.getDensity() * 15);
			holder.ll_container.setLayoutParams(parma);
		} else {
			LinearLayout.LayoutParams parma = (LinearLayout.LayoutParams) holder.ll_container
					.getLayoutParams();
			parma.setMargins(Math.round(CommonUtils.getDensity() * 10), 0,
					Math.round(CommonUtils.getDensity() * 10), 0);
			holder.ll_container.setLayoutParams(parma);
		}
		
		// The avatar loads asynchronously into the recycled ImageView; a row's earlier image can
		// show until the new one arrives.
		ImageLoader.getInstance().displayImage(notifications.get(position).getAvatar(), holder.ivImage,
					NetUtils.getImageOptions());
		holder.tvUserName.setText(notifications.get(position).getNick_name());
		SpannableStringBuilder msgBuilder = new SpannableStringBuilder(msg);
		// Keywords are tested in a fixed order, and only the first one that matches is tinted, at
		// its first occurrence. The span length equals the keyword length: 2 chars, or 1 for the
		// single-character one. For example, a keyword found at index 5 is tinted over 5..7.
		// EXCLUSIVE_INCLUSIVE means text appended right after the keyword would take the color
		// too.
		if (msg.contains("回复")) {
			int num = msg.indexOf("回复");
			msgBuilder.setSpan(new ForegroundColorSpan((AppData
					.getColor(R.color.tab))), num, num + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.tvCare.setText(msgBuilder);
		} else if (msg.contains("评论")) {
			int num = msg.indexOf("评论");
			msgBuilder.setSpan(new ForegroundColorSpan((AppData
					.getColor(R.color.tab))), num, num + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.tvCare.setText(msgBuilder);
		} else if (msg.contains("赞")) {
			int num = msg.indexOf("赞");
			msgBuilder.setSpan(new ForegroundColorSpan((AppData
					.getColor(R.color.tab))), num, num + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.tvCare.setText(msgBuilder);
		} else if (msg.contains("关注")) {
			int num = msg.indexOf("关注");
			msgBuilder.setSpan(new ForegroundColorSpan((AppData
					.getColor(R.color.tab))), num, num + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.tvCare.setText(msgBuilder);
		}else if (msg.contains("好友")) {
			int num = msg.indexOf("好友");
			msgBuilder.setSpan(new ForegroundColorSpan((AppData
					.getColor(R.color.tab))), num, num + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.tvCare.setText(msgBuilder);
		} else {
			// With no keyword present, the plain string is set, so no leftover span from a
			// recycled row carries over.
			holder.tvCare.setText(msg);
		}

	

		// An empty pic_id shows the second ImageView and hides the first; otherwise the first is
		// shown and loaded from pic_url. getPic_id must not be null here or in the container
		// click.
		if (notifications.get(position).getPic_id().equals("")) {
			holder.ivPicture.setVisibility(View.GONE);
			holder.ivPicture2.setVisibility(View.VISIBLE);
		} else {
			holder.ivPicture.setVisibility(View.VISIBLE);
			holder.ivPicture2.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(
					notifications.get(position).getPic_url(),
					holder.ivPicture, NetUtils.getImageOptions());
		}

		// Listeners are created anew on every bind and capture the final position. A recycled row
		// therefore acts on its current entry.
		holder.ivPicture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEventValue(context, "GuoNiu34", null, 34);
				Intent intent = new Intent(context,
						PictureDetailActivity.class);
				// The intent is started from AppData.getContext(), not the row's context.
				// FLAG_ACTIVITY_NEW_TASK lets that start succeed even if that context is not an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("pic_id",
						notifications.get(position).getPic_id());
				AppData.getContext().startActivity(intent);
			}
		});
		
		holder.ivImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEventValue(context, "GuoNiu35", null, 35);
				Intent intent = new Intent(context, UserAcitivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("userId", notifications.get(position).getUser_id());
				AppData.getContext().startActivity(intent);
			}
		});
		
		// Applies the same empty-pic_id rule as the picture visibility: empty opens the user page,
		// otherwise the picture detail. Unlike the other two listeners, it logs no analytics
		// event.
		holder.ll_container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (notifications.get(position).getPic_id().equals("")) {
					Intent intent = new Intent(context, UserAcitivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("userId", notifications.get(position).getUser_id());
					AppData.getContext().startActivity(intent);	
				}else {
					Intent intent = new Intent(context, PictureDetailActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("pic_id", notifications.get(position).getPic_id());
					AppData.getContext().startActivity(intent);
				}
			}
		});
		
		// Empty or null level hides the badge. "1" and "2" show the two badge drawables; 0 and any
		// other number hide it. A non-numeric level makes parseInt throw NumberFormatException.
		// Every path sets visibility, so recycled rows drop stale badges.
		if (!TextUtils.isEmpty(notifications.get(position).getLevel())) {
			switch (Integer.parseInt(notifications.get(position).getLevel())) {
			case 0:
			default:
				holder.iv_image_vip.setVisibility(View.GONE);
				break;
			case 1:
				holder.iv_image_vip.setVisibility(View.VISIBLE);
				holder.iv_image_vip.setBackgroundResource(R.drawable.ic_angel);
				break;
			case 2:
				holder.iv_image_vip.setVisibility(View.VISIBLE);
				holder.iv_image_vip.setBackgroundResource(R.drawable.ic_vip);
				break;
			}
		} else {
			holder.iv_image_vip.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * The fields are package-visible so the generated injector can assign them by name; their ids
	 * must exist in the row layout.
	 */
	class ViewHolder {
		@InjectView(R.id.iv_image)
		CircleImageView ivImage;
		@InjectView(R.id.iv_picture)
		ImageView ivPicture;
		@InjectView(R.id.iv_picture2)
		ImageView ivPicture2;
		@InjectView(R.id.tv_userName)
		TextView tvUserName;
		@InjectView(R.id.tv_care)
		TextView tvCare;
		@InjectView(R.id.rl_content)
		RelativeLayout rlContent;
		@InjectView(R.id.ll_container)
		LinearLayout ll_container;
		@InjectView(R.id.iv_image_vip)
		ImageView iv_image_vip;
		

		/**
		 * Injecting in the constructor means the holder is fully bound before getView reads any
		 * field.
		 */
		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}

}
