// Stand-in for the ad SDK's earned-points record (hidden name kept).
package com.moutian.shuiyinwang.os;

public class Aay {
	private final String message;

	public Aay(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
