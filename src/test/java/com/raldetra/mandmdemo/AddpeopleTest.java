/*
 * Drives the Addpeople form under Robolectric through AppHost. Three helpers do the repeated work:
 * one taps the photo and a row of its icon menu, one fills all seven text fields, and one reads
 * the latest alert dialog's message. The first test reaches the form from the first-run
 * dashboard's family tile and the Menus screen's add button, takes a camera photo, and checks the
 * toast and the fields the backend received. The other tests open the form directly with menu_id 4
 * and cover each refusal message, undecodable gallery picks, a backend refusal, and a submission
 * with no photo. Every wait goes through AppHost.waitFor, which keeps idling the main looper so
 * Volley replies reach the form.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.desmond.squarecamera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each test gets a new Robolectric application, and AppHost notices the change and drops the
 * activities and Glide loads left from the test before.
 */
@RunWith(RobolectricTestRunner.class)
public class AddpeopleTest {

	/** Taps the photo, then the icon menu's row (0 camera, 1 gallery); returns the intent started for a result. */
	static ShadowActivity.IntentForResult pickPhoto(Addpeople form, int row) {
		// Both permissions are granted before the tap so it is not held at a permission check; the
		// next step relies on the icon menu being the latest dialog.
		shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		form.findViewById(R.id.profilepic).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
		// Consumes the next intent started for a result; if the tap started nothing this is null,
		// and callers then fail when they read its intent.
		return shadowOf(form).getNextStartedActivityForResult();
	}

	static void fill(Addpeople form, String mobile, String details) {
		// ids and values are parallel arrays, so index i of one goes with index i of the other;
		// only mobile and details change between calls, and an empty details value triggers the
		// mandatory-field check.
		int[] ids = {R.id.et_name, R.id.et_mobile, R.id.et_landline, R.id.et_email, R.id.et_dob, R.id.et_education, R.id.et_details};
		String[] values = {"Anna Doe", mobile, "0484 222333", "anna@example.org", "01/02/1990", "MBA", details};
		for (int i = 0; i < ids.length; i++) {
			((EditText) form.findViewById(ids[i])).setText(values[i]);
		}
	}

	/**
	 * Reads the most recent alert dialog, so it must come right after the action that shows one,
	 * or an older dialog's text is returned.
	 */
	static String lastDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void addFamilyMemberFromTheFamilyMenu() {
		Activity dash = AppHost.firstRun();
		Activity menus = ProfileTest.tapTile(dash, 4);
		menus.findViewById(R.id.addpeople).performClick();
		Addpeople form = (Addpeople) AppHost.follow(5000);
		List<String> requested = new ArrayList<>();
		// Records the URL of each Volley request as it finishes, so the last one can be checked
		// after the form submits.
		AppController.getInstance().getRequestQueue().addRequestFinishedListener(request -> requested.add(request.getUrl()));

		ShadowActivity.IntentForResult camera = pickPhoto(form, 0);
		assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
		CameraActivity shot = Robolectric.buildActivity(CameraActivity.class, camera.intent).setup().get();
		// Hands CameraActivity's own result code and data back to the form, in the same way the
		// phone would deliver them to the form's result handler.
		shadowOf(form).receiveResult(camera.intent, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());
		fill(form, "9876511111", "Lives in Kochi");
		form.findViewById(R.id.submit_btn).performClick();

		// A successful save finishes the form; waitFor keeps idling the looper so the Volley reply
		// can reach the main thread.
		assertTrue(AppHost.waitFor(() -> form.isFinishing() || form.isDestroyed(), 20000));
		assertEquals("Details saved", ShadowToast.getTextOfLatestToast());
		// The first contact the backend stored for this family menu; its keys are the form's
		// fields, e.g. text_16 carries the mobile number typed by fill.
		Map<String, Object> sent = AppHost.backend().familyContacts().get(0);
		assertEquals("4", sent.get("menu_id"));
		assertEquals("9876511111", sent.get("text_16"));
		// The test never sets gender, marital status or role, so male, Single and Family Head are
		// expected to be the form's initial choices.
		assertEquals("male", sent.get("text_26"));
		assertEquals("Single", sent.get("text_22"));
		assertEquals("Family Head", sent.get("text_25"));
		// The camera photo is sent as text and must be well over 100 characters;
		// formWithoutPhotoIsStillSent checks the empty case.
		assertTrue(((String) sent.get("image_15")).length() > 100);
		// The request that finished last must have been sent to the admin host prefix checked
		// here.
		assertTrue(requested.get(requested.size() - 1).startsWith("https://admin.sample-host.example/"));
	}

