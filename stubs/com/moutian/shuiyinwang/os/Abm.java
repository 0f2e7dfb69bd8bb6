// Stand-in for the ad SDK's points-earned listener (hidden name kept).
package com.moutian.shuiyinwang.os;

import android.content.Context;

public interface Abm {
	void aed(Context context, Aaz list);
}
