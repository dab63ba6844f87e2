/*
 * Checks the Article screen, which lays out one row per stored block inside content_lin. block
 * walks from a row down through nested child indexes, and tapped clicks the view found that way
 * and returns the data of the intent the app starts. The tests cover the About Us tile after the
 * first run, a hand-built set of blocks stored through MySQLiteHelper under menu id 40, the
 * offline case with no stored blocks, and extractYoutubeId on its own.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
	/** The view at the given child indexes below block row i. */
	static View block(Article article, int i, int... path) {
		// Each step casts to ViewGroup, so a path that reaches a leaf view too early throws
		// ClassCastException; an index past the last child gives null, and the next step then
		// throws NullPointerException.
		View view = ((ViewGroup) article.findViewById(R.id.content_lin)).getChildAt(i);
		for (int index : path) {
			view = ((ViewGroup) view).getChildAt(index);
		}
		return view;
	}

	static String tapped(Article article, int i, int... path) {
		block(article, i, path).performClick();
		// Pops the next started intent, so an earlier intent left unread would be returned here
		// instead of the one from this tap.
		return AppHost.nextStarted().getDataString();
	}

	@Test
	public void articleTileShowsItsBlocks() {
		Article article = AppHost.open(AppHost.tapTile(AppHost.firstRun(), 1));
		assertEquals("About Us", article.getSupportActionBar().getTitle());
		// The backend's About Us article has ten blocks; the play view in row 5 is waited for
		// because it only becomes visible some time after the screen opens.
		assertEquals(10, ((ViewGroup) article.findViewById(R.id.content_lin)).getChildCount());
		assertEquals("Welcome to the Riverside Community", ((TextView) block(article, 0, 0, 0)).getText().toString());
		View play = block(article, 5, 0, 2);
		assertTrue(AppHost.waitFor(() -> play.getVisibility() == View.VISIBLE, 20000));
	}

	@Test
	public void blockTypesRenderByTheirRules() {
		// Each row holds content type, value, url and image type, in the order the setters below
		// take them; the last type, quote, is expected to give an empty row.
		String[][] rows = {
				{ "h1", "Title", "center", "" },
				{ "image", "https://backend.example/img/hall.png", "Hall", "large" },
				{ "image", "https://backend.example/img/logo.png", "", "small" },
				{ "h3", "Side", "right", "" },
				{ "text", "Body", "", "" },
				{ "video", "https://www.youtube.com/watch?v=abc", "", "" },
				{ "yutube_video", "https://www.youtube.com/watch?t=5&v=def", "", "" },
				{ "link", "Site", "example.org/x", "" },
				{ "quote", "Unknown", "", "" } };
		ArrayList<Article_Model> blocks = new ArrayList<>();
		for (int i = 0; i < rows.length; i++) {
			Article_Model model = new Article_Model();
			model.setId(i + 1);
			model.setMenu_id(40);
			model.set_content_type(rows[i][0]);
			model.set_value(rows[i][1]);
			model.set_url(rows[i][2]);
			model.set_image_type(rows[i][3]);
			// The sort value follows the array index, so the on-screen row i matches rows[i] in
			// the checks below.
			model.set_sort(i);
			blocks.add(model);
		}
		MySQLiteHelper db = new MySQLiteHelper(AppHost.app(), 1);
		db.open();
		db.insertArticle(blocks);
		db.close();
		Article article = AppHost.open(new Intent(AppHost.app(), Article.class).putExtra("id", 40));

		assertEquals(Gravity.CENTER, ((LinearLayout.LayoutParams) block(article, 0, 0, 0).getLayoutParams()).gravity);
		Point screen = new Point();
		article.getWindowManager().getDefaultDisplay().getSize(screen);
		assertEquals(screen.x, block(article, 1, 0, 0, 2).getLayoutParams().width);
		assertEquals("Hall", ((TextView) block(article, 1, 0, 1)).getText().toString());
		// A small image gets a third of the screen width and a large one the full width; on a
		// screen 480 wide that is 160 against 480.
		assertEquals(screen.x / 3, block(article, 2, 0, 0, 2).getLayoutParams().width);
		// The small image has an empty caption, so its block holds the image alone, while the Hall
		// row has a caption TextView at index 1.
		assertEquals(1, ((ViewGroup) block(article, 2, 0)).getChildCount());
		assertEquals(Gravity.RIGHT, ((LinearLayout.LayoutParams) block(article, 3, 0, 0).getLayoutParams()).gravity);
		assertEquals("Body", ((TextView) block(article, 4, 0)).getText().toString());
		// A video block opens through the vnd.youtube scheme with the v id, while yutube_video
		// opens a watch URL rebuilt from v alone, so t=5 is dropped.
		assertEquals("vnd.youtube:abc", tapped(article, 5, 0, 1));
		assertEquals("https://www.youtube.com/watch?v=def", tapped(article, 6, 0, 1));
		assertEquals("http://example.org/x", tapped(article, 7, 0));
		assertEquals(0, ((ViewGroup) block(article, 8)).getChildCount());
	}

	@Test
	public void noBlocksOfflineShowsRetryAndOffersSettings() {
		// Offline, and with id 41 having no stored blocks, the screen shows its retry view and a
		// dialog about network settings.
		AppHost.offline();
		Article article = AppHost.open(new Intent(AppHost.app(), Article.class).putExtra("id", 41));
		assertEquals(View.VISIBLE, article.findViewById(R.id.retry).getVisibility());
		assertEquals("You are not connected to internet. Go to network settings?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void videoIdIsTheVParameter() throws Exception {
		Article article = new Article();
		// Only the v query parameter counts: a youtu.be link has none and an empty v gives none,
		// so both return null.
		assertEquals("abc", article.extractYoutubeId("https://www.youtube.com/watch?feature=share&v=abc"));
		assertNull(article.extractYoutubeId("https://youtu.be/abc"));
		assertNull(article.extractYoutubeId("https://www.youtube.com/watch?v="));
	}
}
