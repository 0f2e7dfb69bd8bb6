package com.welvevia.kuaiqu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtil {
	/** A copy of the bitmap scaled to newWidth x newHeight. */
	public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) (newWidth / bgimage.getWidth()), (float) (newHeight / bgimage.getHeight()));
		return Bitmap.createBitmap(bgimage, 0, 0, bgimage.getWidth(), bgimage.getHeight(), matrix, true);
	}

	/** Writes the bitmap as a PNG named fileName into dir, made if missing; true on success. */
	public static boolean saveBitmap(Bitmap bitmap, String dir, String fileName) {
		File mDir = new File(dir);
		mDir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(mDir, fileName))) {
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The picture at path, sampled down so that its longer side is near size: for grid cells. */
	public static Bitmap decodeThumbnail(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / size);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Loads the picture at the http address off the main thread into image; loading shows meanwhile. */
	public static void showUrlBitmap(final ImageView image, final String url, final View loading) {
		loading.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try (InputStream in = new URL(url).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					e.printStackTrace();
				}
				final Bitmap loaded = bitmap;
				image.post(new Runnable() {
					@Override
					public void run() {
						loading.setVisibility(View.GONE);
						image.setImageBitmap(loaded);
					}
				});
			}
		}).start();
	}
}
