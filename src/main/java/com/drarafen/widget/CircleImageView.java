/*
 * Draws the ImageView's normal content into an offscreen layer and erases everything outside the
 * largest centred circle. It then composites the layer and strokes an optional ring on top. The
 * border width and colour come from styled attributes read once in the constructor.
 */
package com.drarafen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drarafen.R;

/** An ImageView that shows its image in a circle, ringed by border_width of border_color. */
public class CircleImageView extends ImageView {
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outside = new Path();
    private int borderWidth;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        // A width of 0 is the default and means no ring is drawn.
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // With an inverse fill, drawing the circle path covers the area outside the circle, which
        // the CLEAR paint then erases.
        outside.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        // The separate layer keeps CLEAR from punching through to whatever lies under this view,
        // so only the layer's own pixels are erased.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        outside.reset();
        outside.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.drawPath(outside, clearPaint); // clears everything outside the circle
        canvas.restoreToCount(count);
        if (borderWidth > 0) {
            // The stroke is centred on its path, so the radius is pulled in by half the width to
            // keep the whole ring inside the view. For example, a 100-pixel view with a 4-pixel
            // border strokes radius 48, which covers 46 to 50.
            canvas.drawCircle(cx, cy, r - borderWidth / 2f, borderPaint);
        }
    }
}
