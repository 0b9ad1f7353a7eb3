/*
 * Lists province names and highlights the ones marked as checked. Checked state lives in a public
 * static map keyed by row position, which other code can change before the list redraws. getView
 * reads that map on each bind to choose between the highlight colour and the normal text style.
 */
package com.drarafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.R;

import java.util.HashMap;
import java.util.Map;

public class Lv1Adapter extends BaseAdapter {

	public Lv1Adapter(Context context, String[] provinces) {
		this.context = context;
		this.provinces = provinces;
		inflater = LayoutInflater.from(context);
		// Every position starts unchecked. Since the map is static, each new adapter replaces it
		// and resets the state that all instances read.
		checkedStates = new HashMap<Integer, Boolean>();

		for (int i = 0; i < provinces.length; i++) {
			checkedStates.put(i, false);
		}

	}

	@Override
	public int getCount() {
		return provinces.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the province name.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_province, null);

			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.tv_province);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView.setText(provinces[position]);

		// The lookup unboxes a Boolean, so every position below provinces.length must have an
		// entry, as the constructor guarantees.
		if (checkedStates.get(position)) {
			holder.textView.setTextColor(context.getResources().getColor(R.color.tab));
		} else {
			// Unchecked rows re-apply the base text style so that a recycled row which was
			// highlighted loses the highlight colour.
			holder.textView.setTextAppearance(context, R.style.black_second_14);
		}

		return convertView;
	}

	public static class ViewHolder {
		public TextView textView;
	}

	Context context;
	String[] provinces;
	LayoutInflater inflater;
	/**
	 * Keyed by row position, with true meaning highlighted. It is shared by every Lv1Adapter, and
	 * external code updates it directly.
	 */
	public static Map<Integer, Boolean> checkedStates;

}
