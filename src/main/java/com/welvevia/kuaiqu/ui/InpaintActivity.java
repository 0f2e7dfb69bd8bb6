/*
 * Lets the user load a picture into a PaintMatMaskDrawView, paint a mask with an adjustable pen,
 * run a native repaint on it and save the result. A picture arrives in one of two ways: as the
 * last path of the "AllSelected" list in the launching intent's "All" bundle, which is decoded
 * once the window has focus, or from SelectOriginalPictruesActivity through onActivityResult.
 * Repaint and save each run on a new worker thread that posts Begin, then Success or Error, to a
 * Handler that shows the progress and the outcome. Saving needs MyConfig.getJifenCountAccess to
 * pass; otherwise MainMougeAd is started instead.
 */
package com.welvevia.kuaiqu.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import com.welvevia.kuaiqu.ad.MainMougeAd;
import com.welvevia.kuaiqu.ad.MyCatchException;
import com.welvevia.kuaiqu.ad.MyConfig;
import com.welvevia.kuaiqu.data.AllConstanceData;
import com.welvevia.kuaiqu.data.GetImageFolderSingleInstance;
import com.welvevia.kuaiqu.utils.KuaiquConfig;
import com.welvevia.kuaiqu.utils.L;
import com.welvevia.kuaiqu.view.AbstractDrawView;
import com.welvevia.kuaiqu.view.AppQuitDialog;
import com.welvevia.kuaiqu.view.PaintMatMaskDrawView;
import com.welvevia.kuaiqu.view.WaitingProgressDialog;
import com.welvevia.qushuiyinzhushou.ui.R;

import org.opencv.android.OpenCVLoader;

import java.util.ArrayList;

public class InpaintActivity extends MyCatchException {
	static {
		if (OpenCVLoader.initDebug()) {
			System.loadLibrary("repaint_bitmap");
		}
	}

	private Button mSaveButton,mPressDealButton,mBackButton,mSelectPictureButton,mPensizeButton;
	private PaintMatMaskDrawView mPaintMatMaskDrawView;
	private ProgressBar dealProgressBar;
	private SeekBar mPensizeSeekBar;
	/**
	 * These codes are shared by dealHandler and saveHandler.
	 */
	private int Begin = 0, Success = 1, Error = 2;
	/**
	 * Request code for the picker launch; onActivityResult acts only on results that carry this
	 * code.
	 */
	private int LOAD_FROM_GALLERY = 11;
	/**
	 * dialog holds the first-open warning so its back-button listener can dismiss it and reset it
	 * to null; waitingProgresDialog is replaced each time a save posts Begin.
	 */
	private Dialog dialog = null, waitingProgresDialog;
	/**
	 * Path waiting to be drawn; it stays set until the window gains focus and the view has a size.
	 */
	private String mCameraPath;

