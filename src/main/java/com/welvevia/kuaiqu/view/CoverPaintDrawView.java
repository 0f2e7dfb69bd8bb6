/*
 * Lets the user draw shapes or pen strokes over a background picture and save the result at
 * display size or at the picture's full size. Each touch goes to the current DrawTool. On finger
 * up, a copy of the tool with its own paint is appended to allDrawToolsList, which is the only
 * record the save methods replay. While drawing, onDraw either commits the tool's output into the
 * display bitmap or previews it on the view canvas, depending on the tool type and its done flag.
 * setBackgroundBitmap must run before setDrawTool, because the tool margins come from the draw
 * point.
 */
package com.welvevia.kuaiqu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welvevia.kuaiqu.utils.BitmapUtil;
import com.welvevia.kuaiqu.utils.KuaiquConfig;
import com.welvevia.kuaiqu.utils.L;
import com.welvevia.kuaiqu.view.drawtool.DrawTool;
import com.welvevia.kuaiqu.view.drawtool.DrawToolFactory;
import com.welvevia.kuaiqu.view.drawtool.EndDrawTool;
import com.welvevia.kuaiqu.view.drawtool.MyPaint;
import com.welvevia.kuaiqu.view.drawtool.PenDrawTool;

import java.util.ArrayList;

public class CoverPaintDrawView extends AbstractDrawView {

    private Handler handler;
    /**
     * Copies of every finished tool in drawing order; both save methods replay them in this order.
     */
    private ArrayList<DrawTool> allDrawToolsList = new ArrayList<DrawTool>();
    private Context mContext;
    private DrawTool mDrawTool;

