/*
 * Covers every dashboard activity against the content that AppHost.firstRun stores. NAMES pairs
 * each layout name with the class DashBoard_Select must return, and dashboards adds
 * DashBoard_Grid_TwoNoMargin to those classes. TILES and OPENS list the stored tiles in order,
 * with the activity each tile should start; null marks tiles that open a URL instead. Of the
 * helpers, tiles finds the grid or list holding the tiles by a depth-first search, either picks
 * whichever of two view ids a row layout uses, and loaded tells whether Glide has set a drawable.
 * Most tests run the app once and then open each dashboard in turn, while two tests build the
 * adapters directly on a plain Activity.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The dashboards: tiles, banners, empty content, tile taps and action bar items. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	/** Every name DashBoard_Select knows, each with the class it must open. */
	static final Object[][] NAMES = {
			{"Block_One", DashBoard_Block_One.class}, {"Block_Two", DashBoard_Block_Two.class},
			{"Block_Three", DashBoard_Block_Three.class}, {"Block_Four", DashBoard_Block_Four.class},
			{"Block_Five", DashBoard_Block_Five.class}, {"Block_Six", DashBoard_Block_Six.class},
			{"Block_seven", DashBoard_Block_Seven.class}, {"Left_Second", DashBoard_Left_Second.class},
			{"Left_Third", DashBoard_Left_Third.class}, {"Right_Second", DashBoard_Right_Second.class},
			{"Right_Third", DashBoard_Right_Third.class}, {"Center_List", DashBoard_Center_List.class},
			{"Circle_List", DashBoard_Circle_List.class}, {"Gallery_List", DashBoard_Gallery_List.class},
			{"Gallery_Two", DashBoard_Gallery_Two.class}, {"grid_two", Dashboard_Grid_Two.class},
			{"grid_three", Dashboard_Grid_Three.class}, {"magazine_grid", Dashboard_Grid_Two_Magazine.class},
			{"magazine_list", Dashboard_List_Magazine.class}, {"list_left", Dashboard_List_Left.class},
			{"list_right", Dashboard_List_Right.class}, {"grid_two_banner", Dashboard_Grid_Two_Banner.class},
			{"grid_three_banner", Dashboard_Grid_Three_Banner.class},
			{"list_left_banner", Dashboard_List_Left_Banner.class},
			{"list_right_banner", Dashboard_List_Right_Banner.class}};

	/** The backend's tiles in sort order, and their targets. */
	static final String[] TILES = {"About Us", "Community", "Photo Albums", "Families", "Directory", "Magazine",
			"Gallery", "Messages", "Contact Us", "Feedback", "Website", "Newsletter", "History", "News", "Calendar",
			"President", "Secretary"};
	/**
	 * Index i matches TILES[i] and the tile whose id is i + 1; the two nulls are Website and
	 * Newsletter, which open their URL with ACTION_VIEW.
	 */
	static final Class<?>[] OPENS = {Article.class, Menus.class, Menus.class, Menus.class, Menus.class,
			Magazine.class, Gallery.class, Messages.class, Contacts.class, FormPage.class, null, null,
			WebActivity.class, WebActivity.class, WebActivity.class, SpecialProfile.class, GeneralProfile.class};

	/** The 25 dashboards of DashBoard_Select, then the 26th that nothing selects. */
	@SuppressWarnings("unchecked")
	static List<Class<? extends Activity>> dashboards() {
		// NAMES holds 25 pairs, so the list ends with 26 classes, the last being the one no name
		// selects.
		List<Class<? extends Activity>> all = new ArrayList<>();
		for (Object[] name : NAMES) {
			all.add((Class<? extends Activity>) name[1]);
		}
		all.add(DashBoard_Grid_TwoNoMargin.class);
		return all;
	}

	/**
	 * These four dashboards show a banner pager above their tiles.
	 */
	static final List<Class<? extends Activity>> BANNERS = List.of(Dashboard_Grid_Two_Banner.class,
			Dashboard_Grid_Three_Banner.class, Dashboard_List_Left_Banner.class, Dashboard_List_Right_Banner.class);

	/** The grid or list that shows the tiles. */
	static AdapterView<?> tiles(View view) {
		// An AdapterView without an adapter is passed over, so a layout's unused list is not
		// returned in place of the filled one.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			return (AdapterView<?>) view;
		}
		// Children are searched in order and depth first: the first match wins, and null means the
		// tree holds no AdapterView with an adapter.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AdapterView<?> found = tiles(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Row layouts name their views differently (ad_tx1 or text, ad_button1 or icon, frame or bg);
	 * the result is null when neither id is present.
	 */
	static <T extends View> T either(View row, int id, int other) {
		T view = row.findViewById(id);
		return view != null ? view : row.findViewById(other);
	}

	/** An image Glide has put in the view. */
	static boolean loaded(Drawable drawable) {
		// A GlideDrawable or a TransitionDrawable counts as a Glide load; any other drawable,
		// including null, does not.
		return drawable instanceof GlideDrawable || drawable instanceof TransitionDrawable;
	}

	@Test
	public void selectMapsEachNameAndElseLeftSecond() {
		DashBoard_Select select = new DashBoard_Select();
		for (Object[] name : NAMES) {
			assertEquals(name[1], select.DashBoard_Activity((String) name[0]));
		}
		// Names are matched exactly: Block_Seven differs in case from Block_seven,
		// grid_two_nomargin has no entry even though its class exists, and any unknown or empty
		// name gives DashBoard_Left_Second.
		for (String other : new String[] {"list", "Block_Seven", "grid_two_nomargin", ""}) {
			assertEquals(DashBoard_Left_Second.class, select.DashBoard_Activity(other));
		}
	}

	@Test
	public void adaptersShowWhiteForBlankOrNullColour() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<Dash_Model> items = new ArrayList<>();
		// Only the first colour is usable; blank, whitespace, the word null in either case, and a
		// null value must all show white (0xFFFFFFFF), while #FF0000 shows as 0xFFFF0000.
		for (String colour : new String[] {"#FF0000", "", " ", "null", "NULL", null}) {
			items.add(new Dash_Model("1", "Tile", "article", "", "1", "", colour, new byte[0]));
		}
		android.widget.ArrayAdapter<?>[] adapters = {
				new DashBoard_Block_Adapter(activity, R.layout.dashboard_block_one, items),
				new DashBoard_Circle_Adapter(activity, R.layout.dashboard_circle_list, items),
				new DashBoard_ListAdapter(activity, R.layout.dashboard_left_third, items),
				new Dashboard_Grid_TwoAdapter(activity, R.layout.dashboard_grid_two_row, items),
				new Dashboard_Grid_ThreeAdapter(activity, R.layout.dashboard_grid_two_row, items),
				new Dashboard_List_LeftRightAdapter(activity, R.layout.dashboard_list_left_row, items)};
		for (android.widget.ArrayAdapter<?> adapter : adapters) {
			for (int i = 0; i < items.size(); i++) {
				// convertView is null here, so each call inflates a fresh row, and either finds
				// the label under whichever id that layout uses.
				TextView label = either(adapter.getView(i, null, new LinearLayout(activity)), R.id.ad_tx1, R.id.text);
				assertEquals(adapter.getClass() + " " + i, i == 0 ? 0xFFFF0000 : 0xFFFFFFFF, label.getCurrentTextColor());
			}
		}
	}

	@Test
	public void adaptersResetRecycledRows() {
		AppHost.backend();
		// Starts the backend and idles once so the image URLs given below can be served while
		// Glide loads them.
		AppHost.idle();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<Dash_Model> items = new ArrayList<>();
		items.add(new Dash_Model("1", "Icon", "article", "https://backend.example/img/icon_article.png", "1",
				"https://backend.example/img/tile_article.png", "", new byte[0]));
		items.add(new Dash_Model("2", "Plain", "article", "", "2", "", "", new byte[0]));
		android.widget.ArrayAdapter<?>[] adapters = {
				new DashBoard_ListAdapter(activity, R.layout.dashboard_left_third, items),
				new Dashboard_Grid_TwoAdapter(activity, R.layout.dashboard_grid_two_row, items),
				new Dashboard_Grid_ThreeAdapter(activity, R.layout.dashboard_grid_two_row, items),
				new Dashboard_Grid_Two_MagazineAdapter(activity, R.layout.dashboard_grid_two_magazine_row, items),
				new Dashboard_List_LeftRightAdapter(activity, R.layout.dashboard_list_left_row, items)};
		for (android.widget.ArrayAdapter<?> adapter : adapters) {
			// a row first bound to an item without icon, then reused for one with an icon and back
			View row = adapter.getView(1, null, new LinearLayout(activity));
			// The row is given a fixed 400x200 size and laid out, because Glide waits for a view
			// to have a size before it loads into it.
			row.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
			row.layout(0, 0, 400, 200);
			// The same row is rebound for item 0, which has icon and background URLs, so its icon
			// must show and its background must load.
			adapter.getView(0, row, null);
			ImageView icon = either(row, R.id.ad_button1, R.id.icon);
			ImageView bg = either(row, R.id.frame, R.id.bg);
			assertEquals(adapter.getClass() + "", View.VISIBLE, icon.getVisibility());
			assertTrue(adapter.getClass() + "", bg == null || AppHost.waitFor(() -> loaded(bg.getDrawable()), 10000));
			// Binding back to item 1, which has no images, must clear the background and not keep
			// item 0's image.
			adapter.getView(1, row, null);
			if (bg != null) {
				assertFalse(adapter.getClass() + "", loaded(bg.getDrawable()));
			} else if (adapter instanceof Dashboard_List_LeftRightAdapter) {
				// List left/right rows have no bg view, so the plain item's row is expected to use
				// the bg drawable resource as its own background.
				assertEquals(R.drawable.bg, shadowOf(row.getBackground()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void everyDashboardShowsTheStoredTiles() {
		AppHost.firstRun();
		for (Class<? extends Activity> type : dashboards()) {
			// Built directly instead of through AppHost.open, so this controller can be recreated
			// at the end of the loop.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
			Activity dash = controller.get();
			AdapterView<?> tiles = tiles(dash.getWindow().getDecorView());
			assertEquals(type + "", TILES.length, tiles.getCount());
			for (int i = 0; i < TILES.length; i++) {
				assertEquals(TILES[i], ((Dash_Model) tiles.getItemAtPosition(i)).getText());
			}
			// the first tiles show their label, colour ("#FFFFE0" for Community, white for blank), icon and background
			boolean coloured = !(tiles.getAdapter() instanceof Dashboard_Grid_Two_MagazineAdapter
					|| tiles.getAdapter() instanceof Dashboard_List_MagazineAdapter);
			// Magazine adapters are not checked for text colour or row background, which is why
			// coloured is false for them.
			ImageView big = dash.findViewById(R.id.big_background);
			// The dashboard's big background must be loaded and shown before any rows are checked;
			// waitFor keeps idling while Glide works.
			assertTrue(type + "", AppHost.waitFor(() -> loaded(big.getDrawable()) && big.isShown(), 10000));
			for (int i = 0; i < 3; i++) {
				View row = tiles.getChildAt(i);
				TextView label = either(row, R.id.ad_tx1, R.id.text);
				assertEquals(TILES[i], label.getText().toString());
				assertTrue(label.isShown() && label.getWidth() > 0 && label.getHeight() > 0);
				if (coloured) {
					// Tile 1, Community, carries #FFFFE0; tiles 0 and 2 have no colour and show
					// white.
					assertEquals(type + " " + i, i == 1 ? 0xFFFFFFE0 : 0xFFFFFFFF, label.getCurrentTextColor());
				}
				ImageView icon = either(row, R.id.ad_button1, R.id.icon);
				ImageView bg = either(row, R.id.frame, R.id.bg);
				// In coloured layouts without a bg view, the row itself must carry a background
				// bitmap 320 pixels wide.
				assertTrue(type + " " + i, AppHost.waitFor(() -> icon.isShown() && loaded(icon.getDrawable())
						&& (bg == null ? !coloured || row.getBackground() instanceof BitmapDrawable
								&& ((BitmapDrawable) row.getBackground()).getBitmap().getWidth() == 320
						: loaded(bg.getDrawable())), 10000));
			}
			// a recreated dashboard shows itself again
			AppHost.drain();
			controller.recreate();
			Intent again = AppHost.nextStarted();
			assertTrue(type + "", again == null || again.getComponent().getClassName().equals(type.getName()));
		}
	}

	@Test
	public void bannerDashboardsPageTheBannersAndFadeTheToolbar() {
		AppHost.firstRun();
		for (Class<? extends Activity> type : BANNERS) {
			Activity dash = AppHost.launch(type);
			ViewPager pager = dash.findViewById(R.id.images_pager);
			LinearLayout dots = dash.findViewById(R.id.image_count);
			// The stored content has three banners, and each banner gets one dot.
			assertEquals(3, pager.getAdapter().getCount());
			assertEquals(3, dots.getChildCount());
			assertTrue(pager.isShown() && pager.getHeight() > 0);
			// the pager sits above the tiles, and both scroll together
			View scroll = dash.findViewById(R.id.contents_scroll);
			AdapterView<?> tiles = tiles(scroll);
			int[] pagerAt = new int[2], tilesAt = new int[2];
			pager.getLocationInWindow(pagerAt);
			tiles.getLocationInWindow(tilesAt);
			// Both positions are in window coordinates, so the tiles' top must sit at or below the
			// pager's bottom edge.
			assertTrue(tilesAt[1] >= pagerAt[1] + pager.getHeight());
			assertTrue(AppHost.waitFor(() -> loaded(((ImageView) pager.getChildAt(0)).getDrawable()), 10000));
			for (int page = 0; page < 3; page++) {
				pager.setCurrentItem(page);
				AppHost.idle();
				for (int i = 0; i < 3; i++) {
					// Only the dot of the current page may use selecteditem_dot; the others use
					// nonselecteditem_dot.
					assertEquals(i == page ? R.drawable.selecteditem_dot : R.drawable.nonselecteditem_dot,
							shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
				}
			}
			// the toolbar is clear over the banner, and fades in as the tiles scroll over it
			View toolbar = dash.findViewById(R.id.toolbar);
			assertEquals(0, ((ColorDrawable) toolbar.getBackground()).getAlpha());
			// Scrolling half the pager's height is expected to give alpha 127, about half of the
			// full 255.
			scroll.scrollTo(0, pager.getHeight() / 2);
			AppHost.idle();
			assertEquals(127, ((ColorDrawable) toolbar.getBackground()).getAlpha());
		}
		// without banners there is no pager
		MySQLiteHelper db = new MySQLiteHelper(AppHost.app(), 1);
		db.open();
		// With the banners cleared from the database, the pager layout is gone and no dots are
		// made, while all the tiles still show.
		db.clearBanners();
		db.close();
		for (Class<? extends Activity> type : BANNERS) {
			Activity dash = AppHost.launch(type);
			assertEquals(View.GONE, dash.findViewById(R.id.pager_layout).getVisibility());
			assertEquals(0, ((ViewGroup) dash.findViewById(R.id.image_count)).getChildCount());
			assertEquals(TILES.length, tiles(dash.getWindow().getDecorView()).getCount());
		}
	}

	@Test
	public void emptyContentTellsFlashNoItems() {
		AppHost.firstRun();
		// Clearing the tables leaves no tiles, so the dashboard Flash opens finishes itself and
		// writes the message into Flash's infoText, while Flash stays open.
		new MySQLiteHelper(AppHost.app(), 1).cleartables();
		AppHost.drain();
		Flash flash = AppHost.launch(Flash.class);
		Activity dash = AppHost.follow(30000);
		assertTrue(dash.isFinishing());
		assertFalse(flash.isFinishing());
		TextView info = flash.findViewById(R.id.infoText);
		assertEquals("No items found", info.getText().toString());
		for (Class<? extends Activity> type : dashboards()) {
			// The text is cleared on each pass, so the message checked next must have been written
			// by this dashboard.
			info.setText("");
			dash = AppHost.launch(type);
			assertTrue(type + "", dash.isFinishing());
			assertEquals(type + "", "No items found", info.getText().toString());
		}
	}

	@Test
	public void tileTapsOpenTheirTargets() {
		AppHost.firstRun();
		for (Class<? extends Activity> type : dashboards()) {
			AdapterView<?> tiles = tiles(AppHost.launch(type).getWindow().getDecorView());
			AppHost.drain();
			for (int i = 0; i < TILES.length; i++) {
				// The first child view is passed for every position; only position i decides which
				// tile is handled.
				tiles.performItemClick(tiles.getChildAt(0), i, i);
				Intent opened = AppHost.nextStarted();
				String where = type.getSimpleName() + " " + TILES[i];
				// Every tile launch must carry FLAG_ACTIVITY_NEW_TASK, whatever its target.
				assertTrue(where, (opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
				if (OPENS[i] == null) {
					assertEquals(where, Intent.ACTION_VIEW, opened.getAction());
					// Website (index 10) and Newsletter open their stored URLs.
					assertEquals(where, i == 10 ? "https://backend.example/pages/website.html"
							: "https://backend.example/files/newsletter.html", opened.getDataString());
					continue;
				}
				assertEquals(where, OPENS[i].getName(), opened.getComponent().getClassName());
				assertEquals(where, TILES[i], opened.getStringExtra("title"));
				// Extras differ by target: FormPage gets an int Id, Menus gets a string id with
				// the tile's target, and the others get an int id; each is the position plus one,
				// e.g. Feedback at index 9 sends Id 10.
				if (OPENS[i] == FormPage.class) {
					assertEquals(where, i + 1, opened.getIntExtra("Id", 0));
				} else if (OPENS[i] == Menus.class) {
					assertEquals(where, String.valueOf(i + 1), opened.getStringExtra("id"));
					assertEquals(where, ((Dash_Model) tiles.getItemAtPosition(i)).getTarget(), opened.getStringExtra("target"));
					assertTrue(where, opened.getBooleanExtra("dashboard", false));
				} else {
					assertEquals(where, i + 1, opened.getIntExtra("id", 0));
					assertTrue(where, opened.getBooleanExtra("dashboard", false));
				}
			}
			// A tap that had started a second activity would leave an intent here.
			assertNull(AppHost.nextStarted());
		}
		// any other target opens the activity of that name
		new Dashboard_CommonThings().Menu_Content_Handling("Settings_click", "3", AppHost.app(), "Settings");
		// Settings_click is not a known kind of target, so it is taken as an activity name, and
		// the string id 3 arrives as the int extra 3.
		Intent opened = AppHost.nextStarted();
		assertEquals(Settings_click.class.getName(), opened.getComponent().getClassName());
		assertEquals(3, opened.getIntExtra("id", 0));
		// a link tile with no app to view it, or without stored text, opens nothing
		shadowOf(AppHost.app()).checkActivities(true);
		// After checkActivities(true), Robolectric refuses intents that no activity resolves; id
		// 11 is the Website tile, id 999 has no stored text, and neither call may leave a started
		// intent.
		new Dashboard_CommonThings().Menu_Content_Handling(AppController.app_string + "link", "11", AppHost.app(), "Website");
		new Dashboard_CommonThings().Menu_Content_Handling(AppController.app_string + "link", "999", AppHost.app(), "Gone");
		assertNull(AppHost.nextStarted());
	}

	@Test
	public void actionBarItemsStartTheirScreens() {
		AppHost.firstRun();
		for (Class<? extends Activity> type : dashboards()) {
			Activity dash = AppHost.launch(type);
			AppHost.drain();
			Menu menu = ((Toolbar) dash.findViewById(R.id.toolbar)).getMenu();
			// The search item must be visible on every dashboard's toolbar menu.
			assertTrue(type + "", menu.findItem(R.id.search_view).isVisible());
			// Items are passed to onOptionsItemSelected directly instead of tapping the toolbar.
			dash.onOptionsItemSelected(menu.findItem(R.id.share));
			Intent share = AppHost.nextStarted();
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("text/plain", share.getType());
			assertEquals("Hey please check new M and M Demo App:https://play.google.com/store/apps/details?id=com.raldetra.mandmdemo&hl=en",
					share.getStringExtra(Intent.EXTRA_TEXT));
			// items and opens are parallel arrays: settings, about and disclaimer must each start
			// their own screen, in that order.
			int[] items = {R.id.action_settings, R.id.action_about, R.id.action_disclaimer};
			Class<?>[] opens = {Settings_click.class, About_Click.class, Disclaimer_Click.class};
			for (int i = 0; i < items.length; i++) {
				dash.onOptionsItemSelected(menu.findItem(items[i]));
				assertEquals(type + "", opens[i].getName(), AppHost.nextStarted().getComponent().getClassName());
			}
		}
	}
}
