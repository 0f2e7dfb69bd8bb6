// Stand-in for the ad SDK's spot-ad listener (hidden name kept).
package com.moutian.shuiyinwang.st;

public interface Abr {
	void aat();

	void aas();

	void aau();
}