	/** A member's Addpeople form for the family menu, with the backend stand-in reset. */
	private static Addpeople openForm() {
		// Resetting clears earlier contacts, so get(0) and isEmpty() refer only to what this test
		// sent.
		AppHost.backend().reset();
		// The form is opened without firstRun, so the member's number is put in AppController's
		// static field by hand.
		AppController.phoneNumber1 = AppHost.PHONE;
		return AppHost.open(new Intent(AppHost.app(), Addpeople.class).putExtra("menu_id", "4"));
	}

	@Test
	public void addpeopleReportsEachMistake() throws Exception {
		Addpeople form = openForm();

		// no gender chosen
		fill(form, "9876522222", "Abroad");
		((RadioGroup) form.findViewById(R.id.radioSex)).clearCheck();
		// Every text field is filled but no gender is checked, so this message comes from the
		// radio group alone; male is checked again afterwards so the later steps get past it.
		form.findViewById(R.id.submit_btn).performClick();
		assertEquals("All the fields are mandatory...", lastDialogMessage());
		((RadioGroup) form.findViewById(R.id.radioSex)).check(R.id.radioMale);

		// With a gender chosen, a single empty field (details) still gives the same message.
		fill(form, "9876522222", "");
		form.findViewById(R.id.submit_btn).performClick();
		assertEquals("All the fields are mandatory...", lastDialogMessage());

		ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the form stops before sending and asks about network settings;
		// the saved NetworkInfo is restored right after so later submits reach the backend.
		shadowOf(cm).setActiveNetworkInfo(null);
		fill(form, "9876522222", "Abroad");
		form.findViewById(R.id.submit_btn).performClick();
		assertEquals("You are not connected to internet. Go to network settings?", lastDialogMessage());
		shadowOf(cm).setActiveNetworkInfo(online);

		// a photo from the gallery, then the backend refuses: its remark is shown
		ShadowActivity.IntentForResult gallery = pickPhoto(form, 1);
		// Row 1 wraps the gallery pick in a chooser, unlike the camera row, which names its
		// activity directly.
		assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
		File photo = new File(form.getCacheDir(), "pick.png");
		FileOutputStream out = new FileOutputStream(photo);
		// A real 40x40 PNG written to the cache dir, so it decodes and the form sets its photo and
		// image from it.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// a second pick that is gone or is no picture (which a phone does not decode) keeps the first photo
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// From here on, invalid image data fails to decode as it would on a phone; the shown
		// bitmap and the image text from the first pick are kept to compare after the bad picks.
		Bitmap shown = ((BitmapDrawable) ((ImageView) form.findViewById(R.id.profilepic)).getDrawable()).getBitmap();
		String first = form.image;
		File notes = new File(form.getCacheDir(), "notes.txt");
		out = new FileOutputStream(notes);
		out.write("not a picture".getBytes());
		out.close();
		// One file that does not exist and one holding plain text; each comes back as a fresh
		// gallery pick and must leave the bitmap unrecycled and form.image unchanged.
		for (File pick : new File[] {new File(form.getCacheDir(), "gone.png"), notes}) {
			shadowOf(form).receiveResult(pickPhoto(form, 1).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pick)));
		}
		assertFalse(shown.isRecycled());
		assertEquals(first, form.image);
		// The backend now refuses with this remark, and the form must show it as a toast; the
		// finally block restores normal answers so later tests are unaffected.
		AppHost.backend().failApi(200, "Family list is locked");
		try {
			form.findViewById(R.id.submit_btn).performClick();
			assertTrue(AppHost.waitFor(() -> "Family list is locked".equals(ShadowToast.getTextOfLatestToast()), 20000));
		} finally {
			AppHost.backend().failApi(0, null);
		}
		// Nothing was stored for the refused submit, yet the form still holds its photo.
		assertTrue(AppHost.backend().familyContacts().isEmpty());
		assertNotNull(form.image);
	}

	@Test
	public void formWithoutPhotoIsStillSent() {
		Addpeople form = openForm();
		fill(form, "9876533333", "No photo");
		form.findViewById(R.id.submit_btn).performClick();
		assertTrue(AppHost.waitFor(() -> form.isFinishing(), 20000));
		// A form with no photo still sends image_15, as an empty string; if the key were missing,
		// get would return null and this would fail.
		assertEquals("", AppHost.backend().familyContacts().get(0).get("image_15"));
	}
}
