/*
 * Fills a horizontal LinearLayout inside the scroll view with one view per adapter position, each
 * built fresh without recycling. Each item's click handler reports the item view and the index it
 * had when added. The first item view is kept for callers and subclasses.
 */
package com.drarafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.drarafen.adapter.HorizontalScrollViewAdapter;

/** A scrolling row of the adapter's item views; a tap on an item reports its view and position. */
public class MyHorizontalScrollView extends HorizontalScrollView {
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    /**
     * Protected so that a subclass can rebuild the row from another adapter type.
     */
    protected final LinearLayout mContainer;
    private OnItemClickListener mOnItemClickListener;
    private View mFirstView;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        addView(mContainer);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public View getmFirstView() {
        return mFirstView;
    }

    public void initDatas(HorizontalScrollViewAdapter adapter) {
        mContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passes null as convertView, so every item view is newly made and the whole row
            // exists at once.
            addItem(adapter.getView(i, null, mContainer));
        }
    }

    protected void addItem(final View view) {
        // The position is the child count before adding. It matches the adapter index because
        // initDatas clears the container first.
        final int position = mContainer.getChildCount();
        if (position == 0) mFirstView = view;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onClick(view, position);
            }
        });
        mContainer.addView(view);
    }
}
