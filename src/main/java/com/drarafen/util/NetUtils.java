package com.drarafen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drarafen.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class NetUtils {

	/** Pictures and avatars shown full size: kept in memory and on disk; the default avatar where there is none. */
	public static DisplayImageOptions getDisplayOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar).build();
	}

	/** Thumbnails in lists and grids: also cached, decoded in RGB_565 to save memory. */
	public static DisplayImageOptions getImageOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
