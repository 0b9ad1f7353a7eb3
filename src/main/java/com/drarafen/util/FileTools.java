/*
 * Saves bitmaps as full-quality JPEG files in a privateSpace/photos folder on external storage,
 * naming each by timestamp and storing its path in preferences. The two save methods differ only
 * in the preference key, "path" or "path2". Nothing is written when external storage is not
 * mounted.
 */
package com.drarafen.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.yuenidong.common.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileTools {
	public static String photoPath = Environment.getExternalStorageDirectory()
			+ "/privateSpace/photos/";

	/**
	 * The name has one-second resolution, so two saves within the same second get the same name
	 * and the later one overwrites the earlier file.
	 */
	public static String generateFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	public static void saveBitmapToPrivateSpace(Bitmap bitmap) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String filePath = photoPath + generateFileName();
			// The path is stored before the write, so the preference can name a file that was
			// later deleted after a failure.
			PreferenceUtil.putString("path", filePath);
			File file = new File(filePath);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				// A null bitmap, or a compress call that returns false, leaves an empty file
				// behind, because the stream is already open and only an exception deletes the
				// file.
				if (bitmap != null
						&& bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
					fos.flush();
					fos.close();
				}
			} catch (Exception e) {
				// Only an exception removes the partial file. The finally block then closes the
				// stream, which may already have been closed above.
				file.delete();
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void saveBitmapToBackupPath(Bitmap bitmap) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String filePath = photoPath + generateFileName();
			PreferenceUtil.putString("path2", filePath);
			File file = new File(filePath);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				if (bitmap != null
						&& bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
					fos.flush();
					fos.close();
				}
			} catch (Exception e) {
				file.delete();
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
