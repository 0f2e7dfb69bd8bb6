/*
 * Straight-line tool: down sets both ends at the touch point, moves drag the end, and up fixes the
 * final line.
 */
package com.welvevia.kuaiqu.view.drawtool;

import android.graphics.Canvas;
import android.view.MotionEvent;

public class LineDrawTool extends EndDrawTool {

    @Override
    public void drawTool(Canvas canvas) {
        canvas.drawLine(startX, startY, endX, endY, paint);

    }

    @Override
    public void setDrawPoint(float x, float y, MotionEvent event) {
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
            // Up takes the end from the event itself, not the last move. For example, with margin
            // left 40, down at 100 and up at 300 give startX 60 and endX 260.
            endX = x - canvasMarginLeft;
            endY = y - canvasMarginTop;
            drawDoneFlag = true;
        }
    }

}
