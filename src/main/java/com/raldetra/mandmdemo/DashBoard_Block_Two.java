/*
 * Dashboard screen that loads its entries from the local SQLite helper, shows them in a grid
 * through DashBoard_Block_Adapter and routes taps, menu items and back presses to
 * Dashboard_CommonThings. All setup happens in onCreate, in order: read the package version, add
 * over-scroll to the grid, show the progress bar, copy cursor rows into models and parallel lists,
 * broadcast a DISPLAY_MESSAGE, choose backgrounds from shared preferences, then wire item clicks.
 * A grid position indexes actions, ids, text and dashboard_icons alike, so all four must be filled
 * in the same row order.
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
import android.widget.GridView;
import android.widget.ImageView;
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

public class DashBoard_Block_Two extends ActionBarActivity {

	/**
	 * Parallel lists with one entry per cursor row (target, _id and name), added in the same order
	 * as dashboard_icons, so a grid position selects matching values from each.
	 */
	ArrayList<String> actions;
	ArrayList<String> ids;
	ArrayList<String> text;

	private static final String TAG_ID = "id";
	private static final String TAG_TARGET = "target";
	private static String TAG_NAME = "name";
	private static String TAG_URL = "icon";

	ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
	ArrayList<HashMap<String, String>> dashboard_data;
	HashMap<String, String> map;
	String target_class;
	String appname;
	Entity target;
	DashBoard_Block_Adapter adapter;
	Intent i = null;
	String versionname;
	GridView listview;
	RelativeLayout dashboard_layout;
	/**
	 * Set to false by the over-scroll listener while the grid is displaced; the item click handler
	 * ignores taps until it is true again.
	 */
	Boolean clickAvailable = true ;

	Animation animMove;
	Animation animBlink;

	RelativeLayout bdr1,bdr2,bdr3,bdr4;

	public static enum Entity {

		MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
	}

	ProgressBar_DynamicHandling mProgressBarHandler;
	BitmapDrawable launcher = null;

	private ActionBar actionBar;

	TextView b1, b2, b3, b4;
	ImageView im1, im2, im3, im4;
	ImageView postimage;
	RelativeLayout toouch1;
	Animation background1,background2,background3,background4;
	RelativeLayout rel_main;
	TextView t1, t2, t3, t4;
	RelativeLayout animLayout;

	int verCode;

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_block_2);

		dashboard_layout = (RelativeLayout) findViewById(R.id.layout);
		listview = (GridView) findViewById(R.id.listview);

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionname = pInfo.versionName;
			// verCode is passed to MySQLiteHelper below; if the package lookup throws, it keeps
			// its default of 0.
			verCode = pInfo.versionCode;
		} catch (Exception ed) {
			ed.printStackTrace();
		}

		IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);

		// On API 18 (Jelly Bean MR2) and older the over-scroll decoration is detached from the
		// grid.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			decor.detach();
		}

		// Block item clicks while the grid is being over-scrolled
		decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {

			@Override
			public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
				decor.getView();


				// Any nonzero offset, pulled either way, blocks clicks; only an offset of exactly
				// 0 re-enables them, so a tap during the bounce-back is not taken as a selection.
				if (offset > 0) {
					clickAvailable = false ;
				} else if (offset < 0) {
					clickAvailable = false ;
				} else {
					clickAvailable = true ;
				}
			}

		});

		rel_main = (RelativeLayout) findViewById(R.id.layout);
		mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
		mProgressBarHandler.show();

		launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));


		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		appname = getString(R.string.app_name);
		Dashboard_CommonThings.setActionBar(this, actionBar, appname);


		MySQLiteHelper db = new MySQLiteHelper(this, verCode);
		db.open();
		Cursor c = db.getDashboard();
		// Rows are read only when the cursor exists and has a first row; otherwise the no-items
		// branch runs.
		if (c != null && c.moveToFirst()) {
			actions = new ArrayList<String>();
			ids = new ArrayList<String>();
			text = new ArrayList<String>();
			int c_count = c.getCount();
			// moveToNext at the end of each pass keeps the cursor in step with the counter, so
			// exactly c_count rows are copied.
			for (int i = 0; i < c_count; i++) {
				actions.add((c.getString(c.getColumnIndex("target"))));

				ids.add((c.getString(c.getColumnIndex("_id"))));
				text.add((c.getString(c.getColumnIndex("name"))));

				map = new HashMap<String, String>();
				map.put(TAG_NAME, (c.getString(c.getColumnIndex("name"))));

				map.put(TAG_URL, (c.getString(c.getColumnIndex("icon"))));



				// Each model gets _id, name, target, icon, sort_order, button_bg_image and
				// text_color, looked up by column name, so column order in the query does not
				// matter.
				dashboard_icons.add(new Dash_Model(c.getString(c.getColumnIndex("_id")),
						c.getString(c.getColumnIndex("name")),
						c.getString(c.getColumnIndex("target")),

						c.getString(c.getColumnIndex("icon")), c
								.getString(c.getColumnIndex("sort_order")), c
								.getString(c.getColumnIndex("button_bg_image")), c
								.getString(c.getColumnIndex("text_color"))));

				c.moveToNext();
			}

			// On success the broadcast carries finishFlash=true instead of a message.
			Intent intent = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
			intent.putExtra("finishFlash", true);
			sendBroadcast(intent);

		} else {
			Intent intent = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
			intent.putExtra("message", getResources().getString(R.string.no_items_msg));
			sendBroadcast(intent);

			// finish() does not end onCreate; the remaining setup still runs, but dashboard_icons
			// is empty, so no adapter is attached.
			finish();

		}
		c.close();
		db.close();
		mProgressBarHandler.gone();

		ImageLoader mThumbBgLoader = AppController.getInstance().getImageLoader();
		NetworkImageView background = (NetworkImageView) findViewById(R.id.background);


		ImageView big_background = (ImageView) findViewById(R.id.big_background);
		SharedPreferences thumbnailPrefs = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
		// The default equals the key itself, so a match means no thumbnail was stored and the
		// bundled bgimage is used.
		String thumbText = thumbnailPrefs.getString("background_thumbnail", "background_thumbnail");
		if (thumbText.equals("background_thumbnail")) {

			background.setBackgroundResource(R.drawable.bgimage);
			mProgressBarHandler.gone();
			// The adapter is attached only when at least one row was read.
			if (!dashboard_icons.isEmpty()) {
				adapter = new DashBoard_Block_Adapter(DashBoard_Block_Two.this, R.layout.dashboard_block_two, dashboard_icons);

				listview.setAdapter(adapter);
			}

		} else {

			// Any other stored value is used as an image URL through Volley, with bgimage as the
			// default image.
			mThumbBgLoader.get(thumbText,
					ImageLoader.getImageListener(background, R.drawable.bgimage, 0));
			background.setImageUrl(thumbText, mThumbBgLoader);


			if (!dashboard_icons.isEmpty()) {
				adapter = new DashBoard_Block_Adapter(DashBoard_Block_Two.this, R.layout.dashboard_block_two, dashboard_icons);

				listview.setAdapter(adapter);
			}
		}
		SharedPreferences prefs = getSharedPreferences("background", MODE_PRIVATE);
		// Same key-as-default check for the full-screen background image.
		String restoredText = prefs.getString("background", "background");
		if (restoredText.equals("background")) {

			big_background.setBackgroundResource(R.drawable.bgimage);
			big_background.setVisibility(View.VISIBLE);
			mProgressBarHandler.gone();
		} else {

			// Glide loads the stored URL into big_background; onResourceReady makes it visible and
			// hides the progress bar, and returning false in both callbacks leaves Glide's normal
			// handling in place.
			Glide.with(this).load(restoredText).listener(new RequestListener<String, GlideDrawable>() {
				@Override public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
					return false;
				}

				@Override public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
					big_background.setVisibility(View.VISIBLE);
					mProgressBarHandler.gone();
					return false;
				}
			}).into(big_background);

			SharedPreferences indigoPrefs = getSharedPreferences("indigo", MODE_PRIVATE);
			String blurredBg = indigoPrefs.getString("blurred_bg", "blurred_bg");
			// Blurring runs when the "blurred_bg" preference is absent (the default matches) or
			// holds that same word in any case; the task gets radius 25 and the same image URL.
			if (blurredBg.equalsIgnoreCase("blurred_bg")) {
				BlurredAsynctask blurTask = new BlurredAsynctask(this,25);
				blurTask.execute(restoredText);
			}
		}

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


				// The clicked position picks the target, id and name from the parallel lists built
				// in onCreate.
				if(clickAvailable) {
					target_class = actions.get(position);
					String selected_id = ids.get(position);

					Dashboard_CommonThings dbf = new Dashboard_CommonThings();
					dbf.Menu_Content_Handling(target_class, selected_id, getApplicationContext(), text.get(position));
				}

			}
		});
	}

	/**
	 * Returns height then width in one string, e.g. a 1080-wide, 1920-tall display gives
	 * "h:1920w:1080"; API 13 and later use Display.getSize, older ones the per-dimension getters.
	 */
	private String getWidhtXHeight() {
		Point size = new Point();
		int measuredWidth, measuredHeight;
		WindowManager w = getWindowManager();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

			w.getDefaultDisplay().getSize(size);
			measuredWidth = size.x;
			measuredHeight = size.y;

		} else {
			Display d = w.getDefaultDisplay();
			measuredWidth = d.getWidth();
			measuredHeight = d.getHeight();
		}

		return ("h:" + measuredHeight + "w:" + measuredWidth);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Handle item selection.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Dashboard_CommonThings option_selected = new Dashboard_CommonThings();
		// The last argument is the literal string "null", not a null reference.
		return option_selected.Handle_Clicks(item, this, rel_main, listview, "null");
	}

	public void onAnimationEnd(Animation animation) {

	}
	
	
	
	

	@Override
	protected void onPause() {

		super.onPause();
	}

	/**
	 * Returns a same-size ARGB_8888 copy with corners rounded to a 5-pixel radius: an opaque
	 * rounded rectangle is drawn on a transparent canvas, and SRC_IN then keeps source pixels only
	 * where that rectangle was painted, so a 100x100 input becomes 100x100 with transparent
	 * corners.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap)
	{
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
				.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 5;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
	
	@Override
	public void onBackPressed() {
		
		Dashboard_CommonThings dash = new Dashboard_CommonThings();
		
		// super.onBackPressed is not called, so the activity is not finished by default; back
		// behaviour depends entirely on backpressed_Actions.
		dash.backpressed_Actions(getApplicationContext());
	}

}
