/*
 * Overlays the crop frame: four translucent dark rectangles around a centred square, plus a white
 * two-pixel outline on the square. ClipZoomImageView derives its square from the same formula.
 * Both views therefore need the same size and the same horizontal padding for the frame to match
 * the cropped area.
 */
package com.drarafen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** Draws the clipping square (full width less the horizontal padding, centred) and dims the rest. */
public class ClipImageBorderView extends View {
    private int mHorizontalPadding;
    private final Paint mPaint = new Paint();

    public ClipImageBorderView(Context context) {
        super(context);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // For example, a 480x800 view with padding 20 gives side 440, top 180 and right 460. The
        // dark bands lie above 180, below 620, and on either side of the square.
        int side = w - 2 * mHorizontalPadding, top = (h - side) / 2, right = mHorizontalPadding + side;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xAA000000);
        canvas.drawRect(0, 0, w, top, mPaint);
        canvas.drawRect(0, top + side, w, h, mPaint);
        canvas.drawRect(0, top, mHorizontalPadding, top + side, mPaint);
        canvas.drawRect(right, top, w, top + side, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(mHorizontalPadding, top, right, top + side, mPaint);
    }
}
