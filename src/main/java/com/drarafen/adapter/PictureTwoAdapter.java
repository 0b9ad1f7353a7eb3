/*
 * Shows each entry's pic_url in a square, center-cropped cell a third of containerWidth wide, with
 * 4 px padding. The cell's size, scale and padding are set once when a view is inflated and
 * survive recycling through the tagged ViewHolder. Only the image load repeats for each position.
 */
package com.drarafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drarafen.R;
import com.drarafen.bean.PictureListEntity;
import com.drarafen.util.NetUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PictureTwoAdapter extends BaseAdapter {

	private Context context;
	private List<PictureListEntity> pictures;
	private int containerWidth;

	public PictureTwoAdapter(Context context, List<PictureListEntity> pictures,
			int containerWidth) {
		this.context = context;
		this.pictures = pictures;
		this.containerWidth = containerWidth;
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Setup runs once per inflated view. For example, containerWidth 720 gives 240 x 240
		// cells, and the padding shrinks the visible image inside that square.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_mine_picture2, null);
			holder.imageView = (ImageView)convertView.findViewById(R.id.iv_picture);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
			params.width = containerWidth/3;
			params.height = containerWidth/3;
			holder.imageView.setLayoutParams(params);
			holder.imageView.setPadding(4, 4, 4, 4);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Loaded on every bind, so a recycled cell shows the image for its current position.
		ImageLoader.getInstance().displayImage(pictures.get(position).getPic_url(),
				holder.imageView, NetUtils.getImageOptions());
		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	static class ViewHolder {
		ImageView imageView;
	}
}
