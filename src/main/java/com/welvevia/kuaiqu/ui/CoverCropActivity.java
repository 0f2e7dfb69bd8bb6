/*
 * Screen for painting over part of a picture. select_picture opens the picker, and its result
 * loads the chosen file into the CoverPaintDrawView, scaled and centred. The style and colour
 * popups change the view's draw tool and colour, and the two seek bars set stroke width and alpha
 * as they move. Saving is gated by MyConfig.getJifenCountAccess. It redraws the picture at full
 * size on a worker thread, writes a PNG into SavePath and reports through saveHandler. saveHandler
 * shows and dismisses the waiting dialog and rescans the picture list.
 */
package com.welvevia.kuaiqu.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import com.welvevia.kuaiqu.ad.MainMougeAd;
import com.welvevia.kuaiqu.ad.MyCatchException;
import com.welvevia.kuaiqu.ad.MyConfig;
import com.welvevia.kuaiqu.data.AllConstanceData;
import com.welvevia.kuaiqu.data.GetImageFolderSingleInstance;
import com.welvevia.kuaiqu.utils.ImageUtils;
import com.welvevia.kuaiqu.utils.KuaiquConfig;
import com.welvevia.kuaiqu.utils.MyTimeUtils;
import com.welvevia.kuaiqu.view.AbstractDrawView;
import com.welvevia.kuaiqu.view.CoverPaintDrawView;
import com.welvevia.kuaiqu.view.WaitingProgressDialog;
import com.welvevia.kuaiqu.view.drawtool.DrawToolFactory;
import com.welvevia.qushuiyinzhushou.ui.R;

import java.io.File;

/**
 * Covers a watermark: the user picks a picture, paints shapes over it with the chosen tool, colour,
 * pen size and alpha, and saves the full-size result.
 */
