// Stand-in for the ad SDK's spot-ad view (hidden name kept).
package com.moutian.shuiyinwang.st;

import android.content.Context;
import android.view.View;

public class CustomerSpotView extends View {
	public CustomerSpotView(Context context) {
		super(context);
	}

	public boolean isAttachedOnWindow() {
		return isAttachedToWindow();
	}
}
