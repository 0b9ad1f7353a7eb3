package com.drarafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drarafen.R;

/** A tag whose point is on its right (the name runs to the left of the tapped point). */
public class TagViewRight extends TagView {
    public TagViewRight(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.tag_view_right);
    }

    /** Its callers place it by its right margin: it keeps to the right edge of its picture. */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        super.setLayoutParams(params);
    }
}
