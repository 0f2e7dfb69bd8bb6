/*
 * Base activity for grids of local picture files. onCreate calls the subclass's initView and then
 * InitData. The default InitData copies the shared scan's pictures and folders into this
 * activity's own lists and sorts the pictures newest first. A subclass may override InitData and
 * build its list from a single folder with getArrayListFromDirPath and collectionsSort.
 */
package com.welvevia.kuaiqu.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.welvevia.kuaiqu.data.GetImageFolderSingleInstance;
import com.welvevia.kuaiqu.data.ImageFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Base of the picture grids: onCreate runs initView, then InitData, which fills the lists with the
 * device's pictures, newest first, and their folders.
 */
public abstract class CommonGridViewActivity extends Activity implements View.OnClickListener {
	protected GridView mGridView;
	protected BaseAdapter mAdapter;
	protected List<File> mGridViewDataList = new ArrayList<File>();
	protected List<ImageFolder> mImageFolders = new ArrayList<ImageFolder>();
	protected RelativeLayout myBackgroundLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		InitData();
	}

	public abstract void initView();

	protected void InitData() {
		// The first call in the process scans all of external storage here, on the main thread;
		// later calls reuse that result.
		GetImageFolderSingleInstance mInstance = GetImageFolderSingleInstance.Instance(this);
		mGridViewDataList.addAll(mInstance.getAllImages());
		collectionsSort(mGridViewDataList);
		mImageFolders.addAll(mInstance.getImageFolders());
	}

	/** Newest first. */
	protected void collectionsSort(List<File> list) {
		Collections.sort(list, new Comparator<File>() {
			@Override
			public int compare(File lhs, File rhs) {
				// Comparing rhs before lhs puts later times first: files modified at 200 and 100
				// sort as 200, then 100.
				return Long.compare(rhs.lastModified(), lhs.lastModified());
			}
		});
	}

	/** The pictures directly in the folder dirPath. */
	protected List<File> getArrayListFromDirPath(String dirPath) {
		List<File> list = new ArrayList<File>();
		File[] files = new File(dirPath).listFiles();
		if (files != null) {
			for (File file : files) {
				// Only the folder's direct entries count; subfolders are not walked, unlike in the
				// scan.
				if (file.isFile() && GetImageFolderSingleInstance.isImage(file)) {
					list.add(file);
				}
			}
		}
		return list;
	}
}