public class CoverCropActivity extends MyCatchException implements View.OnClickListener {
	/** The tool buttons, in the order of DrawToolFactory's styles. */
	private static final int[] STYLE_BUTTONS = { R.id.pen, R.id.line, R.id.arrow, R.id.oval, R.id.oval_fill, R.id.rect,
			R.id.rect_fill };
	/**
	 * COLOR_BUTTONS and COLORS are parallel arrays: the button at index i sets COLORS[i], so index
	 * 3, white_button, sets Color.WHITE.
	 */
	private static final int[] COLOR_BUTTONS = { R.id.red_button, R.id.green_button, R.id.blue_button, R.id.white_button,
			R.id.yellow_button, R.id.black_button };
	private static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.YELLOW, Color.BLACK };

	private CoverPaintDrawView mCoverPaintDrawView;
	private PopupWindow mStylePopupWindow, mColorPopupWindow;
	private Dialog waitingProgresDialog;
	/**
	 * Request code for the picker; onActivityResult accepts a result only with this code.
	 */
	private int LOAD_FROM_GALLERY = 11;
	/**
	 * Message codes for saveHandler. Begin has to arrive before Success or Error, because both of
	 * those dismiss the dialog that Begin creates.
	 */
	private int Begin = 0, Success = 1, Error = 2;

	/**
	 * Created during construction on the main thread, so it handles messages there even though the
	 * save thread sends them, and it keeps their order: Begin, then Success or Error.
	 */
	private Handler saveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Begin) {
				waitingProgresDialog = WaitingProgressDialog.createWaitingProgressDialog(CoverCropActivity.this, "正在保存，请稍等!");
				waitingProgresDialog.show();
			} else if (msg.what == Success) {
				waitingProgresDialog.dismiss();
				Toast.makeText(CoverCropActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
				// Rescans storage so the new file shows up in the picture grids.
				GetImageFolderSingleInstance.Instance(CoverCropActivity.this).flashInit();
			} else if (msg.what == Error) {
				waitingProgresDialog.dismiss();
				Toast.makeText(CoverCropActivity.this, "保存失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle save) {
		super.onCreate(save);
		setContentView(R.layout.cover_crop_main_activity);
		mCoverPaintDrawView = (CoverPaintDrawView) findViewById(R.id.cover_paint);
		for (int id : new int[] { R.id.select_picture, R.id.back_covercrop, R.id.save_pictrue, R.id.cover_style, R.id.pen_color }) {
			findViewById(id).setOnClickListener(this);
		}
		mStylePopupWindow = createPopupWindow(R.layout.cover_menu_popupwindow, STYLE_BUTTONS);
		mColorPopupWindow = createPopupWindow(R.layout.color_menu_popupwindow, COLOR_BUTTONS);

		SeekBar mSizeSeekBar = (SeekBar) findViewById(R.id.size_seekbar);
		// Starts at the stored pen size, which is 10 when none has been stored.
		mSizeSeekBar.setProgress(KuaiquConfig.getDrawToolPensize(this));
		mSizeSeekBar.setOnSeekBarChangeListener(new SeekBarChange() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mCoverPaintDrawView.setDrawToolStrokeWidth(progress);
			}
		});
		SeekBar mAlphaSeekBar = (SeekBar) findViewById(R.id.alpha_seekbar);
		// Starts at the stored alpha, which is 255 when none has been stored.
		mAlphaSeekBar.setProgress(KuaiquConfig.getDrawToolAlpha(this));
		mAlphaSeekBar.setOnSeekBarChangeListener(new SeekBarChange() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mCoverPaintDrawView.setDrawToolAlpha(progress);
			}
		});
	}

	/**
	 * Lets the two seek bar listeners above implement only onProgressChanged.
	 */
	private abstract static class SeekBarChange implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	/**
	 * Inflates the layout, sends every listed button's clicks to onClick, and wraps the view in a
	 * focusable popup sized to its content.
	 */
	private PopupWindow createPopupWindow(int layout, int[] buttons) {
		View view = LayoutInflater.from(this).inflate(layout, null);
		for (int id : buttons) {
			view.findViewById(id).setOnClickListener(this);
		}
		return new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.select_picture) {
			// The picker is opened with actvity_tag set to cover_activity and with
			// LOAD_FROM_GALLERY, so onActivityResult can recognise its answer.
			Intent intent = new Intent(this, SelectOriginalPictruesActivity.class);
			intent.putExtra("actvity_tag", "cover_activity");
			startActivityForResult(intent, LOAD_FROM_GALLERY);
		} else if (id == R.id.back_covercrop) {
			finish();
		} else if (id == R.id.save_pictrue) {
			// Saving is allowed only when getJifenCountAccess returns true, as in InpaintActivity.
			if (MyConfig.getJifenCountAccess(this)) {
				saveBitmap();
			} else {
				Toast.makeText(this, "经验不足，需要获取积分才能打开此功能。", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this, MainMougeAd.class));
			}
		} else if (id == R.id.cover_style) {
			// Each popup opens below the button that was tapped.
			mStylePopupWindow.showAsDropDown(v);
		} else if (id == R.id.pen_color) {
			mColorPopupWindow.showAsDropDown(v);
		}
		// These loops run for every click, after the branches above. A tool button at index i
		// stores i as the style and hands the view the factory's tool for i, so rect, at index 5,
		// gives style 5.
		for (int i = 0; i < STYLE_BUTTONS.length; i++) {
			if (id == STYLE_BUTTONS[i]) {
				KuaiquConfig.setDrawToolStyle(this, i);
				mCoverPaintDrawView.setDrawTool(DrawToolFactory.createDrawTool(this, i));
				mStylePopupWindow.dismiss();
			}
		}
		// The colour is handed to the view only; unlike the style, it is not written to
		// KuaiquConfig here.
		for (int i = 0; i < COLOR_BUTTONS.length; i++) {
			if (id == COLOR_BUTTONS[i]) {
				mCoverPaintDrawView.setDrawToolColor(COLORS[i]);
				mColorPopupWindow.dismiss();
			}
		}
	}

	/** The full-size picture with every shape drawn is written off the main thread; saveHandler reports. */
	private void saveBitmap() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				saveHandler.sendEmptyMessage(Begin);
				String fileName = AllConstanceData.APP_TAG + MyTimeUtils.getNowDateString() + ".png";
				// The view redraws every shape onto the full-size picture and writes it; false
				// leads to Error.
				if (mCoverPaintDrawView.reDrawBigBitmap(AllConstanceData.SavePath, fileName)) {
					// The media scan comes before Success, so galleries can find the file.
					ImageUtils.scanImageFile(CoverCropActivity.this, AllConstanceData.SavePath + File.separator + fileName);
					saveHandler.sendEmptyMessage(Success);
				} else {
					saveHandler.sendEmptyMessage(Error);
				}
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker's success code is 1; the view has been laid out by then, so it has its size.
		if (data != null && requestCode == LOAD_FROM_GALLERY && resultCode == 1) {
			// The picker returns the chosen file's path under image_path; without it, nothing is
			// loaded.
			String pictruePath = data.getStringExtra("image_path");
			if (pictruePath != null) {
				mCoverPaintDrawView.setViewWidthHeight(mCoverPaintDrawView.getWidth(), mCoverPaintDrawView.getHeight());
				mCoverPaintDrawView.setBackgroundBitmap(BitmapFactory.decodeFile(pictruePath), AbstractDrawView.SHOW_TYPE.SCALE,
						AbstractDrawView.POSITION.CENTER_CENTER);
				// A tool can be set on the view only once it shows a picture.
				findViewById(R.id.cover_style).setEnabled(true);
			}
		}
	}
}
