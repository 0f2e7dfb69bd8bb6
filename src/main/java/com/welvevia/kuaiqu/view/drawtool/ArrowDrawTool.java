/*
 * Draws a line through LineDrawTool, then adds two short head strokes at its end point. Each
 * stroke is turned 30 degrees to one side of the line's direction. The head length grows with the
 * stroke width: a width of 4 gives 4*3+10 = 22.
 */
package com.welvevia.kuaiqu.view.drawtool;

import android.graphics.Canvas;

//绘制箭头的类：直线加上终点处的箭头
public class ArrowDrawTool extends LineDrawTool {

    @Override
    public void drawTool(Canvas canvas) {
        super.drawTool(canvas);
        double angle = Math.atan2(endY - startY, endX - startX);
        float headLength = paint.getStrokeWidth() * 3 + 10;
        for (double side : new double[] { Math.PI / 6, -Math.PI / 6 }) {
            canvas.drawLine(endX, endY, (float) (endX - headLength * Math.cos(angle + side)),
                    (float) (endY - headLength * Math.sin(angle + side)), paint);
        }
    }
}
