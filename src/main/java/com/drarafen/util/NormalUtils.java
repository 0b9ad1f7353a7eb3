package com.drarafen.util;

import android.graphics.Paint;

public class NormalUtils {

	/** Width in pixels of the text drawn at the given size in pixels. */
	public static float getTextWidth(String text, float textSizePx) {
		Paint paint = new Paint();
		paint.setTextSize(textSizePx);
		return paint.measureText(text);
	}
}
