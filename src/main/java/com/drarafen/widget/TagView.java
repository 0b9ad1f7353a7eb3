/*
 * Inflates a layout chosen by the subclass into a horizontal row and keeps the TagInfo last set,
 * whose bname goes into the tv_label text. The click listener reads the current TagInfo at tap
 * time, so it reports whatever data was set most recently.
 */
package com.drarafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarafen.R;
import com.drarafen.bean.TagInfo;

/** A tag on a picture: its point and its name. With a TagViewListener set, a tap reports the tag. */
public class TagView extends LinearLayout {
    public interface TagViewListener {
        void onTagViewClicked(View view, TagInfo tagInfo);
    }

    private final TextView mName;
    private TagInfo mTagInfo;

    /**
     * Package-private, so only subclasses choose the layout. That layout must contain a TextView
     * with id tv_label.
     */
    TagView(Context context, AttributeSet attrs, int layoutId) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflated directly into this view, so the layout's children become this row's children.
        LayoutInflater.from(context).inflate(layoutId, this);
        mName = (TextView) findViewById(R.id.tv_label);
    }

    public void setData(TagInfo tagInfo) {
        mTagInfo = tagInfo;
        mName.setText(tagInfo.bname);
    }

    public void setTagViewListener(final TagViewListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTagViewClicked(TagView.this, mTagInfo);
            }
        });
    }
}
