// Stand-in for the analytics SDK's MobclickAgent, which can't be had here: the called members only, reporting nothing.
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
