/*
 * Shows a mixed list of TopicEntity rows as either section titles or topic entries. Type "0" gives
 * a title row from topic_one, and every other type gives a topic row from topic_two. The view type
 * reported for each position lets the list hand back a recycled row of the same layout. That keeps
 * the holder cast from the tag valid.
 */
package com.drarafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.R;
import com.drarafen.bean.TopicEntity;

import java.util.List;

public class InputTopicAdapter extends BaseAdapter {

	private static final int TYPE_TITLE = 0;
	private static final int TYPE_TOPIC = 1;
	private static final int TYPE_OTHER = 2;
	/**
	 * Holds the type of the row being built by the current getView call.
	 */
	private int viewType;

	public InputTopicAdapter(List<TopicEntity> entities, Context context) {
		this.entities = entities;
		this.context = context;
	}

	/**
	 * Any type other than "0", including null or unknown strings, is treated as a topic row, so
	 * the result is always 0 or 1.
	 */
	public int getItemViewType(int position) {
		return "0".equals(entities.get(position).getType()) ? TYPE_TITLE
				: "1".equals(entities.get(position).getType()) ? TYPE_TOPIC
						: TYPE_TOPIC;

	}

	@Override
	public int getViewTypeCount() {
		// There are two layouts, matching the two values getItemViewType returns. A mismatch would
		// let a title row be recycled as a topic row.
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
		TopicHolder topicHolder;

		viewType = getItemViewType(position);
		// Each branch inflates its own layout when convertView is null, or reuses the holder from
		// the tag. It then writes the entity's content into that holder's text view.
		if (viewType == TYPE_TITLE) {

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.topic_one, null);
				titleHolder = new TitleHolder();
				titleHolder.textView = (TextView) convertView
						.findViewById(R.id.tv_title);
				convertView.setTag(titleHolder);
			} else {
				titleHolder = (TitleHolder) convertView.getTag();
			}
			titleHolder.textView.setText(entities.get(position).getContent());
		} else if (viewType == TYPE_TOPIC) {

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.topic_two, null);
				topicHolder = new TopicHolder();
				topicHolder.textView = (TextView) convertView
						.findViewById(R.id.tv_topic);

				convertView.setTag(topicHolder);
			} else {
				topicHolder = (TopicHolder) convertView.getTag();
			}

			topicHolder.textView.setText(entities.get(position).getContent());

		}

		return convertView;
	}

	static class TopicHolder {
		TextView textView;
	}

	static class TitleHolder {
		TextView textView;
	}

	private Context context;
	private List<TopicEntity> entities;
}
