/*
 * Exercises the FormPage screen, reached either through the Feedback tile of a first-run dashboard
 * or by storing Form_Model rows for a menu id and opening FormPage directly. Submissions are read
 * back from the backend's formSubmissions, and toasts and dialogs show what was refused. The
 * static helpers build these states: storeFields writes rows as the download would, open starts
 * the form, and submit clicks and then idles the main looper.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import com.raldetra.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FormPageTest {

	/** Opens the form of the Feedback tile from the dashboard of a first run. */
	static FormPage feedbackForm() {
		// Tile 10 of the first-run dashboard is the Feedback form with four inputs.
		FormPage form = AppHost.open(AppHost.tapTile(AppHost.firstRun(), 10));
		assertEquals("Feedback", form.getSupportActionBar().getTitle());
		assertEquals(4, form.inputs.size());
		return form;
	}

	static void submit(FormPage form) {
		form.findViewById(R.id.submit_btn).performClick();
		// Idles the main looper so work posted by the click runs before the caller asserts.
		AppHost.idle();
	}

	/** Stores form fields as the download does: {id, label, required, value, sort} each. */
	static void storeFields(int menuId, Object[]... fields) {
		// Each array is positional and cast as it stands; a wrong element type throws
		// ClassCastException here. The field name is built from the id, e.g. id 5 gives "field5".
		ArrayList<Form_Model> rows = new ArrayList<>();
		for (Object[] f : fields) {
			Form_Model row = new Form_Model();
			row.setId((Integer) f[0]);
			row.setMenu_id(menuId);
			row.setinput_type("text");
			row.set_name("field" + f[0]);
			row.set_label((String) f[1]);
			row.set_required((String) f[2]);
			row.set_value((String) f[3]);
			row.set_sort((Integer) f[4]);
			rows.add(row);
		}
		MySQLiteHelper db = new MySQLiteHelper(AppHost.app(), 1);
		db.open();
		db.insertForm(rows);
		db.close();
	}

	static FormPage open(int menuId) {
		// The extra key is "Id" with a capital I, unlike the "id" used by Gallery and Magazine.
		return AppHost.open(new Intent(AppHost.app(), FormPage.class).putExtra("Id", menuId));
	}

	@Test
	public void feedbackFormIsSubmitted() {
		FormPage form = feedbackForm();
		form.inputs.get(0).setText("Ann");
		form.inputs.get(1).setText("ann@example.com");
		// Index 2 is left blank on purpose; it is still sent, as "" under text_3, because fields
		// are posted by position as text_1 to text_4.
		form.inputs.get(3).setText("Thanks");
		submit(form);
		Backend backend = AppHost.backend();
		assertTrue(AppHost.waitFor(() -> form.isFinishing(), 10000));
		assertEquals("Details saved", ShadowToast.getTextOfLatestToast());
		List<Map<String, Object>> sent = backend.formSubmissions();
		assertEquals(1, sent.size());
		Map<String, Object> fields = sent.get(0);
		assertEquals(AppHost.PHONE, fields.get("phone_no"));
		assertEquals("10", fields.get("menu_id"));
		assertEquals("Ann", fields.get("text_1"));
		assertEquals("ann@example.com", fields.get("text_2"));
		assertEquals("", fields.get("text_3"));
		assertEquals("Thanks", fields.get("text_4"));
	}

	@Test
	public void emptyRequiredFieldIsRefused() {
		FormPage form = feedbackForm();
		form.inputs.get(0).setText("Ann");
		form.inputs.get(1).setText("ann@example.com");
		submit(form);
		// Index 3 is the required message field, so leaving it empty blocks the submit.
		assertEquals("Your message is mandatory...", ShadowToast.getTextOfLatestToast());
		// Gives any asynchronous send half a second to happen before asserting that none did.
		AppHost.settle(500);
		assertTrue(AppHost.backend().formSubmissions().isEmpty());
		assertFalse(form.isFinishing());
	}

	@Test
	public void fieldsFollowTheirSortAndOnlyEmptyRequiredOnesAreRefused() {
		// Sorts 3, 1, 2 put Name, then Phone, then Comment. Name is required but prefilled with
		// "Ann", Phone is empty but optional, so only Comment triggers "Comment is mandatory...".
		storeFields(99, new Object[] {5, "Comment", "1", "", 3}, new Object[] {6, "Name", "1", "Ann", 1},
				new Object[] {7, "Phone", "0", "", 2});
		FormPage form = open(99);
		assertEquals("Name", form.formFields.get(0).get_label());
		assertEquals("Phone", form.formFields.get(1).get_label());
		assertEquals("Ann", form.inputs.get(0).getText().toString());
		submit(form);
		assertEquals("Comment is mandatory...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void submitShowsTheRemarkOrTheNoNetworkDialog() {
		Backend backend = AppHost.backend();
		backend.reset();
		// Set directly because no registration has run in this test.
		AppController.phoneNumber1 = AppHost.PHONE;
		storeFields(10, new Object[] {1, "Your name", "1", "Ann", 1});
		FormPage form = open(10);
		try {
			// A 200 response carrying a remark shows the remark as a toast and keeps the form
			// open; a 500 instead shows the no-network dialog.
			backend.failApi(200, "Form closed");
			submit(form);
			assertTrue(AppHost.waitFor(() -> "Form closed".equals(ShadowToast.getTextOfLatestToast()), 10000));
			assertFalse(form.isFinishing());

			backend.failApi(500, "down");
			submit(form);
			String noNetwork = form.getString(R.string.no_network_msg);
			assertTrue(AppHost.waitFor(() -> {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// The "" + form tolerates a null message while the dialog is still being built.
				return dialog != null && dialog.isShowing() && noNetwork.equals("" + Shadows.shadowOf(dialog).getMessage());
			}, 10000));
		} finally {
			backend.reset();
		}
	}
}
