/*
 * Freehand tool: each down starts a new Path, each move appends a line segment, and drawTool
 * strokes the whole path.
 */
package com.welvevia.kuaiqu.view.drawtool;

import android.graphics.Canvas;
import android.graphics.Path;
import android.view.MotionEvent;

//绘制实线路径的类
public class PenDrawTool extends DrawTool {
    /**
     * Clones share this Path until the next down replaces it.
     */
    private Path path = new Path();

    @Override
    public void drawTool(Canvas canvas) {
        canvas.drawPath(getPath(), paint);
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path newPath) {
        this.path = newPath;
    }

    @Override
    public void setDrawPoint(float x, float y, MotionEvent event) {
        // Unlike the shape tools, margins are subtracted on every event, and up adds nothing.
        float difX = x - canvasMarginLeft;
        float difY = y - canvasMarginTop;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            path = new Path();
            startX = x - canvasMarginLeft;
            startY = y - canvasMarginTop;
            endX = startX;
            endY = startY;
            path.moveTo(startX, startY);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Start and end track only the latest segment.
            startX = endX;
            startY = endY;
            endX = x - canvasMarginLeft;
            endY = y - canvasMarginTop;
            path.lineTo(difX, difY);
        }
    }
}
