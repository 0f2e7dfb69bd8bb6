package com.welvevia.kuaiqu.view.drawtool;

/**
 * A shape tool drawn once its drag ends: drawDoneFlag is set at UP, and the view draws the shape
 * into the picture and clears it.
 */
public abstract class EndDrawTool extends DrawTool {
    protected boolean drawDoneFlag = false;

    public boolean getDoneFlag() {
        return drawDoneFlag;
    }

    public void setDoneFlag(boolean flag) {
        drawDoneFlag = flag;
    }
}
