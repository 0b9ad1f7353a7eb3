/*
 * Builds the filter row the same way as its parent, but from a HorizontalScrollViewAdapter2, and
 * then marks the first item.
 */
package com.drarafen.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.drarafen.R;
import com.drarafen.adapter.HorizontalScrollViewAdapter2;

/** The filter row: a MyHorizontalScrollView over a HorizontalScrollViewAdapter2; the first item starts selected. */
public class MyHorizontalScrollView2 extends MyHorizontalScrollView {
    public MyHorizontalScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initDatas(HorizontalScrollViewAdapter2 adapter) {
        mContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addItem(adapter.getView(i, null, mContainer));
        }
        // Needs at least one item. The first view's rl_one gets the orange background that marks
        // it as selected.
        getmFirstView().findViewById(R.id.rl_one).setBackgroundColor(0xFFFF8800);
    }
}
