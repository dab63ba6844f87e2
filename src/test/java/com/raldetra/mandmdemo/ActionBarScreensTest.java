/*
 * Robolectric tests that use the dashboard's action-bar items and check the screens they open
 * against the test backend and the local database. AppHost supplies the first-run dashboard, the
 * started screens and intents, polling and the backend reset. The tests cover About's text and its
 * dial, mail and web taps, the Disclaimer page, the download that stores both, and the choice of
 * the newest row or an empty close. They also cover the stored mute switch and opening
 * Display_errors from a menu row whose target names that class.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.Toolbar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** About, Disclaimer, Settings and Share from the dashboard's action bar, and the error screen. */
@RunWith(RobolectricTestRunner.class)
public class ActionBarScreensTest {
	/**
	 * The disclaimer address the backend serves; the download must store it and Disclaimer_Click
	 * must load it.
	 */
	private static final String DISCLAIMER = "https://backend.example/pages/disclaimer.html";

	/** Selects an action bar item of the dashboard and opens the screen it starts. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T fromActionBar(Activity dashboard, int itemId) {
		shadowOf(dashboard).clickMenuItem(itemId);
		// The unchecked cast lets each caller take the result as the screen type it expects; a
		// wrong type fails at the assignment with ClassCastException.
		return (T) AppHost.follow(5000);
	}

	/**
	 * Presses the toolbar's Up item and asserts that the screen then finishes.
	 */
	static void up(Activity screen) {
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
	}

	private static void insertAbout(String name, String link) {
		MySQLiteHelper db = new MySQLiteHelper(AppHost.app(), 1);
		db.open();
		ArrayList<AboutDisclaimer_Model> rows = new ArrayList<AboutDisclaimer_Model>();
		// Only the name and link vary; each call adds one row, so two calls give the two rows the
		// newest-row test compares.
		rows.add(new AboutDisclaimer_Model(name, "1", "a@example.org", "Street", "https://example.org", "", link));
		db.insertAboutDisclaimer(rows);
		db.close();
	}

	@Test
	public void aboutShowsTheDownloadedEntryAndItsTapsDialWriteAndOpenTheDomain() {
		About_Click about = fromActionBar(AppHost.firstRun(), R.id.action_about);
		assertEquals("Riverside Community", ((TextView) about.findViewById(R.id.name)).getText().toString());
		assertEquals("12 River Road, Kochi", ((TextView) about.findViewById(R.id.address)).getText().toString());
		about.findViewById(R.id.phone).performClick();
		Intent dial = AppHost.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The space in the stored number is kept, so the tel: URI carries the text exactly as
		// downloaded.
		assertEquals("tel:0484 2345600", dial.getData().toString());
		about.findViewById(R.id.email).performClick();
		assertEquals("mailto:office@example.org", AppHost.nextStarted().getData().toString());
		about.findViewById(R.id.domain).performClick();
		Intent web = AppHost.nextStarted();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://backend.example/pages/website.html", web.getData().toString());
		up(about);
	}

	@Test
	public void disclaimerShowsTheDownloadedDisclaimerPage() {
		Disclaimer_Click disclaimer = fromActionBar(AppHost.firstRun(), R.id.action_disclaimer);
		assertEquals(DISCLAIMER, WebActivityTest.loaded(disclaimer));
		assertEquals("Disclaimer", disclaimer.getSupportActionBar().getTitle());
		up(disclaimer);
	}

