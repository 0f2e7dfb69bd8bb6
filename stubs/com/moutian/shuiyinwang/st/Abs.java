// Stand-in for the ad SDK's spot-ad manager (hidden name kept): spot ads never show.
package com.moutian.shuiyinwang.st;

import android.content.Context;

public class Abs {
	public static final int ANIM_ADVANCE = 2;
	private static Abs instance;

	public static synchronized Abs aaj(Context context) {
		if (instance == null) {
			instance = new Abs();
		}
		return instance;
	}

	public void aao() {
	}

	public void abd(int animation) {
	}

	public void abi(int margin) {
	}

	/** Asks for a spot ad: none is shown. */
	public void abm(Context context, Abr listener) {
	}

	public boolean aaf() {
		return false;
	}

	public void aav() {
	}

	public CustomerSpotView cacheCustomerSpot(Context context, Abr listener) {
		return null;
	}
}
