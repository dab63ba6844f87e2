/*
 * Click listener that looks up an entity by id in the local database and opens the dialer with
 * that entity's value at index 2 as the number.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

public class CallUserListener implements View.OnClickListener {
	/*To Make phone Call Click Listener */
	int id,verCode;
	Context con;
	String versionname;

	/**
	 * The version code is read once and later passed to the database helper; if the package lookup
	 * fails, it stays 0.
	 */
	public CallUserListener(int id, Context vcon) {
		this.id = id;
		con = vcon;
		try {
			PackageInfo pInfo = con.getPackageManager().getPackageInfo(
					con.getPackageName(), 0);
			versionname = pInfo.versionName;
			verCode = pInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (id != 0){ 
			MySQLiteHelper db = new MySQLiteHelper(con,verCode);
			db.open();
			Cursor c = db.getEntityContents(id);
			String number = EntityUtils.getValues(c).get(2);
			c.close();
			db.close();
			// ACTION_DIAL only fills in the dialer; the user still has to place the call.
			Intent i = new Intent(Intent.ACTION_DIAL);
			i.setData(Uri.parse("tel:"+number));
			con.startActivity(i);
		}
	}
}
