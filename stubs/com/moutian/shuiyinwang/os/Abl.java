// Stand-in for the ad SDK's points-balance listener (hidden name kept).
package com.moutian.shuiyinwang.os;

public interface Abl {
	void aec(int pointsBalance);
}
