package com.raldetra.mandmdemo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A form built from the FormData rows of one form menu item (the "Id" extra), in their sort
 * order: a label and an input per field. Submit posts the values as Addpeople posts its form,
 * under the keys <input_type>_<field id>.
 */
public class FormPage extends AppCompatActivity {

	/**
	 * id is the menu item of the form: it is read from the "Id" extra, is 0 when that extra is
	 * absent, and is sent as menu_id.
	 */
	int id, verCode;
	/**
	 * Index i of formFields and of inputs belongs to the same field, and missingField and
	 * getParams rely on that.
	 */
	ArrayList<Form_Model> formFields = new ArrayList<Form_Model>();
	ArrayList<EditText> inputs = new ArrayList<EditText>();
	/**
	 * Shared by form_submit and its two response listeners, which dismiss it.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_page);

		//Setting up action bar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(this));
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
		String title = "Form";
		// Without a "title" extra the bar reads "Form".
		if (getIntent().hasExtra("title")) {
			title = getIntent().getStringExtra("title");
		}
		actionBar.setTitle(title);

		// Setting Background based on preference.
		ImageView background = (ImageView) findViewById(R.id.background);
		SharedPreferences spbg = getSharedPreferences("background", MODE_PRIVATE);
		if (spbg.getString("background", "background").equals("background")) {
			background.setBackgroundResource(R.drawable.bgimage);
		} else {
			BlurredAsynctask.SetBg_Image(background, this);
		}

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			verCode = pInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		id = getIntent().getIntExtra("Id", 0);

		// One label and one text input per field; the input holds the field's value.
		LinearLayout fields = (LinearLayout) findViewById(R.id.form_fields);
		MySQLiteHelper db = new MySQLiteHelper(this, verCode);
		db.open();
		Cursor c = db.getFormData(id);
		// The cursor starts before the first row, so this reads every row in order; with no rows
		// the form is empty and a submit sends only phone_no, appid and menu_id.
		while (c.moveToNext()) {
			Form_Model field = new Form_Model();
			field.setId(c.getInt(c.getColumnIndex("_id")));
			field.setinput_type(c.getString(c.getColumnIndex("input_type")));
			field.set_label(c.getString(c.getColumnIndex("label")));
			field.set_required(c.getString(c.getColumnIndex("required")));
			formFields.add(field);
			TextView label = new TextView(this);
			label.setText(field.get_label());
			fields.addView(label);
			EditText input = new EditText(this);
			// The row's value column pre-fills the input.
			input.setText(c.getString(c.getColumnIndex("value")));
			fields.addView(input);
			inputs.add(input);
		}
		c.close();
		db.close();

		findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Connectivity is checked first; required fields are checked only when online.
				if (NetworkInformation.isNetworkAvailable(FormPage.this)) {
					String missing = missingField();
					if (missing == null) {
						form_submit();
					} else {
						// A missing field labelled Name shows "Name is mandatory...".
						Toast.makeText(FormPage.this, missing + " is mandatory...", Toast.LENGTH_SHORT).show();
					}
				} else {
					new AlertDialog.Builder(FormPage.this)
							.setMessage("You are not connected to internet. Go to network settings?")
							.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
									// Opens the system settings with request code 9003.
									startActivityForResult(settingsIntent, 9003);
								}
							})
							.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
								}
							})
							.setCancelable(false)
							.show();
				}
			}
		});
	}

	/** The label of the first required ("1") field left empty, or null when all are filled. */
	String missingField() {
		for (int i = 0; i < inputs.size(); i++) {
			// Only the exact string "1" makes a field required, so "true" or "yes" leave it
			// optional; the first empty required field in form order is reported.
			if (formFields.get(i).get_required().equals("1") && inputs.get(i).getText().toString().isEmpty()) {
				return formFields.get(i).get_label();
			}
		}
		return null;
	}

	public void form_submit() {
		progressDialog = new ProgressDialog(FormPage.this);
		progressDialog.setMessage("Saving details....");
		progressDialog.show();
		// Cannot be dismissed by the user, so it stays until one of the listeners below dismisses
		// it.
		progressDialog.setCancelable(false);
		String url = "https://backend.example/api.php?api=submit_form";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						progressDialog.dismiss();
						try {
							// A reply that is not JSON or has no status throws JSONException,
							// which is only logged and leaves the screen open.
							JSONObject obj = new JSONObject(response);
							// Status is compared ignoring case; "ok" shows success and closes the
							// form, "error" shows the server's remark, and any other status shows
							// nothing.
							if (obj.getString("status").equalsIgnoreCase("ok")) {
								Toast.makeText(FormPage.this, R.string.detail_submit_success, Toast.LENGTH_SHORT).show();
								finish();
							} else if (obj.getString("status").equalsIgnoreCase("error")) {
								Toast.makeText(FormPage.this, obj.getString("remark"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any Volley failure, whether a timeout or an HTTP error, shows the same
				// no-network message.
				progressDialog.dismiss();
				new AlertDialog.Builder(FormPage.this)
						.setMessage(R.string.no_network_msg)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setCancelable(false)
						.show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("phone_no", AppController.phoneNumber1);
				params.put("appid", AppController.app_id);
				// The int is turned into a string, so menu 12 is sent as "12".
				params.put("menu_id", "" + id);
				for (int i = 0; i < inputs.size(); i++) {
					// A field of input type text with id 7 is sent under the key text_7; two
					// fields that give the same key keep only the later value.
					params.put(formFields.get(i).getinput_type() + "_" + formFields.get(i).getId(), inputs.get(i).getText().toString());
				}
				return params;
			}
		};
		// The tag names the request in the shared queue.
		AppController.getInstance().addToRequestQueue(stringRequest, "tag_string_req");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up closes the form without submitting it.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
