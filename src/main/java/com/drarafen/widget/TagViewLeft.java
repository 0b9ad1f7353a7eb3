package com.drarafen.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.drarafen.R;

/** A tag whose point is on its left (the name runs to the right of the tapped point). */
public class TagViewLeft extends TagView {
    public TagViewLeft(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.tag_view_left);
    }
}
