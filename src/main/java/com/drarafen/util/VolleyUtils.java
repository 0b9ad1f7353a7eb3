/*
 * Loads a network image into an ImageView with Volley's ImageLoader on the shared
 * RequestManager.requestQueue. default_avatar is shown while the image loads and if loading fails.
 */
package com.drarafen.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.drarafen.R;
import com.drarafen.application.RequestManager;

public class VolleyUtils {

	/**
	 * 请求和显示网络图片
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public static void loadImage(String url, ImageView imageView) {
		// A new cache and ImageLoader are built on every call, so this 20-entry cache serves only
		// the current request. The limit counts entries because sizeOf is not overridden.
		final LruCache<String, Bitmap> bitmapLruCache = new LruCache<String, Bitmap>(
				20);
		ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
			@Override
			public void putBitmap(String key, Bitmap value) {
				bitmapLruCache.put(key, value);
			}

			@Override
			public Bitmap getBitmap(String key) {
				return bitmapLruCache.get(key);
			}
		};
		ImageLoader imageLoader = new ImageLoader(RequestManager.requestQueue,
				imageCache);
		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView, R.drawable.default_avatar, R.drawable.default_avatar);
		imageLoader.get(url, imageListener);
	}

}
