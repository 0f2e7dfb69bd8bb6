/*
 * Shows a grid of image records read from the "DATA" bundle under "all_find". Tapping one opens
 * the preview screen with a one-item list holding that record's objURL and a "From" tag. InitData
 * uses mGridView, so it needs initView to have set it first.
 */
package com.welvevia.kuaiqu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.welvevia.kuaiqu.model.BaiduImageInfo;
import com.welvevia.kuaiqu.ui.adapter.ShowBaiduImageAdapter;
import com.welvevia.qushuiyinzhushou.ui.R;

import java.util.ArrayList;

public class ShowBaiduImageActivity extends AbstractGridViewActivity {

	/**
	 * Request code passed with the preview start; it is public and static, so other code can read
	 * or change it.
	 */
	public static int FROM_BAIDU = 1;
	private Button mBackButton, mDownloadAllButton;

	@Override
	protected void InitData() {
		Intent mIntent = getIntent();
		if (mIntent != null) {
			Bundle mBundle = mIntent.getBundleExtra("DATA");
			// Without this bundle no adapter is set and the grid stays empty.
			if (mBundle != null) {
				mGridViewDataList.addAll(mBundle.getParcelableArrayList("all_find"));
				mAdapter = new ShowBaiduImageAdapter(ShowBaiduImageActivity.this, mGridViewDataList, R.layout.baiduimage_grid_view);
				mGridView.setAdapter(mAdapter);
				mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						ArrayList<String> temArrayList = new ArrayList<String>();
						// The tapped position indexes mGridViewDataList directly, the same list
						// the adapter was built on.
						BaiduImageInfo mBaiduImageInfo = mGridViewDataList.get(position);
						temArrayList.add(mBaiduImageInfo.objURL);
						openPreviewActivity(temArrayList);
					}
				});
			}
		}
	}

	private void openPreviewActivity(ArrayList<String> mList) {
		Intent mIntent = new Intent(ShowBaiduImageActivity.this, MultiImagePreviewActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putStringArrayList("AllSelected", mList);
		mBundle.putString("From", "showBaidu");
		mIntent.putExtra("All_Select", mBundle);
		startActivityForResult(mIntent, FROM_BAIDU);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_common_main);
		mGridView = (GridView) findViewById(R.id.common_gridview);
		mBackButton = (Button) findViewById(R.id.back_showbaiduimage);
		mDownloadAllButton = (Button) findViewById(R.id.all_download);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
