/*
 * Turns a list of CommentEntity objects into comment rows for a list view. Each row shows the
 * sender's avatar, time and nickname, then the comment text. When the comment is a reply, the text
 * is prefixed with a highlighted target nickname. Tapping the avatar opens the sender's user
 * screen. A badge image beside the avatar depends on the sender's level. Rows are recycled through
 * a ViewHolder kept in the view tag, so every field set here must be set again on each bind.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.drarafen.R;
import com.drarafen.activity.UserAcitivity;
import com.drarafen.bean.CommentEntity;
import com.drarafen.util.NetUtils;
import com.drarafen.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yuenidong.common.AppData;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	public CommentAdapter(Context context, List<CommentEntity> comments) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// A new row is inflated without a parent and its holder is stored as the tag. Later calls
		// that receive this row read the holder back instead of searching the layout again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comment, null, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(comments.get(position).getFrom_avatar(),
				holder.ivImage, NetUtils.getDisplayOptions());
		holder.tvTime.setText(comments.get(position).getPost_time());
		holder.tvUserName.setText(comments.get(position).getFrom_nick_name());

		// The value "0" marks a plain comment. Any other value renders as a reply. A null is_reply
		// value throws before either branch runs.
		if (comments.get(position).getIs_reply().equals("0")) {
			holder.tv_content.setText(comments.get(position).getComment());
		} else {
			// The prefix is the two reply characters plus a space, 3 chars in all, so the nickname
			// starts at index 3. For example, nickname "Tom" gives "回复 Tom: hi", and the span
			// covers indices 3 to 6, which colours only "Tom".
			String text = "回复 " + comments.get(position).getTo_nick_name()
					+ ": " + comments.get(position).getComment();
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.setSpan(new ForegroundColorSpan(AppData.getColor(R.color.tab)), 3,
					3 + comments.get(position).getTo_nick_name().length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.tv_content.setText(style);
		}

		// A fresh listener is attached on every bind. It captures this call's position, so a
		// recycled row always opens the user for the comment it currently shows. The list is read
		// at click time.
		holder.ivImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				intent = new Intent(context, UserAcitivity.class);
				// The activity is started through AppData rather than the adapter's context, and
				// the new-task flag is set for that case.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("userId", comments.get(position).getFrom_user_id());
				AppData.startActivity(intent);
			}
		});

		updateVipIcon(comments.get(position).getLevel(), holder.iv_image_vip);

		return convertView;
	}

	/**
	 * 增加vip标志
	 */
	private void updateVipIcon(String level,ImageView vip) {
		if (!TextUtils.isEmpty(level)) {
			switch (Integer.parseInt(level)) {
			case 0:
			default:
				vip.setVisibility(View.GONE);
				break;
			case 1:
				vip.setVisibility(View.VISIBLE);
				vip.setBackgroundResource(R.drawable.ic_angel);
				break;
			case 2:
				vip.setVisibility(View.VISIBLE);
				vip.setBackgroundResource(R.drawable.ic_vip);
				break;
			}
		} else {
			vip.setVisibility(View.GONE);
		}
	}

	static class ViewHolder {
		@InjectView(R.id.iv_image)
		CircleImageView ivImage;
		@InjectView(R.id.iv_image_vip)
		ImageView iv_image_vip;// vip标示图片
		@InjectView(R.id.tv_time)
		TextView tvTime;
		@InjectView(R.id.tv_userName)
		TextView tvUserName;
		@InjectView(R.id.tv_content)
		TextView tv_content;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	Context context;
	List<CommentEntity> comments;
}
