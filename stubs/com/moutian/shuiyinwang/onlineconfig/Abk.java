// Stand-in for the ad SDK's online-config listener (hidden name kept).
package com.moutian.shuiyinwang.onlineconfig;

public interface Abk {
	void adv(String key, String value);

	void adu(String error);
}
