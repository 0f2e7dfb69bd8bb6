// Stand-in for the ad SDK's offers wall (hidden name kept): the wall is a plain dialog that earns nothing.
package com.moutian.shuiyinwang.os;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Abh {
	private static Abh instance;

	public static synchronized Abh getInstance(Context context) {
		if (instance == null) {
			instance = new Abh();
		}
		return instance;
	}

	public void adp() {
	}

	public void ado() {
	}

	public boolean abu() {
		return true;
	}

	public static boolean adk() {
		return false;
	}

	public void aezDialog(Context context, final Abj listener) {
		new AlertDialog.Builder(context).setTitle("积分墙").setMessage("暂无可做的任务")
				.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.ads();
					}
				}).show();
	}
}
