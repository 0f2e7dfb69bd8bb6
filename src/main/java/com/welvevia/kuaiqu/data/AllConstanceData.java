package com.welvevia.kuaiqu.data;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders under external storage, the tag its file names start with, and the address of
 * the picture search service.
 */
public class AllConstanceData {
	public static final String APP_TAG = "qushuiyin_";
	public static final String RootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "qushuiyinzhushou";
	public static final String SavePath = RootPath + File.separator + "save";
	public static final String ImageTmepPath = RootPath + File.separator + "temp";
	/** The search service; the words, URL-encoded, are appended. */
	public static String SearchUrl = "http://127.0.0.1:8080/search?word=";
}
