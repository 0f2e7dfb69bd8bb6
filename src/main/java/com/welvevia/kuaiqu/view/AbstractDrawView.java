/*
 * Keeps a private copy of a background picture and works out how it is shown: at its own size or
 * scaled to fit inside the view, plus the top-left point to draw it at. setViewWidthHeight has to
 * run before setBackgroundBitmap, because the scale needs the view size. setBackgroundBitmap then
 * sets the scale, the display bitmap and the draw point, in that order, and requests a redraw.
 * Subclasses read the protected fields to draw and to map touches.
 */
package com.welvevia.kuaiqu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.welvevia.kuaiqu.utils.BitmapUtil;

public class AbstractDrawView extends View {

    /**
     * ORIGINAL shows the stored bitmap as it is; SCALE shows a resized copy that fits inside the
     * view.
     */
    public static enum SHOW_TYPE {
        ORIGINAL, SCALE
    }

    public static enum POSITION {
        LEFT_TOP, CENTER_TOP, RIGHT_TOP, LEFT_CENTER, CENTER_CENTER, RIGHT_CENTER, LEFT_BOTTOM, CENTER_BOTTOM, RIGHT_BOTTOM
    }

    protected Bitmap mBackgroundBitmap = null;// 原始的背景总图
    /**
     * Display size divided by original size. ORIGINAL leaves it unchanged, so it keeps 1 or the
     * value from an earlier SCALE call.
     */
    protected float mBitmapScale = 1f;// 背景的缩放比例
    protected SHOW_TYPE currentType = SHOW_TYPE.ORIGINAL;
    protected POSITION currentPosition = POSITION.LEFT_TOP;
    protected Bitmap currentBackgroundBitmap = null;// 显示的背景bitmap
    /**
     * Offset of the display bitmap inside the view; null until setBackgroundBitmap has run.
     */
    protected Point currentDrawPoint;// 显示的背景的绘制起点

    protected int mWidth;
    protected int mHeight;

    protected Paint mPaint;// 画笔

    public AbstractDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();/* 创建画笔 */
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);// 打开抗锯齿,即画透明图画也可抗锯齿
    }

    /**
     * 设置背景图片
     * 
     * @param bitmap
     * @param needScale
     * @param position
     */
    protected void setBackgroundBitmap(Bitmap bitmap, SHOW_TYPE needScale, POSITION position) {
        // Kept as a new mutable ARGB_8888 bitmap, so later changes to the caller's bitmap do not
        // reach it.
        mBackgroundBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        currentType = needScale;
        currentPosition = position;
        // Must come before the draw point, which reads the display bitmap's size.
        caculateBitmapScale(needScale);
        currentDrawPoint = this.caculateDrawPoint(position);

        invalidate();
    }

    // 计算缩放比例
    private void caculateBitmapScale(SHOW_TYPE needScale) {
        if (needScale == SHOW_TYPE.SCALE) {// 图片缩放显示
            // With a zero view size, SCALE leaves both the scale and the display bitmap as they
            // were.
            if (mWidth != 0 && mHeight != 0 && mBackgroundBitmap != null) {
                int bitmapWidth = mBackgroundBitmap.getWidth();
                int bitmapHeight = mBackgroundBitmap.getHeight();
                // Fits the side that meets the view's edge first, so the whole bitmap shows. A
                // 1080x1920 view with a 2000x1000 bitmap gives scale 0.54 and a 1080x540 display bitmap.
                if ((float) bitmapWidth / bitmapHeight >= (float) mWidth / mHeight) {
                    mBitmapScale = ((float) mWidth) / ((float) bitmapWidth);
                } else {
                    mBitmapScale = ((float) mHeight) / ((float) bitmapHeight);
                }
                currentBackgroundBitmap = BitmapUtil.zoomImage(mBackgroundBitmap, bitmapWidth * mBitmapScale, bitmapHeight
                        * mBitmapScale);
            }
        } else {
            // ORIGINAL shares the same object, so anything drawn on the display bitmap also
            // changes mBackgroundBitmap.
            currentBackgroundBitmap = mBackgroundBitmap;
        }
    }

    // 计算起始点
    private Point caculateDrawPoint(POSITION position) {
        Point mPoint = new Point(0, 0);
        // Only CENTER_CENTER moves the point; every other position draws from (0, 0).
        if (position == POSITION.LEFT_TOP || position == POSITION.CENTER_TOP || position == POSITION.RIGHT_TOP
                || position == POSITION.LEFT_CENTER) {
            // do nothing ===use default value
        } else if (position == POSITION.CENTER_CENTER) {
            // A 1080x1920 view and a 1080x540 display bitmap give (0, 690); a bitmap larger than
            // the view gives negative offsets.
            int positionWidth = (mWidth - currentBackgroundBitmap.getWidth()) / 2;
            int positionHeight = (mHeight - currentBackgroundBitmap.getHeight()) / 2;
            mPoint.x = positionWidth;
            mPoint.y = positionHeight;
        } else if (position == POSITION.RIGHT_CENTER || position == POSITION.LEFT_BOTTOM || position == POSITION.CENTER_BOTTOM
                || position == POSITION.RIGHT_BOTTOM) {

        }

        return mPoint;
    }

    /**
     * 改变view宽高
     * 
     * @param w
     * @param h
     */
    public void setViewWidthHeight(int w, int h) {
        // Only stores the size and does not recompute scale or draw point, so setBackgroundBitmap
        // must be called again for a new size to take effect.
        this.mWidth = w;
        this.mHeight = h;
    }

    /**
     * Draws nothing here; subclasses paint the background and their own content.
     */
    @Override
    protected void onDraw(Canvas canvas) {

    }

}
