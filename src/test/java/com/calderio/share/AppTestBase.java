/*
 * Base class for app tests. Before each test it starts StubServer once per run, points AppConfig
 * at it and clears DatabaseHelper's cached instance. Its helpers drive list scrolling through the
 * list's own listener and poll the main looper until a condition holds.
 */
package com.calderio.share;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsListView;

import com.lorsazo.enterprise.database.DatabaseHelper;
import com.lorsazo.enterprise.utils.AppConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Runs the app on Robolectric against the server replacement, started once on free ports.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static StubServer server;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			// Each run gets a fresh store directory under target/test-store, named by nanoTime.
			File store = new File("target/test-store/" + System.nanoTime());
			server = StubServer.start(0, 0, new File("stubs/server/data"), store);
		}
		// Reassigned before every test, so each one starts from the server's addresses whatever an
		// earlier test left in these static fields.
		AppConfig.serverUrl = server.url();
		AppConfig.serverHost = "localhost";
		AppConfig.serverPort = server.push().port();
		// The helper keeps the first context it is given; each test has a new application.
		Field instance = DatabaseHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Scrolls a list to its end as the person would: its own scroll listener sees the last row and stops. */
	protected static void scrollToEnd(AbsListView list) throws Exception {
		// mOnScrollListener is AbsListView's private listener field; reading it reaches the
		// listener the app installed.
		Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
		field.setAccessible(true);
		AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(list);
		int count = list.getAdapter().getCount();
		// First row 0 with count visible rows makes lastVisible count − 1, which the app's
		// listeners compare with their item count.
		listener.onScroll(list, 0, count, count);
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The condition is checked after every idle, and the assert fails the test only once
			// the ten-second deadline has passed.
			assertTrue("condition not met in time", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