    public CoverPaintDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // The starting tool's style comes from the stored settings.
        mDrawTool = DrawToolFactory.createDrawTool(context, KuaiquConfig.getDrawToolStyle(context));
    }

    /**
     * 设置画笔的颜色
     * 
     * @param color
     */
    public void setDrawToolColor(int color) {
        mDrawTool.paint.setColor(color);
        // setColor also replaces the alpha with the colour's own alpha, so the stored alpha is
        // applied again afterwards.
        mDrawTool.paint.setAlpha(KuaiquConfig.getDrawToolAlpha(mContext));
        KuaiquConfig.setDrawToolColor(mContext, color);
    }

    /**
     * 设置画笔的笔锋大小
     * 
     * @param pensize
     */
    public void setDrawToolStrokeWidth(float pensize) {
        mDrawTool.paint.setStrokeWidth(pensize);
        // Stored as a truncated int, so a width of 12.7 is saved as 12.
        KuaiquConfig.setDrawToolPensize(mContext, (int) pensize);
    }

    /**
     * 设置画笔透明度
     * 
     * @param alpha
     */
    public void setDrawToolAlpha(int alpha) {
        mDrawTool.paint.setAlpha(alpha);
        KuaiquConfig.setDrawToolAlpha(mContext, alpha);
    }

    /**
     * 设置画笔为填充
     */
    public void setDrawToolFill() {
        // Changes only the current tool's paint and is not written to the settings.
        mDrawTool.paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置画笔
     * 
     * @param tool
     */
    public void setDrawTool(DrawTool tool) {
        // The new tool gets the display bitmap's offset inside the view; currentDrawPoint must
        // already be set by setBackgroundBitmap.
        this.mDrawTool = tool;
        mDrawTool.canvasMarginLeft = currentDrawPoint.x;
        mDrawTool.canvasMarginTop = currentDrawPoint.y;
    }

    /**
     * 最终处理，保存文件
     * 
     * @param dir
     * @param name
     * @return
     */
    public boolean reDrawBitmap(String dir, String name) {
        if (currentBackgroundBitmap != null) {
            // The display bitmap already holds the strokes, so all recorded tools are replayed in
            // order onto a fresh display-size copy of the picture, which is then saved.
            Bitmap bitmap = BitmapUtil.zoomImage(mBackgroundBitmap, currentBackgroundBitmap.getWidth(),
                    currentBackgroundBitmap.getHeight());
            Canvas canvas = new Canvas(bitmap);
            for (int i = 0; i < allDrawToolsList.size(); i++) {
                DrawTool drawTool = allDrawToolsList.get(i);
                drawTool.drawTool(canvas);// 画出所有图形来
            }
            // Returns the result of the file write; with no display bitmap nothing is written and
            // the result is false.
            return BitmapUtil.saveBitmap(bitmap, dir, name);
        }
        return false;
    }

    public boolean reDrawBigBitmap(String dir, String name) {
        // Draws onto the full-size bitmap, dividing coordinates and stroke widths by mBitmapScale.
        // With scale 0.5, width 10 becomes 20 and (100, 40) becomes (200, 80). Copies of the
        // recorded tools are changed and drawn onto a copy of the picture, so a later save starts
        // again from the picture and the recorded tools.
        if (mBackgroundBitmap != null) {
            Bitmap bigBitmap = mBackgroundBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bigBitmap);
            for (int i = 0; i < allDrawToolsList.size(); i++) {
                DrawTool drawTool;
                try {
                    drawTool = (DrawTool) allDrawToolsList.get(i).clone();
                } catch (CloneNotSupportedException e) {
                    // If any recorded tool cannot be cloned, the save stops with false and no file
                    // is written.
                    return false;
                }
                // Gets a fresh paint copied from the recorded one, so scaling the width below
                // leaves the recorded paint as it was.
                drawTool.paint = new MyPaint();
                drawTool.paint.set(allDrawToolsList.get(i).paint);
                if (drawTool instanceof PenDrawTool) {
                    L.l("=======come===deal:" + i + "====paint:" + drawTool.paint + "=====width:"
                            + (drawTool.paint.getStrokeWidth() * (1 / mBitmapScale)));
                    drawTool.paint.setStrokeWidth(drawTool.paint.getStrokeWidth() * (1 / mBitmapScale));
                    Path mPath = ((PenDrawTool) drawTool).getPath();
                    Path newPath = new Path();
                    Matrix matrix = new Matrix();
                    L.l("======scale:" + mBitmapScale + "====real:" + (1 / mBitmapScale));
                    // The pen path is scaled about the origin into a new Path, and the copy is
                    // given that Path, so the recorded path keeps display coordinates.
                    matrix.postScale(1 / mBitmapScale, 1 / mBitmapScale);
                    mPath.transform(matrix, newPath);
                    ((PenDrawTool) drawTool).setPath(newPath);
                } else {
                    drawTool.paint.setStrokeWidth(drawTool.paint.getStrokeWidth() * (1 / mBitmapScale));
                    // Shape tools are described by two points, each multiplied by the same factor
                    // as the stroke width.
                    drawTool.startX = drawTool.startX * (1 / mBitmapScale);
                    drawTool.startY = drawTool.startY * (1 / mBitmapScale);
                    drawTool.endX = drawTool.endX * (1 / mBitmapScale);
                    drawTool.endY = drawTool.endY * (1 / mBitmapScale);
                }
                drawTool.drawTool(canvas);
            }
            return BitmapUtil.saveBitmap(bigBitmap, dir, name);
        }
        return false;
    }

    @Override
    public void setBackgroundBitmap(Bitmap bitmap, SHOW_TYPE needScale, POSITION position) {
        // Once the base class has set the draw point, the current tool gets it as its margin.
        super.setBackgroundBitmap(bitmap, needScale, position);
        mDrawTool.canvasMarginLeft = currentDrawPoint.x;
        mDrawTool.canvasMarginTop = currentDrawPoint.y;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        HandWriting(canvas);
    }

    // 手写绘图===每次都重画
    private void HandWriting(Canvas allcanvas) {
        // 画笔画后整体重绘
        if (mDrawTool instanceof PenDrawTool) {
            // The display bitmap is shown first and the pen then draws straight into it, so each
            // segment stays in the bitmap and shows on screen from the next frame.
            if (currentBackgroundBitmap != null) {
                allcanvas.drawBitmap(currentBackgroundBitmap, currentDrawPoint.x, currentDrawPoint.y, mPaint);
                Canvas canvas = new Canvas(currentBackgroundBitmap);
                mDrawTool.drawTool(canvas);
            }
        } else {
            if (currentBackgroundBitmap != null) {
                // Any tool that is not a PenDrawTool must be an EndDrawTool, or this cast throws.
                // A finished shape is drawn into the display bitmap once and the flag is cleared,
                // so later frames do not draw it into the bitmap again.
                if (((EndDrawTool) mDrawTool).getDoneFlag()) {
                    allcanvas.drawBitmap(currentBackgroundBitmap, currentDrawPoint.x, currentDrawPoint.y, mPaint);
                    Canvas canvas = new Canvas(currentBackgroundBitmap);
                    mDrawTool.drawTool(canvas);
                    ((EndDrawTool) mDrawTool).setDoneFlag(false);
                } else {
                    // An unfinished shape is only previewed on the view canvas, clipped to the
                    // bitmap's rectangle, so nothing reaches the bitmap and the preview cannot
                    // spread past its edges.
                    allcanvas.drawBitmap(currentBackgroundBitmap, currentDrawPoint.x, currentDrawPoint.y, mPaint);
                    allcanvas.clipRect(new Rect(currentDrawPoint.x, currentDrawPoint.y, (currentBackgroundBitmap.getWidth() + currentDrawPoint.x), (currentDrawPoint.y + currentBackgroundBitmap
                            .getHeight())));
                    mDrawTool.drawTool(allcanvas);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the tool with raw view coordinates.
        mDrawTool.setDrawPoint(event.getX(), event.getY(), event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            DrawTool cloneTool;
            try {
                // The copy gets its own paint so later colour or width changes to the current tool
                // cannot alter recorded strokes. Round joins and caps are set on the copy whatever
                // the current paint uses.
                cloneTool = (DrawTool) mDrawTool.clone();
                cloneTool.paint = new MyPaint();
                cloneTool.paint.setStyle(mDrawTool.paint.getStyle());
                cloneTool.paint.setAntiAlias(true);
                cloneTool.paint.setColor(mDrawTool.paint.getColor());
                cloneTool.paint.setAlpha(mDrawTool.paint.getAlpha());
                cloneTool.paint.setStrokeWidth(mDrawTool.paint.getStrokeWidth());
                cloneTool.paint.setStrokeJoin(Paint.Join.ROUND);
                cloneTool.paint.setStrokeCap(Paint.Cap.ROUND);

                allDrawToolsList.add(cloneTool);
            } catch (CloneNotSupportedException e) {
                // If cloning fails, the stroke stays on screen but is not recorded, so neither
                // save method draws it.
                e.printStackTrace();
            }
        }
        // 通知显示
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
