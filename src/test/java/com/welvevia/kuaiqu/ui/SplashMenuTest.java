/*
 * Robolectric tests of the splash screen's first-launch set-up, its timed hand-off to the main
 * menu, its launch counting, and the menu's buttons and tutorial link. A first launch stores
 * version code 1, turns ads on in the "ads" preferences, counts one launch, awards 850 points and
 * creates the app's folders. The move to the menu comes after more than 1900 ms and within 2100
 * ms.
 */
package com.welvevia.kuaiqu.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.moutian.shuiyinwang.os.Abn;
import com.welvevia.kuaiqu.TestFiles;
import com.welvevia.kuaiqu.ad.MyConfig;
import com.welvevia.kuaiqu.data.AllConstanceData;
import com.welvevia.kuaiqu.utils.KuaiquConfig;
import com.welvevia.qushuiyinzhushou.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashMenuTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void firstLaunchStoresSettingsAwardsPointsThenOpensMenuWithFolders() {
		// Deleting RootPath lets the test see that the splash screen creates SavePath and
		// ImageTmepPath.
		TestFiles.delete(new File(AllConstanceData.RootPath));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		SharedPreferences ads = app.getSharedPreferences("ads", Context.MODE_PRIVATE);
		assertEquals(1, KuaiquConfig.getNewVersionCode(app));
		assertEquals(1, ads.getInt("open_ads", 0));
		assertEquals(1, MyConfig.getCount(app));
		assertEquals(850, Abn.getInstance(app).aeh());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		// Nothing has started after 1900 ms; 200 ms more starts the menu, so the delay lies
		// between them.
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(MainMenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertTrue(new File(AllConstanceData.SavePath).isDirectory());
		assertTrue(new File(AllConstanceData.ImageTmepPath).isDirectory());
	}

	@Test
	public void launchesAreCountedUpToFourAndPointsAwardedOnce() {
		for (int i = 0; i < 5; i++) {
			// Each launch reads and updates the same app preferences, so counts carry across the
			// five.
			Robolectric.buildActivity(SplashActivity.class).setup();
		}
		// Five launches leave the count at SHOW_TIMES, as it stops rising there.
		assertEquals(MyConfig.SHOW_TIMES, MyConfig.getCount(app));
		// Still 850 after five launches, so points are awarded only on the first.
		assertEquals(850, Abn.getInstance(app).aeh());
	}

	@Test
	public void menuButtonsOpenTheirScreensAndTutorialIsALink() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// Buttons and screens pair by index.
		int[] buttons = { R.id.cover_crop, R.id.find_original, R.id.high_level, R.id.finish };
		Class<?>[] screens = { CoverCropActivity.class, FindOriginalActivity.class, InpaintActivity.class, FinishDealActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		TextView tech = (TextView) menu.findViewById(R.id.tech);
		// The tutorial text must carry exactly one link, and LinkMovementMethod is what makes it
		// clickable.
		URLSpan[] links = ((Spanned) tech.getText()).getSpans(0, tech.length(), URLSpan.class);
		assertEquals(1, links.length);
		assertTrue(tech.getMovementMethod() instanceof LinkMovementMethod);
	}
}
