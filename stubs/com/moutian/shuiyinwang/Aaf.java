// Stand-in for the ad SDK's main entry (hidden name kept): set-up, notification switches and the online switch.
package com.moutian.shuiyinwang;

import android.content.Context;

import com.moutian.shuiyinwang.onlineconfig.Abk;

public class Aaf {
	private static Aaf instance;
	private static boolean notifyDownload;

	public static synchronized Aaf getInstance(Context context) {
		if (instance == null) {
			instance = new Aaf();
		}
		return instance;
	}

	public void init(String appId, String appSecret) {
	}

	public void aex(boolean showDownloadNotification) {
		notifyDownload = showDownloadNotification;
	}

	/** The online switch: every key answers "1" (the offers wall is on). */
	public void abq(String key, Abk listener) {
		listener.adv(key, "1");
	}

	public static boolean ade() {
		return notifyDownload;
	}

	public static boolean adi() {
		return false;
	}
}
