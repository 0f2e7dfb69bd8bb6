/*
 * Walks external storage depth first and keeps every jpg, jpeg or png file it finds, plus one
 * ImageFolder for each directory that directly holds at least one of them. The first call to
 * Instance creates the single object and runs the scan. flashInit clears both lists and walks
 * again, for callers that have just added or deleted files. flashInit and the getters are
 * synchronized on the object, so a rescan and a read cannot interleave, and the getters hand out
 * copies of the lists.
 */
package com.welvevia.kuaiqu.data;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The one list of the device's pictures (jpg, jpeg, png under external storage), grouped by folder.
 * flashInit looks again.
 */
public class GetImageFolderSingleInstance {
	private static GetImageFolderSingleInstance instance;
	private final List<File> mAllImages = new ArrayList<File>();
	private final List<ImageFolder> mImageFolders = new ArrayList<ImageFolder>();

	public static synchronized GetImageFolderSingleInstance Instance(Context context) {
		if (instance == null) {
			instance = new GetImageFolderSingleInstance();
			instance.flashInit();
		}
		return instance;
	}

	public synchronized void flashInit() {
		mAllImages.clear();
		mImageFolders.clear();
		scanDir(Environment.getExternalStorageDirectory());
	}

	private void scanDir(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null for a directory that cannot be read, so that branch is skipped.
		if (files == null) {
			return;
		}
		// The entry is made on the first picture met directly in dir and only counted up after
		// that, so three pictures in one folder give one entry with count 3.
		ImageFolder folder = null;
		for (File file : files) {
			if (file.isDirectory()) {
				scanDir(file);
			} else if (isImage(file)) {
				if (folder == null) {
					folder = new ImageFolder();
					folder.setDir(dir.getAbsolutePath());
					folder.setName(dir.getName());
					folder.setFirstImagePath(file.getAbsolutePath());
					mImageFolders.add(folder);
				}
				folder.setCount(folder.getCount() + 1);
				mAllImages.add(file);
			}
		}
	}

	public static boolean isImage(File file) {
		String name = file.getName().toLowerCase();
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
	}

	public synchronized List<File> getAllImages() {
		return new ArrayList<File>(mAllImages);
	}

	public synchronized List<ImageFolder> getImageFolders() {
		return new ArrayList<ImageFolder>(mImageFolders);
	}
}
