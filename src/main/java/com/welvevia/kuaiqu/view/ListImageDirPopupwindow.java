/*
 * Shows a focusable popup that lists image folders inside the content view passed in. An inline
 * adapter binds each row to an ImageFolder from the given list. A tap on a row passes that same
 * folder to the listener set through setOnImageDirSelected. The list is read at bind and tap time
 * rather than copied, so it must not change while the popup is showing.
 */
package com.welvevia.kuaiqu.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvevia.kuaiqu.data.ImageFolder;
import com.welvevia.kuaiqu.utils.BitmapUtil;
import com.welvevia.qushuiyinzhushou.ui.R;

import java.util.List;

/**
 * The folder list: one list_dir_item row a folder, with its first picture, name and count. A tap
 * reports the folder through OnImageDirSelected.
 */
public class ListImageDirPopupwindow extends PopupWindow {

	public interface OnImageDirSelected {
		void selected(ImageFolder floder);
	}

	private OnImageDirSelected mImageDirSelected;

	public ListImageDirPopupwindow(int width, int height, final List<ImageFolder> datas, View convertView) {
		// The last argument makes the popup focusable, so it takes touches and key events while
		// shown.
		super(convertView, width, height, true);
		// An opaque white background is set together with outside-touchable, so a touch outside
		// the popup can close it.
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
		setOutsideTouchable(true);
		ListView mListDir = (ListView) convertView.findViewById(R.id.id_list_dir);
		mListDir.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return datas.size();
			}

			@Override
			public Object getItem(int position) {
				return datas.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// Recycled rows are reused, and only a missing row is inflated. Every field is set
				// on each bind, so a reused row shows no stale folder.
				if (view == null) {
					view = View.inflate(parent.getContext(), R.layout.list_dir_item, null);
				}
				ImageFolder folder = datas.get(position);
				((ImageView) view.findViewById(R.id.id_dir_item_image))
						.setImageBitmap(BitmapUtil.decodeThumbnail(folder.getFirstImagePath(), 100));
				((TextView) view.findViewById(R.id.id_dir_item_name)).setText(folder.getName());
				((TextView) view.findViewById(R.id.id_dir_item_count)).setText(folder.getCount() + "张");
				return view;
			}
		});
		mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored until a listener is set.
				if (mImageDirSelected != null) {
					mImageDirSelected.selected(datas.get(position));
				}
			}
		});
	}

	/**
	 * The click handler reads this field at tap time, so the listener may be set or replaced after
	 * construction.
	 */
	public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected) {
		this.mImageDirSelected = mImageDirSelected;
	}
}
