/*
 * Lets the user type a verification code by hand, asks them to confirm it in a custom dialog, and
 * checks it against the registration code stored through MySQLiteHelper. On a case-insensitive
 * match it records the registration as SUCCESS with AppController.phoneNumber1, then opens Flash
 * or Messages depending on AppController.verificationActivity.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 *Manual verification activity
 * 
 */
public class ManualVerification extends Activity {
	TextView et_verificationcode;
	ProgressDialog progressDialog;
	String versionname, message;
	int verCode;
	AppUtils utils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manual_verification);
		et_verificationcode = (EditText) findViewById(R.id.et_verificationcode);
		utils = new AppUtils(this);
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionname = pInfo.versionName;
			// If this lookup fails, verCode stays 0 when verifyOtp later builds MySQLiteHelper.
			verCode = pInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void ManualVerifyClick(View v) {
		// An empty code only shows a toast; any other code goes through the confirmation dialog
		// before it is checked.
		if (et_verificationcode.getText().toString().length() == 0) {
			Toast.makeText(getApplicationContext(),
					"Enter the verification code", Toast.LENGTH_LONG).show();
		} else {
			LayoutInflater inflater = LayoutInflater.from(this);
			final View dialogLayout = inflater.inflate(
					R.layout.custom_alertdialog, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(dialogLayout);
			final AlertDialog customAlertDialog = builder.create();
			TextView text = (TextView) dialogLayout.findViewById(R.id.text);
			TextView tv_phonenumber_text = (TextView) dialogLayout
					.findViewById(R.id.tv_phonenumber_text);
			TextView tv_phonenumber = (TextView) dialogLayout
					.findViewById(R.id.tv_phonenumber);
			text.setText("Confirmation");
			tv_phonenumber_text.setText("Are you sure your code is "
					+ et_verificationcode.getText().toString());
			tv_phonenumber.setVisibility(View.GONE);
			Button btn_edit = (Button) dialogLayout.findViewById(R.id.btn_edit);
			Button btn_ok = (Button) dialogLayout.findViewById(R.id.btn_ok);
			btn_edit.setText("Edit");
			btn_ok.setText("Ok");
			btn_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					customAlertDialog.dismiss();
					// The code is read from the field again at this moment, not the value shown in
					// the dialog text.
					verifyOtp(et_verificationcode.getText().toString());
				}

			});
			btn_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Edit only closes the dialog, leaving the field as it was so the user can
					// correct it.
					customAlertDialog.dismiss();
				}

			});
			customAlertDialog.show();
		}
	}

	private void verifyOtp(String otp) {
		MySQLiteHelper db = new MySQLiteHelper(this, verCode);
		db.open();
		String regStoredCode = db.getRegCode();
		// A mismatch, or a verificationActivity other than the two names below, starts nothing,
		// and the user stays on this screen.
		if (otp.equalsIgnoreCase(regStoredCode)) {
			utils.setMessages_first_time("0");
			db.insertRegDetails(AppController.phoneNumber1, regStoredCode,
					"SUCCESS");
			if (AppController.verificationActivity.equals("Flash")) {
				Intent in = new Intent(ManualVerification.this, Flash.class);
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(in);
				finish();
			} else if (AppController.verificationActivity.equals("Messages")) {
				Intent in = new Intent(ManualVerification.this, Messages.class);
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(in);
				finish();
			}
		}
		// This still runs after finish(), because finish does not end the method, so the helper is
		// closed on every path.
		db.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
