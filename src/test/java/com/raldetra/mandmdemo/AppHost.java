package com.raldetra.mandmdemo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.raldetra.backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the part of the phone for tests and the start example: runs the main looper while the
 * app's background work (Volley, Glide, AsyncTask) completes, starts the services the app asks
 * for, and opens the activities it starts.
 */
public final class AppHost {
	/** A member of the backend stand-in's list. */
	public static final String PHONE = "9876543210";

	private static final List<ActivityController<?>> running = new ArrayList<>();
	/** The app of the test that opened the running activities; each test has a new one. */
	private static Application runningApp;

	private AppHost() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the backend stand-in (once per JVM). */
	public static Backend backend() {
		return Backend.start();
	}

	/**
	 * Idles the main looper, runs the services started meanwhile and destroys the activities
	 * that finished, as the phone would.
	 */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent service;
		while ((service = shadowOf(app()).getNextStartedService()) != null) {
			runService(service);
			shadowOf(Looper.getMainLooper()).idle();
		}
		newTest();
		for (ActivityController<?> controller : new ArrayList<>(running)) {
			if (controller.get().isFinishing()) {
				running.remove(controller);
				controller.pause().stop().destroy();
			}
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

	/** Forgets the activities started so far. */
	public static void drain() {
		while (nextStarted() != null) {
		}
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
			newTest();
			ActivityController<T> controller = Robolectric.buildActivity(type, intent);
			running.add(controller);
			controller.setup();
			idle();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static <T extends Activity> T launch(Class<T> type) {
		return open(new Intent(app(), type));
	}

	/** Opens the next activity the app starts, waiting for it up to the given time. */
	public static Activity follow(long millis) {
		Intent intent = awaitStarted(millis);
		return intent == null ? null : open(intent);
	}

	/** Taps the first-run dashboard's tile of this menu id and returns the intent the app starts. */
	public static Intent tapTile(Activity dashboard, int id) {
		int position = ((Dashboard_Grid_Two_Banner) dashboard).ids.indexOf("" + id);
		((GridView) dashboard.findViewById(R.id.grid_two)).performItemClick(null, position, position);
		return awaitStarted(5000);
	}

	/** Taps the row of this menu id on a Menus screen and returns the intent the app starts. */
	public static Intent tapRow(Activity menus, int id) {
		int position = 0;
		while (ActiveModels.menu_items.get(position).getId() != id) {
			position++;
		}
		((ListView) menus.findViewById(R.id.menulist)).performItemClick(null, position, position);
		return awaitStarted(5000);
	}

	/** Marks the phone as registered and verified for a member, as ManualVerification does. */
	public static void register(String phone) {
		MySQLiteHelper db = new MySQLiteHelper(app(), 1);
		db.open();
		db.insertRegDetails(phone, "123456", "SUCCESS");
		db.close();
	}

	/**
	 * A registered member's first run: Flash gets a push id, downloads the content from the
	 * backend stand-in and opens the dashboard the settings name. Returns that dashboard.
	 */
	public static Activity firstRun() {
		backend().reset();
		AppController.first_time = 0;
		register(PHONE);
		launch(Flash.class);
		return follow(60000);
	}

	/** Takes the phone off the network. */
	public static void offline() {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Types the number on RegisterActivity, taps Verify (granting SMS as asked) and confirms. */
	public static void registerAs(Activity register, String phone) {
		shadowOf(app()).grantPermissions(Manifest.permission.SEND_SMS);
		((EditText) register.findViewById(R.id.et_phonenumber)).setText(phone);
		register.findViewById(R.id.btn_verify).performClick();
		idle();
		if (!phone.isEmpty()) {
			clickDialogButton(R.id.btn_ok);
		}
	}

	/** Types the code on ManualVerification, taps Verify and confirms. */
	public static void verify(Activity manual, String code) {
		EditText field = manual.findViewById(R.id.et_verificationcode);
		field.setText(code);
		((ViewGroup) field.getParent()).getChildAt(1).performClick();
		idle();
		clickDialogButton(R.id.btn_ok);
	}

	/** Taps a button of the dialog on screen. */
	public static void clickDialogButton(int button) {
		ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
		idle();
	}

	/**
	 * Each test has a new app: forget the screens of the one before, and Glide's single
	 * instance with the loads it left unfinished (a new load of the same image would wait on
	 * them forever).
	 */
	private static void newTest() {
		if (runningApp == app()) {
			return;
		}
		running.clear();
		runningApp = app();
		try {
			Method tearDown = Glide.class.getDeclaredMethod("tearDown");
			tearDown.setAccessible(true);
			tearDown.invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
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
