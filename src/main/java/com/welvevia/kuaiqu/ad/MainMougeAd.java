/*
 * Screen that shows the user's ad points balance and opens an ad dialog when a button is tapped.
 * It also requests a spot ad on start. The base class MyCatchException initialises the SDK and
 * registers this activity for the Abl and Abm callbacks. aec then keeps the on-screen balance
 * current. The handler, listener and view fields declared here hide the same-named fields of the
 * parent. Inherited methods such as setSpotAd therefore use the parent's copies, while this
 * class's onBackPressed uses its own.
 */
package com.welvevia.kuaiqu.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.moutian.shuiyinwang.Aaf;
import com.moutian.shuiyinwang.os.Aay;
import com.moutian.shuiyinwang.os.Aaz;
import com.moutian.shuiyinwang.os.Abh;
import com.moutian.shuiyinwang.os.Abj;
import com.moutian.shuiyinwang.os.Abl;
import com.moutian.shuiyinwang.os.Abm;
import com.moutian.shuiyinwang.os.Abn;
import com.moutian.shuiyinwang.st.Abr;
import com.moutian.shuiyinwang.st.Abs;
import com.moutian.shuiyinwang.st.CustomerSpotView;
import com.welvevia.kuaiqu.utils.L;
import com.welvevia.qushuiyinzhushou.ui.R;

public class MainMougeAd extends MyCatchException implements View.OnClickListener, Abl, Abm {
	Context context;
	TextView mTextViewPoints;
	TextView mSuccessTextView;
	TextView mImeiTextView;
	private int fenshu;
	String todayTime = "";
	String Imei = "";
	RelativeLayout adLayout;

	/**
	 * super.onCreate must come first because the parent performs the SDK init that initUI relies
	 * on when it reads the balance. setSpotAd is inherited, so its delayed request goes through
	 * MyCatchException's own handler and listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		L.l("===================MainMouge========");
		setContentView(R.layout.spot_activity_ad);
		context = this;
		initUI();
		setSpotAd();

	}

	private void initUI() {
		findViewById(R.id.show_ad).setOnClickListener(this);
		mTextViewPoints = (TextView) findViewById(R.id.showSpot);

		// The balance comes from the Abn singleton and is saved under "jifen" in the "ads"
		// preferences. MyConfig.getJifenCountAccess later reads that saved value.
		fenshu = Abn.getInstance(this).aeh();
		MyConfig.setYoumiJifen(this, fenshu);
		mTextViewPoints.setText("积分余额：" + fenshu);

	}

	/**
	 * This handler ignores the message contents; any message asks Abs to show a spot ad with this
	 * class's spotListener.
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
		}

		@Override
		public void aas() {
		}

		@Override
		public void aau() {
		}
	};

	/**
	 * While Abs.aaj(context).aaf() returns true, the back press is swallowed entirely. Otherwise
	 * an attached spotView is removed first, and only a second press leaves the activity.
	 */
	@Override
	public void onBackPressed() {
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
		// The Abs call is made before super.onStop so the SDK is told before the activity finishes
		// stopping.
		Abs.aaj(context).aav();
		super.onStop();
	}

	interface SpotViewLoadListener {
		void onSpotViewLoadSuccess();

		void onSpotViewLoadFail();
	}

	/**
	 * The success path posts to the main looper, so addView runs on the UI thread whichever thread
	 * reports success. The view is added filling adLayout and centred in it.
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
			Log.d("youmi", "控件资源加载失败");

		}

	};

	/**
	 * The result of cacheCustomerSpot is stored in spotView before the listener is called, because
	 * the success path reads that field.
	 */
	Runnable loadSpotView = new Runnable() {

		@Override
		public void run() {
			spotView = Abs.aaj(context).cacheCustomerSpot(context, spotListener);
			if (spotView != null) {
				listener.onSpotViewLoadSuccess();
			} else {
				listener.onSpotViewLoadFail();
			}
		}
	};

	/**
	 * One Toast per item; an empty list shows nothing.
	 */
	@Override
	public void aed(Context context, Aaz list) {
		for (int i = 0; i < list.size(); i++) {
			Aay info = list.get(i);
			Toast.makeText(this, info.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * This only updates the field and the label; unlike initUI, it does not write the balance to
	 * preferences.
	 */
	@Override
	public void aec(int pointsBalance) {
		fenshu = pointsBalance;
		mTextViewPoints.setText("积分余额：" + fenshu);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_ad:
			// The callback passed to aezDialog has an empty ads(), so nothing happens here once
			// the dialog finishes.
			Abh.getInstance(this).aezDialog(this, new Abj() {
				@Override
				public void ads() {
				}
			});

			break;

		}
	}

	// 检查接入有米的信息配置是否正常
	private void checkConfig() {
		// The result is one line per check. The first line depends on abu(); each later line puts
		// an enabled or disabled phrase into the %s of its own format string.
		StringBuilder sb = new StringBuilder();

		boolean isCorrect = Abh.getInstance(this).abu();
		addTextToSb(sb, isCorrect ? "广告配置结果：正常" : "广告配置结果：异常，具体异常请查看Log，Log标签：YoumiSdk");
		addTextToSb(sb, "%s服务器回调", Abh.adk() ? "已经开启" : "没有开启");
		addTextToSb(sb, "%s通知栏下载相关的通知", Aaf.ade() ? "已经开启" : "没有开启");
		addTextToSb(sb, "%s通知栏安装成功的通知", Aaf.adi() ? "已经开启" : "没有开启");
		addTextToSb(sb, "%s通知栏赚取积分的提示", Abn.adf() ? "已经开启" : "没有开启");
		addTextToSb(sb, "%s积分赚取的Toast提示", Abn.adg() ? "已经开启" : "没有开启");
		// 弹出对话框，显示检查结果
		new AlertDialog.Builder(this).setTitle("检查结果").setMessage(sb.toString()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * The format is applied with String.format and then the platform line separator is appended.
	 * For example, ("%s服务器回调", "已经开启") appends "已经开启服务器回调" followed by a newline.
	 */
	private void addTextToSb(StringBuilder sb, String format, Object... args) {
		sb.append(String.format(format, args));
		sb.append(System.getProperty("line.separator"));
	}
}
