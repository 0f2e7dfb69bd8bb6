/*
 * Shows picture files in a grid, lets the user pick them, switch folders through a popup, preview
 * the picks or take a new photo, and sends the first pick back. InitData puts an all-pictures
 * folder at the front of mImageFolders and a placeholder file ahead of the pictures, builds the
 * adapter and restores any earlier picks from the "IMG" bundle. It then creates the folder popup.
 * The adapter reports each pick count through onAdapterItemClick, which keeps the confirm label
 * and preview button in step. The camera output path is kept in a field from onCameraEnter until
 * onActivityResult reads it.
 */
package com.welvevia.kuaiqu.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvevia.kuaiqu.data.AllConstanceData;
import com.welvevia.kuaiqu.data.GetImageFolderSingleInstance;
import com.welvevia.kuaiqu.data.ImageFolder;
import com.welvevia.kuaiqu.ui.adapter.CommonAdapter;
import com.welvevia.kuaiqu.ui.adapter.SelectOriginalPicturesAdapter;
import com.welvevia.kuaiqu.utils.KuaiquConfig;
import com.welvevia.kuaiqu.view.ListImageDirPopupwindow;
import com.welvevia.qushuiyinzhushou.ui.R;

import java.io.File;
import java.util.List;

public class SelectOriginalPictruesActivity extends CommonGridViewActivity implements ListImageDirPopupwindow.OnImageDirSelected , CommonAdapter.AdapterItemListener {
	protected Button mBackButton, btnComfirm ,btnReviewImages; 
	protected RelativeLayout mBottomLy;
	protected TextView btnChooseDir;
	protected RelativeLayout all_pics_layout;
		
