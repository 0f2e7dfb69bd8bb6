/*
 * Screen for the pictures already saved into SavePath. InitData lists that one folder, newest
 * first, instead of the whole scan, and the CommonAdapter keeps the selected paths. Select all,
 * delete, preview and share act on that selection. Delete removes the files and their grid entries
 * and then rescans storage. Preview hands a copy of the selection to MultiImagePreviewActivity and
 * takes back what is left, and share sends file URIs to a chooser.
 */
package com.welvevia.kuaiqu.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvevia.kuaiqu.data.AllConstanceData;
import com.welvevia.kuaiqu.data.GetImageFolderSingleInstance;
import com.welvevia.kuaiqu.ui.adapter.CommonAdapter;
import com.welvevia.kuaiqu.utils.BitmapUtil;
import com.welvevia.qushuiyinzhushou.ui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures saved into SavePath, newest first: select, select all, delete, preview and share.
 */
public class FinishDealActivity extends CommonGridViewActivity {
	/**
	 * Request code for the preview; onActivityResult accepts a result only with this code.
	 */
	private int RESULT_PREVIEW = 2;

	@Override
	public void initView() {
		setContentView(R.layout.finish_main_activity);
		mGridView = (GridView) findViewById(R.id.id_gridView);
		myBackgroundLayout = (RelativeLayout) findViewById(R.id.finished_layout);
		for (int id : new int[] { R.id.share_imgs, R.id.back_imgs, R.id.img_all, R.id.img_delete, R.id.img_yulan }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void InitData() {
		// Replaces the list the base class made, so the adapter below holds this same list, and
		// delete's in-place removals show in the grid.
		mGridViewDataList = getArrayListFromDirPath(AllConstanceData.SavePath);
		collectionsSort(mGridViewDataList);
		mAdapter = new FinishDealAdapter(this, mGridViewDataList, R.layout.finish_deal_item);
		mGridView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		// This is the adapter's own list, not a copy: clearing it or adding to it here changes
		// which cells show as checked.
		ArrayList<String> selected = ((CommonAdapter) mAdapter).getSelectArrayList();
		if (v.getId() == R.id.back_imgs) {
			finish();
		} else if (v.getId() == R.id.img_all) {
			selected.clear();
			for (File file : mGridViewDataList) {
				selected.add(file.getAbsolutePath());
			}
			mAdapter.notifyDataSetChanged();
		} else if (selected.isEmpty()) {
			Toast.makeText(this, v.getId() == R.id.share_imgs ? R.string.shoudl_select_to_share : R.string.should_select_pics,
					Toast.LENGTH_SHORT).show();
		} else if (v.getId() == R.id.img_delete) {
			boolean deleted = true;
			for (String path : selected) {
				// The &= keeps going after a failure and remembers it: with three files where the
				// second fails, all three are still tried and the result is false.
				deleted &= new File(path).delete();
				// File equality compares paths, so the entry with this path leaves the grid even
				// when the delete failed.
				mGridViewDataList.remove(new File(path));
			}
			selected.clear();
			mAdapter.notifyDataSetChanged();
			// The shared scan keeps listing deleted files until it runs again.
			GetImageFolderSingleInstance.Instance(this).flashInit();
			Toast.makeText(this, deleted ? R.string.delete_success : R.string.delete_fail, Toast.LENGTH_SHORT).show();
		} else if (v.getId() == R.id.img_yulan) {
			Intent mIntent = new Intent(this, MultiImagePreviewActivity.class);
			Bundle mBundle = new Bundle();
			// A copy is sent, so the preview's changes come back only through onActivityResult.
			mBundle.putStringArrayList("AllSelected", new ArrayList<String>(selected));
			mIntent.putExtra("All_Select", mBundle);
			startActivityForResult(mIntent, RESULT_PREVIEW);
		} else if (v.getId() == R.id.share_imgs) {
			ArrayList<Uri> uris = new ArrayList<Uri>();
			for (String path : selected) {
				uris.add(Uri.fromFile(new File(path)));
			}
			Intent mIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			mIntent.setType("image/*");
			mIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			startActivity(Intent.createChooser(mIntent, getResources().getString(R.string.share_pictures)));
		}
	}

	/** The preview returns the selection that is left, which becomes this one. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_PREVIEW && resultCode == RESULT_OK && data != null) {
			((CommonAdapter) mAdapter).setSelectArrayList(data.getBundleExtra("All").getStringArrayList("Left_Select"));
			mAdapter.notifyDataSetChanged();
		}
	}

	/** A tap on a picture selects or unselects it. */
	private static class FinishDealAdapter extends CommonAdapter {
		FinishDealAdapter(Context context, List<File> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is built every time; convertView is not reused.
			View view = View.inflate(mContext, mItemLayoutId, null);
			final String path = getItem(position).getAbsolutePath();
			ImageView image = (ImageView) view.findViewById(R.id.id_share_image);
			CheckBox select = (CheckBox) view.findViewById(R.id.id_share_select);
			image.setImageBitmap(BitmapUtil.decodeThumbnail(path, 200));
			select.setChecked(mSelectedImage.contains(path));
			View.OnClickListener onTap = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// remove returns false when the path was not selected, so one tap toggles it:
					// an unselected path is added and a selected one is removed.
					if (!mSelectedImage.remove(path)) {
						mSelectedImage.add(path);
					}
					notifyDataSetChanged();
				}
			};
			image.setOnClickListener(onTap);
			select.setOnClickListener(onTap);
			return view;
		}
	}
}
