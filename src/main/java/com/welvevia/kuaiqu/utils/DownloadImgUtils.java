/*
 * Copies the bytes at a URL into a file in 8 KB pieces, making the parent folders first.
 */
package com.welvevia.kuaiqu.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadImgUtils {
	/** Writes the bytes at url into file; true on success. */
	public static boolean downloadImgByUrl(String url, File file) {
		file.getParentFile().mkdirs();
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the partly written file is removed, so no partial picture is left behind,
			// and the method returns false.
			file.delete();
			return false;
		}
	}
}
