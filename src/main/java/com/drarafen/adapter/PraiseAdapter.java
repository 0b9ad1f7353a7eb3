/*
 * Inflates praise rows and caches their views in a PraiseHolder, but writes nothing from the data
 * into them, so every row shows the layout as inflated. The row count is fixed, while getItem
 * reads the data list, so getItem only works for positions the list actually holds.
 */
package com.drarafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarafen.R;

import java.util.HashMap;
import java.util.List;

/**
 * 赞adapter
 */
public class PraiseAdapter extends BaseAdapter {

	private List<HashMap<String, String>> data;
	private Context context;

	public PraiseAdapter(Context context, List<HashMap<String, String>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// Always ten rows, whatever the size of data.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PraiseHolder holder;
		// Lookups happen only for a newly inflated row; recycled rows get their PraiseHolder back
		// from the tag.
		if (convertView == null) {
			holder = new PraiseHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_praise, null, false);
			holder.picture = (ImageView) convertView
					.findViewById(R.id.iv_picture);
			holder.userName = (TextView) convertView
					.findViewById(R.id.tv_userName);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.place = (TextView) convertView.findViewById(R.id.tv_place);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.iv_status);
			holder.status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (PraiseHolder) convertView.getTag();
		}

		return convertView;
	}

}
