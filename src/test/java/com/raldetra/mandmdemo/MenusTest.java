/*
 * Exercises the Menus screen and the search it shares with the dashboards through the static
 * fields of Dashboard_CommonThings. Menu levels come from the first-run download or from MenuModel
 * rows stored directly, and a tapped row starts another Menus, a web page, a profile, an article
 * or nothing, depending on its target. Search results appear in exp_suggestion_list on the banner
 * dashboard and in suggestion_listView elsewhere, and the helper search returns whichever is
 * visible. The last tests use Menus_ContentProvider directly: inserting rows, querying all of
 * them, matching by text through the loader and the suggest path, and looking one up by id.
 * Because these lists, the adapter, the helper and ActiveModels.menu_items are static, each test
 * sets what it reads.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {
	@Test
	public void menuTreeOpensThreeLevelsAndBackClimbs() {
		Intent intent = AppHost.tapTile(AppHost.firstRun(), 2);
		// The tile passes the menu id as the String "2", while leaf screens below receive an int
		// id.
		assertEquals("2", intent.getStringExtra("id"));
		Menus community = AppHost.open(intent);
		assertEquals(Arrays.asList("Committees", "Events", "Notices"), rows(community));
		ListView list = (ListView) community.findViewById(R.id.menulist);
		ImageView icon = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.menu_icons);
		assertEquals(R.drawable.menu, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The add-people button stays hidden on a level that is not a family menu.
		assertEquals(View.GONE, community.findViewById(R.id.addpeople).getVisibility());

		// Row 2, Notices, opens a web page instead of another level.
		tap(list, 2);
		intent = AppHost.nextStarted();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("https://backend.example/pages/notices.html", intent.getStringExtra("url"));
		Menus committees = AppHost.open(next(community, 0, "101"));
		// Opening a submenu finishes the parent screen, so only one Menus stays on the stack.
		assertTrue(community.isFinishing());
		assertEquals(Arrays.asList("Youth Committee", "Finance Committee"), rows(committees));
		Menus youth = AppHost.open(next(committees, 0, "111"));
		assertEquals(Arrays.asList("Youth Leader", "Youth Meet Report"), rows(youth));

		tap((ListView) youth.findViewById(R.id.menulist), 0);
		intent = AppHost.nextStarted();
		assertEquals(SpecialProfile.class.getName(), intent.getComponent().getClassName());
		// Leaf rows carry an int id: Youth Leader opens SpecialProfile 121, and Youth Meet Report
		// opens Article 122.
		assertEquals(121, intent.getIntExtra("id", 0));
		tap((ListView) youth.findViewById(R.id.menulist), 1);
		intent = AppHost.nextStarted();
		assertEquals(Article.class.getName(), intent.getComponent().getClassName());
		assertEquals(122, intent.getIntExtra("id", 0));

		// Back climbs within the same activity, restoring the parent's title and rows; a third
		// back at the top level destroys it.
		youth.onBackPressed();
		assertEquals("Committees", youth.getSupportActionBar().getTitle());
		assertEquals(Arrays.asList("Youth Committee", "Finance Committee"), rows(youth));
		youth.onBackPressed();
		assertEquals("Community", youth.getSupportActionBar().getTitle());
		assertEquals(Arrays.asList("Committees", "Events", "Notices"), rows(youth));
		youth.onBackPressed();
		AppHost.idle();
		assertTrue(youth.isDestroyed());
	}

	@Test
	public void linkRowWithoutAddressOrViewerOpensNothing() {
		MenuModel link = menu(131, "Old Link", 130), file = menu(132, "Brochure", 130);
		// The link row has no address, and the file row's only child, 133, holds a pdf URL as its
		// text.
		link.setTarget(AppController.app_string + "link");
		file.setTarget(AppController.app_string + "file");
		MySQLiteHelper db = new MySQLiteHelper(AppHost.app(), 1).open();
		db.insertMenus(new ArrayList<>(Arrays.asList(link, file, menu(133, "https://backend.example/files/brochure.pdf", 132))));
		db.close();
		Menus menus = AppHost.open(new Intent(AppHost.app(), Menus.class).putExtra("id", "130")
				.putExtra("target", AppController.app_string + "menu").putExtra("dashboard", "dashboard"));
		// Makes Robolectric throw if an intent resolves to no activity, so the taps below must
		// neither start nor attempt anything.
		shadowOf(AppHost.app()).checkActivities(true);
		ListView list = (ListView) menus.findViewById(R.id.menulist);
		tap(list, 0);
		tap(list, 1);
		assertNull(AppHost.nextStarted());
		assertFalse(menus.isFinishing());
	}

	@Test
	public void familyMenuShowsAddButtonAndEmptyLevelSaysNoItems() {
		Intent intent = new Intent(AppHost.app(), Menus.class).putExtra("id", "4")
				.putExtra("target", AppController.app_string + "family").putExtra("dashboard", true);
		Menus family = AppHost.open(intent);
		assertEquals("No items found", ShadowToast.getTextOfLatestToast());
		family.findViewById(R.id.addpeople).performClick();
		intent = AppHost.nextStarted();
		assertEquals(Addpeople.class.getName(), intent.getComponent().getClassName());
		// The add button passes the level's id on as "menu_id".
		assertEquals("4", intent.getStringExtra("menu_id"));
	}

	@Test
	public void searchListsHitsFromDashboardsMenusAndProfile() {
		Activity banner = AppHost.firstRun();
		ListView hits = search(banner, "youth", false);
		assertEquals(View.VISIBLE, Dashboard_CommonThings.exp_suggestion_list.getVisibility());
		// On the banner dashboard the pager is hidden while results show, and it comes back after
		// a hit is tapped.
		assertEquals(View.GONE, banner.findViewById(R.id.pager_layout).getVisibility());
		// "Youth Leader" appears twice among the hits, and the order is kept as returned.
		assertEquals(Arrays.asList("Youth Committee", "Youth Leader", "Youth Meet Report", "Youth Leader"), texts(hits));
		tap(hits, 0);
		Intent intent = AppHost.nextStarted();
		assertEquals("111", intent.getStringExtra("id"));
		// Tapping a result leaves AppController.normal_search at 1.
		assertEquals(1, AppController.normal_search);
		assertEquals(View.VISIBLE, banner.findViewById(R.id.pager_layout).getVisibility());

		Activity plain = AppHost.launch(Dashboard_Grid_Two.class);
		hits = search(plain, "thomas", false);
		assertEquals(View.VISIBLE, Dashboard_CommonThings.suggestion_listView.getVisibility());
		assertEquals(Arrays.asList("Thomas Mathew"), texts(hits));
		tap(hits, 0);
		Intent profile = AppHost.nextStarted();
		assertEquals(SpecialProfile.class.getName(), profile.getComponent().getClassName());
		assertEquals(16, profile.getIntExtra("id", 0));

		Menus menus = AppHost.open(intent);
		search(menus, "zz", true);
		// A query with no matches toasts on submit.
		assertEquals("No Results found", ShadowToast.getTextOfLatestToast());
		// A single-character query hides the results and shows the menu list again.
		hits = search(menus, "y", false);
		assertEquals(View.GONE, hits.getVisibility());
		assertEquals(View.VISIBLE, menus.findViewById(R.id.menulist).getVisibility());

		hits = search(AppHost.open(profile), "menon", false);
		assertEquals(Arrays.asList("Dr. Asha Menon"), texts(hits));
		tap(hits, 0);
		Intent hit = AppHost.nextStarted();
		assertEquals(SpecialProfile.class.getName(), hit.getComponent().getClassName());
		assertEquals(161, hit.getIntExtra("id", 0));
	}

	@Test
	public void searchKeepsOnlyTheLastTokenOfTwoOrMoreCharacters() {
		// A helper that starts Menus on an empty level, so that only the stored rows are found,
		// and only by search.
		Menus menus = emptyMenusWith(menu(141, "Annual Day", 3), menu(142, "Sports Day", 3));
		assertEquals(Arrays.asList("Annual Day", "Sports Day"), texts(search(menus, "day", false)));
		Cursor before = Dashboard_CommonThings.adapter.getCursor();
		MySQLiteHelper helper = Dashboard_CommonThings.db;
		// Only the last token of at least two characters is kept: "sports.annual" searches
		// "annual", and "  spo'rts" still finds Sports Day.
		assertEquals(Arrays.asList("Annual Day"), texts(search(menus, "sports.annual", false)));
		// the earlier search's cursor and helper are closed
		assertTrue(before.isClosed() && !helper.db.isOpen());
		assertEquals(Arrays.asList("Sports Day"), texts(search(menus, "  spo'rts", false)));
		// "ports" lies inside a word and matches nothing, so matching is not by plain substring.
		assertEquals(0, texts(search(menus, "ports", false)).size());
		// In "annual d" the last token is one character, so the list is hidden.
		assertEquals(View.GONE, search(menus, "annual d", false).getVisibility());
	}

	@Test
	public void searchLeavesOutDirectoryMembers() {
		// Rows whose parent is the directory list id 5 are left out of search.
		new AppUtils(AppHost.app()).setDirectoryList("5");
		Menus menus = emptyMenusWith(menu(161, "City Hospital", 5), menu(141, "City Walk", 3));
		assertEquals(Arrays.asList("City Walk"), texts(search(menus, "city", false)));
	}

	@Test
	public void providerStoresAndListsDownloadedMenuRows() {
		AppHost.firstRun();
		MySQLiteHelper db = new MySQLiteHelper(AppHost.app(), 1).open();
		// Levels 2 and 101 hold three and two rows, so the provider must return five, with
		// Committees first.
		List<MenuModel> downloaded = new ArrayList<>(db.getButtons(2));
		downloaded.addAll(db.getButtons(101));
		db.close();
		for (MenuModel row : downloaded) {
			insert(row);
		}
		Cursor all = AppHost.app().getContentResolver().query(Menus_ContentProvider.CONTENT_URI, null, null, new String[] {""}, null);
		assertEquals(5, all.getCount());
		all.moveToFirst();
		assertEquals("Committees", all.getString(all.getColumnIndex("text")));
	}

	@Test
	public void providerFindsRowsByTextAndById() {
		insert(menu(121, "Youth Leader", 111));
		insert(menu(122, "Youth Meet Report", 111));
		insert(menu(141, "Annual Day", 3));
		// The static context must be set before onCreateLoader builds its CursorLoader.
		Dashboard_CommonThings.context = AppHost.app();
		Bundle query = new Bundle();
		query.putString("query", "meet");
		// Loader id 1 with a "query" bundle matches by text: "meet" finds only row 122.
		Cursor byText = ((CursorLoader) new Dashboard_CommonThings().onCreateLoader(1, query)).loadInBackground();
		assertEquals(1, byText.getCount());
		byText.moveToFirst();
		assertEquals(122, byText.getInt(byText.getColumnIndex("_id")));

		ContentResolver resolver = AppHost.app().getContentResolver();
		// The suggest path returns the text under SUGGEST_COLUMN_TEXT_1 and the id as a String
		// under SUGGEST_COLUMN_INTENT_DATA_ID.
		Cursor suggested = resolver.query(Uri.parse("content://" + Menus_ContentProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY),
				null, null, new String[] {"leader"}, null);
		assertEquals(1, suggested.getCount());
		suggested.moveToFirst();
		assertEquals("Youth Leader", suggested.getString(suggested.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		assertEquals("121", suggested.getString(suggested.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
		// Appending an id to CONTENT_URI returns just that row.
		Cursor byId = resolver.query(Uri.withAppendedPath(Menus_ContentProvider.CONTENT_URI, "141"), null, null, null, null);
		assertEquals(1, byId.getCount());
		byId.moveToFirst();
		assertEquals(141, byId.getInt(byId.getColumnIndex("_id")));
		assertEquals("Annual Day", byId.getString(byId.getColumnIndex("text")));
	}

	/**
	 * Every test row gets a gallery target unless the caller overrides it, as the link and file
	 * rows do.
	 */
	private static MenuModel menu(int id, String text, int parent) {
		MenuModel model = new MenuModel(text);
		model.setId(id);
		model.setParent_id(parent);
		model.setTarget(AppController.app_string + "gallery");
		return model;
	}

	private static void insert(MenuModel row) {
		// Maps model fields to the provider's columns: _id, text, parentid, sortorder and target.
		ContentValues values = new ContentValues();
		values.put("_id", row.getId());
		values.put("text", row.getText());
		values.put("parentid", row.getParent_id());
		values.put("sortorder", row.getSort_order());
		values.put("target", row.getTarget());
		AppHost.app().getContentResolver().insert(Menus_ContentProvider.CONTENT_URI, values);
	}

	/** A menu screen over an empty level, with the given rows stored as downloaded content. */
	private static Menus emptyMenusWith(MenuModel... rows) {
		MySQLiteHelper db = new MySQLiteHelper(AppHost.app(), 1).open();
		db.insertMenus(new ArrayList<>(Arrays.asList(rows)));
		db.close();
		// An empty static level means the screen itself lists nothing; the stored rows are reached
		// only through search.
		ActiveModels.menu_items = new ArrayList<>();
		return AppHost.open(new Intent(AppHost.app(), Menus.class).putExtra("target", AppController.app_string + "menu"));
	}

	/** Taps the search item of the screen's action bar and types the query; returns the shown list. */
	private static ListView search(Activity screen, String query, boolean submit) {
		Toolbar bar = (Toolbar) screen.findViewById(R.id.toolbar);
		bar.getMenu().performIdentifierAction(R.id.search_view, 0);
		SearchView view = (SearchView) MenuItemCompat.getActionView(bar.getMenu().findItem(R.id.search_view));
		view.setQuery(query, submit);
		AppHost.idle();
		ListView exp = Dashboard_CommonThings.exp_suggestion_list;
		// Returns the expanded list when it is visible, otherwise the plain suggestion list.
		return exp.getVisibility() == View.VISIBLE ? exp : Dashboard_CommonThings.suggestion_listView;
	}

	private static List<String> texts(ListView hits) {
		List<String> texts = new ArrayList<>();
		// A null adapter yields an empty list instead of throwing.
		for (int i = 0; hits.getAdapter() != null && i < hits.getAdapter().getCount(); i++) {
			View row = hits.getAdapter().getView(i, null, hits);
			texts.add(((TextView) row.findViewById(R.id.resultlist_item)).getText().toString());
		}
		return texts;
	}

	private static List<String> rows(Menus menus) {
		ListView list = (ListView) menus.findViewById(R.id.menulist);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.menuText)).getText().toString());
		}
		return texts;
	}

	/** Taps a submenu row and returns the Menus intent it starts for the given id. */
	private static Intent next(Menus menus, int position, String id) {
		tap((ListView) menus.findViewById(R.id.menulist), position);
		Intent intent = AppHost.nextStarted();
		assertEquals(id, intent.getStringExtra("id"));
		assertEquals("dashboard", intent.getStringExtra("dashboard"));
		return intent;
	}

	private static void tap(AdapterView<?> list, int position) {
		// Builds a fresh row view to click, then idles so the started intent can be read at once.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		AppHost.idle();
	}
}
