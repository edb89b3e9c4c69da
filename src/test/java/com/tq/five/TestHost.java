package com.tq.five;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import standin.web.StubWebServer;

/**
 * What the tests need of the host: a signed install, the stand-in web server as the proxy,
 * launching activities, letting the main thread and the clock run, and a finger.
 */
final class TestHost {
	/**
	 * The name of the app's preferences file.
	 */
	static final String PREFS = WelcomeActivity.StrPublishID;

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static void install() {
		// Gives the installed package a fixed signature before every welcome launch.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
				new Signature[] { new Signature("0123456789abcdef") };
	}

	static StubWebServer serve(File root) throws IOException {
		StubWebServer server = StubWebServer.start(root);
		server.useAsProxy();
		return server;
	}

	static StubWebServer serve() throws IOException {
		return serve(new File("stubs/server"));
	}

	static WelcomeActivity welcome() {
		install();
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	static <T extends Activity> T launch(Class<T> activity) {
		return Robolectric.buildActivity(activity).setup().get();
	}

	/** Runs the main thread until background work (network, loaders) has reported back. */
	static void settle(int millis) {
		// Uses the real clock, since background threads run in real time. With 0 the loop still
		// runs once.
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(50);
		} while (System.currentTimeMillis() < end);
		// One last idle runs whatever was posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's clock move on (delayed posts such as the computer's answer). */
	static void later(long millis) {
		// Moves the main looper's clock on and runs every post that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Clicks a welcome image and plays its animation to the end. */
	static void click(View view) {
		view.performClick();
		Animation animation = view.getAnimation();
		long now = SystemClock.uptimeMillis();
		// The first call starts the animation. The second, 10 s later, lies past its end, so it
		// finishes.
		animation.getTransformation(now, new Transformation());
		animation.getTransformation(now + 10_000, new Transformation());
	}

	static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Only a down event is sent. No up follows.
		MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		view.dispatchTouchEvent(event);
		// Returns the event to the MotionEvent pool.
		event.recycle();
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Keeps the interrupt visible to the caller.
			Thread.currentThread().interrupt();
		}
	}

	/** Selects an item of the activity's options menu by its title. */
	static void menu(Activity activity, String title) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(menu.getItem(i).getTitle().toString())) {
				activity.onOptionsItemSelected(menu.getItem(i));
				return;
			}
		}
		// A missing title fails the test instead of selecting nothing.
		throw new AssertionError("no menu item " + title);
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
