package com.welvevia.kuaiqu.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ImageUtils {
	/** Asks the media scanner to add the file, so galleries show it. */
	public static void scanImageFile(Context context, String path) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}

	public static void fileScan(Context context, String path) {
		scanImageFile(context, path);
	}
}
