/*
 * A ListView with only the inflation constructor, adding no behaviour of its own.
 */
package com.drarafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class LoadListView extends ListView {
    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
