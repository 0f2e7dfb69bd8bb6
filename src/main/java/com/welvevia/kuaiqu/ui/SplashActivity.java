/*
 * Splash screen that checks the stored version, starts the album data and opens the main menu
 * after a delay. onCreate calls checkVersion, which always reaches InitData unless reading the
 * version throws. InitData posts a message due in 2000 ms. When it arrives, the handler measures
 * the screen, creates the storage folders and starts MainMenuActivity, then finishes. onCreate
 * also asks for the "qsyzs_isopen" remote value and stores it as the ad flag, and raises a stored
 * launch count until it reaches MyConfig.SHOW_TIMES. onDestroy drops any pending message, so a
 * splash left early never opens the main menu.
 */
package com.welvevia.kuaiqu.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.mobclick.android.MobclickAgent;
import com.moutian.shuiyinwang.Aaf;
import com.moutian.shuiyinwang.onlineconfig.Abk;
import com.moutian.shuiyinwang.os.Abn;
import com.welvevia.kuaiqu.ad.MyCatchException;
import com.welvevia.kuaiqu.ad.MyConfig;
import com.welvevia.kuaiqu.data.AllConstanceData;
import com.welvevia.kuaiqu.data.GetImageFolderSingleInstance;
import com.welvevia.kuaiqu.utils.KuaiquConfig;
import com.welvevia.kuaiqu.utils.L;
import com.welvevia.qushuiyinzhushou.ui.R;

import java.io.File;

public class SplashActivity extends MyCatchException {
	private RelativeLayout mRelativeLayout;

	/**
	 * Built on the main thread in field init, so handleMessage runs there. Any message starts the
	 * sequence; its contents are ignored.
	 */
	Handler mHander = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			KuaiquConfig.initScreenWidthHeight(SplashActivity.this, getApplicationContext());
			prepareVjiazhiFolder();
			goToMainActivity();
		};
	};

	private void prepareVjiazhiFolder() {
		// mkdirs also creates missing parent folders; each folder is made only if it is absent, so
		// repeat launches leave existing ones alone.
		File mFile = new File(AllConstanceData.RootPath);
		if (!mFile.exists()) {
			mFile.mkdirs();
		}
		mFile = new File(AllConstanceData.SavePath);
		if (!mFile.exists()) {
			mFile.mkdirs();
		}
		mFile = new File(AllConstanceData.ImageTmepPath);
		if (!mFile.exists()) {
			mFile.mkdirs();
		}
		copyAssetFileToSdcard();
	}

	private void copyAssetFileToSdcard() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		checkVersion();

		Aaf.getInstance(this).abq("qsyzs_isopen", new Abk() {
			@Override
			public void adv(String key, String value) {
				// 当获取到服务器配置时，此方法会被调用，并提供给调用者相关参数，我们可通过此函数获取我们想要的配置参数。
				L.l("------key:" + key + "=======value:" + value);
				// The value must be a decimal integer string, or parseInt throws
				// NumberFormatException inside this callback.
				MyConfig.setOpenAds(SplashActivity.this, Integer.parseInt(value));
			}

			@Override
			public void adu(String str) {
				// 当获取服务器配置发生错误时，此方法会被调用。
			}

		});

		// The check runs before the increment below, so it holds only while the stored count is
		// still 0.
		if (MyConfig.getCount(this) == 0) {
			Abn.getInstance(this).abr(850);
		}
		// The count stops at SHOW_TIMES, e.g. with SHOW_TIMES 3 it goes 0, 1, 2, 3 over launches
		// and then stays at 3.
		if (MyConfig.getCount(this) < MyConfig.SHOW_TIMES) {
			MyConfig.setPlayCount(this, MyConfig.getCount(this) + 1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 检查版本号，版本有更新时记录新版本号，然后初始化数据
	 */
	public void checkVersion() {
		try {
			int currentVerisonCode = getVersionCode();
			int lastestVersionCode = KuaiquConfig.getNewVersionCode(this);
			// Only a strictly higher installed version code is stored; an equal or lower one
			// leaves the stored value as it is.
			if (currentVerisonCode > lastestVersionCode) {
				KuaiquConfig.setNewVersion(this, currentVerisonCode);
				InitData(1);
			} else {
				InitData(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化相册数据，并延时2秒后进入主界面
	 */
	public void InitData(int mInt) {
		// 初始化相册数据
		GetImageFolderSingleInstance.Instance(getApplicationContext());
		// The splash shows for two seconds before the handler moves on to the main menu.
		mHander.sendMessageDelayed(new Message(), 2000);
	}

	/**
	 * 跳转到主界面
	 */
	private void goToMainActivity() {
		Intent mIntent = new Intent(this, MainMenuActivity.class);
		startActivity(mIntent);
		// Called right after startActivity so the slide animations apply to this switch.
		overridePendingTransition(R.anim.splash_slide_in, R.anim.splash_slide_out);
		finish();
	}

	/**
	 * 释放背景资源
	 */
	private void recycleBackgroundBitmap(View vg) {
		BitmapDrawable bd = (BitmapDrawable) vg.getBackground();
		vg.setBackgroundResource(0);// 去掉背景
		if (bd != null) {
			bd.setCallback(null);
			bd.getBitmap().recycle();// 清楚资源
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A null token removes every pending message and callback, including the delayed launch
		// message.
		mHander.removeCallbacksAndMessages(null);
	};

	/**
	 * 获取版本号
	 * 
	 * @return 版本号
	 * @throws Exception
	 */
	private int getVersionCode() throws Exception {

		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		// Reads the version code of this package from PackageManager; flags 0 asks for no extra
		// package data.
		return packInfo.versionCode;
	}

}
