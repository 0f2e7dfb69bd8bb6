/*
 * Robolectric tests of the picture picker, its camera cell and the multi-image preview. The first
 * test checks the grid's order, the folder popup and the returned pick; the second follows a
 * camera photo into the inpaint screen; the third deletes pictures in the preview and hands the
 * rest back. picker() refreshes the shared folder scan before building the activity, so pictures
 * the test has just written are listed. tap builds a fresh grid cell from the adapter and clicks
 * one of its children. Results travel between screens through receiveResult.
 */
package com.welvevia.kuaiqu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvevia.kuaiqu.TestFiles;
import com.welvevia.kuaiqu.data.AllConstanceData;
import com.welvevia.kuaiqu.data.GetImageFolderSingleInstance;
import com.welvevia.kuaiqu.ui.adapter.CommonAdapter;
import com.welvevia.qushuiyinzhushou.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickerAndPreviewTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Test pictures are written under this directory; each subfolder becomes one entry in the
	 * folder popup.
	 */
	private final File ext = Environment.getExternalStorageDirectory();

	private SelectOriginalPictruesActivity picker() {
		// flashInit makes the singleton rescan, so files written earlier in the test are listed.
		GetImageFolderSingleInstance.Instance(app).flashInit();
		return Robolectric.buildActivity(SelectOriginalPictruesActivity.class).setup().get();
	}

	private static void tap(SelectOriginalPictruesActivity picker, int position, int id) {
		// Builds a new cell with no view to reuse; the click updates the adapter's selection, as
		// the done label then shows.
		picker.mAdapter.getView(position, null, picker.mGridView).findViewById(id).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void pickerListsNewestFirstFiltersByFolderAndReturnsThePick() throws Exception {
		// The last argument ranks the pictures: a2 at 3e9 is newest, then b1 at 2e9, then a1 at
		// 1e9.
		File a1 = TestFiles.picture(new File(ext, "A"), "a1.png", 8, 8, Color.RED, 1_000_000_000L);
		File a2 = TestFiles.picture(new File(ext, "A"), "a2.png", 8, 8, Color.GREEN, 3_000_000_000L);
		File b1 = TestFiles.picture(new File(ext, "B"), "b1.jpg", 8, 8, Color.BLUE, 2_000_000_000L);
		SelectOriginalPictruesActivity picker = picker();
		CommonAdapter grid = (CommonAdapter) picker.mAdapter;
		// Three pictures plus the camera cell, which always sits at position 0 with path
		// "capture".
		assertEquals(4, grid.getCount());
		assertEquals("capture", grid.getItem(0).getPath());
		// Order runs newest first across folders: a2, b1, a1.
		assertEquals(Arrays.asList(a2, b1, a1), Arrays.asList(grid.getItem(1), grid.getItem(2), grid.getItem(3)));

		picker.findViewById(R.id.all_pics_layout).performClick();
		assertTrue(picker.mListImageDirPopupWindow.isShowing());
		ListView dirs = (ListView) picker.mListImageDirPopupWindow.getContentView().findViewById(R.id.id_list_dir);
		Map<String, String> counts = new HashMap<>();
		int positionOfB = -1;
		// Each row is built through the adapter; names map to their count texts, and B's row
		// position is kept for the click.
		for (int i = 0; i < dirs.getAdapter().getCount(); i++) {
			View row = dirs.getAdapter().getView(i, null, dirs);
			String name = ((TextView) row.findViewById(R.id.id_dir_item_name)).getText().toString();
			counts.put(name, ((TextView) row.findViewById(R.id.id_dir_item_count)).getText().toString());
			if (i == 0) {
				// The first row is the all-pictures entry.
				assertEquals(app.getString(R.string.all_pictures), name);
			}
			positionOfB = name.equals("B") ? i : positionOfB;
		}
		assertEquals(3, counts.size());
		// The count text is the number followed by a fixed suffix: 3 for all, 2 for A, 1 for B.
		assertEquals("3张", counts.get(app.getString(R.string.all_pictures)));
		assertEquals("2张", counts.get("A"));
		assertEquals("1张", counts.get("B"));

		// Picking B closes the popup and narrows the grid to b1 alone, with no camera cell.
		dirs.performItemClick(null, positionOfB, positionOfB);
		assertFalse(picker.mListImageDirPopupWindow.isShowing());
		assertEquals(1, picker.mAdapter.getCount());
		assertEquals(b1, picker.mAdapter.getItem(0));
		assertEquals("B", text(picker, R.id.btn_choose_dir));
		tap(picker, 0, R.id.id_item_image);
		// Selecting one picture adds "(1)" after the done label.
		assertEquals(app.getString(R.string.done_name) + "(1)", text(picker, R.id.picture_sure));

		picker.findViewById(R.id.picture_sure).performClick();
		// Confirming returns code 1 with the picked path under "image_path" and closes the picker.
		assertEquals(1, shadowOf(picker).getResultCode());
		assertEquals(b1.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("image_path"));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void cameraCellTakesAPhotoThatInpaintShows() throws Exception {
		SelectOriginalPictruesActivity picker = picker();
		tap(picker, 0, R.id.take_photo_button);
		Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
		// The camera cell asks for a capture whose EXTRA_OUTPUT file lies in ImageTmepPath.
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(new File(AllConstanceData.ImageTmepPath), photo.getParentFile());
		// The test writes the photo to the requested path itself; a 60x40 green picture lets the
		// inpaint screen's display be checked.
		TestFiles.picture(photo.getParentFile(), photo.getName(), 60, 40, 0xFF20A040, System.currentTimeMillis());
		// Null data with RESULT_OK: the picker uses the output path it chose, not the returned
		// intent.
		shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);

		Intent inpaint = shadowOf(picker).getNextStartedActivity();
		assertEquals(InpaintActivity.class.getName(), inpaint.getComponent().getClassName());
		ArrayList<String> selected = inpaint.getBundleExtra("All").getStringArrayList("AllSelected");
		// The photo path comes last in the "AllSelected" list inside the "All" bundle passed to
		// the inpaint screen.
		assertEquals(photo.getPath(), selected.get(selected.size() - 1));
		ActivityController<InpaintActivity> controller = Robolectric.buildActivity(InpaintActivity.class, inpaint).setup();
		controller.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		View mat = controller.get().findViewById(R.id.paintMat);
		Bitmap shown = Bitmap.createBitmap(mat.getWidth(), mat.getHeight(), Bitmap.Config.ARGB_8888);
		mat.draw(new Canvas(shown));
		int pixel = shown.getPixel(mat.getWidth() / 2, mat.getHeight() / 2);
		// Each channel of the shown centre pixel must be within 8 of the photo's 0x20, 0xA0, 0x40.
		assertEquals(0x20, Color.red(pixel), 8);
		assertEquals(0xA0, Color.green(pixel), 8);
		assertEquals(0x40, Color.blue(pixel), 8);
	}

	@Test
	public void previewDeletesAndReturnsWhatIsLeft() throws Exception {
		File p = TestFiles.picture(new File(ext, "P"), "p.png", 8, 8, Color.RED, 1_000_000_000L);
		SelectOriginalPictruesActivity picker = picker();
		// Position 1 is the only picture, since position 0 is the camera cell.
		tap(picker, 1, R.id.id_item_image);
		picker.findViewById(R.id.btn_review_images).performClick();
		IntentForResult review = shadowOf(picker).getNextStartedActivityForResult();
		// The preview receives the selection as "AllSelected" inside the "All_Select" bundle.
		assertEquals(Arrays.asList(p.getAbsolutePath()),
				review.intent.getBundleExtra("All_Select").getStringArrayList("AllSelected"));
		MultiImagePreviewActivity preview = Robolectric.buildActivity(MultiImagePreviewActivity.class, review.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The counter reads current position over total.
		assertEquals("1/1", text(preview, R.id.tv_num_of_images));
		// Deleting the only picture closes the preview with RESULT_OK and an empty "Left_Select"
		// list.
		preview.findViewById(R.id.photo_bt_del).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(preview.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
		Intent back = shadowOf(preview).getResultIntent();
		assertTrue(back.getBundleExtra("All").getStringArrayList("Left_Select").isEmpty());
		// The preview is started with request code 2.
		assertEquals(2, review.requestCode);
		// An empty list coming back clears the selection: no count on the done label, review
		// disabled, and no "image_path" on confirm.
		shadowOf(picker).receiveResult(review.intent, Activity.RESULT_OK, back);
		assertEquals(app.getString(R.string.done_name), text(picker, R.id.picture_sure));
		assertFalse(picker.findViewById(R.id.btn_review_images).isEnabled());
		picker.findViewById(R.id.picture_sure).performClick();
		assertEquals(1, shadowOf(picker).getResultCode());
		assertNull(shadowOf(picker).getResultIntent().getStringExtra("image_path"));

		// Second case: the preview is started directly with three pictures.
		ArrayList<String> three = new ArrayList<>();
		for (String name : new String[] { "x.png", "y.png", "z.png" }) {
			three.add(TestFiles.picture(ext, name, 8, 8, Color.BLUE, 1_000_000_000L).getAbsolutePath());
		}
		Intent start = new Intent(app, MultiImagePreviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("AllSelected", new ArrayList<>(three));
		start.putExtra("All_Select", bundle);
		preview = Robolectric.buildActivity(MultiImagePreviewActivity.class, start).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1/3", text(preview, R.id.tv_num_of_images));
		preview.findViewById(R.id.photo_bt_del).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Deleting the shown first picture leaves 2 and keeps the counter at position 1.
		assertEquals("1/2", text(preview, R.id.tv_num_of_images));
		preview.findViewById(R.id.btn_to_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
		// Confirm returns what is left, y.png and z.png, proving the delete removed the picture
		// shown.
		assertEquals(three.subList(1, 3), shadowOf(preview).getResultIntent().getBundleExtra("All").getStringArrayList("Left_Select"));
		assertTrue(preview.isFinishing());
	}
}
