/*
 * Tests for the drawing tools: the factory's choice of tool and stored style, the shape tools'
 * start and end points after a drag, and what pen, box, line and arrow draw. drag feeds one tool
 * down, move and up at the given points. draw renders the tool onto a fresh 100x100 transparent
 * bitmap, so untouched pixels read 0.
 */
package com.welvevia.kuaiqu.view.drawtool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.welvevia.kuaiqu.utils.KuaiquConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DrawToolTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private static void drag(DrawTool tool, float x0, float y0, float x1, float y1) {
		// The point is given both as arguments and inside the event; the tool gets both.
		tool.setDrawPoint(x0, y0, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		tool.setDrawPoint(x1, y1, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x1, y1, 0));
		tool.setDrawPoint(x1, y1, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	private static Bitmap draw(DrawTool tool) {
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		tool.drawTool(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void factoryAppliesStoredStyleColourSizeAndAlpha() {
		// Colour 0x0000FF00 has zero alpha, so the expected 0xC800FF00 shows the stored alpha 200
		// (0xC8) is applied to the colour's RGB.
		KuaiquConfig.setDrawToolColor(app, 0x0000FF00);
		KuaiquConfig.setDrawToolAlpha(app, 200);
		KuaiquConfig.setDrawToolPensize(app, 7);
		int[] styles = { DrawToolFactory.PEN_STYLE, DrawToolFactory.LINE_STYLE, DrawToolFactory.ARROW_STYLE, DrawToolFactory.OVAL_STYLE,
				DrawToolFactory.OVAL_FILL_SYTLE, DrawToolFactory.RECT_STYLE, DrawToolFactory.RECT_FILL_STYLE };
		Class<?>[] tools = { PenDrawTool.class, LineDrawTool.class, ArrowDrawTool.class, OvalDrawTool.class, OvalDrawTool.class,
				RectDrawTool.class, RectDrawTool.class };
		for (int i = 0; i < styles.length; i++) {
			DrawTool tool = DrawToolFactory.createDrawTool(app, styles[i]);
			assertEquals(tools[i], tool.getClass());
			// The two fill constants give FILL; every other style gives STROKE.
			boolean fill = styles[i] == DrawToolFactory.OVAL_FILL_SYTLE || styles[i] == DrawToolFactory.RECT_FILL_STYLE;
			assertEquals(fill ? Paint.Style.FILL : Paint.Style.STROKE, tool.paint.getStyle());
			assertEquals(0xC800FF00, tool.paint.getColor());
			assertEquals(7f, tool.paint.getStrokeWidth(), 0f);
		}
		// An unknown style such as 99 falls back to the pen tool.
		assertEquals(PenDrawTool.class, DrawToolFactory.createDrawTool(app, 99).getClass());
	}

	@Test
	public void shapesTakeTheirPointsLessTheMarginsAtTheEndOfTheDrag() {
		DrawTool[] tools = { new LineDrawTool(), new ArrowDrawTool(), new OvalDrawTool(), new RectDrawTool() };
		for (DrawTool tool : tools) {
			tool.canvasMarginLeft = 20;
			tool.canvasMarginTop = 10;
			drag(tool, 120, 90, 40, 30);
			// Margins are subtracted: start is (120-20, 90-10) = (100, 80), end is (40-20, 30-10)
			// = (20, 20); a reversed drag is kept unordered.
			assertEquals(100f, tool.startX, 0f);
			assertEquals(80f, tool.startY, 0f);
			assertEquals(20f, tool.endX, 0f);
			assertEquals(20f, tool.endY, 0f);
			// The done flag is set once the up event arrives.
			assertTrue(((EndDrawTool) tool).getDoneFlag());
		}
		PenDrawTool pen = new PenDrawTool();
		pen.canvasMarginTop = 10;
		pen.paint.setStyle(Paint.Style.STROKE);
		pen.paint.setStrokeWidth(4);
		drag(pen, 10, 60, 90, 60);
		// A horizontal pen stroke at y 60 less the top margin of 10 lands on y 50; black is the
		// paint's colour when none is set.
		assertEquals(Color.BLACK, draw(pen).getPixel(50, 50));
	}

	@Test
	public void reversedDragDrawsTheSameBoxAndArrowHasItsHeadAtTheEnd() {
		RectDrawTool rect = new RectDrawTool();
		rect.paint.setStyle(Paint.Style.FILL);
		// The drag runs from bottom-right to top-left, yet the filled box covers 20..80 by 30..70.
		drag(rect, 80, 70, 20, 30);
		Bitmap box = draw(rect);
		assertEquals(Color.BLACK, box.getPixel(50, 50));
		// x 10 lies outside the box, so the pixel stays transparent.
		assertEquals(0, box.getPixel(10, 50));

		LineDrawTool line = new LineDrawTool();
		ArrowDrawTool arrow = new ArrowDrawTool();
		for (DrawTool tool : new DrawTool[] { line, arrow }) {
			tool.paint.setStrokeWidth(2);
			drag(tool, 10, 50, 90, 50);
		}
		// (83, 46) is 4 px above a line along y 50 near its end: empty for the plain line, inked
		// for the arrow's head.
		assertEquals(0, draw(line).getPixel(83, 46));
		assertTrue(Color.alpha(draw(arrow).getPixel(83, 46)) > 0);
		assertTrue(Color.alpha(draw(arrow).getPixel(83, 54)) > 0);
		// The matching point near the start stays empty, so the head is only at the end.
		assertEquals(0, draw(arrow).getPixel(17, 46));
	}
}
