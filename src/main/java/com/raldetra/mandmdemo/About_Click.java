/*
 * Shows the newest About_Disclaimer row: it sets up the toolbar and background, opens the database
 * with the app's version code, and reads the last row of getAboutUS by column position. Phone,
 * email and domain become tappable links through show, while name and address are plain text and
 * the logo loads from its URL. With no rows it shows a message and finishes.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * About screen from the dashboards' action bar: the newest About_Disclaimer row with its logo.
 * Taps dial the phone, write to the email and open the domain. Up closes it.
 */
public class About_Click extends AppCompatActivity {
	int verCode;
	ImageView background_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_click);
		Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		this.setSupportActionBar(toolbar);
		ActionBar bar = getSupportActionBar();
		bar.setDisplayShowTitleEnabled(true);
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
		bar.setTitle("About");

		background_image = (ImageView) findViewById(R.id.background);
		// The stored value "background", which is also the default, keeps the bundled image; any
		// other value asks BlurredAsynctask for its stored blurred file.
		SharedPreferences pref = getSharedPreferences("background", MODE_PRIVATE);
		String background = pref.getString("background", "background");
		if (background.equals("background"))
			background_image.setBackgroundResource(R.drawable.bgimage);
		else
			BlurredAsynctask.SetBg_Image(background_image, this);

		// If the lookup throws, verCode stays 0 and that is what MySQLiteHelper receives.
		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			verCode = pInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		//the table has no key: the last row is the newest
		MySQLiteHelper db = new MySQLiteHelper(this, verCode);
		db.open();
		Cursor c = db.getAboutUS();
		if (c.moveToLast()) {
			((TextView) findViewById(R.id.name)).setText(c.getString(0));
			// ACTION_DIAL only fills in the dialer; a phone of 12345 becomes the URI tel:12345.
			show(R.id.phone, c.getString(1), new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + c.getString(1))));
			show(R.id.email, c.getString(2), new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + c.getString(2))));
			((TextView) findViewById(R.id.address)).setText(c.getString(3));
			// The domain is parsed as stored, with nothing added to it.
			show(R.id.domain, c.getString(4), new Intent(Intent.ACTION_VIEW, Uri.parse(c.getString(4))));
			EntityUtils.lazyImageLoad((ImageView) findViewById(R.id.logo), c.getString(5));
		} else {
			Dashboard_CommonThings.no_item_msg(this, "No items found");
			// Execution continues after finish, so the cursor and database below are closed on
			// both paths.
			finish();
		}
		c.close();
		db.close();
	}

	//shows a value that starts the given intent when tapped
	private void show(int id, String value, final Intent intent) {
		// The intent is built once per value, and each tap starts that same intent.
		TextView text = (TextView) findViewById(id);
		text.setText(value);
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up closes the screen instead of opening a parent screen.
				finish();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
