/*
 * Pages through a list of image paths or URLs (bmpStr) taken from the "All_Select" bundle in a
 * ShowPicturePager, and count tracks the page on screen. Message 1 on mHandler either refreshes
 * the "n/total" label or, when the list is empty, ends the screen. By default the bottom button
 * removes the current entry; when the bundle's "From" value matches a fixed tag, it instead
 * downloads the current entry on a worker thread, which is allowed only if getJifenCountAccess
 * passes. finishActivity returns the remaining list under "All"/"Left_Select" with RESULT_OK.
 */
package com.welvevia.kuaiqu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welvevia.kuaiqu.ad.MainMougeAd;
import com.welvevia.kuaiqu.ad.MyConfig;
import com.welvevia.kuaiqu.data.AllConstanceData;
import com.welvevia.kuaiqu.data.GetImageFolderSingleInstance;
import com.welvevia.kuaiqu.utils.DownloadImgUtils;
import com.welvevia.kuaiqu.utils.ImageUtils;
import com.welvevia.kuaiqu.utils.MyTimeUtils;
import com.welvevia.kuaiqu.view.ShowPicturePager;
import com.welvevia.kuaiqu.view.WaitingProgressDialog;
import com.welvevia.qushuiyinzhushou.ui.R;

import java.io.File;
import java.util.ArrayList;

public class MultiImagePreviewActivity extends Activity {

	// 返回主按钮
	Button btnConfirm;
	Button mDeleteButton;
	private Dialog waitingProgresDialog;
	// 显示数目
	TextView tvImageNum;

	// 传递过来的List<String>，没有删除SD卡文件
	public ArrayList<String> bmpStr = new ArrayList<String>();
	// 当前页面
	private int count;

	private ShowPicturePager pager;

	private ShowPicturePager.ViewPagerAdapter adapter;

	/**
	 * Message 1 turns the zero-based count into a one-based label; for example, count 1 with 3
	 * entries shows "2/3". An empty list ends the screen with an empty result instead.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				int tempSize = bmpStr.size();
				if (tempSize == 0) {
					finishActivity();
				} else {
					tvImageNum.setText((count + 1) + "/" + tempSize);
				}
			}
		}
	};
	/**
	 * Message codes for saveHandler: the worker posts Begin, then exactly one of Success or Error.
	 */
	private int Begin = 0, Success = 1, Error = 2;
	private Handler saveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Begin) {
				waitingProgresDialog = WaitingProgressDialog
						.createWaitingProgressDialog(
								MultiImagePreviewActivity.this, "正在保存，请稍等!");
				waitingProgresDialog.show();
			} else if (msg.what == Success) {
				waitingProgresDialog.dismiss();
				Toast.makeText(MultiImagePreviewActivity.this, "保存成功！",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == Error) {
				waitingProgresDialog.dismiss();
				Toast.makeText(MultiImagePreviewActivity.this, "保存失败！",
						Toast.LENGTH_SHORT).show();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The download runs on its own thread, and the outcome goes through saveHandler.
	 * bmpStr.get(count) is read on that thread.
	 */
	private void saveBitmap() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				saveHandler.sendEmptyMessage(Begin);
				// The saved name comes from getSaveFileName. Success is posted before fileScan and
				// flashInit run, so the toast can appear while they are still running.
				String savePath = AllConstanceData.SavePath + File.separator
						+ getSaveFileName(bmpStr.get(count));
				boolean tag = DownloadImgUtils.downloadImgByUrl(
						bmpStr.get(count), new File(savePath));
				if (tag) {
					saveHandler.sendEmptyMessage(Success);
					ImageUtils.fileScan(MultiImagePreviewActivity.this, savePath);
					GetImageFolderSingleInstance.Instance(
							MultiImagePreviewActivity.this).flashInit();
				} else
					saveHandler.sendEmptyMessage(Error);
			}
		}).start();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * The list returned here reflects every deletion made on this screen, and the confirm button
	 * and the empty-list case both end through this method.
	 */
	private void finishActivity() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("Left_Select", bmpStr);
		intent.putExtra("All", bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);

		tvImageNum = (TextView) findViewById(R.id.tv_num_of_images);
		btnConfirm = (Button) findViewById(R.id.btn_to_confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		mDeleteButton = (Button) this.findViewById(R.id.photo_bt_del);
		mDeleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the entry at count, then clears the pager's views and notifies the
				// adapter so it rebuilds from the shorter list; message 1 then updates the label,
				// or finishes if that was the last entry.
				bmpStr.remove(count);
				pager.removeAllViews();
				adapter.notifyDataSetChanged();
				mHandler.sendEmptyMessage(1);
			}
		});

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra("All_Select");
			if (bundle != null) {
				// Replaces the empty default list with the caller's list; the button is switched
				// to downloading only when that list exists and From matches the tag.
				bmpStr = bundle.getStringArrayList("AllSelected");
				if (bmpStr != null) {
					String from = bundle.getString("From");
					if ("showBaidu".equalsIgnoreCase(from)) {
						mDeleteButton.setText("下载此图");
						// This replaces the delete listener set above, so in this mode the button
						// only downloads and never removes entries.
						mDeleteButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (MyConfig
										.getJifenCountAccess(MultiImagePreviewActivity.this)) {
									saveBitmap();
								} else {
									Toast.makeText(
											MultiImagePreviewActivity.this,
											"经验不足，需要获取积分才能打开此功能。",
											Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(
											MultiImagePreviewActivity.this,
											MainMougeAd.class);
									startActivity(intent);
								}
							}
						});
					}
				}
			}
		}

		pager = (ShowPicturePager) this.findViewById(R.id.viewpager);
		// 为ViewPager出来状态变化加载监听
		pager.setOnPageChangeListener(pageChangeListener);
		// The adapter is built on the same bmpStr list object, which is why removals made by the
		// delete listener show after notifyDataSetChanged.
		adapter = pager.new ViewPagerAdapter(this, bmpStr);
		// 设置Adapter
		pager.setAdapter(adapter);
		// 设置栏目
		pager.setCurrentItem(0);
		// count is reset to 0 to match setCurrentItem(0) before the first label message is posted.
		count = 0;
		mHandler.sendEmptyMessage(1);
	}

	/** 页面改变监听 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		// Keeps count on the shown page so that delete, download and the label all act on the
		// entry the user is viewing.
		@Override
		public void onPageSelected(int arg0) {
			/** 取得该页面 */
			count = arg0;
			mHandler.sendEmptyMessage(1);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * Keeps everything from the last '.' to the end as the suffix; for example, "dir/a.jpg" gives
	 * ".jpg", which is appended to APP_TAG plus the current date string. A path with no '.' makes
	 * substring(-1) throw StringIndexOutOfBoundsException.
	 */
	public String getSaveFileName(String filePath) {
		String fileNameString = filePath
				.substring(filePath.lastIndexOf("."));
		return AllConstanceData.APP_TAG+MyTimeUtils.getNowDateString()+fileNameString;
	}
}
