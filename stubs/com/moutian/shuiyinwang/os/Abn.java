// Stand-in for the ad SDK's points manager (hidden name kept): keeps the balance in its own
// preferences; abr awards and tells the listeners, aeh reads.
package com.moutian.shuiyinwang.os;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class Abn {
	private static final ArrayList<Abl> balanceListeners = new ArrayList<Abl>();
	private static final ArrayList<Abm> earnListeners = new ArrayList<Abm>();
	private final SharedPreferences points;

	private Abn(Context context) {
		points = context.getSharedPreferences("sdk_points", Context.MODE_PRIVATE);
	}

	public static Abn getInstance(Context context) {
		return new Abn(context);
	}

	public int aeh() {
		return points.getInt("balance", 0);
	}

	public void abr(int award) {
		int balance = aeh() + award;
		points.edit().putInt("balance", balance).commit();
		for (Abl listener : new ArrayList<Abl>(balanceListeners)) {
			listener.aec(balance);
		}
	}

	public void aei(Abl listener) {
		balanceListeners.add(listener);
	}

	public void aej(Abm listener) {
		earnListeners.add(listener);
	}

	public void afh(Abl listener) {
		balanceListeners.remove(listener);
	}

	public void afi(Abm listener) {
		earnListeners.remove(listener);
	}

	public static boolean adf() {
		return false;
	}

	public static boolean adg() {
		return false;
	}
}
