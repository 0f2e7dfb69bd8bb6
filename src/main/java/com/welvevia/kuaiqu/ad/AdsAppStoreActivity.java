/*
 * Screen that logs its creation, runs the ad setup inherited from MyCatchException, then shows the
 * activity_ad layout.
 */
package com.welvevia.kuaiqu.ad;

import android.os.Bundle;

import com.welvevia.kuaiqu.utils.L;
import com.welvevia.qushuiyinzhushou.ui.R;

public class AdsAppStoreActivity extends MyCatchException{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		L.l("============AdsAppStoreActivity===activity");
		// The log line runs before super.onCreate, so it appears before the inherited SDK setup.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);		
	}
}
