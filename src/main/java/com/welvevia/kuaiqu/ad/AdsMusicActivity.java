/*
 * Screen that logs its creation, runs MyCatchException's ad setup and listener registration, and
 * then shows the activity_ad layout.
 */
package com.welvevia.kuaiqu.ad;

import android.os.Bundle;

import com.welvevia.kuaiqu.utils.L;
import com.welvevia.qushuiyinzhushou.ui.R;

public class AdsMusicActivity extends MyCatchException{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		L.l("============AdsMusicActivity===activity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
	}

	
}
