/*
 * Robolectric tests of the inpaint screen: a picked picture is painted over, repainted, saved and
 * refused without points, and the pen seekbar and opening note are checked. openWithStroke runs
 * the pick-and-stroke path two tests share. centre renders the paint view and reads its middle
 * pixel. awaitRepaint waits for the repaint's posted message 1 on the private dealHandler and only
 * then drains the main looper. The tests share the save folder, so those that count saved files
 * delete it first.
 */
package com.welvevia.kuaiqu.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.welvevia.kuaiqu.TestFiles;
import com.welvevia.kuaiqu.ad.MainMougeAd;
import com.welvevia.kuaiqu.ad.MyConfig;
import com.welvevia.kuaiqu.data.AllConstanceData;
import com.welvevia.kuaiqu.view.AbstractDrawView;
import com.welvevia.kuaiqu.view.PaintMatMaskDrawView;
import com.welvevia.qushuiyinzhushou.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InpaintActivityTest {
	/**
	 * Opaque grey with 0x80 in each channel; assertGrey accepts each channel within 12 of that.
	 */
	private static final int GREY = 0xFF808080;
	private final Context app = RuntimeEnvironment.getApplication();

	/** Opens the screen, picks a grey 400x200 picture and paints a stroke across its middle. */
	private InpaintActivity openWithStroke() throws Exception {
		// The last argument is 0 here; PickerAndPreviewTest shows the picker ranks pictures by it,
		// newest first.
		File picture = TestFiles.picture(app.getCacheDir(), "grey.png", 400, 200, GREY, 0);
		ActivityController<InpaintActivity> controller = Robolectric.buildActivity(InpaintActivity.class).setup();
		// Window focus is given before the picture arrives, so focus handling has already run when
		// the view later gets the picture.
		controller.windowFocusChanged(true);
		InpaintActivity activity = controller.get();
		activity.findViewById(R.id.select_picture_inpaint).performClick();
		// The click must start the picker for a result; the test then answers in the picker's
		// place.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SelectOriginalPictruesActivity.class.getName(), pick.intent.getComponent().getClassName());
		// Result code 1 with an "image_path" extra is what the picker itself returns on confirm,
		// as PickerAndPreviewTest checks.
		shadowOf(activity).receiveResult(pick.intent, 1, new Intent().putExtra("image_path", picture.getAbsolutePath()));

		View view = activity.findViewById(R.id.paintMat);
		// One horizontal stroke at mid-height, from 40 px inside the left edge to 40 px inside the
		// right, so it crosses the view's centre pixel.
		float y = view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, view.getWidth() - 40, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() - 40, y, 0));
		return activity;
	}

	/**
	 * Draws the whole view into a bitmap of its size and returns the middle pixel; the view must
	 * already be laid out with a non-zero size.
	 */
	private static int centre(View view) {
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		return shown.getPixel(view.getWidth() / 2, view.getHeight() / 2);
	}

	/**
	 * Each channel must fall in 0x74..0x8C, that is 116..140; alpha is not checked.
	 */
	private static void assertGrey(int color) {
		assertEquals(0x80, Color.red(color), 12);
		assertEquals(0x80, Color.green(color), 12);
		assertEquals(0x80, Color.blue(color), 12);
	}

	/** Waits, without running the main looper, until the repaint has posted Success, then runs it. */
	private static void awaitRepaint(InpaintActivity activity) throws Exception {
		// dealHandler is private, so reflection reads it to see the message the repaint posts.
		Field field = InpaintActivity.class.getDeclaredField("dealHandler");
		field.setAccessible(true);
		Handler dealHandler = (Handler) field.get(activity);
		// Polls for up to 500 x 20 ms, about 10 s; the main looper is not run meanwhile, so
		// message 1 stays queued and hasMessages can see it.
		for (int i = 0; i < 500 && !dealHandler.hasMessages(1); i++) {
			Thread.sleep(20);
		}
		// Runs the queued Success message so the repainted result reaches the view; after a
		// timeout it still idles, and the caller's assertions fail.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Notes the thread that runs the repaint. */
	public static class WatchedView extends PaintMatMaskDrawView {
		/**
		 * volatile because the repaint thread writes it and the test thread reads it.
		 */
		volatile Thread repaintThread;

		public WatchedView(Context context) {
			super(context, null);
		}

		@Override
		public boolean pressDealMat() {
			repaintThread = Thread.currentThread();
			return super.pressDealMat();
		}
	}

	@Test
	public void strokeIsFilledFromItsSurroundingsAndTheFullPictureSaved() throws Exception {
		TestFiles.delete(new File(AllConstanceData.SavePath));
		InpaintActivity activity = openWithStroke();
		View view = activity.findViewById(R.id.paintMat);
		// Before the repaint the stroke covers the centre, so the centre pixel must differ from
		// the grey.
		assertNotEquals(GREY, centre(view));

		activity.findViewById(R.id.sure).performClick();
		awaitRepaint(activity);
		// After the repaint the stroke area is filled in from the grey around it.
		assertGrey(centre(view));

		activity.findViewById(R.id.save_inpaint).performClick();
		// Saving finishes asynchronously; the wait ends when the latest toast equals the expected
		// success text.
		TestFiles.waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		File[] saved = new File(AllConstanceData.SavePath).listFiles();
		// Exactly one file proves one save, as the folder was emptied first.
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().startsWith(AllConstanceData.APP_TAG) && saved[0].getName().endsWith(".png"));
		Bitmap full = BitmapFactory.decodeFile(saved[0].getPath());
		// The saved file keeps the picture's own 400x200 size, not the view's.
		assertEquals(400, full.getWidth());
		assertEquals(200, full.getHeight());
		// Pixel (200, 100) lies under the stroke, so grey here means the repaint reached the saved
		// file.
		assertGrey(full.getPixel(200, 100));
	}

	@Test
	public void repaintRunsOffTheMainThread() throws Exception {
		InpaintActivity activity = Robolectric.buildActivity(InpaintActivity.class).setup().get();
		WatchedView watched = new WatchedView(activity);
		// A 40x40 size and blank bitmap give the repaint something to work on without a picked
		// picture.
		watched.setViewWidthHeight(40, 40);
		watched.setBackgroundBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), AbstractDrawView.SHOW_TYPE.SCALE,
				AbstractDrawView.POSITION.CENTER_CENTER);
		Field field = InpaintActivity.class.getDeclaredField("mPaintMatMaskDrawView");
		field.setAccessible(true);
		// Swaps the private view so the sure button's repaint calls WatchedView.pressDealMat.
		field.set(activity, watched);
		activity.findViewById(R.id.sure).performClick();
		awaitRepaint(activity);
		assertNotEquals(Looper.getMainLooper().getThread(), watched.repaintThread);
	}

	@Test
	public void saveIsRefusedWithoutPoints() throws Exception {
		TestFiles.delete(new File(AllConstanceData.SavePath));
		// Ads switched on with the play count at SHOW_TIMES makes saving require points.
		MyConfig.setOpenAds(app, 1);
		MyConfig.setPlayCount(app, MyConfig.SHOW_TIMES);
		InpaintActivity activity = openWithStroke();
		activity.findViewById(R.id.save_inpaint).performClick();
		assertEquals("经验不足，需要获取积分才能打开此功能。", ShadowToast.getTextOfLatestToast());
		// A refused save shows the lacking-points toast and opens the MainMougeAd screen.
		assertEquals(MainMougeAd.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// listFiles gives null because the folder was deleted and no save recreated it.
		assertNull(new File(AllConstanceData.SavePath).listFiles());
	}

	@Test
	public void penSizeFollowsTheSeekbarAndWarmNoteShowsOnFirstFourOpenings() {
		for (int i = 0; i < 5; i++) {
			InpaintActivity activity = Robolectric.buildActivity(InpaintActivity.class).setup().get();
			Dialog note = ShadowDialog.getLatestDialog();
			// Openings 0..3 show the note and the fifth does not; the count persists in app
			// preferences between openings.
			assertEquals(i < 4, note != null && note.isShowing());
			if (note != null) {
				note.findViewById(R.id.dialog_back).performClick();
				assertFalse(note.isShowing());
			}
			// Clears the recorded dialogs so the next opening's getLatestDialog cannot return this
			// note.
			ShadowDialog.reset();
			((SeekBar) activity.findViewById(R.id.pensize_seekbar)).setProgress(10 + i);
			// Pen size equals the seekbar progress as is, e.g. 12 when i is 2.
			assertEquals(10 + i, ((PaintMatMaskDrawView) activity.findViewById(R.id.paintMat)).getPenSize());
		}
	}
}
