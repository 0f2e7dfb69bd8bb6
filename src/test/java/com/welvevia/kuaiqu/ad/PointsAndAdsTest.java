/*
 * Tests the points and ad screens under Robolectric. It checks the balance MainMougeAd shows and
 * stores, the launch-count limit on the points check, and that each Ads activity uses one
 * RelativeLayout as its content. It also checks MyConfig's helpers for stacking bitmaps,
 * formatting sizes, mapping paths and the token expiry.
 */
package com.welvevia.kuaiqu.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.moutian.shuiyinwang.os.Abn;
import com.welvevia.kuaiqu.ui.SplashActivity;
import com.welvevia.qushuiyinzhushou.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PointsAndAdsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void balanceIsShownAndStoredAndShowAdOpensOffersWall() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		MainMougeAd ad = Robolectric.buildActivity(MainMougeAd.class).setup().get();
		// 850 is the balance the test expects after a first launch, both shown on screen and
		// stored by MyConfig.
		assertEquals("积分余额：850", ((TextView) ad.findViewById(R.id.showSpot)).getText().toString());
		assertEquals(850, MyConfig.getJifen(app));
		ad.findViewById(R.id.show_ad).performClick();
		// Tapping show_ad must leave an AlertDialog showing.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void pointsCheckRefusesFromFourthLaunchUntilEnoughPointsAreRead() {
		// The first three launches pass the points check, and the fourth refuses it.
		for (int i = 0; i < 3; i++) {
			Robolectric.buildActivity(SplashActivity.class).setup();
			assertTrue(MyConfig.getJifenCountAccess(app));
		}
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertFalse(MyConfig.getJifenCountAccess(app));
		// Passes JIFEN_MAX - 850 to Abn's abr, which brings the total to JIFEN_MAX together with
		// the 850 read earlier. The check stays refused until MainMougeAd is set up again and
		// reads the points.
		Abn.getInstance(app).abr(MyConfig.JIFEN_MAX - 850);
		assertFalse(MyConfig.getJifenCountAccess(app));
		Robolectric.buildActivity(MainMougeAd.class).setup();
		assertTrue(MyConfig.getJifenCountAccess(app));
	}

	@Test
	public void eachAdScreenShowsActivityAd() {
		Class<?>[] screens = { AdsAppStoreActivity.class, AdsBrowserActivity.class, AdsImageActivity.class, AdsMusicActivity.class,
				AdsTextActivity.class, AdsVideoActivity.class };
		for (Class<?> screen : screens) {
			Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			// Each ad screen's content root holds exactly one child, and that child is a
			// RelativeLayout.
			assertEquals(1, content.getChildCount());
			assertTrue(content.getChildAt(0) instanceof RelativeLayout);
		}
	}

	@Test
	public void helpersWorkAsWritten() {
		Bitmap top = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		top.eraseColor(Color.RED);
		Bitmap bottom = Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888);
		bottom.eraseColor(Color.BLUE);
		// Stacks top above bottom at top's width. Here that is 4 wide and 2+3 = 5 high, so the
		// 6-pixel-wide bottom is cut to 4 columns. Pixel (3,1) is the last row of top, so it is
		// red, and (3,2) is the first row of bottom, so it is blue.
		Bitmap both = MyConfig.createBitmap(top, bottom);
		assertEquals(4, both.getWidth());
		assertEquals(5, both.getHeight());
		assertEquals(Color.RED, both.getPixel(3, 1));
		assertEquals(Color.BLUE, both.getPixel(3, 2));
		assertNull(MyConfig.createBitmap(null, bottom));

		// Exactly 1048576 bytes (1024*1024) gives "1024KB", not "1M". 1572864 bytes (1.5*1048576)
		// gives "1M512KB".
		assertEquals("1024KB", MyConfig.getFileSizeM(1048576));
		assertEquals("1M512KB", MyConfig.getFileSizeM(1572864));
		assertEquals("/mnt/sdcard/a.png", MyConfig.getRealPath("file:///sdcard/a.png"));
		assertEquals("/mnt/sdcard/a.png", MyConfig.getRealPath("/mnt/sdcard/a.png"));

		// With no stored token, isValid is false. After sina_token holds expires_in "60000" and
		// current_time set to now, it is true. commit writes synchronously, so the check sees the
		// values.
		assertFalse(MyConfig.isValid(app));
		app.getSharedPreferences("sina_token", 0).edit().putString("expires_in", "60000")
				.putLong("current_time", System.currentTimeMillis()).commit();
		assertTrue(MyConfig.isValid(app));
	}
}
