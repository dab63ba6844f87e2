/*
 * Tests for the profile screens opened from dashboard tiles and directory rows, for the row
 * behaviour of SpecialProfileAdapter, and for how stored entities become number rows or
 * empty-profile errors. The static helpers are package visible: tapTile opens a tile's screen,
 * tapProfileRow clicks the adapter row with a given label and returns the intent it started, and
 * text reads a TextView. In the adapter, position 0 is the image row and item k is shown at
 * position k + 1, so the helpers and the tests index views one above the items.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/** Taps the dashboard tile of this menu id and opens the screen it starts. */
	static Activity tapTile(Activity dash, int id) {
		return AppHost.open(AppHost.tapTile(dash, id));
	}

	/** Taps the profile row with this label and returns the intent it starts. */
	static Intent tapProfileRow(Activity profile, String head) {
		ListView list = (ListView) profile.findViewById(android.R.id.list);
		SpecialProfileAdapter adapter = (SpecialProfileAdapter) list.getAdapter();
		// Position 0 holds the image row, so view i shows item i - 1.
		for (int i = 1; i < adapter.getCount(); i++) {
			if (((SpecialProfileListModel) adapter.getItem(i - 1)).getHead().equals(head)) {
				// A freshly built row's click listener starts the intent; nextStarted then hands
				// it back.
				adapter.getView(i, null, list).performClick();
				return AppHost.nextStarted();
			}
		}
		// A label with no matching row fails the calling test.
		throw new AssertionError("no row " + head);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void specialProfileFromTileAndMenuRows() {
		Activity dash = AppHost.firstRun();
		Activity profile = tapTile(dash, 16);
		assertEquals(SpecialProfile.class, profile.getClass());
		assertEquals("Thomas Mathew", text(profile, R.id.name));
		assertEquals("President", text(profile, R.id.tail));
		// The list adapter for this profile holds 4 positions.
		assertEquals(4, ((ListView) profile.findViewById(android.R.id.list)).getAdapter().getCount());
		Intent mail = tapProfileRow(profile, "Email");
		// The Email row wraps its send intent in a chooser, so the address is read from the inner
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Arrays.asList("president@example.org"), Arrays.asList(send.getStringArrayExtra(Intent.EXTRA_EMAIL)));
		Intent dial = tapProfileRow(profile, "Mobile");
		// The Mobile row dials its number as a tel: Uri.
		assertEquals("tel:9876500001", dial.getDataString());

		// the directory menu: a contacts row and a special_profile row both open SpecialProfile
		Activity menus = tapTile(dash, 5);
		// Directory rows 161 and 162 both lead to SpecialProfile, each showing its own entity.
		Activity contact = AppHost.open(AppHost.tapRow(menus, 161));
		assertEquals(SpecialProfile.class, contact.getClass());
		assertEquals("Dr. Asha Menon", text(contact, R.id.name));
		assertEquals("tel:9876500005", tapProfileRow(contact, "Clinic").getDataString());
		Activity hospital = AppHost.open(AppHost.tapRow(menus, 162));
		assertEquals("City Hospital", text(hospital, R.id.name));
	}

	@Test
	public void generalProfileAndContactsTilesShowTheirEntity() {
		Activity dash = AppHost.firstRun();
		Activity general = tapTile(dash, 17);
		assertEquals(GeneralProfile.class, general.getClass());
		assertEquals("Mary Joseph", text(general, R.id.name));
		assertEquals("Secretary", text(general, R.id.tail));
		Activity contacts = tapTile(dash, 9);
		assertEquals(Contacts.class, contacts.getClass());
		assertEquals("Community Office", text(contacts, R.id.name));
		assertEquals("tel:04842345600", tapProfileRow(contacts, "Phone").getDataString());
	}

	@Test
	public void adapterTellsMailWebAndNumberRows() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The third argument marks a row as a number; only "Mobile" and "Short" are marked.
		ArrayList<SpecialProfileListModel> items = new ArrayList<>(Arrays.asList(
				new SpecialProfileListModel("Email", " a.b@example.org ", false),
				new SpecialProfileListModel("Web", "www.example.org", false),
				new SpecialProfileListModel("Mobile", "1234567", true),
				new SpecialProfileListModel("Short", "123456", true),
				new SpecialProfileListModel("Address", "12 River Road", false),
				new SpecialProfileListModel("Share", "www.example.org/go?to=https://example.com", false)));
		SpecialProfileAdapter adapter = new SpecialProfileAdapter(host, items, "");
		ListView list = new ListView(host);
		// The array has seven slots so each index matches an adapter position; slot 0, the image
		// row, stays unused.
		View[] rows = new View[7];
		for (int i = 1; i < 7; i++) {
			rows[i] = adapter.getView(i, null, list);
		}

		rows[1].performClick();
		Intent send = AppHost.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("a.b@example.org", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		rows[2].performClick();
		Intent view = AppHost.nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.example.org", view.getDataString());
		rows[6].performClick();
		// The prefix is added even though the value holds https later on, in its query.
		assertEquals("http://www.example.org/go?to=https://example.com", AppHost.nextStarted().getDataString());
		// A marked seven-digit number shows the call button, and a tap dials it.
		assertEquals(View.VISIBLE, rows[3].findViewById(R.id.callbtn).getVisibility());
		rows[3].performClick();
		assertEquals("tel:1234567", AppHost.nextStarted().getDataString());
		// six digits: no call button, and a tap dials nothing
		assertEquals(View.GONE, rows[4].findViewById(R.id.callbtn).getVisibility());
		rows[4].performClick();
		rows[5].performClick();
		// a recycled mail or web row shown as plain text or as the image row opens nothing
		adapter.getView(5, rows[1], list).performClick();
		adapter.getView(0, rows[2], list).performClick();
		assertNull(AppHost.nextStarted());
		// The address row shows its value in tail12.
		assertEquals("12 River Road", ((TextView) rows[5].findViewById(R.id.tail12)).getText().toString());

		// no browser on the phone
		shadowOf(AppHost.app()).checkActivities(true);
		// With checkActivities on, Robolectric throws when no activity can take the intent, so the
		// tap ends in the no-browser toast.
		rows[6].performClick();
		assertEquals("There is no browser installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void profileNumberRuleAndEmptyProfiles() {
		MySQLiteHelper db = new MySQLiteHelper(AppHost.app(), 1);
		db.open();
		ArrayList<EntityModel> rows = new ArrayList<>();
		// Expected: only "98765 43210" counts as a number; "12", "555-1234" and "Kochi" do not.
		String[] values = {"98765 43210", "12", "555-1234", "Kochi"};
		for (int i = 0; i < values.length; i++) {
			EntityModel e = new EntityModel();
			e.setId(i + 1);
			// All four entities share menu id 900, which the profile screen is then opened with.
			e.setMenu_id(900);
			e.setProperty("p" + i);
			e.setValue(values[i]);
			e.setTail("t" + i);
			rows.add(e);
		}
		db.insertEntities(rows);
		db.close();
		// The static context is set before the screens open, since no dashboard has run in this
		// test.
		Dashboard_CommonThings.context = AppHost.app();

		// The id is given as the string "900" here and as the int 901 below; both forms are used.
		SpecialProfile profile = AppHost.open(new Intent(AppHost.app(), SpecialProfile.class).putExtra("id", "900"));
		boolean[] numbers = new boolean[values.length];
		for (int i = 0; i < values.length; i++) {
			numbers[i] = profile.items.get(i).isNumber();
		}
		assertTrue(Arrays.equals(new boolean[] {true, false, false, false}, numbers));

		SpecialProfile none = AppHost.open(new Intent(AppHost.app(), SpecialProfile.class).putExtra("id", 901));
		assertEquals("No items found", ShadowToast.getTextOfLatestToast());
		// Either state is accepted, since finishing may already have gone on to destruction.
		assertTrue(none.isFinishing() || none.isDestroyed());
		// Without an id extra, the screen reports an empty profile and closes.
		SpecialProfile empty = AppHost.open(new Intent(AppHost.app(), SpecialProfile.class));
		assertEquals("Profile empty!!", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isFinishing() || empty.isDestroyed());
		// The screen with stored entities stays open.
		assertFalse(profile.isFinishing());
	}
}
