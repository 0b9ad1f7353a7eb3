package com.drarafen.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.drarafen.R;

/** A tag whose point is on its right (the name runs to the left of the tapped point). */
public class TagViewRight extends TagView {
    public TagViewRight(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.tag_view_right);
    }
}
