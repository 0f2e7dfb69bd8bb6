/*
 * Pages through a list of pictures with a ViewPager and its inner adapter. The adapter makes one
 * page per path. A path that starts with "http" goes to BitmapUtil.showUrlBitmap together with the
 * page's loading view, and any other path is decoded from file. Each page object is the inflated
 * view itself, so instantiateItem, destroyItem and isViewFromObject all work on that view.
 */
package com.welvevia.kuaiqu.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvevia.kuaiqu.utils.BitmapUtil;
import com.welvevia.qushuiyinzhushou.ui.R;

import java.util.ArrayList;

/** Pages through pictures given by path or by http address. */
public class ShowPicturePager extends ViewPager {

	public ShowPicturePager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** One item_album_pager page a picture; an http address is loaded off the main thread. */
	public class ViewPagerAdapter extends PagerAdapter {
		private Context mContext;
		private ArrayList<String> mPaths;

		public ViewPagerAdapter(Context context, ArrayList<String> paths) {
			mContext = context;
			mPaths = paths;
		}

		@Override
		public int getCount() {
			return mPaths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key and the page view are the same object, so identity is enough here.
			return view == object;
		}

		/** Pages are made again from the list after it changes. */
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, at the cost of
			// inflating them again.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = LayoutInflater.from(mContext).inflate(R.layout.item_album_pager, container, false);
			ImageView image = (ImageView) page.findViewById(R.id.image);
			String path = mPaths.get(position);
			// The prefix test also matches "https" addresses. Anything else is treated as a local
			// file path.
			if (path.startsWith("http")) {
				BitmapUtil.showUrlBitmap(image, path, page.findViewById(R.id.loading));
			} else {
				// The file is decoded at full size, and BitmapFactory returns null when the file
				// can't be decoded, which leaves the image empty.
				image.setImageBitmap(BitmapFactory.decodeFile(path));
			}
			// The page must be added to the container before it is returned. destroyItem later
			// removes this same view.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
