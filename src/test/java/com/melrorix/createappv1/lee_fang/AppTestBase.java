package com.melrorix.createappv1.lee_fang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.melrorix.createappv1.lee_fang.web.WebService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.WebServiceStandIn;

/**
 * Runs each test against a fresh stand-in web service holding the tests' data, with the screens'
 * background tasks run in place so every step can be followed in order.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	private static final File TEST_DATA = new File("src/test/resources/testdata/data.json");
	protected WebServiceStandIn standIn;

	@Before
	public void startStandIn() throws Exception {
		serve(TEST_DATA);
	}

	/** Serves the tests' data with one field changed, from a copy in target/. */
	protected void serveWith(String field, Object value) throws Exception {
		// A fixed file in target/, overwritten on each call, so the data under src/test stays
		// unchanged.
		File copy = new File("target/test-data.json");
		Files.write(copy.toPath(), new JSONObject(new String(Files.readAllBytes(
				TEST_DATA.toPath()), "UTF-8"))
				.put(field, value).toString().getBytes("UTF-8"));
		// The running service is stopped before a new one serves the copy.
		standIn.stop();
		serve(copy);
	}

	private void serve(File data) throws Exception {
		standIn = new WebServiceStandIn(data, 0);
		standIn.start();
		// Both are set because IMAGE_URL was built from the default SERVICE_URL when WebService
		// loaded and does not follow it.
		WebService.SERVICE_URL = standIn.url();
		WebService.IMAGE_URL = standIn.url() + "images/";
		// Background tasks run in place on the calling thread, so a screen finishes loading within
		// start.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopStandIn() {
		standIn.stop();
		// The loader is one instance per process; destroying it lets the next test's adapters init
		// it afresh.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/** Holds the screens' background tasks back until runHeld. */
	protected static List<Runnable> holdBackgroundTasks() {
		List<Runnable> held = new ArrayList<Runnable>();
		// Replaces the in-place executor set by serve; tasks queue up until runHeld.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	/** Runs the held tasks on a worker thread, as the app's executor would; the UI thread waits. */
	protected static void runHeld(List<Runnable> held) throws InterruptedException {
		// Runs on a separate thread so the tasks see a background thread, and join waits until all
		// held tasks have run.
		Thread worker = new Thread(() -> held.forEach(Runnable::run));
		worker.start();
		worker.join();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the screen the way the app would with this intent, and lets its loading finish. */
	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the screen that the given one opened last, checking that it is the expected one. */
	protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	/** Opens the Home entry with the given title, as a tap on it does. */
	protected static <T extends Activity> T fromHome(String title, Class<T> screen) {
		HomeActivity home = start(HomeActivity.class, new Intent());
		ListView list = home.getListView();
		// Clicks every entry with this title; follow then checks only the screen that was started
		// last.
		for (int i = 0; i < list.getCount(); i++) {
			if (title.equals(list.getItemAtPosition(i))) {
				shadowOf(list).performItemClick(i);
			}
		}
		return follow(home, screen);
	}
}
