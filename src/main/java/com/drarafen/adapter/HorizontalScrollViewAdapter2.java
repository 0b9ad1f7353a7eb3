/*
 * Supplies rows for a horizontal filter-preview gallery. Each row renders one source bitmap
 * through a GPU image view. The filter list given to the constructor sets only the row count and
 * what getItem returns. The filter actually drawn is built fresh by createFilter from the row
 * position. Rows are recycled through a holder in the view tag. The overlay flag decides whether a
 * filter is applied at all.
 */
package com.drarafen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarafen.R;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.insta.IF1977Filter;
import org.insta.IFAmaroFilter;
import org.insta.IFBrannanFilter;
import org.insta.IFEarlybirdFilter;
import org.insta.IFHefeFilter;
import org.insta.IFHudsonFilter;
import org.insta.IFInkwellFilter;
import org.insta.IFLomofiFilter;
import org.insta.IFLordKelvinFilter;
import org.insta.IFNashvilleFilter;
import org.insta.IFNormalFilter;
import org.insta.IFRiseFilter;
import org.insta.IFSierraFilter;
import org.insta.IFToasterFilter;
import org.insta.IFValenciaFilter;
import org.insta.IFXproIIFilter;
import org.insta.InstaFilter;

/**
 * 水平滚动图控制器.
 */
public class HorizontalScrollViewAdapter2 {
    private LayoutInflater inflater;

    // image
    private List<InstaFilter> filters;

    // label
    private String[] labels;

    // overlay_mode
    private boolean overlayMode;

    /** The context. */
    private Context context;

    /**
     * This bitmap is handed to each GPU image view once, when its row is first inflated. Recycled
     * rows keep the same image and only change filter and label.
     */
    private Bitmap sourceBitmap;

    public HorizontalScrollViewAdapter2(Context context, List<InstaFilter> filters, String[] labels,
            boolean ovlearlayMode, Bitmap sourceBitmap) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.filters = filters;
        this.labels = labels;
        this.overlayMode = ovlearlayMode;
        this.sourceBitmap = sourceBitmap;

    }

    public int getCount() {
        return filters.size();
    }

    public Object getItem(int position) {
        return filters.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses a row, then applies the filter and label for the given position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.activity_index_gallery_item2, parent, false);
            viewHolder.image = (GPUImageView) convertView.findViewById(R.id.id_index_gallery_item_image);
            // The source image is set only on creation and not on later binds, which is why all
            // rows must share the same bitmap.
            viewHolder.image.setImage(sourceBitmap);
            viewHolder.label = (TextView) convertView.findViewById(R.id.id_index_gallery_item_text);
            viewHolder.overlay = (ImageView) convertView.findViewById(R.id.iv_tiezhi);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // When overlay mode is false, no filter is set. The overlay is shown and the view gets a
        // black background, so recycled rows keep whatever filter they had before.
        if (overlayMode == false) {
            viewHolder.overlay.setVisibility(View.VISIBLE);
            viewHolder.image.setBackgroundColor(0xFF000000);
        } else {
            // When overlay mode is true, a new filter instance is created on every bind, chosen by
            // position rather than taken from the filters list. For example, position 3 renders
            // with the Hudson filter even if filters.get(3) is a different filter.
            viewHolder.image.setFilter(createFilter(position, context));
        }

        if (position == 0 && overlayMode == true) {
        }

        // Labels are read by position only when the array is non-null and non-empty, so a
        // non-empty array must cover every row.
        if (labels != null && labels.length > 0) {
            viewHolder.label.setText(labels[position]);
        }
        return convertView;
    }

    /**
     * Maps positions 0 through 15 to sixteen fixed filter types, each built with the given
     * context. Any other position returns null, and that null is then passed to setFilter.
     */
    private InstaFilter createFilter(int i, Context c) {
        InstaFilter f = null;
        switch (i) {
            case 0:
                f = new IFNormalFilter(c);
                break;
            case 1:
                f = new IFAmaroFilter(c);
                break;
            case 2:
                f = new IFRiseFilter(c);
                break;
            case 3:
                f = new IFHudsonFilter(c);
                break;
            case 4:
                f = new IFXproIIFilter(c);
                break;
            case 5:
                f = new IFSierraFilter(c);
                break;
            case 6:
                f = new IFLomofiFilter(c);
                break;
            case 7:
                f = new IFEarlybirdFilter(c);
                break;
            case 8:
                f = new IFToasterFilter(c);
                break;
            case 9:
                f = new IFBrannanFilter(c);
                break;
            case 10:
                f = new IFInkwellFilter(c);
                break;
            case 11:
                f = new IFHefeFilter(c);
                break;
            case 12:
                f = new IFValenciaFilter(c);
                break;
            case 13:
                f = new IFNashvilleFilter(c);
                break;
            case 14:
                f = new IF1977Filter(c);
                break;
            case 15:
                f = new IFLordKelvinFilter(c);
                break;
        }
        return f;
    }

    private class ViewHolder {
        GPUImageView image;
        ImageView overlay;
        TextView label;
    }
}
