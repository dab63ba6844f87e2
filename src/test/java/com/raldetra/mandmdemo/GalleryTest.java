/*
 * Exercises the Gallery screen, reached from a dashboard tile, from a Menus row, or opened
 * directly with an "id" extra. The grid's adapter count shows how many images loaded for a menu
 * id. Tapping an image opens a full-view dialog with its caption, date and image. An id with no
 * stored rows makes the screen finish with a toast.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	static GridView grid(Gallery gallery) {
		return (GridView) gallery.findViewById(R.id.gallery_grid);
	}

	@Test
	public void galleryTileShowsItsImagesAndATapShowsOneFull() {
		// Tile 7 of the first-run dashboard is the Gallery with four images.
		Gallery gallery = AppHost.open(AppHost.tapTile(AppHost.firstRun(), 7));
		assertEquals("Gallery", gallery.getSupportActionBar().getTitle());
		assertEquals(4, grid(gallery).getAdapter().getCount());

		// Position 1 is the second image, hence the caption "Community photo 2".
		grid(gallery).performItemClick(null, 1, 1);
		Dialog full = ShadowDialog.getLatestDialog();
		assertTrue(full.isShowing());
		assertEquals("Community photo 2", ((TextView) full.findViewById(R.id.caption)).getText().toString());
		assertEquals("2017-06-02", ((TextView) full.findViewById(R.id.added_on)).getText().toString());
		ImageView image = (ImageView) full.findViewById(R.id.full_image);
		// The full image loads asynchronously, so the test waits for a drawable rather than
		// checking at once.
		assertTrue(AppHost.waitFor(() -> image.getDrawable() != null, 10000));

		ActionBarScreensTest.up(gallery);
	}

	@Test
	public void eventsMenuRowOpensItsGallery() {
		Menus menus = AppHost.open(AppHost.tapTile(AppHost.firstRun(), 2));
		// Row 102 under the tile-2 menu opens the Events gallery with two images.
		Gallery gallery = AppHost.open(AppHost.tapRow(menus, 102));
		assertEquals("Events", gallery.getSupportActionBar().getTitle());
		assertEquals(2, grid(gallery).getAdapter().getCount());
	}

	@Test
	public void idIsReadAsIntOrStringAndAnEmptyGalleryCloses() {
		ArrayList<Gallery_Model> rows = new ArrayList<>();
		// Stores two rows under menu 99, built the way the download would, e.g. i = 2 gives
		// caption "Photo 2" and date "2017-06-02".
		for (int i = 1; i <= 2; i++) {
			Gallery_Model row = new Gallery_Model();
			row.setId(i);
			row.setMenu_id(99);
			row.setImage("https://backend.example/img/gallery" + i + ".png");
			row.setThumbnail("https://backend.example/img/gallery" + i + "_thumb.png");
			row.setCaption("Photo " + i);
			row.setAdded_on("2017-06-0" + i);
			rows.add(row);
		}
		MySQLiteHelper db = new MySQLiteHelper(AppHost.app(), 1);
		db.open();
		db.insertGallery(rows);
		db.close();

		Intent intent = new Intent(AppHost.app(), Gallery.class);
		// The id arrives as the String "99" here and as the int 99 below; both must find the same
		// two rows.
		Gallery fromNotification = AppHost.open(new Intent(intent).putExtra("id", "99"));
		assertEquals(2, grid(fromNotification).getAdapter().getCount());
		Gallery fromTile = AppHost.open(new Intent(intent).putExtra("id", 99));
		assertEquals(2, grid(fromTile).getAdapter().getCount());
		assertFalse(fromTile.isFinishing());

		// Menu 98 has no stored rows, so the screen finishes and toasts "No items found".
		Gallery empty = AppHost.open(new Intent(intent).putExtra("id", 98));
		assertTrue(empty.isFinishing());
		assertEquals("No items found", ShadowToast.getTextOfLatestToast());
	}
}
