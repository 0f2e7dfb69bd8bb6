/*
 * Tests FinishDealActivity with three pictures in the save folder that have fixed modification
 * times. The grid must list them newest first, and a tap on a picture toggles its checkbox. Delete
 * and share work on the selection, with a toast when nothing is selected. A result returned from
 * the preview replaces the selection.
 */
package com.welvevia.kuaiqu.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;

import com.welvevia.kuaiqu.TestFiles;
import com.welvevia.kuaiqu.data.AllConstanceData;
import com.welvevia.qushuiyinzhushou.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinishDealTest {
	private final File dir = new File(AllConstanceData.SavePath);
	private File oldest, middle, newest;
	private FinishDealActivity activity;

	@Before
	public void setUp() throws Exception {
		TestFiles.delete(dir);
		// The times are 1000000000000, +200000 and +300000 ms, so b is newest, c middle and a
		// oldest. The files are written out of that order, so the listing order has to come from
		// the times.
		oldest = TestFiles.picture(dir, "a.png", 40, 30, Color.RED, 1000000000000L);
		newest = TestFiles.picture(dir, "b.png", 40, 30, Color.GREEN, 1000000300000L);
		middle = TestFiles.picture(dir, "c.png", 40, 30, Color.BLUE, 1000000200000L);
		activity = Robolectric.buildActivity(FinishDealActivity.class).setup().get();
	}

	/**
	 * Rows are built fresh from the adapter each time, so the checked state shown must come from
	 * the adapter and not from reused views.
	 */
	private void tap(int i) {
		activity.mAdapter.getView(i, null, activity.mGridView).findViewById(R.id.id_share_image).performClick();
	}

	private boolean checked(int i) {
		return ((CheckBox) activity.mAdapter.getView(i, null, activity.mGridView).findViewById(R.id.id_share_select)).isChecked();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Runs posted work after the click, so toasts and list changes are in place before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertToast(int res) {
		assertEquals(activity.getString(res), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listsNewestFirstTapTogglesAndDeletesSelected() {
		assertEquals(3, activity.mAdapter.getCount());
		assertEquals(Arrays.asList(newest, middle, oldest), Arrays.asList(activity.mAdapter.getItem(0),
				activity.mAdapter.getItem(1), activity.mAdapter.getItem(2)));
		// Deleting with nothing selected shows a toast and keeps all 3 files.
		click(R.id.img_delete);
		assertToast(R.string.should_select_pics);
		assertEquals(3, dir.listFiles().length);

		tap(0);
		assertEquals(Arrays.asList(true, false, false), Arrays.asList(checked(0), checked(1), checked(2)));
		tap(0);
		assertFalse(checked(0));

		// Selects newest and middle and deletes them. Only oldest is left, and it must be
		// unchecked at its new position 0.
		tap(0);
		tap(1);
		click(R.id.img_delete);
		assertToast(R.string.delete_success);
		assertEquals(1, activity.mAdapter.getCount());
		assertEquals(oldest, activity.mAdapter.getItem(0));
		assertFalse(checked(0));
		assertArrayEquals(new File[] { oldest }, dir.listFiles());
	}

	@Test
	public void sharesAllSelectedAndPreviewResultReplacesSelection() {
		// Sharing with nothing selected shows a toast and starts nothing.
		click(R.id.share_imgs);
		assertToast(R.string.shoudl_select_to_share);
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		click(R.id.img_all);
		click(R.id.share_imgs);
		// img_all selects every picture. Share then wraps one ACTION_SEND_MULTIPLE in a chooser,
		// with the streams in list order, newest first.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals(Arrays.asList(Uri.fromFile(newest), Uri.fromFile(middle), Uri.fromFile(oldest)),
				send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

		click(R.id.img_yulan);
		Intent preview = shadowOf(activity).getNextStartedActivity();
		assertEquals(MultiImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
		// The preview gets every selected path in list order.
		assertEquals(Arrays.asList(newest.getPath(), middle.getPath(), oldest.getPath()),
				preview.getBundleExtra("All_Select").getStringArrayList("AllSelected"));

		// The preview answers under the extra "All" with a "Left_Select" list holding only middle.
		// That leaves only position 1 checked.
		Bundle left = new Bundle();
		left.putStringArrayList("Left_Select", new ArrayList<String>(Arrays.asList(middle.getPath())));
		shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("All", left));
		assertEquals(Arrays.asList(false, true, false), Arrays.asList(checked(0), checked(1), checked(2)));
	}
}
