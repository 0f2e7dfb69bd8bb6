/*
 * Base for drawing tools: setDrawPoint turns touch events into start and end points, which
 * drawTool renders with paint.
 */
package com.welvevia.kuaiqu.view.drawtool;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class DrawTool implements Cloneable {

    public float startX, startY, endX, endY;
    public MyPaint paint = new MyPaint();
    public float canvasMarginLeft = 0;
    public float canvasMarginTop = 0;

    public abstract void drawTool(Canvas canvas);

    public abstract void setDrawPoint(float x, float y, MotionEvent event);

    /**
     * Shallow copy: a clone shares this paint object.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
