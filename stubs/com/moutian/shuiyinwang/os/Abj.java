// Stand-in for the ad SDK's offers-wall dialog listener (hidden name kept).
package com.moutian.shuiyinwang.os;

public interface Abj {
	void ads();
}
