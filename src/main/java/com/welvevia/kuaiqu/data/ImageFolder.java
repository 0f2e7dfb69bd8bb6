/*
 * Holds what the picture scan records for one directory: its absolute path, its last path element
 * as name, the path of the first picture found in it, and how many pictures it directly holds.
 */
package com.welvevia.kuaiqu.data;

/** A folder of pictures: its name, path, picture count and first picture. */
public class ImageFolder {
	private String dir;
	private String firstImagePath;
	private String name;
	private int count;

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
