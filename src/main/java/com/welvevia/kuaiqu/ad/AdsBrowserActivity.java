/*
 * Screen that logs a marker, lets MyCatchException initialise and register the ad SDK, and then
 * loads the activity_ad layout.
 */
package com.welvevia.kuaiqu.ad;

import android.os.Bundle;

import com.welvevia.kuaiqu.utils.L;
import com.welvevia.qushuiyinzhushou.ui.R;

public class AdsBrowserActivity extends MyCatchException{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		L.l("============AdsBrowserActivity===activity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
	}
}
