/*
 * Lets the user paint over areas of a picture and then fills those areas in with an inpainting
 * routine run in native code on OpenCV Mats. Each stroke is drawn at two scales: onto the
 * display-size image and mask for the preview, and, divided by mBitmapScale, onto the full-size
 * image and mask for saving. pressDealMat inpaints the display image and shows the result;
 * pressSaveMat inpaints the full-size image and writes it as a PNG. setBackgroundBitmap must run
 * first, because the touch and processing methods read the Mats it creates.
 */
package com.welvevia.kuaiqu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welvevia.kuaiqu.data.AllConstanceData;
import com.welvevia.kuaiqu.utils.BitmapUtil;
import com.welvevia.kuaiqu.utils.ImageUtils;
import com.welvevia.kuaiqu.utils.MyTimeUtils;

import java.io.File;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class PaintMatMaskDrawView extends AbstractDrawView {

    /**
     * Conversion codes passed unchanged to the native cvtColor.
     */
    public static int CV_GRAY2BGRA = 9;
    public static int CV_BGRA2GRAY = 10;
    public static int CV_BGRA2BGR = 1;

    /**
     * Flag values handed to DealRepaintInterface; the touch handler only ever sends QUICK_METHOD.
     */
    public static int QUICK_METHOD = 1;// 快速方法
    public static int HIGH_QUALITY = 2;// 高质量

    /**
     * True while the display bitmap holds an inpainted result and the mask overlay is hidden.
     */
    private boolean dealFlag = false;// 显示图片是否为处理过后的图片
    private int penSize = 30;// 笔画大小

    /**
     * Current segment in display-bitmap coordinates, kept between touch events.
     */
    private float startX;
    private float startY;
    private float endX;
    private float endY;

    private Mat showMat;// 显示的图片的Mat
    private Mat saveMat;// 保存使用的放大的图片的Mat
    private Mat showMaskPaintMat;// 显示的笔画轨迹
    private Mat saveMaskPaintMat;// 实际作用的笔画轨迹

    private DealRepaintInterface dealRepaintInterface = null;// 重绘处理
    private Context mContex;

    /**
     * Called on finger up so the host can start processing the marked area.
     */
    public static interface DealRepaintInterface {
        void doMethod(int FLAG);
    }

    public PaintMatMaskDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContex = context;
    }

    public void setPenSize(int size) {
        penSize = size;
    }

    public int getPenSize() {
        return penSize;
    }

    public void setDealRepaintInterface(DealRepaintInterface detail) {
        dealRepaintInterface = detail;
    }

    @Override
    public void setBackgroundBitmap(Bitmap bitmap, SHOW_TYPE needScale, POSITION position) {
        super.setBackgroundBitmap(bitmap, needScale, position);

        System.gc();
        System.gc();
        dealFlag = false;
        showMat = new Mat();
        saveMat = new Mat();
        // The full-size Mat is built from the caller's bitmap and the display Mat from the display
        // bitmap, so both hold the same picture at the two scales.
        Utils.bitmapToMat(bitmap, saveMat);
        // 设置最初的笔迹图为全黑的图
        saveMaskPaintMat = Mat.zeros(saveMat.size(), CvType.CV_8U);

        cvtColor(saveMat.getNativeObjAddr(), saveMat.getNativeObjAddr(), CV_BGRA2BGR);

        Utils.bitmapToMat(currentBackgroundBitmap, showMat);
        cvtColor(showMat.getNativeObjAddr(), showMat.getNativeObjAddr(), CV_BGRA2BGR);
        // 设置最初的笔迹图为全黑的图
        showMaskPaintMat = Mat.zeros(showMat.size(), CvType.CV_8U);
        cvtColor(showMaskPaintMat.getNativeObjAddr(), showMaskPaintMat.getNativeObjAddr(), CV_GRAY2BGRA);

        // The display mask ends up as an all-zero four-channel Mat, so its overlay is fully
        // transparent until strokes are drawn.
        showMaskPaintMat = Mat.zeros(showMat.size(), CvType.CV_8UC4);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMyMat(canvas);

    }

    // 展示处理过的图片
    private void drawMyMat(Canvas canvas) {
        if (currentBackgroundBitmap != null) {
            if (!dealFlag) {// 没有显示过，需要显示出来整个笔迹图
                canvas.drawBitmap(currentBackgroundBitmap, currentDrawPoint.x, currentDrawPoint.y, mPaint);// 先画所有背景
                // The mask is turned into a new bitmap on every redraw and laid over the picture
                // at the same draw point.
                Bitmap bitmap = Bitmap.createBitmap((int) (showMaskPaintMat.size().width), (int) (showMaskPaintMat.size().height),
                        Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(showMaskPaintMat, bitmap);
                canvas.drawBitmap(bitmap, currentDrawPoint.x, currentDrawPoint.y, mPaint);
            } else {
                // After processing, only the inpainted bitmap is shown.
                canvas.drawBitmap(currentBackgroundBitmap, currentDrawPoint.x, currentDrawPoint.y, mPaint);
            }
        }
    }

    public boolean pressSaveMat(String path) {
        boolean tag = false;
        if (currentBackgroundBitmap != null) {
            // 讲整幅图像处理一下===已掩膜为蒙版
            inpaint(saveMat.getNativeObjAddr(), saveMaskPaintMat.getNativeObjAddr(), saveMat.getNativeObjAddr());

            Bitmap bitmap = Bitmap.createBitmap((int) (saveMat.size().width), (int) (saveMat.size().height), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(saveMat, bitmap);

            // Only the mask is cleared; the full-size image keeps the inpainted pixels.
            saveMaskPaintMat = Mat.zeros(saveMat.size(), CvType.CV_8U);// 重置
            // 保存bitmap
            String fileNameString = AllConstanceData.APP_TAG + MyTimeUtils.getNowDateString() + ".png";
            tag = BitmapUtil.saveBitmap(bitmap, path, fileNameString);
            if (tag) {
                String allPathString = path + File.separator + fileNameString;
                // The media scan runs only after a successful write.
                ImageUtils.scanImageFile(mContex, allPathString);
            }
        }
        return tag;
    }

    public boolean pressDealMat() {
        if (currentBackgroundBitmap != null) {
            // The mask is reduced to one channel and the image to three before inpainting. The red
            // lines drawn into showMat lie under the mask strokes, so they are filled over as
            // well.
            cvtColor(showMaskPaintMat.getNativeObjAddr(), showMaskPaintMat.getNativeObjAddr(), CV_BGRA2GRAY);
            cvtColor(showMat.getNativeObjAddr(), showMat.getNativeObjAddr(), CV_BGRA2BGR);
            inpaint(showMat.getNativeObjAddr(), showMaskPaintMat.getNativeObjAddr(), showMat.getNativeObjAddr());

            Bitmap bitmap = Bitmap.createBitmap((int) (showMat.size().width), (int) (showMat.size().height), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(showMat, bitmap);
            // The display bitmap is replaced by the result, so the earlier display picture is no
            // longer drawn.
            currentBackgroundBitmap = bitmap;
            dealFlag = true;
            postInvalidate();
        } else {
            dealFlag = false;
        }

        // True after processing; false when there is no picture.
        return dealFlag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (currentBackgroundBitmap != null) {
            // Subtracting the draw point gives display-bitmap coordinates: a touch at (300, 700)
            // with draw point (0, 690) becomes (300, 10).
            float currentX = event.getX() - currentDrawPoint.x;// 实际起始大图
            float currentY = event.getY() - currentDrawPoint.y;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {// 开始
                // 已经显示过，需要先做一点东西
                if (dealFlag) {
                    dealFlag = false;
                    cvtColor(showMaskPaintMat.getNativeObjAddr(), showMaskPaintMat.getNativeObjAddr(), CV_GRAY2BGRA);
                    showMaskPaintMat = Mat.zeros(showMat.size(), CvType.CV_8UC4);// 重置
                }

                startX = currentX;
                startY = currentY;
                // On finger down, start and end are equal, so the first line is a single dot of
                // pen width.
                endX = startX;
                endY = startY;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Each move draws a segment from the previous end to the new point, so a drag
                // becomes a chain of joined segments.
                startX = endX;
                startY = endY;
                endX = currentX;
                endY = currentY;
            }
            // C++底层使用JNI画掩膜
            // 显示使用
            line(showMaskPaintMat.getNativeObjAddr(), startX, startY, endX, endY, 100, 0, 0, 90, getPenSize(), 4, 0);
            lineRGB(showMat.getNativeObjAddr(), startX, startY, endX, endY, 255, 0, 0, getPenSize(), 4, 0);
            // 保存使用
            lineR(saveMat.getNativeObjAddr(), startX * (1 / mBitmapScale), startY * (1 / mBitmapScale), endX * (1 / mBitmapScale), endY
                    * (1 / mBitmapScale), 255, (int) (getPenSize() * (1 / mBitmapScale)), 4, 0);
            // The same segment goes into the full-size mask with value 255, marking the pixels
            // that inpaint will fill.
            lineR(saveMaskPaintMat.getNativeObjAddr(), startX * (1 / mBitmapScale), startY * (1 / mBitmapScale), endX
                    * (1 / mBitmapScale), endY * (1 / mBitmapScale), 255, (int) (getPenSize() * (1 / mBitmapScale)), 4, 0);
            invalidate();

            // The callback fires only on finger up, after the last segment has been drawn.
            if (event.getAction() == MotionEvent.ACTION_UP) {// 抬起时处理====动态展示处理
                if (dealRepaintInterface != null) {
                    dealRepaintInterface.doMethod(QUICK_METHOD);// 快速处理====只处理用户涂抹的部位
                }
            }
        }

        return true;
    }

    // ===================native===================
    public native void cvtColor(long srcMatAddr, long dstMatAddr, int code);

    public native void inpaint(long srcImageAddr, long inpaintMaskAddr, long dstImageAddr);

    public native void line(long matAddr, float startX, float startY, float endX, float endY, int red, int green, int blue,
            int alpha, int thickness, int lineType, int shift);

    public native void lineRGB(long matAddr, float startX, float startY, float endX, float endY, int red, int green, int blue,
            int thickness, int lineType, int shift);

    public native void lineR(long matAddr, float startX, float startY, float endX, float endY, int red, int thickness, int lineType,
            int shift);
}
