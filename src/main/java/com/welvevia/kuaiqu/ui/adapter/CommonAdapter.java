/*
 * Base adapter for grids of picture files. It serves the list it is given by position and holds
 * the selected pictures as absolute path strings. Subclasses draw the cells and change
 * mSelectedImage. The activity reads or replaces that same list through the getter and setter, and
 * may set a listener that subclasses call.
 */
package com.welvevia.kuaiqu.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A grid adapter on picture files that keeps the paths of the selected ones and tells its listener
 * of taps.
 */
public abstract class CommonAdapter extends BaseAdapter {

	public interface AdapterItemListener {
		void onAdapterItemClick(int mSelectedImageNum);

		void onCameraEnter();
	}

	protected Context mContext;
	protected List<File> mDatas;
	protected int mItemLayoutId;
	/**
	 * Shared by reference: getSelectArrayList returns this object as it is, and setSelectArrayList
	 * replaces it.
	 */
	protected ArrayList<String> mSelectedImage = new ArrayList<String>();
	protected AdapterItemListener mAdapterItemListener;

	public CommonAdapter(Context context, List<File> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public File getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<String> getSelectArrayList() {
		return mSelectedImage;
	}

	public void setSelectArrayList(ArrayList<String> selectList) {
		mSelectedImage = selectList;
	}

	public void setAdapterItemListener(AdapterItemListener listener) {
		mAdapterItemListener = listener;
	}
}
