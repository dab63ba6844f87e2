/*
 * Shows a dashboard list read from a local SQLite table, over a background picked from saved
 * preferences. onCreate reads the app version code and opens the database with it. It copies each
 * cursor row into three parallel lists (targets, ids, names) and a list of Dash_Model objects that
 * feeds the adapter. It then broadcasts a DISPLAY_MESSAGE intent and loads the thumbnail
 * background with Volley and the full background with Glide. An over-scroll listener writes
 * clickAvailable, and the item click handler reads it before passing the tapped row's target, id
 * and name to Dashboard_CommonThings, which also handles the menu and back presses.
 */
package com.raldetra.mandmdemo;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class DashBoard_Left_Second extends ActionBarActivity {
	private ActionBar actionBar;
	ListView listview;
	String appname;
	ProgressBar_DynamicHandling mProgressBarHandler;
	Animation animBlink, animMove;
	RelativeLayout rel_main;
	BitmapDrawable launcher = null;
	ArrayList<String> actions;
	HashMap<String, String> map;
	ImageView postimage;
	/**
	 * ids and text are filled in the same loop as actions, so one list position selects the same
	 * row in all three.
	 */
	ArrayList<String> ids, text;
	DashBoard_ListAdapter adapter;
	RelativeLayout animLayout;
	RelativeLayout dashboard_layout;
	RelativeLayout toouch1, bdr1, bdr2, bdr3, bdr4;
	TextView b1, b2, b3, b4, t1, t2, t3, t4;
	ImageView im1, im2, im3, im4;

	Animation background1, background2, background3, background4;
	String target_class;
	Entity target;

	/**
	 * Written by the over-scroll listener and read by the item click listener; starts true so taps
	 * work before any scroll.
	 */
	Boolean clickAvailable = true;
	/**
	 * Holds one Dash_Model per cursor row, in cursor order, and is the adapter's data, so adapter
	 * positions line up with actions, ids and text.
	 */
	ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
	ArrayList<HashMap<String, String>> dashboard_data;
	private static final String TAG_ID = "id";
	/**
	 * Used both as the cursor column name and as the map key.
	 */
	private static String TAG_NAME = "name";
	private static String TAG_URL = "icon";
	private static final String TAG_TARGET = "target";
	Intent i = null;

	String versionname;

	int verCode;

	public static enum Entity {
		MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
	};

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_main_left_list);
		listview = (ListView) findViewById(R.id.listview);

		// If the version lookup fails, verCode stays 0 and that value is still passed to
		// MySQLiteHelper.
		try {

			PackageInfo pInfo = (getPackageManager()).getPackageInfo(
					getPackageName(), 0);
			versionname = pInfo.versionName;
			verCode = pInfo.versionCode;
		} catch (Exception e) {

			e.printStackTrace();
		}

		IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);

		// Below KitKat the decor is detached, so the list has no over-scroll effect there, but the
		// listener below is still set.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
			decor.detach();
		}

		// list items are only clickable while the list is not over-scrolled
		decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {

			@Override
			public void onOverScrollUpdate(IOverScrollDecor decor,
					int state, float offset) {
				decor.getView();

				// Any nonzero offset blocks clicks; for example an offset of 12.5 or -3 sets
				// false, and only an offset of exactly 0 sets true again.
				if (offset > 0) {
					clickAvailable = false;
				} else if (offset < 0) {
					clickAvailable = false;
				} else {
					clickAvailable = true;
				}

			}

		});
		rel_main = (RelativeLayout) findViewById(R.id.layout);

		mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
		mProgressBarHandler.show();


		appname = getString(R.string.app_name);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		Dashboard_CommonThings.setActionBar(this, actionBar, appname);

		launcher = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.ic_launcher));

		// GET DATA FROM LOCAL DB
		MySQLiteHelper db = new MySQLiteHelper(DashBoard_Left_Second.this, verCode);
		db.open();
		Cursor c = db.getDashboard();
		// moveToFirst returns false for an empty result, so a table with no rows takes the else
		// branch.
		if (c != null && c.moveToFirst()) {

			actions = new ArrayList<String>();
			ids = new ArrayList<String>();
			text = new ArrayList<String>();
			int count = c.getCount();
			// get data from db in loop
			for (int i = 0; i < count; i++) {
				actions.add(c.getString(c
						.getColumnIndex("target")));
				ids.add(c.getString(c
						.getColumnIndex("_id")));
				text.add(c.getString(c.getColumnIndex(TAG_NAME)));
				// A new map is made for each row, so after the loop the field holds only the last
				// row's name and icon.
				map = new HashMap<String, String>();
				map.put(TAG_NAME,
						c.getString(c.getColumnIndex("name")));
				map.put(TAG_URL,
						c.getString(c.getColumnIndex("icon")));
				dashboard_icons.add(new Dash_Model(c.getString(c
						.getColumnIndex("_id")), c.getString(c
						.getColumnIndex("name")), c.getString(c
						.getColumnIndex("target")), c.getString(c
						.getColumnIndex("icon")), c.getString(c
						.getColumnIndex("sort_order")), c.getString(c
						.getColumnIndex("button_bg_image")), c.getString(c
						.getColumnIndex("text_color"))));
				c.moveToNext();
			}
			c.close();

			// Broadcast that the data has been fetched from DB
			Intent intent = new Intent(getApplicationContext().getPackageName()
					+ ".DISPLAY_MESSAGE");
			intent.putExtra("finishFlash", true);
			sendBroadcast(intent);

		} else {

			Intent intent = new Intent(getApplicationContext().getPackageName()
					+ ".DISPLAY_MESSAGE");
			// With no rows, the broadcast carries the no-items text instead of finishFlash, and
			// the activity is finished.
			intent.putExtra("message", getResources().getString(R.string.no_items_msg));
			sendBroadcast(intent);
			c.close();
			finish();
		}

		db.close();

		mProgressBarHandler.gone();

		// BACKGROUND IMAGE SETTING
		ImageLoader mThumbBgLoader = AppController.getInstance()
				.getImageLoader();
		NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
		final ImageView big_background = (ImageView) findViewById(R.id.big_background);

		// Thumbnail Imageview handling
		SharedPreferences thumbnailPrefs = getSharedPreferences("background_thumbnail",
				MODE_PRIVATE);
		// The default equals the key itself, so that string marks "no saved thumbnail URL" and the
		// bundled bgimage is used.
		String thumbText = thumbnailPrefs.getString("background_thumbnail",
				"background_thumbnail");
		if (thumbText.equals("background_thumbnail")) {
			background.setBackgroundResource(R.drawable.bgimage);
			mProgressBarHandler.gone();

			// PUPULATING DASH BOARD ICONS
			if (!dashboard_icons.isEmpty()) {

				adapter = new DashBoard_ListAdapter(DashBoard_Left_Second.this,
						R.layout.dashboard_left_third, dashboard_icons);

				// SETTING THE LIST ADAPTER
				listview.setAdapter(adapter);
			}
		} else {

			// The default image is bgimage, and an error resource of 0 means Volley shows no
			// separate error image.
			mThumbBgLoader
					.get(thumbText, ImageLoader.getImageListener(background,
							R.drawable.bgimage, 0));

			// set bg Thumbnail image to imageview
			background.setImageUrl(thumbText, mThumbBgLoader);

			// PUPULATING DASH BOARD ICONS
			if (!dashboard_icons.isEmpty()) {

				adapter = new DashBoard_ListAdapter(DashBoard_Left_Second.this,
						R.layout.dashboard_left_third, dashboard_icons);

				// SETTING THE LIST ADAPTER
				listview.setAdapter(adapter);
			}
		}

		// setting Background images to ImageView
		SharedPreferences prefs = getSharedPreferences("background", MODE_PRIVATE);
		// Same pattern: when the stored value equals the key, no background URL was saved and the
		// bundled image is shown at once.
		String restoredText = prefs.getString("background", "background");
		if (restoredText.equals("background")) {

			big_background.setBackgroundResource(R.drawable.bgimage);
			big_background.setVisibility(View.VISIBLE);
			mProgressBarHandler.gone();

		} else {

			Glide.with(this).load(restoredText)
					.listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String model,
								Target<GlideDrawable> target,
								boolean isFirstResource) {

							return false; // important to return false so the
											// error placeholder can be placed
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource,
								String model,
								Target<GlideDrawable> target,
								boolean isFromMemoryCache,
								boolean isFirstResource) {

							// On success the image is made visible and the progress bar hidden; on
							// failure onException leaves the visibility as set by the layout.
							big_background.setVisibility(View.VISIBLE);
							mProgressBarHandler.gone();
							return false;
						}
					}).into(big_background);

			// for bluring the bg image
			SharedPreferences indigoPrefs = getSharedPreferences("indigo", MODE_PRIVATE);
			String blurredBg = indigoPrefs.getString("blurred_bg", "blurred_bg");

			// The blur task runs when the preference is unset (the default equals the test string)
			// or holds that string in any letter case; it gets the same URL with 25 as its second
			// argument.
			if (blurredBg.equalsIgnoreCase("blurred_bg")) {
				BlurredAsynctask blurTask = new BlurredAsynctask(this, 25);
				blurTask.execute(restoredText);
			}
		}

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, final long id) {

				// Taps are ignored while the list is over-scrolled, so a pull that ends over an
				// item does not open it.
				if (clickAvailable) {
					// Position indexes the parallel lists filled from the cursor, which match the
					// adapter's order because both come from one loop.
					target_class = actions.get(position);

					String selected_id = (ids.get(position));

					Dashboard_CommonThings dbf = new Dashboard_CommonThings();
					dbf.Menu_Content_Handling(target_class, selected_id,
							getApplicationContext(), text.get(position));

				}
			}
		});

	}

	private String getWidhtXHeight() {
		int measuredWidth;
		int measuredHeight;
		Point size = new Point();
		WindowManager w = getWindowManager();

		// From API 13 the display size comes from getSize; older versions use the deprecated
		// getWidth and getHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			w.getDefaultDisplay().getSize(size);
			measuredWidth = size.x;
			measuredHeight = size.y;
		} else {
			Display d = w.getDefaultDisplay();
			measuredWidth = d.getWidth();
			measuredHeight = d.getHeight();
		}

		// For example, a 1080 by 1920 portrait screen gives "h:1920w:1080".
		return "h:" + measuredHeight + "w:" + measuredWidth;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Dashboard_CommonThings option_selected = new Dashboard_CommonThings();
		// The last argument is the four-letter string "null", not a null reference.
		return option_selected.Handle_Clicks(item, this, rel_main, listview,
				"null");
	}

	@Override
	protected void onPause() {

		super.onPause();

	}

	public void onAnimationEnd(Animation animation) {

	}

	/**
	 * Returns a new ARGB_8888 bitmap the same size as the input, with corners rounded at a radius
	 * of 5 pixels.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		// Clears the new bitmap to fully transparent, so every pixel outside the rounded rectangle
		// stays clear.
		canvas.drawARGB(0, 0, 0, 0);

		paint.setColor(0xff424242);
		// Paints the rounded rectangle as an opaque mask; its color is fully replaced by the
		// source in the next draw.
		canvas.drawRoundRect(rectF, 5, 5, paint);

		// SRC_IN keeps source pixels only where the destination is already painted, so the bitmap
		// shows only inside the rounded rectangle.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so what the back key does is decided only by
		// Dashboard_CommonThings.
		Dashboard_CommonThings dash = new Dashboard_CommonThings();
		dash.backpressed_Actions(getApplicationContext());
	}

}
