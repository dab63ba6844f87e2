/*
 * Exercises the Magazine screen, which shows one web page at a time from the child rows of menu 6.
 * assertPage checks both the "Page n" label and the URL the WebView loaded. The tests page forward
 * and back, pick a page from the popup list, toggle the controls, start from an explicit URL, and
 * check which pages are saved to files.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MagazineTest {
	static final String PAGE = "https://backend.example/magazine/page";

	/**
	 * Both checks are needed: the label could advance without the WebView loading the matching
	 * page.
	 */
	static void assertPage(Magazine magazine, int n) {
		assertEquals("Page " + n, ((TextView) magazine.findViewById(R.id.page_num)).getText().toString());
		assertEquals(PAGE + n + ".html", WebActivityTest.loaded(magazine));
	}

	@Test
	public void magazineTileShowsItsPages() {
		Magazine magazine = AppHost.open(AppHost.tapTile(AppHost.firstRun(), 6));
		assertEquals("Magazine", magazine.getSupportActionBar().getTitle());
		assertPage(magazine, 1);
		magazine.findViewById(R.id.forward).performClick();
		assertPage(magazine, 2);

		magazine.findViewById(R.id.openpopup).performClick();
		Dialog pages = ShadowDialog.getLatestDialog();
		((ListView) pages.findViewById(R.id.dialoglist)).performItemClick(null, 2, 2);
		assertPage(magazine, 3);

		View controls = magazine.findViewById(R.id.controls);
		// Each tap on the outer layout toggles the controls between hidden and shown.
		magazine.findViewById(R.id.outer_web_layout).performClick();
		assertEquals(View.GONE, controls.getVisibility());
		magazine.findViewById(R.id.outer_web_layout).performClick();
		assertEquals(View.VISIBLE, controls.getVisibility());
	}

	@Test
	public void pagesWrapAround() {
		for (int n = 1; n <= 3; n++) {
			// Ids 171 to 173 become pages 1 to 3 under parent 6.
			WebActivityTest.storeChild(170 + n, 6, PAGE + n + ".html");
		}
		Magazine magazine = AppHost.open(new Intent(AppHost.app(), Magazine.class).putExtra("id", 6));
		// Going back from page 1 wraps around to page 3, and going forward from page 3 wraps
		// around to page 1.
		magazine.findViewById(R.id.backword).performClick();
		assertPage(magazine, 3);
		magazine.findViewById(R.id.forward).performClick();
		assertPage(magazine, 1);
	}

	@Test
	public void urlWithoutExtensionOpensAndEachPageIsSavedUnderItsName() throws Exception {
		for (int n = 1; n <= 3; n++) {
			WebActivityTest.storeChild(170 + n, 6, PAGE + n + ".html");
		}
		String contents = "https://backend.example/magazine/contents";
		Magazine magazine = AppHost.open(new Intent(AppHost.app(), Magazine.class).putExtra("id", 6).putExtra("url", contents));
		// An explicit "url" extra is loaded before any stored page.
		assertEquals(contents, WebActivityTest.loaded(magazine));

		magazine.findViewById(R.id.forward).performClick();
		WebView web = (WebView) magazine.findViewById(R.id.webView1);
		// Simulates the WebView starting page 2 so that the following update is saved under that
		// page's name.
		shadowOf(web).getWebViewClient().onPageStarted(web, PAGE + 2 + ".html", null);
		magazine.update(new HtmlJSInterface(), "<html>Page two</html>");
		assertEquals("<html>Page two</html>", new String(Files.readAllBytes(magazine.getFileStreamPath("page2.html").toPath())));
		// The contents URL has no .html name, so nothing is saved for it.
		assertFalse(magazine.getFileStreamPath("contents.html").exists());
	}
}