	protected ListImageDirPopupwindow mListImageDirPopupWindow;
	/**
	 * Set in onCameraEnter and read back in onActivityResult, so it must hold its value while the
	 * camera activity runs.
	 */
	protected String m_strCameraImgPathName;
	/**
	 * Request codes that onActivityResult uses to tell a camera result from a preview result.
	 */
	protected int RESULT_CAMERA_IMAGE = 101;
	protected int RESULT_PREVIEW = 2;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_select_original_picture_main);
		btnComfirm = (Button) findViewById(R.id.picture_sure);
		mBackButton = (Button) findViewById(R.id.back_multimg);
		mGridView = (GridView) findViewById(R.id.id_gridView);
		all_pics_layout = (RelativeLayout)findViewById(R.id.all_pics_layout);
		btnChooseDir = (TextView) findViewById(R.id.btn_choose_dir);
		btnReviewImages = (Button)findViewById(R.id.btn_review_images);
		mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
		myBackgroundLayout = (RelativeLayout)findViewById(R.id.original_layout);
		
		mBackButton.setOnClickListener(this);
		btnReviewImages.setOnClickListener(this);
		btnComfirm.setOnClickListener(this);
		all_pics_layout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_multimg) {
			finish();
		} else if (v.getId() == R.id.picture_sure) {
			Intent mBackIntent = new Intent();
			//返回文件地址
			if (((CommonAdapter)mAdapter).getSelectArrayList().size() > 0)
				mBackIntent.putExtra("image_path", ((CommonAdapter)mAdapter).getSelectArrayList().get(0));
			// The result code is the literal 1, not RESULT_OK (-1), so the caller must check for
			// 1. With no pick, the intent carries no "image_path" extra.
			setResult(1, mBackIntent);
			finish();
		}else if(v.getId()==R.id.btn_review_images){			
			Intent mIntent = new Intent(SelectOriginalPictruesActivity.this, MultiImagePreviewActivity.class);
			Bundle mBundle = new Bundle();
			// The preview screen gets the current picks and returns the remaining ones under
			// "Left_Select", which onActivityResult applies.
			mBundle.putStringArrayList("AllSelected", ((CommonAdapter)mAdapter).getSelectArrayList());
			mIntent.putExtra("All_Select", mBundle);
			startActivityForResult(mIntent, RESULT_PREVIEW);
		}
		else if (v.getId() == R.id.all_pics_layout) {
			// The popup is created only in InitData, so before that a tap here does nothing.
			if (mListImageDirPopupWindow != null) {
				mListImageDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
				mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// Dims the window to 30% while the popup is shown; the dismiss listener set in
				// InitData restores it to full opacity.
				lp.alpha = 0.3f;
				getWindow().setAttributes(lp);
			}
		}
	}
	
	/**
	 * 为View绑定数据
	 */
	@Override
	protected void InitData() {
		super.InitData();
		ImageFolder allFolder = new ImageFolder();
		allFolder.setName(getResources().getString(R.string.all_pictures));
		// The count and first-image path are read before the placeholder is inserted, so they
		// cover the pictures alone.
		allFolder.setCount(mGridViewDataList.size());
		if(mGridViewDataList.size()>0){
			allFolder.setFirstImagePath(mGridViewDataList.get(0).getAbsolutePath());
		}
		mImageFolders.add(0, allFolder);
		// This placeholder sits at index 0 ahead of every picture, so each picture is one grid
		// position later than in the original list.
		File mTempFile = new File("capture");
		mGridViewDataList.add(0, mTempFile);
		
		mAdapter = new SelectOriginalPicturesAdapter(SelectOriginalPictruesActivity.this,mGridViewDataList, R.layout.common_grid_view);
		((CommonAdapter)mAdapter).setAdapterItemListener(SelectOriginalPictruesActivity.this);
		Intent getIntentinfo = getIntent();		
		if(getIntentinfo!=null){			
			Bundle mBundleInfo = getIntentinfo.getBundleExtra("IMG");		
			if(mBundleInfo!=null){
				((CommonAdapter)mAdapter).setSelectArrayList(mBundleInfo.getStringArrayList("IMGLIST")); 
			}						
		}
		
		mGridView.setAdapter(mAdapter);
		
		// The popup is as wide as its parent and 70% of the screen height, e.g. 1920 px tall gives
		// (int) 1344.0 = 1344.
		mListImageDirPopupWindow = new ListImageDirPopupwindow(ViewGroup.LayoutParams.MATCH_PARENT, (int) (KuaiquConfig.getScreenHeight(this)*0.7),
				mImageFolders, LayoutInflater.from(SelectOriginalPictruesActivity.this).inflate(R.layout.list_dir, null));
		mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		mListImageDirPopupWindow.setOnImageDirSelected(this);
		// Matches the positive branch of onAdapterItemClick for picks restored from the intent.
		if(((CommonAdapter)mAdapter).getSelectArrayList().size()>0){
			btnComfirm.setText(getResources().getString(R.string.done_name)+"("+((CommonAdapter)mAdapter).getSelectArrayList().size()+")");
			btnReviewImages.setEnabled(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onAdapterItemClick(int mSelectedImageNum) {
		// A count of zero resets the label to plain text and disables preview, e.g. 3 shows the
		// done text with "(3)" and 0 shows the done text alone.
		if(mSelectedImageNum >0){
			btnComfirm.setText(getResources().getString(R.string.done_name)+"("+mSelectedImageNum+")");
			btnReviewImages.setEnabled(true);
		}else{
			btnComfirm.setText(getResources().getString(R.string.done_name));
			btnReviewImages.setEnabled(false);
		}
	}

	@Override
	public void selected(ImageFolder floder) {
		// The folder is matched by its display name, ignoring case, against the same string used
		// for the entry built in InitData.
		if(floder.getName().equalsIgnoreCase(getResources().getString(R.string.all_pictures))){
			collectionsSort(mGridViewDataList);
			mAdapter = new SelectOriginalPicturesAdapter(SelectOriginalPictruesActivity.this, mGridViewDataList, R.layout.common_grid_view);
		}
		else {
			List<File> list = getArrayListFromDirPath(floder.getDir());
			collectionsSort(list);
			mAdapter = new SelectOriginalPicturesAdapter(SelectOriginalPictruesActivity.this, list, R.layout.common_grid_view);
		}
		
		// A new adapter is built for each folder choice, so the item listener below must be set
		// again on it.
		mGridView.setAdapter(mAdapter);
		btnChooseDir.setText(floder.getName());
		
		((CommonAdapter)mAdapter).setAdapterItemListener(SelectOriginalPictruesActivity.this);
		mListImageDirPopupWindow.dismiss();
	}
	
	@Override
	public void onCameraEnter() {
		Intent mIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		// Produces a unique name in the temp folder from the current time in milliseconds, i.e.
		// "<millis>_img.jpg".
		m_strCameraImgPathName = AllConstanceData.ImageTmepPath + File.separator + System.currentTimeMillis() + "_img.jpg";
		mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(m_strCameraImgPathName)));
		startActivityForResult(mIntent, RESULT_CAMERA_IMAGE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == RESULT_CAMERA_IMAGE){
			if (resultCode == RESULT_OK) {
				// The shared folder data is refreshed before the new photo path is added to the
				// picks and sent on to InpaintActivity.
				GetImageFolderSingleInstance.Instance(SelectOriginalPictruesActivity.this).flashInit();
				((CommonAdapter)mAdapter).getSelectArrayList().add(m_strCameraImgPathName); 
				Intent mIntent = new Intent(SelectOriginalPictruesActivity.this, InpaintActivity.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle mBundle = new Bundle();
				mBundle.putStringArrayList("AllSelected", ((CommonAdapter)mAdapter).getSelectArrayList());
				mIntent.putExtra("All", mBundle);
				startActivity(mIntent);
			}			
		}else if(requestCode==RESULT_PREVIEW){
			if(resultCode == RESULT_OK){
				if(data!=null){
					Bundle mBundleInfo = data.getBundleExtra("All");
					if (mBundleInfo!=null) {
						((CommonAdapter)mAdapter).setSelectArrayList(mBundleInfo.getStringArrayList("Left_Select"));
						mAdapter.notifyDataSetChanged();
						onAdapterItemClick(((CommonAdapter)mAdapter).getSelectArrayList().size());
					}
				}				
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
