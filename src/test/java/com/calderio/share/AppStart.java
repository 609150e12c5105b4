/*
 * Test that walks the app's startup. It builds StartActivity, then repeatedly lets the main looper
 * settle, saves a screenshot, waits for the activity to start another and builds that one from the
 * recorded intent, stopping at MainActivity. A screen that starts nothing fails the test.
 * Screenshots are named after the activity class, so a class shown twice keeps only its last
 * picture.
 */
package com.calderio.share;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host would: StartActivity against the running server replacement
 * (AppConfig.serverUrl), each screen it opens in turn until MainActivity, and a PNG of each
 * screen under target/screens/. Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		while (true) {
			settle();
			snap(activity);
			if (activity instanceof MainActivity) {
				return;
			}
			Intent next = waitForNext(activity);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			activity = Robolectric.buildActivity(type, next).setup().get();
		}
	}

	private static Intent waitForNext(Activity activity) throws InterruptedException {
		// Up to 500 rounds of settle, each about 10 × 50 ms, so roughly 250 seconds before giving
		// up; intents without a component are skipped.
		for (int i = 0; i < 500; i++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return next;
			}
			settle();
		}
		throw new AssertionError(activity.getClass().getSimpleName() + " opened no screen; is the server replacement running?");
	}

	/** Lets requests answer and the main looper run what they posted. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private static void snap(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Exact 480×800 measure and layout give every screenshot the same size whatever the test
		// device configuration.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
