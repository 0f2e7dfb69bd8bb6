/*
 * Drives CoverCropActivity under Robolectric. Each test loads a 400x300 white picture through the
 * picker result, chooses colours and shapes from popup menus, drags on the drawing view in picture
 * pixels, then saves and checks pixels of the saved PNG. The before-method derives scale and top
 * from the view's size once the picture is shown, and drag uses them to map picture pixels to view
 * pixels. For that reason the picture must be chosen before any drag. Further tests swap in a
 * near-square picture and check that saving is refused when points are lacking.
 */
package com.welvevia.kuaiqu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.welvevia.kuaiqu.TestFiles;
import com.welvevia.kuaiqu.ad.MainMougeAd;
import com.welvevia.kuaiqu.ad.MyConfig;
import com.welvevia.kuaiqu.data.AllConstanceData;
import com.welvevia.kuaiqu.view.CoverPaintDrawView;
import com.welvevia.qushuiyinzhushou.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoverCropActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private CoverCropActivity activity;
	private View view;
	/** Display scale and the picture's top on the view: a 400x300 picture is fitted to the view's width. */
	private float scale;
	/**
	 * Example: for an 800x1000 view, scale is 2, the picture shows 600 high, and top is
	 * (1000-600)/2 = 200. Picture point (100,100) then lands at view point (200,400).
	 */
	private float top;

	@Before
	public void openWhitePicture() throws Exception {
		// Clears the save folder so later listings count only files this test writes.
		TestFiles.delete(new File(AllConstanceData.SavePath));
		File picture = TestFiles.picture(app.getCacheDir(), "white.png", 400, 300, Color.WHITE, 0);
		activity = Robolectric.buildActivity(CoverCropActivity.class).setup().get();
		// The style menu stays disabled until a picture has been chosen.
		assertFalse(activity.findViewById(R.id.cover_style).isEnabled());
		activity.findViewById(R.id.select_picture).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SelectOriginalPictruesActivity.class.getName(), pick.intent.getComponent().getClassName());
		// Replays the picker's answer with request code 1 and an image_path extra, in the same
		// form the activity reads.
		shadowOf(activity).receiveResult(pick.intent, 1, new Intent().putExtra("image_path", picture.getAbsolutePath()));
		view = activity.findViewById(R.id.cover_paint);
		scale = view.getWidth() / 400f;
		// The subtraction is done in int, so an odd difference is truncated before the value
		// becomes a float.
		top = (view.getHeight() - (int) (300 * scale)) / 2;
	}

	private void choose(int menu, int item) {
		activity.findViewById(menu).performClick();
		// The menu just opened is the application's latest popup window.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(item).performClick();
		// Picking an item must also close the menu.
		assertFalse(popup.isShowing());
	}

	/** Drags on the view between two points of the picture, in its own pixels. */
	private void drag(float x0, float y0, float x1, float y1) {
		// All three events share one down time and event time, with meta state 0.
		long now = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			// DOWN is sent at the start point, and both MOVE and UP at the end point. Each shape
			// therefore spans exactly the two points.
			float x = i == 0 ? x0 : x1, y = i == 0 ? y0 : y1;
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], x * scale, top + y * scale, 0));
		}
	}

	/**
	 * Clears the folder and past toasts first, so the wait only matches this save. It then expects
	 * exactly one PNG whose name starts with APP_TAG.
	 */
	private Bitmap save() throws Exception {
		TestFiles.delete(new File(AllConstanceData.SavePath));
		ShadowToast.reset();
		activity.findViewById(R.id.save_pictrue).performClick();
		TestFiles.waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
		File[] saved = new File(AllConstanceData.SavePath).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().startsWith(AllConstanceData.APP_TAG) && saved[0].getName().endsWith(".png"));
		return BitmapFactory.decodeFile(saved[0].getPath());
	}

	@Test
	public void filledRedRectangleIsSavedOnTheFullPicture() throws Exception {
		choose(R.id.pen_color, R.id.red_button);
		choose(R.id.cover_style, R.id.rect_fill);
		drag(100, 100, 300, 200);
		Bitmap saved = save();
		assertEquals(400, saved.getWidth());
		assertEquals(300, saved.getHeight());
		assertEquals(Color.RED, saved.getPixel(200, 150));
		assertEquals(Color.RED, saved.getPixel(110, 110));
		assertEquals(Color.WHITE, saved.getPixel(50, 150));
		assertEquals(Color.WHITE, saved.getPixel(200, 250));
	}

	@Test
	public void penStrokeOvalAndHalfAlphaShowWhereDrawn() throws Exception {
		((SeekBar) activity.findViewById(R.id.size_seekbar)).setProgress(10);
		choose(R.id.pen_color, R.id.black_button);
		choose(R.id.cover_style, R.id.pen);
		// A black pen stroke across the row y = 50, so (200,50) must be black.
		drag(20, 50, 380, 50);
		choose(R.id.cover_style, R.id.oval);
		// Draws an oval inside the box from (100,100) to (300,280). Its top edge at (200,100) is
		// black, and its centre (200,190) stays white, so the oval is drawn as an outline.
		drag(100, 100, 300, 280);
		choose(R.id.pen_color, R.id.blue_button);
		((SeekBar) activity.findViewById(R.id.alpha_seekbar)).setProgress(128);
		choose(R.id.cover_style, R.id.rect_fill);
		drag(10, 200, 60, 280);
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		Bitmap saved = save();
		assertEquals(Color.BLACK, saved.getPixel(200, 50));
		assertEquals(Color.BLACK, saved.getPixel(200, 100));
		assertEquals(Color.WHITE, saved.getPixel(200, 190));
		int blended = saved.getPixel(35, 240);
		assertEquals(127, Color.red(blended), 2);
		assertEquals(255, Color.blue(blended));
		// A second save must match the first, so saving does not change the picture.
		assertTrue(save().sameAs(saved));
		// reDrawBitmap writes the shown image. The check scales picture point (35,240) by scale
		// with no top offset, so that file starts at the picture's top edge.
		assertTrue(((CoverPaintDrawView) view).reDrawBitmap(app.getCacheDir().getPath(), "shown.png"));
		int shown = BitmapFactory.decodeFile(app.getCacheDir() + "/shown.png").getPixel((int) (35 * scale), (int) (240 * scale));
		assertEquals(127, Color.red(shown), 2);
	}

	@Test
	public void nearSquarePictureFitsInsideTheWideView() throws Exception {
		// A 301x300 picture in a view wider than it is tall must fit by height. Blue then reaches
		// the top and bottom rows at the centre column, and the left edge stays transparent (0).
		File picture = TestFiles.picture(app.getCacheDir(), "square.png", 301, 300, Color.BLUE, 0);
		activity.findViewById(R.id.select_picture).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(pick, 1, new Intent().putExtra("image_path", picture.getAbsolutePath()));
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		assertTrue(view.getWidth() > view.getHeight());
		assertEquals(Color.BLUE, shown.getPixel(view.getWidth() / 2, 0));
		assertEquals(Color.BLUE, shown.getPixel(view.getWidth() / 2, view.getHeight() - 1));
		assertEquals(0, shown.getPixel(0, view.getHeight() / 2));
	}

	@Test
	public void saveIsRefusedWithoutPoints() {
		// Ads switched on and a play count of SHOW_TIMES make the points check refuse. The toast
		// shows, MainMougeAd is started, and the save folder is never made, so listFiles returns
		// null.
		MyConfig.setOpenAds(app, 1);
		MyConfig.setPlayCount(app, MyConfig.SHOW_TIMES);
		activity.findViewById(R.id.save_pictrue).performClick();
		assertEquals("经验不足，需要获取积分才能打开此功能。", ShadowToast.getTextOfLatestToast());
		assertEquals(MainMougeAd.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertNull(new File(AllConstanceData.SavePath).listFiles());
	}
}
