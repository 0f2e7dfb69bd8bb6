// Small working replacement for OpenCV's Android Utils, which no package serves for a desktop JVM:
// Bitmap pixels to an RGBA Mat and back (1, 3 or 4 channels).
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {
	public static void bitmapToMat(Bitmap bmp, Mat mat) {
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] pixels = new int[w * h];
		bmp.getPixels(pixels, 0, w, 0, 0, w, h);
		byte[] data = new byte[w * h * 4];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			data[i * 4] = (byte) (p >> 16);
			data[i * 4 + 1] = (byte) (p >> 8);
			data[i * 4 + 2] = (byte) p;
			data[i * 4 + 3] = (byte) (p >>> 24);
		}
		mat.create(h, w, CvType.CV_8UC4);
		mat.put(0, 0, data);
	}

	public static void matToBitmap(Mat mat, Bitmap bmp) {
		int w = mat.cols(), h = mat.rows(), ch = mat.channels();
		byte[] data = new byte[w * h * ch];
		mat.get(0, 0, data);
		int[] pixels = new int[w * h];
		for (int i = 0; i < pixels.length; i++) {
			int r = data[i * ch] & 0xff;
			int g = ch == 1 ? r : data[i * ch + 1] & 0xff;
			int b = ch == 1 ? r : data[i * ch + 2] & 0xff;
			int a = ch == 4 ? data[i * ch + 3] & 0xff : 0xff;
			pixels[i] = a << 24 | r << 16 | g << 8 | b;
		}
		bmp.setPixels(pixels, 0, w, 0, 0, w, h);
	}
}
