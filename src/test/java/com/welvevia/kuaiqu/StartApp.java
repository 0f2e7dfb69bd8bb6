/*
 * Launches the app under Robolectric the way a launcher would, through its launch intent. It lets
 * the splash screen's main-looper work run for three seconds, then builds the activity the splash
 * started. That activity's window is drawn into a bitmap and saved as a PNG, and its class name is
 * printed.
 */
package com.welvevia.kuaiqu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would: mvn -q test -Dtest=StartApp. The screen shown past the splash
 * is written to target/start.png and its activity printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		// The package manager resolves the launcher activity, so the test follows the manifest
		// instead of naming the splash class.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Moves the looper clock three seconds forward, so delayed posts from the splash get to
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// If the splash has started nothing by now, this is null and the next line fails.
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		View decor = shown.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		// The target folder must already exist, because FileOutputStream does not create parent
		// folders.
		try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Shown: " + shown.getClass().getName());
	}
}