	@Test
	public void aboutEntryIsStoredByTheDownload() {
		AppHost.backend().reset();
		// Runs the download directly, without a dashboard, so the checks read only what
		// PrefetchData stored.
		new PrefetchData(AppHost.app(), null, null, "", "").execute();
		MySQLiteHelper db = new MySQLiteHelper(AppHost.app(), 1);
		db.open();
		// Polls for up to 30000 ms because the download finishes off the test thread. The
		// disclaimer row is the condition, and About is read only after it appears.
		assertTrue(AppHost.waitFor(() -> {
			Cursor c = db.getDisclaimer();
			// On an empty table moveToFirst is false, so column 0 is never read and the check
			// stays false.
			boolean stored = c.moveToFirst() && DISCLAIMER.equals(c.getString(0));
			c.close();
			return stored;
		}, 30000));
		Cursor about = db.getAboutUS();
		assertEquals(1, about.getCount());
		about.moveToFirst();
		assertEquals("Riverside Community", about.getString(0));
		assertEquals("0484 2345600", about.getString(1));
		// Column 5 holds the logo image address.
		assertEquals("https://backend.example/img/logo.png", about.getString(5));
		about.close();
		db.close();
	}

	@Test
	public void aboutAndDisclaimerShowTheNewestRowOrCloseWithoutOne() {
		// With an empty database both screens finish at once, and About shows the "No items found"
		// toast.
		assertTrue(AppHost.launch(About_Click.class).isFinishing());
		assertEquals("No items found", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.launch(Disclaimer_Click.class).isFinishing());

		insertAbout("Old", "https://example.org/old.html");
		insertAbout("New", "https://example.org/new.html");
		// Two rows are inserted and the later one is expected, so the screens must read the newest
		// row, not the first.
		About_Click about = AppHost.launch(About_Click.class);
		assertFalse(about.isFinishing());
		assertEquals("New", ((TextView) about.findViewById(R.id.name)).getText().toString());
		Disclaimer_Click disclaimer = AppHost.launch(Disclaimer_Click.class);
		assertEquals("https://example.org/new.html", WebActivityTest.loaded(disclaimer));
	}

	@Test
	public void settingsStoresTheMuteChoiceAndShowsItWhenReopened() {
		Activity dashboard = AppHost.firstRun();
		Settings_click settings = fromActionBar(dashboard, R.id.action_settings);
		Switch mute = (Switch) settings.findViewById(R.id.mute_toggle);
		assertFalse(mute.isChecked());
		mute.setChecked(true);
		// The switch writes the preference as soon as it changes, with no separate save step.
		assertEquals("mute", new AppUtils(settings).getMute());
		up(settings);
		// Lets the finish from Up complete before the dashboard opens Settings again.
		AppHost.idle();

		settings = fromActionBar(dashboard, R.id.action_settings);
		mute = (Switch) settings.findViewById(R.id.mute_toggle);
		// The reopened switch starts checked, so it reads the stored choice instead of a default.
		assertTrue(mute.isChecked());
		mute.setChecked(false);
		assertEquals("unmute", new AppUtils(settings).getMute());
	}

	@Test
	public void errorScreenOpensByItsClassNameAsATargetAndUpClosesIt() {
		Dashboard_Grid_Two_Banner dashboard = (Dashboard_Grid_Two_Banner) AppHost.firstRun();
		//a Community row whose target names the screen, stored as the download stores rows
		MenuModel row = new MenuModel("Errors");
		row.setId(104);
		row.setParent_id(2);
		row.setSort_order(4);
		// The target is app_string followed by the class name, the same form as the other stored
		// menu targets.
		row.setTarget(AppController.app_string + "Display_errors");
		ArrayList<MenuModel> rows = new ArrayList<MenuModel>();
		rows.add(row);
		MySQLiteHelper db = new MySQLiteHelper(AppHost.app(), 1);
		db.open();
		db.insertMenus(rows);
		db.close();

		// Tile 2 opens the list of rows whose parent id is 2, where row 104 now appears.
		Menus menus = AppHost.open(AppHost.tapTile(dashboard, 2));
		Display_errors errors = AppHost.open(AppHost.tapRow(menus, 104));
		// A toolbar navigation icon shows that Up is offered before it is pressed.
		assertTrue(((Toolbar) errors.findViewById(R.id.toolbar)).getNavigationIcon() != null);
		up(errors);
	}
}
