/*
 * Tests the picture search flow against a local SearchServer that serves three pictures from a
 * temporary folder. Searching "cat" opens ShowBaiduImageActivity with two results. A grid tap
 * opens MultiImagePreviewActivity in download mode, and downloading saves a copy of the served
 * file and broadcasts a media scan. The server starts before each test with SearchUrl pointed at
 * it, and afterwards it is stopped and its folder deleted. Other tests cover refusal without
 * points, blank input and an unreachable server.
 */
package com.welvevia.kuaiqu.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.welvevia.kuaiqu.TestFiles;
import com.welvevia.kuaiqu.ad.MainMougeAd;
import com.welvevia.kuaiqu.ad.MyConfig;
import com.welvevia.kuaiqu.data.AllConstanceData;
import com.welvevia.qushuiyinzhushou.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import searchserver.SearchServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindOriginalTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private File folder;
	private SearchServer server;

	@Before
	public void startServer() throws Exception {
		folder = Files.createTempDirectory("search").toFile();
		TestFiles.picture(folder, "cat1.png", 30, 20, Color.RED, 0);
		TestFiles.picture(folder, "cat2.jpg", 40, 10, Color.GREEN, 0);
		TestFiles.picture(folder, "dog.png", 10, 10, Color.BLUE, 0);
		// Port 0 lets the system pick a free port, and getPort reports the one chosen.
		server = new SearchServer(folder, 0);
		// SearchUrl is a static field, so it stays set for the rest of the run. The search words
		// follow "word=".
		AllConstanceData.SearchUrl = "http://127.0.0.1:" + server.getPort() + "/search?word=";
	}

	@After
	public void stopServer() {
		// One test stops the server itself and sets it to null, so it is not stopped twice.
		if (server != null) {
			server.stop();
		}
		TestFiles.delete(folder);
	}

	/**
	 * Each search builds a fresh activity, types the words and taps search.
	 */
	private FindOriginalActivity search(String words) {
		FindOriginalActivity find = Robolectric.buildActivity(FindOriginalActivity.class).setup().get();
		((EditText) find.findViewById(R.id.input_edittext)).setText(words);
		find.findViewById(R.id.search).performClick();
		return find;
	}

	/** Searches "cat", checks the grid and opens the preview of the first result. */
	private MultiImagePreviewActivity openPreview() throws Exception {
		FindOriginalActivity find = search("cat");
		// Results arrive off the main thread, so the test waits until the next activity start has
		// been queued.
		TestFiles.waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
		Intent results = shadowOf(find).getNextStartedActivity();
		assertEquals(ShowBaiduImageActivity.class.getName(), results.getComponent().getClassName());
		ShowBaiduImageActivity show = Robolectric.buildActivity(ShowBaiduImageActivity.class, results).setup().get();
		GridView grid = (GridView) show.findViewById(R.id.common_gridview);
		// Only cat1.png and cat2.jpg match "cat", so dog.png is left out and there are 2 results.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent preview = shadowOf(show).getNextStartedActivity();
		assertEquals(MultiImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
		// The "From" extra marks the preview as opened from search results, which gives its button
		// the download text.
		assertEquals("showBaidu", preview.getBundleExtra("All_Select").getString("From"));
		MultiImagePreviewActivity activity = Robolectric.buildActivity(MultiImagePreviewActivity.class, preview).setup().get();
		// "1/1" shows that only the tapped picture is passed to the preview.
		assertEquals("1/1", ((TextView) activity.findViewById(R.id.tv_num_of_images)).getText().toString());
		assertEquals("下载此图", ((Button) activity.findViewById(R.id.photo_bt_del)).getText().toString());
		return activity;
	}

	@Test
	public void searchShowsResultsAndDownloadSavesTheServedPicture() throws Exception {
		MultiImagePreviewActivity preview = openPreview();
		String url = preview.bmpStr.get(0);
		// The served file is found by the last path segment of the picture's address.
		File served = new File(folder, url.substring(url.lastIndexOf('/') + 1));
		assertTrue(served.getName().startsWith("cat"));
		File save = new File(AllConstanceData.SavePath);
		TestFiles.delete(save);

		preview.findViewById(R.id.photo_bt_del).performClick();
		// Waits first for the success toast and then for the scan broadcast, since both come from
		// work off the main thread.
		TestFiles.waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
		TestFiles.waitFor(() -> !shadowOf((Application) app).getBroadcastIntents().isEmpty());
		// The latest dialog must be the waiting dialog shown during the save.
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertEquals("正在保存，请稍等!", ((TextView) waiting.findViewById(R.id.tipTextView)).getText().toString());
		File[] saved = save.listFiles();
		assertEquals(1, saved.length);
		String name = saved[0].getName();
		String expected = preview.getSaveFileName(url);
		// Only the prefix, the served file's extension and the length of getSaveFileName(url) are
		// checked, not the whole name.
		assertTrue(name, name.startsWith(AllConstanceData.APP_TAG));
		assertTrue(name, name.endsWith(served.getName().substring(served.getName().lastIndexOf('.'))));
		assertEquals(expected.length(), name.length());
		// The saved file must be a byte-for-byte copy of the served one.
		assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(saved[0].toPath()));
		Intent scan = shadowOf((Application) app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		// The scan broadcast must point at the saved file's absolute path.
		assertEquals(saved[0].getAbsolutePath(), scan.getData().getPath());
	}

	@Test
	public void downloadWithoutEnoughPointsOpensPointsScreenAndSavesNothing() throws Exception {
		// Play count 4, ads on and zero points together make the points check refuse the download.
		MyConfig.setPlayCount(app, 4);
		MyConfig.setOpenAds(app, 1);
		MyConfig.setYoumiJifen(app, 0);
		MultiImagePreviewActivity preview = openPreview();
		File save = new File(AllConstanceData.SavePath);
		TestFiles.delete(save);

		preview.findViewById(R.id.photo_bt_del).performClick();
		assertEquals("经验不足，需要获取积分才能打开此功能。", ShadowToast.getTextOfLatestToast());
		assertEquals(MainMougeAd.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
		// Runs any posted work before the folder is checked, so a late save would be caught.
		shadowOf(Looper.getMainLooper()).idle();
		File[] saved = save.listFiles();
		// The folder may never be created, so a null listing counts as zero files.
		assertEquals(0, saved == null ? 0 : saved.length);
	}

	@Test
	public void emptyWordsAndUnreachableServerShowToasts() throws Exception {
		// Words that are only spaces count as empty. The toast and the absence of a started
		// activity are both checked at once.
		FindOriginalActivity find = search("   ");
		assertEquals("请输入要搜索的关键词", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(find).peekNextStartedActivity());

		// Once the server is stopped the request fails, and the failure toast is awaited.
		server.stop();
		server = null;
		FindOriginalActivity failing = search("cat");
		TestFiles.waitFor(() -> "搜索失败，请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(failing).peekNextStartedActivity());
	}
}
