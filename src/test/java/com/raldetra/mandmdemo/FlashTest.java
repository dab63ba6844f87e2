/*
 * Exercises the Flash launch screen in Robolectric, from first registration through dashboard
 * download, update prompts, offline and failure dialogs, and banner variants. Each test first
 * shapes shared state: the Backend returned by AppHost (reset, failures, published version,
 * last-update stamp), the static AppController.first_time, and rows in the app database. It then
 * launches Flash and follows the screens it starts. The helpers at the bottom read the database
 * through a fresh MySQLiteHelper and wait for the failure dialog or the next started screen.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.raldetra.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The launch flow from Flash against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FlashTest {

	@Test
	public void newUserRegistersWithTheCodeTheBackendSent() {
		Backend backend = AppHost.backend();
		// Reset first, because the Backend object is reached through AppHost and so outlives a
		// single test.
		backend.reset();
		// Set before the launch on the next line; this test uses 1, while the error-path tests
		// below use 0.
		AppController.first_time = 1;
		Flash flash = AppHost.launch(Flash.class);
		assertEquals("V 1.0", flash.versionText.getText().toString());
		Activity register = AppHost.follow(30000);
		// After a reset no alert is showing, unlike the test that publishes version "1.1" and gets
		// the update prompt.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		AppHost.registerAs(register, AppHost.PHONE);
		View timer = register.findViewById(R.id.progress_layout);
		// The countdown layout becoming visible is the sign that the number was accepted and the
		// screen now waits for the code.
		assertTrue(AppHost.waitFor(() -> timer.getVisibility() == View.VISIBLE, 10000));
		// Advances the main looper clock by 41 seconds so the countdown can run out; the btn_ok
		// clicked next belongs to the dialog that follows it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
		AppHost.clickDialogButton(R.id.btn_ok);
		Activity manual = AppHost.follow(5000);
		assertEquals(ManualVerification.class, manual.getClass());
		// The code typed is whatever the backend recorded for PHONE, so this passes whichever code
		// was generated.
		AppHost.verify(manual, backend.codeFor(AppHost.PHONE));
		// A correct code sends the app back to Flash and stores the status "SUCCESS", the value
		// the wrong-code test shows staying "SENT".
		assertEquals(Flash.class.getName(), AppHost.awaitStarted(5000).getComponent().getClassName());
		assertEquals("SUCCESS", db().getRegStatus());
	}

	@Test
	public void firstRunOpensTheDashboardWithItsTiles() {
		Activity dashboard = AppHost.firstRun();
		assertEquals(Dashboard_Grid_Two_Banner.class, dashboard.getClass());
		// The first download yields 17 tiles in grid_two.
		assertEquals(17, ((GridView) dashboard.findViewById(R.id.grid_two)).getAdapter().getCount());
	}

	@Test
	public void nextLaunchDownloadsOnlyWhenTheBackendHasNewContent() {
		AppHost.firstRun();
		// Removes tile 17 locally, so the tile count shows whether a later launch downloaded
		// again: 16 means no download, 17 means a fresh one.
		db().getWritableDatabase().delete("Dashboard", "_id = 17", null);
		assertEquals(Dashboard_Grid_Two_Banner.class.getName(), launchToNextScreen());
		assertEquals(16, tiles());
		// Only after the backend's last-update stamp moves does the next launch restore the
		// deleted row.
		AppHost.backend().bumpLastUpdate();
		assertEquals(Dashboard_Grid_Two_Banner.class.getName(), launchToNextScreen());
		assertEquals(17, tiles());
		// Offline, the launch still reaches the dashboard from the rows already stored.
		AppHost.offline();
		assertEquals(Dashboard_Grid_Two_Banner.class.getName(), launchToNextScreen());
	}

	@Test
	public void newerStoreVersionAsksToUpdateAndCancelGoesOn() {
		AppHost.backend().reset();
		// "1.1" is newer than the "V 1.0" shown in the first test, which is what raises the update
		// dialog.
		AppHost.backend().publishVersion("1.1");
		AppController.first_time = 1;
		AppHost.launch(Flash.class);
		// The wait's result is not asserted; the next line reads the dialog directly.
		AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(AppHost.app().getString(R.string.new_onlineversion_msg), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(RegisterActivity.class.getName(), AppHost.awaitStarted(5000).getComponent().getClassName());
	}

	@Test
	public void registrationRefusesAnEmptyNumberAndNonMembers() {
		AppHost.backend().reset();
		AppController.first_time = 0;
		AppHost.launch(Flash.class);
		Activity register = AppHost.follow(5000);
		AppHost.registerAs(register, "");
		// An empty number is refused with a toast before any request is made.
		assertEquals("Enter valid mobile number!", ShadowToast.getTextOfLatestToast());
		AppHost.backend().failApi(500, "down");
		AppHost.registerAs(register, AppHost.PHONE);
		// With the API failing with 500, the progress bar must still be dismissed.
		assertTrue(AppHost.waitFor(() -> !((RegisterActivity) register).mProgressBarHandler.isShowing(), 10000));
		// failApi(0, null) clears the injected failure; the finally blocks below use it the same
		// way.
		AppHost.backend().failApi(0, null);
		AppHost.registerAs(register, "9000000009");
		// A number the backend does not know leads back to Flash with the not-authorised message
		// and a visible retry button.
		Flash flash = (Flash) AppHost.follow(10000);
		assertEquals("You are not authorised to view this content", Flash.info.getText().toString());
		assertEquals(View.VISIBLE, flash.retry.getVisibility());
	}

	@Test
	public void rotationDuringTheCountdownShowsNoLateDialog() {
		AppHost.backend().reset();
		// Built through a controller rather than AppHost.launch so the activity can be recreated
		// as on rotation.
		ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
		AppHost.registerAs(controller.get(), AppHost.PHONE);
		View timer = controller.get().findViewById(R.id.progress_layout);
		assertTrue(AppHost.waitFor(() -> timer.getVisibility() == View.VISIBLE, 10000));
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
		// The same dialog object as before the recreate means the destroyed instance's countdown
		// raised no new dialog.
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void wrongVerificationCodeIsNotAccepted() {
		// Stores the sent code 123456 with status "SENT"; typing 654321 must start nothing and
		// leave the status unchanged.
		db().insertRegDetails(AppHost.PHONE, "123456", "SENT");
		AppHost.verify(AppHost.launch(ManualVerification.class), "654321");
		assertNull(AppHost.nextStarted());
		assertEquals("SENT", db().getRegStatus());
	}

	@Test
	public void firstRunOfflineOffersNetworkSettingsAndRetry() {
		AppController.first_time = 0;
		AppHost.register(AppHost.PHONE);
		AppHost.offline();
		Flash flash = AppHost.launch(Flash.class);
		assertEquals("You are not connected to internet. Go to network settings?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.VISIBLE, flash.retry.getVisibility());
	}

	@Test
	public void backendErrorOffersRetryAndContinueOnlyWithAStoredDashboard() {
		AppController.first_time = 0;
		AppHost.register(AppHost.PHONE);
		AppHost.backend().failApi(500, "down");
		try {
			AppHost.launch(Flash.class);
			AppHost.follow(5000);
			// With no stored dashboard setting, the failure dialog hides its continue button
			// (btn_ok).
			assertEquals(View.GONE, failedDialog().findViewById(R.id.btn_ok).getVisibility());
			db().insertSettings("1", "dashboard", "grid_two");
			// Once a dashboard setting exists, retrying (btn_edit) brings the dialog back, now
			// with btn_ok shown and leading to the stored grid_two dashboard.
			failedDialog().findViewById(R.id.btn_edit).performClick();
			AppHost.follow(5000);
			failedDialog().findViewById(R.id.btn_ok).performClick();
			assertEquals(Dashboard_Grid_Two.class.getName(), AppHost.awaitStarted(5000).getComponent().getClassName());
		} finally {
			// Clears the 500 failure even when an assertion fails, so it cannot leak into later
			// tests.
			AppHost.backend().failApi(0, null);
		}
	}

	@Test
	public void bannersSwitchTheDashboardToItsBannerVariant() {
		AppController.first_time = 0;
		AppHost.register(AppHost.PHONE);
		// Stores first_time as "0" in the "indigo" preferences, alongside the static field set
		// above.
		AppHost.app().getSharedPreferences("indigo", Context.MODE_PRIVATE).edit().putString("first_time", "0").commit();
		AppHost.offline();
		MySQLiteHelper db = db();
		db.insertSettings("1", "dashboard", "list_left");
		assertEquals(Dashboard_List_Left.class.getName(), launchToNextScreen());
		// Leaves exactly one banner row before the second launch.
		db.clearBanners();
		db.insertBanners(new ArrayList<>(Arrays.asList("1")), new ArrayList<>(Arrays.asList("https://backend.example/img/banner1.png")));
		assertEquals(Dashboard_List_Left_Banner.class.getName(), launchToNextScreen());
		// Choosing the banner variant also rewrites the stored setting from "list_left" to
		// "list_left_banner".
		assertEquals("list_left_banner", db.getDashboardItems("dashboard"));
	}

	/**
	 * Waits up to 10 seconds for a showing dialog and checks its text; it is looked up again after
	 * each click because a retry can raise a new dialog.
	 */
	private static AlertDialog failedDialog() {
		AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Failed to fetch updates...", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
		return dialog;
	}

	/** Launches Flash and returns the class of the next screen it starts. */
	private static String launchToNextScreen() {
		AppHost.drain();
		AppHost.launch(Flash.class);
		return AppHost.awaitStarted(30000).getComponent().getClassName();
	}

	private static int tiles() {
		return db().getDashboard().getCount();
	}

	private static MySQLiteHelper db() {
		// Builds and opens a new helper on every call, always with 1 as the second argument.
		return new MySQLiteHelper(AppHost.app(), 1).open();
	}
}
