package com.welvevia.kuaiqu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvevia.kuaiqu.model.BaiduImageInfo;
import com.welvevia.kuaiqu.utils.BitmapUtil;
import com.welvevia.qushuiyinzhushou.ui.R;

import java.util.List;

/** The search results' grid: each picture, loaded from its address, with its size below. */
public class ShowBaiduImageAdapter extends BaseAdapter {
	private Context mContext;
	private List<BaiduImageInfo> mDatas;
	private int mItemLayoutId;

	public ShowBaiduImageAdapter(Context context, List<BaiduImageInfo> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public BaiduImageInfo getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell each time, so a picture still loading never lands in a reused cell.
		convertView = View.inflate(mContext, mItemLayoutId, null);
		BaiduImageInfo info = getItem(position);
		BitmapUtil.showUrlBitmap((ImageView) convertView.findViewById(R.id.image_webview), info.objURL,
				convertView.findViewById(R.id.loading));
		((TextView) convertView.findViewById(R.id.sieze_name)).setText(info.width + "x" + info.height);
		return convertView;
	}
}
