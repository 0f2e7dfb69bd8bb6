// Small working replacement for OpenCV's Android loader, which no package serves for a desktop JVM:
// initDebug loads the OpenCV Java natives of the machine (Debian's libopencv406-jni).
package org.opencv.android;

import org.opencv.core.Core;

public class OpenCVLoader {
	public static boolean initDebug() {
		try {
			System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
			return true;
		} catch (UnsatisfiedLinkError e) {
			return false;
		}
	}
}
