/*
 * Grid adapter for the picker. A list entry whose path is exactly capture is drawn as a camera
 * button that calls onCameraEnter; every other entry shows a thumbnail and a checkbox. The
 * selection holds at most one path. A tap on a picture clears the list and adds that picture
 * unless it was already selected, then redraws and tells the listener the new count, 1 or 0.
 */
package com.welvevia.kuaiqu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.welvevia.kuaiqu.utils.BitmapUtil;
import com.welvevia.qushuiyinzhushou.ui.R;

import java.io.File;
import java.util.List;

/**
 * The picker's grid: the placeholder file "capture" is the camera cell; a tapped picture becomes the
 * one selected picture, and a second tap unselects it.
 */
public class SelectOriginalPicturesAdapter extends CommonAdapter {

	public SelectOriginalPicturesAdapter(Context context, List<File> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(mContext, mItemLayoutId, null);
		View takePhoto = view.findViewById(R.id.take_photo_button);
		ImageView image = (ImageView) view.findViewById(R.id.id_item_image);
		CheckBox select = (CheckBox) view.findViewById(R.id.id_item_select);
		final File file = getItem(position);
		// The bare name capture is matched by path, not by a real file; the image and checkbox are
		// hidden for it.
		if ("capture".equals(file.getPath())) {
			image.setVisibility(View.GONE);
			select.setVisibility(View.GONE);
			takePhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A listener has to be set before any cell is tapped.
					mAdapterItemListener.onCameraEnter();
				}
			});
			return view;
		}
		takePhoto.setVisibility(View.GONE);
		image.setImageBitmap(BitmapUtil.decodeThumbnail(file.getAbsolutePath(), 200));
		select.setChecked(mSelectedImage.contains(file.getAbsolutePath()));
		View.OnClickListener onTap = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With A selected, a tap on B clears the list, adds B and reports 1; a second tap
				// on B clears it and reports 0.
				boolean wasSelected = mSelectedImage.contains(file.getAbsolutePath());
				mSelectedImage.clear();
				if (!wasSelected) {
					mSelectedImage.add(file.getAbsolutePath());
				}
				notifyDataSetChanged();
				mAdapterItemListener.onAdapterItemClick(mSelectedImage.size());
			}
		};
		image.setOnClickListener(onTap);
		select.setOnClickListener(onTap);
		return view;
	}
}
