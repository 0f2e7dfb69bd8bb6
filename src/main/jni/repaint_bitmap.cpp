// repaint_bitmap: PaintMatMaskDrawView's natives, on the Mats whose native addresses they get.
// An OpenCV error never leaves a function: the Mat is then left as it is.
#include <jni.h>
#include <opencv2/core.hpp>
#include <opencv2/imgproc.hpp>
#include <opencv2/photo.hpp>

#define VIEW(name) Java_com_welvevia_kuaiqu_view_PaintMatMaskDrawView_##name

static void drawLine(jlong matAddr, jfloat startX, jfloat startY, jfloat endX, jfloat endY, const cv::Scalar &color,
		jint thickness, jint lineType, jint shift) {
	try {
		cv::line(*(cv::Mat *) matAddr, cv::Point(startX, startY), cv::Point(endX, endY), color, thickness, lineType, shift);
	} catch (const cv::Exception &) {
	}
}

extern "C" {

JNIEXPORT void JNICALL VIEW(cvtColor)(JNIEnv *, jobject, jlong srcMatAddr, jlong dstMatAddr, jint code) {
	try {
		cv::cvtColor(*(cv::Mat *) srcMatAddr, *(cv::Mat *) dstMatAddr, code);
	} catch (const cv::Exception &) {
	}
}

JNIEXPORT void JNICALL VIEW(inpaint)(JNIEnv *, jobject, jlong srcImageAddr, jlong inpaintMaskAddr, jlong dstImageAddr) {
	try {
		cv::inpaint(*(cv::Mat *) srcImageAddr, *(cv::Mat *) inpaintMaskAddr, *(cv::Mat *) dstImageAddr, 3, cv::INPAINT_TELEA);
	} catch (const cv::Exception &) {
	}
}

JNIEXPORT void JNICALL VIEW(line)(JNIEnv *, jobject, jlong matAddr, jfloat startX, jfloat startY, jfloat endX, jfloat endY,
		jint red, jint green, jint blue, jint alpha, jint thickness, jint lineType, jint shift) {
	drawLine(matAddr, startX, startY, endX, endY, cv::Scalar(red, green, blue, alpha), thickness, lineType, shift);
}

JNIEXPORT void JNICALL VIEW(lineRGB)(JNIEnv *, jobject, jlong matAddr, jfloat startX, jfloat startY, jfloat endX, jfloat endY,
		jint red, jint green, jint blue, jint thickness, jint lineType, jint shift) {
	drawLine(matAddr, startX, startY, endX, endY, cv::Scalar(red, green, blue), thickness, lineType, shift);
}

JNIEXPORT void JNICALL VIEW(lineR)(JNIEnv *, jobject, jlong matAddr, jfloat startX, jfloat startY, jfloat endX, jfloat endY,
		jint red, jint thickness, jint lineType, jint shift) {
	drawLine(matAddr, startX, startY, endX, endY, cv::Scalar(red), thickness, lineType, shift);
}

}
