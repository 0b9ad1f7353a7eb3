/*
 * Lets the user frame a photo inside a centred square before cropping it. On the first layout that
 * has a drawable, the matrix fits the whole photo into the square. After that, pinches scale the
 * photo through the gesture detector and finger moves pan it. Every change passes through
 * applyMatrix, which pulls the photo back over the square. clip then renders the view's own
 * drawing of that square into a new bitmap.
 */
package com.drarafen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** Shows the photo under the clipping square; one finger pans it, two fingers zoom it. */
public class ClipZoomImageView extends ImageView {
    /**
     * Zoom is capped at four times the initial fit scale.
     */
    private static final float MAX_ZOOM = 4f;
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private int mHorizontalPadding;
    private float mInitScale;
    /**
     * Set once the fit has been computed, so later layouts do not reset the user's zoom and pan.
     */
    private boolean mInitialized;
    private float mLastX, mLastY;
    /**
     * Pointer count of the previous event. When the count changes, the pan reference restarts
     * instead of the photo moving.
     */
    private int mLastPointerCount;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale(), factor = detector.getScaleFactor();
                // Clamps the factor so the resulting scale stays between the fit scale and four
                // times it. For example, with fit 0.5, current scale 1.8 and factor 1.2, the
                // factor becomes min(2.0/1.8, 1.2) = 1.11, landing the scale exactly on 2.0.
                factor = Math.max(mInitScale / scale, Math.min(mInitScale * MAX_ZOOM / scale, factor));
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
    }

    private int side() {
        return getWidth() - 2 * mHorizontalPadding;
    }

    private int top() {
        return (getHeight() - side()) / 2;
    }

    /**
     * Reads the x scale from the matrix. This class only scales and translates, so that value is
     * also the zoom level.
     */
    private float getScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable d = getDrawable();
        // Waits for both a drawable and a nonzero width, because the fit scale needs the intrinsic
        // size and the square's side.
        if (mInitialized || d == null || getWidth() == 0) return;
        mInitialized = true;
        // The whole photo fits in the square at first; it may be zoomed in from there.
        int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        // Fits by the tighter axis. For example, a 1000x500 photo in a 440 square gets min(0.44,
        // 0.88) = 0.44. It is then centred in the view, which is also the centre of the square.
        mInitScale = Math.min(side() * 1f / dw, side() * 1f / dh);
        mMatrix.setScale(mInitScale, mInitScale);
        mMatrix.postTranslate((getWidth() - dw * mInitScale) / 2, (getHeight() - dh * mInitScale) / 2);
        setImageMatrix(mMatrix);
    }

    /** Keeps the photo over the square: centred on an axis where it is smaller, covering it where larger. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(r);
        float left = mHorizontalPadding, top = top(), side = side(), dx, dy;
        // Handles each axis separately. If the scaled photo is no larger than the square, it is
        // centred on the square. Otherwise it moves only when an edge has come inside the square:
        // for example, r.left 30 with square left 20 gives dx -10.
        if (r.width() <= side) dx = left + (side - r.width()) / 2 - r.left;
        else dx = r.left > left ? left - r.left : (r.right < left + side ? left + side - r.right : 0);
        if (r.height() <= side) dy = top + (side - r.height()) / 2 - r.top;
        else dy = r.top > top ? top - r.top : (r.bottom < top + side ? top + side - r.bottom : 0);
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first. The pan below follows the average of all
        // pointers, so during a pinch the photo also drifts with the fingers' midpoint.
        mScaleDetector.onTouchEvent(event);
        float x = 0, y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i) / count;
            y += event.getY(i) / count;
        }
        // When a finger is added or lifted, the average jumps. That event therefore only resets
        // the count and the reference point instead of panning.
        if (count != mLastPointerCount || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastPointerCount = count;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mMatrix.postTranslate(x - mLastX, y - mLastY);
            applyMatrix();
        }
        mLastX = x;
        mLastY = y;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) mLastPointerCount = 0;
        return true;
    }

    /** The pixels inside the square, on a white or black ground where the photo does not cover it. */
    public Bitmap clip(boolean whiteBackground) {
        int side = side();
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fills the background first, so any area the photo leaves uncovered, as around a small
        // centred photo, comes out white or black instead of transparent.
        canvas.drawColor(whiteBackground ? Color.WHITE : Color.BLACK);
        // Shifts the canvas so the square's top-left corner lands at the bitmap origin. draw then
        // renders the photo through the image matrix, and everything outside the square falls off
        // the bitmap.
        canvas.translate(-mHorizontalPadding, -top());
        draw(canvas);
        return bitmap;
    }
}
