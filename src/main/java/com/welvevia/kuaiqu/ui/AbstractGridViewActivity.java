/*
 * Base activity for a grid of search results: onCreate calls initView before InitData, so InitData
 * can rely on the views that initView made.
 */
package com.welvevia.kuaiqu.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.welvevia.kuaiqu.model.BaiduImageInfo;

import java.util.ArrayList;

/**
 * Base of the search results' grid: onCreate runs initView, then InitData.
 */
public abstract class AbstractGridViewActivity extends Activity {
	protected GridView mGridView;
	protected ArrayList<BaiduImageInfo> mGridViewDataList = new ArrayList<BaiduImageInfo>();
	protected BaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		InitData();
	}

	protected abstract void initView();

	protected abstract void InitData();
}
