/*
 * Lists people entries (follows, praisers or fans) with avatar, nickname, sex, location and a
 * level badge. Views are looked up once per inflated row and kept in a Praise3Holder tag. Each
 * bind then rewrites the text, the image, the click listener and the badge for the current
 * position. A row click opens the user page for that entry's follow_user_id and logs an analytics
 * event.
 */
package com.drarafen.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarafen.R;
import com.drarafen.activity.UserAcitivity;
import com.drarafen.bean.PraiseCareFansEntity;
import com.drarafen.util.DsncLog;
import com.drarafen.util.NetUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.yuenidong.common.AppData;
import com.yuenidong.common.PreferenceUtil;

import java.util.List;

/**
 * 关注，赞，粉丝adapter
 */
public class PraiseCareFansAdapter extends BaseAdapter {

	Context context;
	List<PraiseCareFansEntity> fans;

	public PraiseCareFansAdapter(Context context,
			List<PraiseCareFansEntity> fans) {
		this.context = context;
		this.fans = fans;
		// Calls toString on the list, so a null list fails here at construction.
		DsncLog.debug("list", fans.toString());
	}

	@Override
	public int getCount() {
		return fans.size();

	}

	@Override
	public Object getItem(int position) {
		return fans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Praise3Holder holder;
		if (convertView == null) {
			holder = new Praise3Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_priasecarefans, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.care = (TextView) convertView.findViewById(R.id.tv_care);
			holder.userName = (TextView) convertView
					.findViewById(R.id.tv_userName);
			holder.sex = (TextView) convertView.findViewById(R.id.tv_sex);
			holder.place = (TextView) convertView.findViewById(R.id.tv_place);
			holder.statusLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_status);
			holder.followIcon = (ImageView) convertView
					.findViewById(R.id.iv_follow);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_image_vip);
			convertView.setTag(holder);
		} else {
			holder = (Praise3Holder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(fans.get(position).getAvatar(),
				holder.avatar, NetUtils.getImageOptions());
		holder.userName.setText(fans.get(position).getNick_name());
		// Sex is shown with a trailing comma, so it reads as a prefix to the location beside it.
		holder.sex.setText(fans.get(position).getSex() + ",");
		holder.place.setText(fans.get(position).getLocation());
		// Compares the entry's follow_user_id with the stored userId, which defaults to "".
		// getFollow_user_id must not be null. The next line hides the status layout anyway, so it
		// ends up hidden on every row.
		if (fans.get(position).getFollow_user_id().equals(
				PreferenceUtil.getString("userId", ""))) {
			holder.statusLayout.setVisibility(View.GONE);
		}
		holder.statusLayout.setVisibility(View.GONE);
		 // A new listener is set on each bind, capturing the final position, so a recycled row
		 // opens the current entry's user. The event is logged after the activity start call.
		 convertView.setOnClickListener(new View.OnClickListener() {

		 @Override
		 public void onClick(View v) {
		 Intent intent = new Intent(context, UserAcitivity.class);
		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 intent.putExtra("userId", fans.get(position).getFollow_user_id());
		 AppData.getContext().startActivity(intent);
		 MobclickAgent.onEventValue(context, "GuoNiu37", null, 37);
		 }
		 });
		 
		 // Run on every bind, so a recycled row's badge always matches the current entry.
		 setLevelIcon(fans.get(position).getLevel(), holder.vipIcon);
		return convertView;
	}

	/**
	 * An empty or null level hides the icon. "1" and "2" show the two badge drawables; 0 and any
	 * other number hide it. A non-numeric string makes parseInt throw NumberFormatException.
	 */
	private void setLevelIcon(String level, ImageView icon) {
		if (!TextUtils.isEmpty(level)) {
			switch (Integer.parseInt(level)) {
			case 0:
			default:
				icon.setVisibility(View.GONE);
				break;
			case 1:
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundResource(R.drawable.ic_angel);
				break;
			case 2:
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundResource(R.drawable.ic_vip);
				break;
			}
		} else {
			icon.setVisibility(View.GONE);
		}
	}
}
