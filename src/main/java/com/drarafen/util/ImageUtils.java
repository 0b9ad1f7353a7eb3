/*
 * Starts camera capture and gallery picking for a result, saves bitmaps to a fixed file under
 * DemoApp/photos on external storage, and builds colour-adjusted copies of bitmaps. Capture, pick
 * and save each reset currentPhotoPath to defaultPhotoPath, delete any existing file there, create
 * the folder and store the path under the "path" preference, where a result handler can read it.
 * defaultPhotoPath is computed once when the class loads, so every call in the same process reuses
 * one file name.
 */
package com.drarafen.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.yuenidong.common.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {
	public static final int REQUEST_CAPTURE = 5001;
	public static final int REQUEST_GALLERY = 5002;
	/**
	 * generateImageName runs during class initialisation, so the file name is fixed for the life
	 * of the process and each new photo overwrites the last one.
	 */
	public static String defaultPhotoPath = Environment
			.getExternalStorageDirectory()
			+ "/DemoApp/photos/"
			+ generateImageName();
	public static String currentPhotoPath;

	public static void startCamera(Activity act) {
		currentPhotoPath = defaultPhotoPath;
		File file = new File(currentPhotoPath);
		if (file.exists()) {
			file.delete();
		}

		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);

		PreferenceUtil.putString("path", currentPhotoPath);
		// EXTRA_OUTPUT asks the camera app to write the full-size image to this file rather than
		// return a thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(currentPhotoPath)));
		act.startActivityForResult(intent, REQUEST_CAPTURE);
	}

	public static void startGallery(Activity act) {
		currentPhotoPath = defaultPhotoPath;
		File file = new File(currentPhotoPath);
		if (file.exists()) {
			file.delete();
		}

		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		PreferenceUtil.putString("path", currentPhotoPath);
		DsncLog.error("path", PreferenceUtil.getString("path", currentPhotoPath) + "---------");
		// 图片PICK
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// 按系统版本使用不同的请求码
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			act.startActivityForResult(intent, 5003);
		} else {
			act.startActivityForResult(intent, REQUEST_GALLERY); 
		}
	}

	public static String generateImageName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	public static void saveBitmapToPath(Bitmap bitmap) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			currentPhotoPath = defaultPhotoPath;
			File file = new File(currentPhotoPath);
			if (file.exists()) {
				file.delete();
			}

			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			PreferenceUtil.putString("path", currentPhotoPath);
			DsncLog.error("path", PreferenceUtil.getString("path", currentPhotoPath) + "---------");
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				// As in FileTools, a null bitmap or a failed compress leaves an empty file, while
				// an exception deletes it.
				if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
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

	/**
	 * Returns a new ARGB_8888 bitmap of the same size, drawn through one combined matrix: hue
	 * rotation, then saturation, then scaling. rotate is in degrees and is applied about the R, G
	 * and B axes in turn. A saturation of 1 keeps colours and 0 gives grey. newValue scales R, G
	 * and B while alpha stays at 1. With rotate 0, saturation 1 and newValue 1 the result is an
	 * unchanged copy.
	 */
	public static Bitmap applyColorFilter(Bitmap source, float rotate,
			float saturation, float newValue) {
		Bitmap resultBitmap = Bitmap.createBitmap(source.getWidth(),
				source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultBitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ColorMatrix hueMatrix = new ColorMatrix();
		hueMatrix.setRotate(0, rotate);
		ColorMatrix axisMatrix = new ColorMatrix();
		axisMatrix.setRotate(1, rotate);
		// axisMatrix is reused: setRotate overwrites it, so each postConcat must happen before the
		// next setRotate call.
		hueMatrix.postConcat(axisMatrix);
		axisMatrix.setRotate(2, rotate);
		hueMatrix.postConcat(axisMatrix);
		ColorMatrix saturationMatrix = new ColorMatrix();
		saturationMatrix.setSaturation(saturation);
		ColorMatrix scaleMatrix = new ColorMatrix();
		scaleMatrix.setScale(newValue, newValue, newValue, 1);
		ColorMatrix imageMatrix = new ColorMatrix();
		imageMatrix.postConcat(hueMatrix);
		imageMatrix.postConcat(saturationMatrix);
		imageMatrix.postConcat(scaleMatrix);
		paint.setColorFilter(new ColorMatrixColorFilter(imageMatrix));
		canvas.drawBitmap(source, 0, 0, paint);
		return resultBitmap;
	}
}