	/**
	 * Builds the warning dialog with only a back button and keeps it in the dialog field, which
	 * the button's listener needs in order to dismiss it.
	 */
	protected void showDialog() {
		AppQuitDialog.Builder myBuilder = new AppQuitDialog.Builder(this);
		myBuilder.setTitle(getResources().getString(R.string.warm_title));
		myBuilder.setMessage(getResources().getString(R.string.warm_message));
		myBuilder.setBackButton(getResources().getString(R.string.warm_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						dialog.dismiss();
						dialog = null;
					}
				});
		dialog = myBuilder.createQuitDialog();
		dialog.show();
	}

	/**
	 * Created with the no-argument Handler constructor during field setup on the main thread, so
	 * the worker thread's messages are handled on the UI thread, where dialogs and toasts may be
	 * shown.
	 */
	private Handler saveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Begin) {
				waitingProgresDialog = WaitingProgressDialog
						.createWaitingProgressDialog(InpaintActivity.this,
								"正在保存，请稍等!");
				waitingProgresDialog.show();
			} else if (msg.what == Success) {
				// The dialog is set by Begin. Both messages come from the same worker thread
				// in order, so Begin is always handled first.
				waitingProgresDialog.dismiss();
				Toast.makeText(InpaintActivity.this, "保存成功！", Toast.LENGTH_SHORT)
						.show();
				GetImageFolderSingleInstance.Instance(InpaintActivity.this)
						.flashInit();
			} else if (msg.what == Error) {
				waitingProgresDialog.dismiss();
				Toast.makeText(InpaintActivity.this, "保存失败！", Toast.LENGTH_SHORT)
						.show();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The repaint runs on its own thread and sends Begin, then Success or Error depending on the
	 * result of pressDealMat. dealHandler turns these into progress bar changes.
	 */
	private void dealBitmap() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				dealHandler.sendEmptyMessage(Begin);
				// pressDealMat runs on the worker thread, and its boolean alone decides whether
				// Success or Error is posted.
				boolean tag = mPaintMatMaskDrawView.pressDealMat();
				if (tag)
					dealHandler.sendEmptyMessage(Success);
				else
					dealHandler.sendEmptyMessage(Error);
			}
		}).start();
	}

	/**
	 * Begin shows the progress bar; both Success and Error hide it, and Error also shows a toast.
	 */
	private Handler dealHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Begin) {
				L.l("=========is begin===");
				dealProgressBar.setVisibility(View.VISIBLE);
			} else if (msg.what == Success) {
				dealProgressBar.setVisibility(View.INVISIBLE);
			} else if (msg.what == Error) {
				dealProgressBar.setVisibility(View.INVISIBLE);
				Toast.makeText(InpaintActivity.this, "出现错误!", Toast.LENGTH_SHORT)
						.show();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The save runs on its own thread and reports Begin, then Success or Error, through saveHandler.
	 */
	private void saveBitmap(final String dirpath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				saveHandler.sendEmptyMessage(Begin);
				boolean tag = mPaintMatMaskDrawView.pressSaveMat(dirpath);
				if (tag)
					saveHandler.sendEmptyMessage(Success);
				else
					saveHandler.sendEmptyMessage(Error);
			}
		}).start();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This runs on every focus change, gained or lost, so the view gets its current measured
		// size before any pending picture is drawn into it.
		this.mPaintMatMaskDrawView.setViewWidthHeight(mPaintMatMaskDrawView.getWidth(), mPaintMatMaskDrawView.getHeight());
		// A photo from the picker's camera cell is shown once the view has its size.
		if (hasFocus && mCameraPath != null) {
			mPaintMatMaskDrawView.setBackgroundBitmap(BitmapFactory.decodeFile(mCameraPath),
					AbstractDrawView.SHOW_TYPE.SCALE, AbstractDrawView.POSITION.CENTER_CENTER);
			// Cleared so that later focus changes do not decode and draw the same file again.
			mCameraPath = null;
		}
	}

	@Override
	public void onCreate(Bundle save) {
		super.onCreate(save);
		// Makes this activity the default handler for uncaught exceptions on every thread,
		// including the repaint and save workers started here.
		Thread.setDefaultUncaughtExceptionHandler(this);
		setContentView(R.layout.inpaint_main_activity);
		mPaintMatMaskDrawView = (PaintMatMaskDrawView) this.findViewById(R.id.paintMat);
		mPressDealButton = (Button) this.findViewById(R.id.sure);
		mBackButton = (Button) this.findViewById(R.id.back_inpaint);
		mSaveButton = (Button) this.findViewById(R.id.save_inpaint);
		mSelectPictureButton = (Button) findViewById(R.id.select_picture_inpaint);
		mPensizeSeekBar = (SeekBar) findViewById(R.id.pensize_seekbar);
		mPensizeSeekBar.setOnSeekBarChangeListener(pensizeChangeListener);
		mPensizeButton = (Button) findViewById(R.id.penSize);
		dealProgressBar = (ProgressBar) findViewById(R.id.myProgress);
		// pensizeChangeListener is already attached, so this call may trigger onProgressChanged. That pushes the
		// same pen size back to the view.
		mPensizeSeekBar.setProgress(mPaintMatMaskDrawView.getPenSize());

		mPensizeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mPensizeSeekBar.getVisibility() == View.INVISIBLE){
					mPensizeSeekBar.setVisibility(View.VISIBLE);
				}else{
					mPensizeSeekBar.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mSaveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (MyConfig.getJifenCountAccess(InpaintActivity.this)) {
					saveBitmap(AllConstanceData.SavePath);
				} else {
					Toast.makeText(InpaintActivity.this,
							"经验不足，需要获取积分才能打开此功能。", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(InpaintActivity.this,
							MainMougeAd.class);
					startActivity(intent);
				}

			}
		});
		mPressDealButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dealBitmap();
			}
		});
		mSelectPictureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(InpaintActivity.this,
						SelectOriginalPictruesActivity.class);
				intent.putExtra("actvity_tag", "inpaint_activity");
				startActivityForResult(intent, LOAD_FROM_GALLERY);
			}

		});
		// The warning is shown only while the stored count is 3 or less, and each time it is shown
		// the count goes up by one; for example, from a stored 0 the dialog appears on four opens
		// (0, 1, 2, 3) and stops once 4 is stored.
		int count = KuaiquConfig.getInpaintOpenTime(this);
		if (count <= 3) {
			KuaiquConfig.setInpaintOpenTime(this, count + 1);
			showDialog();
		}
		
		Bundle mBundle = getIntent().getBundleExtra("All");
		if (mBundle != null) {
			ArrayList<String> mSelected = mBundle.getStringArrayList("AllSelected");
			// Only the last selected path is used, and it is only stored here; it is decoded in
			// onWindowFocusChanged.
			mCameraPath = mSelected.get(mSelected.size() - 1);
		}
		
		mPaintMatMaskDrawView.setDealRepaintInterface(new PaintMatMaskDrawView.DealRepaintInterface() {
			
			@Override
			public void doMethod(int type) {
				// No extra handling for any repaint method here.
			}
		});
	}
	/**
	 * current keeps the last progress value so onStopTrackingTouch can show it and apply it;
	 * onProgressChanged applies every change, whether from the user or from code.
	 */
	SeekBar.OnSeekBarChangeListener pensizeChangeListener = new SeekBar.OnSeekBarChangeListener() {

		int current = 0;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			current = progress;
			mPaintMatMaskDrawView.setPenSize(current);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			Toast.makeText(getApplicationContext(),
					current + "", Toast.LENGTH_SHORT).show();
			mPaintMatMaskDrawView.setPenSize(current);
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picture is loaded only when data is present, the request code is LOAD_FROM_GALLERY,
		// the result code is exactly 1 (not RESULT_OK, which is -1) and an "image_path" extra
		// exists.
		super.onActivityResult(requestCode, resultCode, data);
		if (null != data) {
			if (requestCode == LOAD_FROM_GALLERY) {
				if (resultCode == 1) {
					String pictruePath = data.getStringExtra("image_path");
					if (pictruePath != null) {
						Bitmap bmp = BitmapFactory.decodeFile(pictruePath);
						mPaintMatMaskDrawView.setBackgroundBitmap(bmp,
								AbstractDrawView.SHOW_TYPE.SCALE, AbstractDrawView.POSITION.CENTER_CENTER);
					}
				}
			}
		}
	}
	/**
	 * Native entry point bound through the library loaded in the static block; it takes two long
	 * values named as Mat addresses and is not called in this class.
	 */
	public native void FindFeatures(long matAddrA, long matAddrB);
}
