/*
 * Tests of helpers the screens depend on: BlurredAsynctask stores a blurred image and SetBg_Image
 * shows it as a background, the expandable grid and list measure to the full height of their rows
 * inside a ScrollView, and ConvertUnicode maps Malayalam text for the font. NATIVE graphics mode
 * makes bitmaps hold real pixels, so the blur can be checked pixel by pixel.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Rules of the support classes the screens rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SupportClassesTest {

	@Test
	public void blurredBackgroundIsStoredAndShown() throws Exception {
		Context app = AppHost.app();
		// half black, half white: a blur leaves greys across the edge
		Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// Columns 0 to 19 stay black and columns 20 to 39 turn white, so the middle of the picture
		// lies on the edge.
		image.eraseColor(Color.BLACK);
		for (int y = 0; y < 40; y++) {
			for (int x = 20; x < 40; x++) {
				image.setPixel(x, y, Color.WHITE);
			}
		}
		File file = new File(app.getCacheDir(), "edge.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The stored value is preset to its own key; the wait below ends once the task has
		// replaced it, which marks the task as done.
		app.getSharedPreferences("indigo", Context.MODE_PRIVATE).edit().putString("blurred_bg", "blurred_bg").commit();
		// A blur radius of 25 is used, and the image is passed as a file URI string.
		new BlurredAsynctask(app, 25).execute(file.toURI().toString());
		assertTrue(AppHost.waitFor(() -> !"blurred_bg".equals(
				app.getSharedPreferences("indigo", Context.MODE_PRIVATE).getString("blurred_bg", "blurred_bg")), 10000));

		ImageView view = new ImageView(app);
		BlurredAsynctask.SetBg_Image(view, app);
		Bitmap shown = ((BitmapDrawable) view.getBackground()).getBitmap();
		// The centre sits on the black and white edge; after blurring, its red channel must fall
		// between 40 and 215, not at 0 or 255.
		int grey = Color.red(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		assertTrue("edge pixel " + grey, grey > 40 && grey < 215);
	}

	@Test
	public void expandedGridAndListAreAsTallAsAllTheirRows() {
		Context app = AppHost.app();
		ExpandableHeightGridView grid = new ExpandableHeightGridView(app);
		grid.setNumColumns(2);
		ExpandableHeightListView list = new ExpandableHeightListView(app);
		for (AbsListView view : new AbsListView[] {grid, list}) {
			view.setAdapter(new Rows(app));
			// Without expansion, a list measured with no height limit takes only its first row's
			// height, 100.
			assertEquals("one row while not expanded", 100, measuredInScrollView(view));
		}
		grid.setExpanded(true);
		list.setExpanded(true);
		// Ten rows in two columns make five rows of 100, so 500.
		assertEquals(5 * 100, measuredInScrollView(grid));
		// The list adds a divider between each pair of rows: 10 rows and 9 dividers.
		assertEquals(10 * 100, measuredInScrollView(list) - 9 * ((ListView) list).getDividerHeight());
		// The test expects expansion to leave a concrete height in the grid's layout params.
		assertNotEquals(0, grid.getLayoutParams().height);
	}

	@Test
	public void malayalamFontMappingKeepsTheSignsOfTheDoubledLa() {
		// the doubled la with the ee, oo and ya signs
		assertEquals("t\u00c3 t\u00c3m \u00c3y", Dashboard_CommonThings.ConvertUnicode("\u0d32\u0d4d\u0d32\u0d47 \u0d32\u0d4d\u0d32\u0d4b \u0d32\u0d4d\u0d32\u0d4d\u0d2f"));
	}

	private static int measuredInScrollView(AbsListView view) {
		ScrollView scroll = new ScrollView(AppHost.app());
		// A view can have only one parent, and addView throws if it already has one, so it is
		// taken out of the previous ScrollView first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		scroll.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Width is exactly 400, but a ScrollView measures its child with no height limit, so the
		// result can exceed 300.
		scroll.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		return view.getMeasuredHeight();
	}

	/** Ten rows of 100 px. */
	private static class Rows extends BaseAdapter {
		private final Context context;

		Rows(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return 10;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = new View(context);
			// Every row is fixed at 100 px, and the height sums above are built on that.
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
			return row;
		}
	}
}
