/*
 * Shows the disclaimer page: it sets up the toolbar and background, gets the version code for
 * MySQLiteHelper, and loads column 0 of the last getDisclaimer row into the WebView. With no rows
 * it shows a message and finishes.
 */
package com.raldetra.mandmdemo;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

/**
 * Disclaimer screen from the dashboards' action bar: the disclaimer_link page of the newest
 * About_Disclaimer row in a WebView. Up closes it.
 */
public class Disclaimer_Click extends AppCompatActivity {
	int verCode;
	ImageView background_image;
	WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaimer_click);
		Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		this.setSupportActionBar(toolbar);
		ActionBar bar = getSupportActionBar();
		bar.setDisplayShowTitleEnabled(true);
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
		bar.setTitle("Disclaimer");

		background_image = (ImageView) findViewById(R.id.background);
		// Only the stored value "background", the default, keeps the bundled image; anything else
		// uses the blurred file or its fallback.
		SharedPreferences pref = getSharedPreferences("background", MODE_PRIVATE);
		String background = pref.getString("background", "background");
		if (background.equals("background"))
			background_image.setBackgroundResource(R.drawable.bgimage);
		else
			BlurredAsynctask.SetBg_Image(background_image, this);

		try {
			// A failed lookup leaves verCode at 0.
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			verCode = pInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		webview = (WebView) findViewById(R.id.webView1);
		//links open inside the screen
		webview.setWebViewClient(new WebViewClient());
		//the table has no key: the last row is the newest
		MySQLiteHelper db = new MySQLiteHelper(this, verCode);
		db.open();
		Cursor c = db.getDisclaimer();
		if (c.moveToLast()) {
			// The stored link is loaded as it is, with nothing added to it.
			webview.loadUrl(c.getString(0));
		} else {
			Dashboard_CommonThings.no_item_msg(this, "No items found");
			// Finishing does not return here; the cursor and database are still closed below.
			finish();
		}
		c.close();
		db.close();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up closes the screen, like back.
				finish();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
