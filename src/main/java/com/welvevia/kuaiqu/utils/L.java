/*
 * Writes a debug-level log line under the tag "kuaiqu", but only in debug builds.
 */
package com.welvevia.kuaiqu.utils;

import android.util.Log;

import com.welvevia.qushuiyinzhushou.ui.BuildConfig;

public class L {
	public static void l(String info) {
		if (BuildConfig.DEBUG) {
			Log.d("kuaiqu", info);
		}
	}
}
