/*
 * Robolectric tests for WebActivity. They open it from dashboard tile 13, from directory row 103
 * and from intents with "id" and "url" extras. They check which URL the WebView loads, how the
 * progress bar follows page progress, and what an offline load error shows. storeChild writes a
 * menu row whose text is the page URL, loaded reads the last URL given to the WebView through its
 * shadow, and open aims any intent at WebActivity.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
	static final String HISTORY = "https://backend.example/pages/history.html";
	static final String NOTICES = "https://backend.example/pages/notices.html";

	/** Stores one child menu row, as the download does. */
	static void storeChild(int id, int parent, String text) {
		// The row's text is the URL itself, with target "text", under the given parent id.
		MenuModel row = new MenuModel(text);
		row.setId(id);
		row.setParent_id(parent);
		row.setTarget("text");
		ArrayList<MenuModel> rows = new ArrayList<>();
		rows.add(row);
		MySQLiteHelper db = new MySQLiteHelper(AppHost.app(), 1);
		db.open();
		db.insertMenus(rows);
		db.close();
	}

	static String loaded(Activity screen) {
		return shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	static WebActivity open(Intent intent) {
		return AppHost.open(intent.setClass(AppHost.app(), WebActivity.class));
	}

	@Test
	public void dashboardTileShowsTheStoredPage() {
		// The tile gives no "url" extra, so the page comes from stored data.
		Intent intent = AppHost.tapTile(AppHost.firstRun(), 13);
		assertFalse(intent.hasExtra("url"));
		WebActivity web = AppHost.open(intent);
		assertEquals("History", web.getSupportActionBar().getTitle());
		assertEquals(HISTORY, loaded(web));

		WebView page = (WebView) web.findViewById(R.id.webView1);
		View progress = web.findViewById(R.id.progressBar1);
		// Progress below 100 keeps the bar visible; at 100 it is hidden.
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		assertEquals(View.GONE, progress.getVisibility());

		// Up navigation is checked with the helper from ActionBarScreensTest, then queued work is
		// run.
		ActionBarScreensTest.up(web);
		AppHost.idle();
	}

	@Test
	public void menuRowShowsItsPage() {
		Menus menus = AppHost.open(AppHost.tapTile(AppHost.firstRun(), 2));
		WebActivity web = AppHost.open(AppHost.tapRow(menus, 103));
		assertEquals("Notices", web.getSupportActionBar().getTitle());
		assertEquals(NOTICES, loaded(web));
	}

	@Test
	public void urlExtraComesBeforeTheStoredTextOfId() {
		// Child 183 under parent 13 holds HISTORY as its text.
		storeChild(183, 13, HISTORY);
		// With both extras given, the url extra wins over the stored text of id 13.
		assertEquals(NOTICES, loaded(open(new Intent().putExtra("id", 13).putExtra("url", NOTICES))));
		assertEquals(HISTORY, loaded(open(new Intent().putExtra("id", 13))));

		// No row is stored under id 14, so the screen closes with a toast.
		WebActivity none = open(new Intent().putExtra("id", 14));
		assertTrue(none.isFinishing());
		assertEquals("No items found", ShadowToast.getTextOfLatestToast());
		// A null url extra with no id also closes the screen.
		assertTrue(open(new Intent().putExtra("url", (String) null)).isFinishing());
	}

	@Test
	public void offlineErrorShowsReloadAndOffersSettings() {
		WebActivity web = open(new Intent().putExtra("url", NOTICES).putExtra("title", "Notices"));
		AppHost.offline();
		WebView page = (WebView) web.findViewById(R.id.webView1);
		// Error code -2 is WebViewClient.ERROR_HOST_LOOKUP, sent while AppHost reports no
		// connection.
		shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", NOTICES);

		// The failed page is hidden and the reload control is shown in its place.
		assertEquals(View.GONE, page.getVisibility());
		assertEquals(View.VISIBLE, web.findViewById(R.id.reload).getVisibility());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You are not connected to internet. Go to network settings?", shadowOf(dialog).getMessage());
		// The positive button opens the system settings.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertEquals(Settings.ACTION_SETTINGS, AppHost.nextStarted().getAction());

		// Reload starts a new WebActivity with the same url and finishes this one.
		web.findViewById(R.id.reload).performClick();
		Intent again = AppHost.nextStarted();
		assertEquals(NOTICES, again.getStringExtra("url"));
		assertTrue(web.isFinishing());
		AppHost.idle();
	}
}
