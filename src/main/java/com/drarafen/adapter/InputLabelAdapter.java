/*
 * Shows a mixed list of InputLabelEntity rows with two layouts. Entities of type "0" become title
 * rows, and every other type becomes a label row. getItemViewType and getViewTypeCount tell the
 * list which layout each position uses. Because of that, a recycled view passed back to getView
 * always matches the holder class cast from its tag.
 */
package com.drarafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.R;
import com.drarafen.bean.InputLabelEntity;

import java.util.List;

public class InputLabelAdapter extends BaseAdapter {

	private static final int TYPE_TITLE = 0;
	private static final int TYPE_LABEL = 1;
	private static final int TYPE_OTHER = 2;
	/**
	 * The last type computed by getView is kept here between calls. It is only used within a
	 * single getView call.
	 */
	private int viewType;

	public InputLabelAdapter(List<InputLabelEntity> entities, Context context) {
		this.entities = entities;
		this.context = context;
	}

	/**
	 * Only "0" yields TYPE_TITLE. "1", any other string and null all yield TYPE_LABEL, so only two
	 * types are ever returned, which matches getViewTypeCount.
	 */
	public int getItemViewType(int position) {
		return "0".equals(entities.get(position).getType()) ? TYPE_TITLE
				: "1".equals(entities.get(position).getType()) ? TYPE_LABEL
						: TYPE_LABEL;

	}

	@Override
	public int getViewTypeCount() {
		// This must equal the number of distinct values getItemViewType can return. Otherwise the
		// list could hand getView a recycled row of the wrong layout.
		return 2;
	}

	@Override
	public int getCount() {

		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TitleHolder titleHolder;
		LabelHolder labelHolder;
		viewType = getItemViewType(position);

		// Title rows inflate label_one and label rows inflate label_two. Each layout stores its
		// own holder type as the tag, which keeps the later casts valid.
		if (viewType == TYPE_TITLE) {

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.label_one, null);
				titleHolder = new TitleHolder();
				titleHolder.textView = (TextView) convertView
						.findViewById(R.id.tv_title);

				convertView.setTag(titleHolder);
			} else {
				titleHolder = (TitleHolder) convertView.getTag();
			}

			// Both branches show the entity's content. Only the layout and holder differ.
			titleHolder.textView.setText(entities.get(position).getContent());

		} else if (viewType == TYPE_LABEL) {

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.label_two, null);
				labelHolder = new LabelHolder();
				labelHolder.textView = (TextView) convertView
						.findViewById(R.id.tv_label);

				convertView.setTag(labelHolder);
			} else {
				labelHolder = (LabelHolder) convertView.getTag();
			}

			labelHolder.textView.setText(entities.get(position).getContent());

		}
		return convertView;
	}

	static class LabelHolder {
		TextView textView;
	}

	static class TitleHolder {
		TextView textView;
	}

	private List<InputLabelEntity> entities;

	private Context context;
}
