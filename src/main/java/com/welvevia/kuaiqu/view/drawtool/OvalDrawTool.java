/*
 * Oval tool: down sets both corners at the touch point, moves drag the second corner, and up
 * subtracts the canvas margins; drawTool draws the oval inscribed in the box they span.
 */
package com.welvevia.kuaiqu.view.drawtool;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

//绘制椭圆的类
public class OvalDrawTool extends EndDrawTool {
    @Override
    public void drawTool(Canvas canvas) {
        // Sorting the corners lets a drag in any direction work. For example, start (200,50) and
        // end (80,150) give left 80, top 50, right 200, bottom 150.
        float leftX = Math.min(startX, endX);
        float topY = Math.min(startY, endY);
        float RightX = Math.max(startX, endX);
        float BottomY = Math.max(startY, endY);
        RectF rectF = new RectF(leftX, topY, RightX, BottomY);
        canvas.drawOval(rectF, paint);
    }

    @Override
    public void setDrawPoint(float x, float y, MotionEvent event) {
        // Until up, the points stay uncorrected by the margins.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = x;
            startY = y;
            endX = startX;
            endY = startY;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            endX = x;
            endY = y;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            //按照View在屏幕上的位置矫正
            startX -= canvasMarginLeft;
            startY -= canvasMarginTop;
            endX = x - canvasMarginLeft;
            endY = y - canvasMarginTop;
            drawDoneFlag = true;
        }
    }

}
