/*
 * Finds the page address in the "url" extra, or else in the database text stored for the "id"
 * extra. It loads that address in a WebView with JavaScript, zoom and cache-first loading. A null
 * address closes the screen with a "No items found" message. The chrome client drives a progress
 * bar that hides at 100, and the view client keeps link navigation inside the WebView. A load
 * error while offline swaps the page for a reload panel and opens a dialog leading to the system
 * settings.
 */
package com.raldetra.mandmdemo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * One web page (targets html, url and web_view), shown like a single Magazine page. The page is
 * the "url" extra (menus, search) when there is one, else the stored text of the "id" menu
 * (dashboard tiles).
 */
public class WebActivity extends AppCompatActivity {

	WebView webview;
	String url, title;
	RelativeLayout reload;
	ProgressBar prgbar;
	RelativeLayout outer_layout;
	ActionBar actionBar;
	int verCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		actionBar=getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		title="Web";
		if(getIntent().hasExtra("title")){
			 title= getIntent().getStringExtra("title");
		}
		actionBar.setTitle(title);
		actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
		actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(this));
		reload = (RelativeLayout) findViewById(R.id.reload);
		prgbar = (ProgressBar) findViewById(R.id.progressBar1);
		// The bar stays hidden until the first progress callback, which shows it for any value
		// below 100.
		prgbar.setVisibility(View.INVISIBLE);
		outer_layout=(RelativeLayout) findViewById(R.id.outer_web_layout);
		outer_layout.setBackgroundDrawable(EntityUtils.getBlurredImage(this));

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			verCode = pInfo.versionCode;
		} catch(Exception e) {
			e.printStackTrace();
		}

		// Menus and search send the url; dashboard tiles send the id whose child row holds it.
		if(getIntent().hasExtra("url")){
			url = getIntent().getStringExtra("url");
		} else {
			MySQLiteHelper dbHelper = new MySQLiteHelper(this,verCode);
			dbHelper.open();
			// getIntExtra gives 0 when no id was passed.
			url = dbHelper.getText(getIntent().getIntExtra("id", 0));
			dbHelper.close();
		}
		// Only null counts as missing; an empty string still goes on to loadUrl.
		if(url == null) {
			Dashboard_CommonThings.no_item_msg(this, "No items found");
			finish();
			return;
		}

		reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(WebActivity.this,WebActivity.class);
				// Copies every extra of the current intent, so the new instance resolves the same
				// url or id.
				i.putExtras(getIntent());
				startActivity(i);
				finish();
				// With both animations set to 0, the restart looks like a reload in place.
				overridePendingTransition(0, 0);
			}
		});

		webview = (WebView) findViewById(R.id.webView1);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setSupportZoom(true);
		// Cached copies are used even when stale; the network is used only when nothing is cached.
		webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				prgbar.setProgress(progress);
				if (progress == 100) {
					prgbar.setVisibility(View.GONE);
				} else {
					prgbar.setVisibility(View.VISIBLE);
				}
			}
		});
		webview.setWebViewClient(new MyWebViewClient());
		webview.loadUrl(url);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the new address in this view and returning true keeps tapped links inside
			// the app instead of handing them to a browser.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Errors while a network is connected are not handled here; only the offline case
			// swaps in the reload panel.
			if(NetworkInformation.isNetworkAvailable(WebActivity.this) == false){
				prgbar.setVisibility(View.GONE);
				webview.setVisibility(View.GONE);
				reload.setVisibility(View.VISIBLE);

				// The dialog cannot be cancelled and has only the Continue button, so it stays
				// until that button is pressed.
				new AlertDialog.Builder(WebActivity.this)
				.setMessage("You are not connected to internet. Go to network settings?")
				.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(Settings.ACTION_SETTINGS);
						startActivityForResult(i,9003);
					}
				})
				.setCancelable(false).show();
			}
		}
	}
}
