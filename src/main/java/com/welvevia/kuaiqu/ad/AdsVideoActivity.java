/*
 * Screen that logs a marker, then uses the inherited ad initialisation and shows activity_ad like
 * the other Ads activities.
 */
package com.welvevia.kuaiqu.ad;

import android.os.Bundle;

import com.welvevia.kuaiqu.utils.L;
import com.welvevia.qushuiyinzhushou.ui.R;

public class AdsVideoActivity extends MyCatchException{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		L.l("============video===activity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);

	}
	
	
}
