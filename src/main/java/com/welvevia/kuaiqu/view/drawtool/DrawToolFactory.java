/*
 * Builds a drawing tool for a style tag and configures its paint. Each known tag picks the tool
 * class and either STROKE or FILL style, so the oval and rectangle tools each serve two tags.
 * setDrawToolPaint then applies the color, width and alpha read from KuaiquConfig for the given
 * context, plus anti-aliasing and round joins and caps. Settings are read at creation, so changing
 * them later does not affect a tool already built.
 */
package com.welvevia.kuaiqu.view.drawtool;

import android.content.Context;
import android.graphics.Paint;

import com.welvevia.kuaiqu.utils.KuaiquConfig;

public class DrawToolFactory {
    public static final int PEN_STYLE = 0;     //实心画笔
    public static final int LINE_STYLE = 1;      //直线
    public static final int ARROW_STYLE = 2;      //箭头
    public static final int OVAL_STYLE = 3;      //空心椭圆
    public static final int OVAL_FILL_SYTLE = 4;  //实心椭圆
    public static final int RECT_STYLE = 5;      //空心矩形
    public static final int RECT_FILL_STYLE = 6; //实心矩形

    /**
     * Settings are fetched from KuaiquConfig on every call. For example, OVAL_FILL_SYTLE (4) gives
     * an OvalDrawTool with FILL style, so the oval is filled instead of outlined.
     */
    public static DrawTool createDrawTool(Context context, int styleTag) {
        DrawTool mDrawTool;
        switch (styleTag) {
            case PEN_STYLE:
                mDrawTool = new PenDrawTool();
                mDrawTool.paint.setStyle(Paint.Style.STROKE);
                setDrawToolPaint(mDrawTool, KuaiquConfig.getDrawToolColor(context), KuaiquConfig.getDrawToolPensize(context),
                        KuaiquConfig.getDrawToolAlpha(context));
                break;
            case LINE_STYLE:
                mDrawTool = new LineDrawTool();
                mDrawTool.paint.setStyle(Paint.Style.STROKE);
                setDrawToolPaint(mDrawTool, KuaiquConfig.getDrawToolColor(context), KuaiquConfig.getDrawToolPensize(context),
                        KuaiquConfig.getDrawToolAlpha(context));
                break;
            case ARROW_STYLE:
                mDrawTool = new ArrowDrawTool();
                mDrawTool.paint.setStyle(Paint.Style.STROKE);
                setDrawToolPaint(mDrawTool, KuaiquConfig.getDrawToolColor(context), KuaiquConfig.getDrawToolPensize(context),
                        KuaiquConfig.getDrawToolAlpha(context));
                break;
            case OVAL_STYLE:
                mDrawTool = new OvalDrawTool();
                mDrawTool.paint.setStyle(Paint.Style.STROKE);
                setDrawToolPaint(mDrawTool, KuaiquConfig.getDrawToolColor(context), KuaiquConfig.getDrawToolPensize(context),
                        KuaiquConfig.getDrawToolAlpha(context));
                break;
            case OVAL_FILL_SYTLE:
                mDrawTool = new OvalDrawTool();
                mDrawTool.paint.setStyle(Paint.Style.FILL);
                setDrawToolPaint(mDrawTool, KuaiquConfig.getDrawToolColor(context), KuaiquConfig.getDrawToolPensize(context),
                        KuaiquConfig.getDrawToolAlpha(context));
                break;
            case RECT_STYLE:
                mDrawTool = new RectDrawTool();
                mDrawTool.paint.setStyle(Paint.Style.STROKE);
                setDrawToolPaint(mDrawTool, KuaiquConfig.getDrawToolColor(context), KuaiquConfig.getDrawToolPensize(context),
                        KuaiquConfig.getDrawToolAlpha(context));
                break;
            case RECT_FILL_STYLE:
                mDrawTool = new RectDrawTool();
                mDrawTool.paint.setStyle(Paint.Style.FILL);
                setDrawToolPaint(mDrawTool, KuaiquConfig.getDrawToolColor(context), KuaiquConfig.getDrawToolPensize(context),
                        KuaiquConfig.getDrawToolAlpha(context));
                break;
            // Any other tag gets a PenDrawTool whose paint keeps its construction state. No style,
            // color, width, alpha or anti-aliasing is applied here.
            default:
                mDrawTool = new PenDrawTool();
                break;
        }
        return mDrawTool;
    }

    private static void setDrawToolPaint(DrawTool mDrawTool, int color, int strokeWidth, int alpha) {
        mDrawTool.paint.setAntiAlias(true);
        mDrawTool.paint.setColor(color);
        // setColor also sets the alpha channel, so this call must follow it. For example, an
        // opaque color with alpha 128 ends half transparent, while swapping the two lines would
        // lose the configured alpha.
        mDrawTool.paint.setAlpha(alpha);
        mDrawTool.paint.setStrokeWidth(strokeWidth);
        // Round joins and caps smooth the corners and ends of pen strokes and lines.
        mDrawTool.paint.setStrokeJoin(Paint.Join.ROUND);
        mDrawTool.paint.setStrokeCap(Paint.Cap.ROUND);
    }
}
