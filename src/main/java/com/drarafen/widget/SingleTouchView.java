/*
 * Keeps a sticker's state as centre, scale and rotation, and rebuilds one matrix from them
 * whenever it draws, hit-tests or exports. A touch-down decides whether the gesture grabs the
 * corner control or the body. Moves then either rescale and rotate around the centre, measured
 * from values saved at touch-down, or shift the centre by the finger's step. setImageResource must
 * run before the first draw or touch, since every path reads mBitmap.
 */
package com.drarafen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker over its parent: dragging moves it; dragging the control point at its lower right corner
 * scales and rotates it about its centre. getBitmap() is the sticker as shown, placed at
 * getXDistance(), getYDistance() in this view.
 */
public class SingleTouchView extends View {
    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * mCenterX starts at -1 to mark the sticker as not yet placed, so the first size change
     * centres it. mDegree is in degrees.
     */
    private float mCenterX = -1, mCenterY, mScale = 1, mDegree;
    private boolean mEditable = true, mControlling;
    private float mLastX, mLastY, mStartDistance, mStartAngle, mStartScale, mStartDegree;
    /**
     * 12 dp converted to pixels. It is both the radius of the control dot and the touch radius for
     * grabbing it.
     */
    private final float mControlRadius;

    public SingleTouchView(Context context) {
        super(context);
        mControlRadius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setImageResource(int resId) {
        mBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
        invalidate();
    }

    private Matrix matrix() {
        // The order of steps matters: move the bitmap's centre to the origin, scale and rotate
        // about it, then place it at the sticker's centre. For example, a 100x50 bitmap at scale 2
        // centred at (200,300) spans 100..300 by 250..350 before rotation.
        mMatrix.setTranslate(-mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f);
        mMatrix.postScale(mScale, mScale);
        mMatrix.postRotate(mDegree);
        mMatrix.postTranslate(mCenterX, mCenterY);
        return mMatrix;
    }

    private RectF bounds() {
        RectF r = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        // When the sticker is rotated, the mapped rect is the axis-aligned box around it, so it is
        // larger than the scaled width and height.
        matrix().mapRect(r);
        return r;
    }

    /** The lower right corner of the sticker as shown: where the control point sits. */
    private float[] control() {
        float[] p = { mBitmap.getWidth(), mBitmap.getHeight() };
        matrix().mapPoints(p);
        return p;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first size change centres the sticker; later resizes keep it where the user put
        // it.
        if (mCenterX < 0) {
            mCenterX = w / 2f;
            mCenterY = h / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, matrix(), mPaint);
        if (mEditable) {
            float w = mBitmap.getWidth(), h = mBitmap.getHeight();
            // Point pairs for the four edges: top, right, bottom, left. mMatrix still holds the
            // matrix just built for drawBitmap, and frame[6], frame[7] end up as the lower-right
            // corner, where the dot goes.
            float[] frame = { 0, 0, w, 0, w, 0, w, h, w, h, 0, h, 0, h, 0, 0 };
            mMatrix.mapPoints(frame);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(2);
            canvas.drawLines(frame, mPaint);
            mPaint.setColor(0xFFFF8800);
            canvas.drawCircle(frame[6], frame[7], mControlRadius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = control();
                // Only an editable sticker can be grabbed by its corner. A touch within the dot's
                // radius starts scale-and-rotate; any other touch starts a drag.
                mControlling = mEditable && Math.hypot(x - c[0], y - c[1]) <= mControlRadius;
                // The distance and angle from the centre to the finger at touch-down, with the
                // starting scale and rotation, are the baseline each move is measured against.
                mStartDistance = (float) Math.hypot(x - mCenterX, y - mCenterY);
                mStartAngle = (float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX));
                mStartScale = mScale;
                mStartDegree = mDegree;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mControlling) {
                    // Scale follows the ratio of distances. For example, grabbed 100 px from the
                    // centre at scale 1, a finger now 150 px away gives 1.5. Rotation adds the
                    // angle swept since touch-down.
                    mScale = mStartScale * (float) Math.hypot(x - mCenterX, y - mCenterY) / mStartDistance;
                    mDegree = mStartDegree + (float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX)) - mStartAngle;
                } else {
                    // A drag shifts the centre by the step since the previous event. mLastX and
                    // mLastY are updated on every event, so the first move after touch-down moves
                    // only by that step.
                    mCenterX += x - mLastX;
                    mCenterY += y - mLastY;
                }
                invalidate();
                break;
        }
        mLastX = x;
        mLastY = y;
        return true;
    }

    /** The sticker as currently scaled and rotated, cut to its bounds. */
    public Bitmap getBitmap() {
        RectF r = bounds();
        // The bitmap is the rounded size of the rotated bounding box. The canvas shift puts the
        // box's corner at the origin. mMatrix, just rebuilt by bounds(), then draws the sticker
        // fully inside.
        Bitmap bitmap = Bitmap.createBitmap(Math.round(r.width()), Math.round(r.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-r.left, -r.top);
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        return bitmap;
    }

    public int getXDistance() {
        // Left edge of that box in this view's coordinates, rounded to whole pixels, so placement
        // can be off by up to half a pixel.
        return Math.round(bounds().left);
    }

    public int getYDistance() {
        return Math.round(bounds().top);
    }
}
