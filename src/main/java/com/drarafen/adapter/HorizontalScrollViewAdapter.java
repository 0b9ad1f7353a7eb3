/*
 * Supplies rows for a horizontal gallery from a list of drawable resource ids and optional text
 * labels. It exposes the usual count, item and view methods without extending any adapter class.
 * The overlay flag picks how the image is shown. When the flag is false, the drawable goes into a
 * separate overlay image over a black background. When it is true, the drawable goes straight into
 * the main image.
 */
package com.drarafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarafen.R;

import java.util.List;

/**
 * 水平滚动图控制器.
 */
public class HorizontalScrollViewAdapter {
    /**
     * The inflater is created once in the constructor and reused for every row.
     */
    private LayoutInflater inflater;

    // image
    private List<Integer> images;

    // label
    private String[] labels;

    // overlay_mode
    private boolean overlayMode;

    /** The context. */
    private Context context;

    public HorizontalScrollViewAdapter(Context context, List<Integer> images, String[] labels,
            boolean ovlearlayMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.images = images;
        this.labels = labels;
        this.overlayMode = ovlearlayMode;
    }

    public int getCount() {
        // The number of rows follows the image list, so the labels array must have at least as
        // many entries when it is non-empty.
        return images.size();
    }

    public Object getItem(int position) {
        return images.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Recycles rows through a holder kept in the view tag. Each call re-applies the image and
     * label for the given position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            // The row is inflated against the parent without being attached, so the parent's
            // layout parameters apply to it.
            convertView = inflater.inflate(R.layout.activity_index_gallery_item, parent, false);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.id_index_gallery_item_image);
            viewHolder.label = (TextView) convertView.findViewById(R.id.id_index_gallery_item_text);
            viewHolder.overlay = (ImageView) convertView.findViewById(R.id.iv_tiezhi);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // When overlay mode is false, the overlay is made visible each time, because a recycled
        // row must show the drawable too. The main image gets only the black background.
        if (overlayMode == false) {
            viewHolder.overlay.setVisibility(View.VISIBLE);
            viewHolder.image.setBackgroundColor(0xFF000000);
            viewHolder.overlay.setImageResource(images.get(position));
        } else {
            viewHolder.image.setImageResource(images.get(position));
        }

        if (position == 0 && overlayMode == true) {
        }

        // A null or empty labels array leaves the label text untouched. Otherwise labels[position]
        // is read, which throws if the array is shorter than the image list.
        if (labels != null && labels.length > 0) {
            viewHolder.label.setText(labels[position]);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView image;
        ImageView overlay;
        TextView label;
    }
}
