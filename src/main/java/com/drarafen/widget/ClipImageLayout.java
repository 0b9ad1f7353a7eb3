/*
 * Hosts an image-cropping screen as a RelativeLayout that builds its children on demand.
 * setDrawable stacks a white background strip, a ClipZoomImageView holding the drawable and a
 * ClipImageBorderView on top, then gives both clip views the same horizontal padding. Callers must
 * set the padding before calling setDrawable, because it is read and converted there.
 */
package com.drarafen.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarafen.util.CommonUtils;

public class ClipImageLayout extends RelativeLayout {
    private ClipZoomImageView mZoomImageView;
    private ClipImageBorderView mClipImageView;
    private ImageView mImageView;
    /**
     * Holds dp until setDrawable runs, then holds the converted pixel value.
     */
    private int mHorizontalPadding = 0;
    private Context context;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setHorizontalPadding(int mHorizontalPadding) {
        this.mHorizontalPadding = mHorizontalPadding;
    }

    /**
     * Each call creates and adds three new children without removing earlier ones.
     */
    public void setDrawable(Drawable drawable) {
        mImageView = new ImageView(context);
        mImageView.setBackgroundColor(getResources().getColor(android.R.color.white));
        mZoomImageView = new ClipZoomImageView(context);
        mClipImageView = new ClipImageBorderView(context);

        mZoomImageView.setImageDrawable(drawable);

        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The background spans the full width but only the clip height from CommonUtils, centred
        // vertically.
        RelativeLayout.LayoutParams backgroundLp = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.getClipImageHeight());
        backgroundLp.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Add order sets drawing order, so the border view drawn last stays above the zoomable
        // image. For example, 20 dp at density 2 becomes 40 px below.
        this.addView(mImageView, backgroundLp);
        this.addView(mZoomImageView, lp);
        this.addView(mClipImageView, lp);
        // The padding is given in dp and converted to pixels here
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources().getDisplayMetrics());

        mZoomImageView.setHorizontalPadding(mHorizontalPadding);
        mClipImageView.setHorizontalPadding(mHorizontalPadding);
    }

    public ClipImageBorderView getClipImageBorderView() {
        return mClipImageView;
    }

    public ImageView getImageView() {
        return mImageView;
    }
    public ClipZoomImageView getClipZoomImageView() {
        return mZoomImageView;
    }
}
