/*
 * Rectangle tool: down sets both corners at the touch point, moves drag the second corner, and up
 * subtracts the canvas margins and sets drawDoneFlag.
 */
package com.welvevia.kuaiqu.view.drawtool;

import android.graphics.Canvas;
import android.view.MotionEvent;

//绘制矩形的类
public class RectDrawTool extends EndDrawTool {

    @Override
    public void drawTool(Canvas canvas) {
        // Min and max order the corners, so a drag up or to the left yields the same box as the
        // reverse drag.
        float leftX = Math.min(startX, endX);
        float topY = Math.min(startY, endY);
        float RightX = Math.max(startX, endX);
        float BottomY = Math.max(startY, endY);
        canvas.drawRect(leftX, topY, RightX, BottomY, paint);

    }

    @Override
    public void setDrawPoint(float x, float y, MotionEvent event) {
        // Other actions, such as cancel, change nothing.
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
