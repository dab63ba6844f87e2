package com.raldetra.mandmdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.raldetra.backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Plays the part of the phone for tests and the start example: runs the main looper while the
 * app's background work (Volley, Glide, AsyncTask) completes, starts the services the app asks
 * for, and opens the activities it starts.
 */
public final class AppHost {
	private AppHost() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the backend stand-in (once per JVM). */
	public static Backend backend() {
		return Backend.start();
	}

	/** Idles the main looper and runs the services started meanwhile. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent service;
		while ((service = shadowOf(app()).getNextStartedService()) != null) {
			runService(service);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Idles until the condition holds or the time runs out; returns the condition. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/** Lets background work settle for a while (image loads, late answers). */
	public static void settle(long millis) {
		waitFor(() -> false, millis);
	}

	/** The next activity intent the app started, or null. */
	public static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Waits for the app to start an activity and returns its intent (null if none came). */
	public static Intent awaitStarted(long millis) {
		Intent[] seen = new Intent[1];
		waitFor(() -> (seen[0] = nextStarted()) != null, millis);
		return seen[0];
	}

	/** Opens the activity an intent names, as the phone would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(type, intent).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static <T extends Activity> T launch(Class<T> type) {
		return open(new Intent(app(), type));
	}

	@SuppressWarnings("unchecked")
	private static void runService(Intent intent) {
		try {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
