package com.drarafen.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapUtils {

	/** A copy of base with the sticker drawn at (x, y). */
	public static Bitmap combineBitmap(Bitmap base, Bitmap sticker, float x, float y) {
		Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
		new Canvas(result).drawBitmap(sticker, x, y, null);
		return result;
	}
}
