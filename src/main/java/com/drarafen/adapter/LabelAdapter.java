/*
 * Lists plain strings in single-text rows. Each row is inflated once from list_label_layout and
 * its text view is cached in a tag holder. getItem returns the string at the position via
 * getLabel.
 */
package com.drarafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.R;

import java.util.List;

public class LabelAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private List<String> labels;
	private Context context;

	public Object getItem(int position) {
		return getLabel(position);
	}

	public LabelAdapter(Context c, List<String> labels) {
		this.labels = labels;
		this.context = c;
		// The inflater comes from the system service on the context given to the constructor and
		// is reused for every row.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return labels.size();
	}

	public String getLabel(int position) {
		return labels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * New rows are inflated without a parent and their holder is stored as the tag. Every call,
	 * including on a recycled row, rewrites the text from labels[position].
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.list_label_layout, null, false);

			holder.textView = (TextView) convertView.findViewById(R.id.title_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView.setText(labels.get(position));
		return convertView;
	}

	static class ViewHolder {

		TextView textView;
	}

}
