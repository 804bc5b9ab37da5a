package com.alnetix.zhaoyang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import com.alnetix.zhaoyang.ui.MainListActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.StubServer;

/** What the tests share: the stand-in server, time that passes, the next screen. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/**
	 * Starts the stand-in server (once per sandbox) and empties its log. Choreographer frames then
	 * come only as time passes, so a 3 s animation takes 3 s as on a device.
	 */
	public static void startServer() {
		ShadowChoreographer.setPaused(true);
		StubServer.start();
		StubServer.clearLog();
	}

	/** Lets ms of looper time pass, sleeping between slices so answers from worker threads arrive. */
	public static void settle(long ms) {
		for (long t = 0; t < ms; t += 50) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/**
	 * Builds the main screen as the splash opens it and drops what it then opens over itself (the
	 * first coach mark, or the pop-up ad), for tests of what the main screen holds.
	 */
	public static ActivityController<MainListActivity> openMainScreen() {
		ActivityController<MainListActivity> main = Robolectric.buildActivity(MainListActivity.class).setup();
		settle(500);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return main;
	}

	/** The activity the app started last, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Builds and shows the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
