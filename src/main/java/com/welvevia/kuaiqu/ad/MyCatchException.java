/*
 * Base activity for the ad screens. It reports resume and pause to MobclickAgent and initialises
 * the ad SDK in onCreate. It also registers itself for both points callbacks and undoes that
 * registration in onDestroy. setSpotAd sets up a spot ad and then requests it 200 ms later through
 * mHandler, which calls Abs with spotListener. A subclass that declares fields with the same names
 * hides these ones rather than replacing them.
 */
package com.welvevia.kuaiqu.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.moutian.shuiyinwang.Aaf;
import com.moutian.shuiyinwang.os.Aay;
import com.moutian.shuiyinwang.os.Aaz;
import com.moutian.shuiyinwang.os.Abh;
import com.moutian.shuiyinwang.os.Abl;
import com.moutian.shuiyinwang.os.Abm;
import com.moutian.shuiyinwang.os.Abn;
import com.moutian.shuiyinwang.st.Abr;
import com.moutian.shuiyinwang.st.Abs;
import com.moutian.shuiyinwang.st.CustomerSpotView;

public class MyCatchException extends Activity implements Thread.UncaughtExceptionHandler,Abl,Abm{
	private Context context;
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		
	}
	
	/**
	 * MobclickAgent.onResume is paired with onPause below; keep both calls if either lifecycle
	 * method is overridden.
	 */
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// context must be set before initAd and before any Abs.aaj(context) call, all of which
		// read this field.
		context = this;
		initAd();
	}
	
	private void initAd(){
		setOffersAds();
	}
	
	/*
	 * 初始化积分墙所需要的变量
	 */
	private void setOffersAds(){
		// init takes two fixed string arguments and must run before the Abh and Abn calls that
		// follow.
		Aaf.getInstance(this).init("477d0af365c7326c","00965c4145ce33a5");
		Aaf.getInstance(this).aex(true);// 是否显示通知栏下载
		Abh.getInstance(this).adp();
		
		// Both registrations pass this activity, so its aed and aec receive the callbacks until
		// onDestroy unregisters them.
		Abn.getInstance(this).aei(this);// 注册积分监听
		Abn.getInstance(this).aej(this);// 注册积分监听	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This mirrors setOffersAds: afh and afi remove the two listeners, and ado is paired with
		// the adp call made at setup.
		Abn.getInstance(this).afh(this);
		Abn.getInstance(this).afi(this);
		Abh.getInstance(this).ado();
		
	}
	
	//------------------对于意义比较重要的子类，如果有以下内容，则必须要复制到子类中-----------------------------------------	
	interface SpotViewLoadListener {
		void onSpotViewLoadSuccess();

		void onSpotViewLoadFail();
	}
	/**
	 * The success path posts to the main looper so adLayout is changed only on the UI thread.
	 */
	SpotViewLoadListener listener = new SpotViewLoadListener() {

		@Override
		public void onSpotViewLoadSuccess() {

			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					Log.d("youmi", "控件资源加载成功");
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					adLayout.addView(spotView, params);
				}
			});

		}

		@Override
		public void onSpotViewLoadFail() {		

		}

	};
	
	@Override
	public void onBackPressed() {
		// A true result from aaf() consumes the back press. Otherwise an attached spotView is
		// closed before the activity itself is left.
		if (!Abs.aaj(context).aaf()) {
			if (spotView != null && spotView.isAttachedOnWindow()) {
				adLayout.removeView(spotView);
			} else {
				super.onBackPressed();
			}
		}

	}

	@Override
	protected void onStop() {	
		super.onStop();
	}
	
	/**
	 * Order of steps: initialise with aao, then set the animation and a margin of 0, and only then
	 * schedule the request 200 ms later.
	 */
	protected void  setSpotAd(){
		Abs.aaj(context).aao();// 初始化预览广告

		Abs.aaj(context).abd(Abs.ANIM_ADVANCE);// 设置动画
		Abs.aaj(context).abi(0);// 设置上下边距
		mHandler.sendEmptyMessageDelayed(0, 200); // 延迟0.2s后再请求广告
	}
	
	/**
	 * This handler is created without a Looper argument, so it binds to the thread that constructs
	 * the activity.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Abs.aaj(context).abm(context, spotListener);
		};
	};
	
	CustomerSpotView spotView;

	Abr spotListener = new Abr() {

		@Override
		public void aat() {
			MyConfig.l("=========aat===");

		}

		@Override
		public void aas() {
			MyConfig.l("========aas=======");

		}

		@Override
		public void aau() {
			MyConfig.l("=======333======");

		}

		
	};
	RelativeLayout adLayout;
	@Override
	public void aed(Context context, Aaz list) {
		// Each item in the list produces its own long Toast, and an empty list shows nothing.
		for (int i = 0; i < list.size(); i++) {

			Aay info = list.get(i);
			Toast.makeText(this, info.getMessage(), Toast.LENGTH_LONG).show();
		}
		
	}
	@Override
	public void aec(int pointsBalance) {
		
		
	}

}
