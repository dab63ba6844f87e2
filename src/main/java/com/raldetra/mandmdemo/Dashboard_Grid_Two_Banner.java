/*
 * Shows a dashboard grid read from the local database, with a swipeable image banner above it and
 * background images chosen from saved preferences. onCreate fills parallel lists (targets, ids,
 * names) and Dash_Model objects from one cursor, so index i in each matches grid position i when a
 * tap is handled. Banner rows fill swipeImages and swipeImages_Sort, which feed the pager adapter
 * and the dot indicators that onPageSelected keeps in step. Scrolling the content moves the banner
 * at half speed and fades the toolbar in. While the content is over-scrolled, clickAvailable is
 * false and grid taps are ignored.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * ScrollViewListener and OnPageChangeListener let this activity receive content scroll and banner
 * page events; onClick and two of the pager callbacks have empty bodies.
 */
public class Dashboard_Grid_Two_Banner extends ActionBarActivity implements
		ScrollViewListener, ViewPager.OnPageChangeListener, View.OnClickListener {

	Toolbar toolbar;
	public enum Entity {
		MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
	};

	ExpandableHeightGridView expandablegridview;
	int verCode;
	/**
	 * actions, ids and text are appended together for each cursor row, so they always have equal
	 * length and share indexes with the grid.
	 */
	ArrayList<String> actions;

	ArrayList<String> ids;
	ArrayList<String> text;
	/**
	 * One Dash_Model per dashboard row, in cursor order; the grid adapter gets this list only when
	 * it is non-empty.
	 */
	ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
	String appname;
	HashMap<String, String> map;
	private ActionBar actionBar;

	DashBoard_Left_Second.Entity target;
	String target_class;
	BitmapDrawable launcher = null;
	String versionname;

	private static String TAG_NAME = "name";
	private static String TAG_URL = "icon";

	Dashboard_Grid_TwoAdapter adapter;
	RelativeLayout mainlayout;
	ProgressBar_DynamicHandling mProgressBarHandler;

	RelativeLayout container;
	/**
	 * Top of the banner's last visible rect; parallax only moves the banner when this value
	 * changes.
	 */
	private int lastTop = 0;
	/**
	 * Set to false by the over-scroll listener for any non-zero offset and back to true at zero;
	 * the grid click handler checks it first.
	 */
	Boolean clickAvailable = true;

	// Banner
	ViewPager images_pager;
	LinearLayout count_layout;
	/**
	 * One dot per banner image, indexed like swipeImages; built in setUiPageViewController.
	 */
	ImageView[] countimage;
	public ArrayList<String> swipeImages = new ArrayList<String>();
	/**
	 * Holds the sort column of each banner row, in the same order as swipeImages.
	 */
	public ArrayList<String> swipeImages_Sort = new ArrayList<String>();
	Dashboard_Grid_BannerAdapter mAdapter;
	ProgressBar pager_progressbar;

	RelativeLayout pager_layout, grid_layout, rel_main, scroll_main;
	RelativeLayout contents_container;
	ObservableScrollView contents_scroll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_grid_two_banner);

		mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);

		pager_layout = (RelativeLayout) findViewById(R.id.pager_layout);
		grid_layout = (RelativeLayout) findViewById(R.id.grid_layout);

		pager_progressbar = (ProgressBar) findViewById(R.id.pager_progressbar);
		images_pager = (ViewPager) findViewById(R.id.images_pager);
		count_layout = (LinearLayout) findViewById(R.id.image_count);
		contents_container = (RelativeLayout) findViewById(R.id.contents_container);
		contents_scroll = (ObservableScrollView)findViewById(R.id.contents_scroll);
		scroll_main = (RelativeLayout) findViewById(R.id.scroll_main);
		mProgressBarHandler = new ProgressBar_DynamicHandling(this, mainlayout);
		// The spinner covers mainlayout until the dashboard cursor has been read, and is hidden
		// again after that.
		mProgressBarHandler.show();

		try {

			// The version code is passed to MySQLiteHelper; if the lookup throws, verCode keeps
			// its default of 0.
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionname = pInfo.versionName;
			verCode = pInfo.versionCode;

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		expandablegridview = (ExpandableHeightGridView) findViewById(R.id.grid_two);

		IOverScrollDecor decor = OverScrollDecoratorHelper
				.setUpOverScroll(contents_scroll);

		// Below KitKat the over-scroll effect is detached, but the update listener is still set on
		// the decor.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			decor.detach();
		}
		// clicks are blocked while the content is being over-scrolled
		decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
			@Override
			public void onOverScrollUpdate(IOverScrollDecor decor,
					int oldState, float offset) {
				decor.getView();

				// A pull in either direction gives a non-zero offset, so both signs block clicks.
				if (offset > 0) {
					clickAvailable = false;
				} else if (offset < 0) {
					clickAvailable = false;
				} else
					clickAvailable = true;
			}
		});

		// actionbar on top
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		actionBar = this.getSupportActionBar();

		BitmapDrawable backgrounde = new BitmapDrawable(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.translusant_dark_overlay));
		backgrounde.setTileModeX(Shader.TileMode.REPEAT);
		int baseColor = getResources().getColor(R.color.colorPrimary);
		// In portrait the toolbar starts fully transparent over the banner; in landscape it is
		// opaque from the start.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)

			toolbar.setBackgroundColor(getColorWithAlpha(0, baseColor));
		else
			toolbar.setBackgroundColor(getColorWithAlpha(1, baseColor));

		//Scroll Actions
		contents_scroll.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
			public void onScrollChanged(int l, int t) {
				parallax(images_pager);
				int scrollY = contents_scroll.getScrollY();
				int baseColor = getResources().getColor(R.color.colorPrimary);
				// The fade tracks how far the content has moved over the banner: scrollY 150 with
				// a 300px pager gives alpha 0.5, and scrollY 600 is capped at 1.
				float alpha = Math.min(1, (float) scrollY/images_pager.getHeight());
				// fade the toolbar in as the content scrolls over the banner
				
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
						
						// With no banner images the pager layout is hidden, so in portrait the
						// toolbar stays transparent at every scroll position.
						if(swipeImages.size() >0)
						{
							toolbar.setBackgroundColor(getColorWithAlpha(alpha, baseColor));
						}
						else{
							toolbar.setBackgroundColor(getColorWithAlpha(0, baseColor));
						
						}
					}
					else
						toolbar.setBackgroundColor(getColorWithAlpha(1, baseColor));
								
				  
			}
		});
		appname = "";
		Dashboard_CommonThings.setActionBar(Dashboard_Grid_Two_Banner.this, actionBar,
				appname);

		launcher = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.ic_launcher));

		MySQLiteHelper db = new MySQLiteHelper(Dashboard_Grid_Two_Banner.this, verCode);
		db.open();
		Cursor c = db.getDashboard();
		// moveToFirst positions on row one, then the loop reads getCount rows, calling moveToNext
		// after each one.
		if (c != null && c.moveToFirst()) {
			actions = new ArrayList<String>();
			ids = new ArrayList<String>();
			text = new ArrayList<String>();

			int count = c.getCount();
			for (int i = 0; i < count; i++) {
				actions.add(c.getString(c.getColumnIndex("target")));

				ids.add(c.getString(c.getColumnIndex("_id")));
				text.add(c.getString(c.getColumnIndex("name")));

				map = new HashMap<String, String>();
				map.put(TAG_NAME, c.getString(c.getColumnIndex("name")));
				map.put(TAG_URL, c.getString(c.getColumnIndex("icon")));
				dashboard_icons.add(new Dash_Model(c.getString(c
						.getColumnIndex("_id")), c.getString(c
						.getColumnIndex("name")), c.getString(c
						.getColumnIndex("target")), c.getString(c
						.getColumnIndex("icon")), c.getString(c
						.getColumnIndex("sort_order")), c.getString(c
						.getColumnIndex("button_bg_image")), c.getString(c
						.getColumnIndex("text_color"))));
				Log.d("BACKGROUND",
						"BACKGROUND " +
								c.getString(c
										.getColumnIndex("icon")));

				c.moveToNext();
			}
			c.close();
			// After a successful load, a broadcast is sent on the package-specific DISPLAY_MESSAGE
			// action with finishFlash set to true.
			Intent intent = new Intent(getApplicationContext().getPackageName()
					+ ".DISPLAY_MESSAGE");
			intent.putExtra("finishFlash", true);
			sendBroadcast(intent);
		} else {
			// With no dashboard rows, the no-items message is broadcast and the activity finishes.
			Intent intent = new Intent(getApplicationContext().getPackageName()
					+ ".DISPLAY_MESSAGE");
			intent.putExtra("message",
					getResources().getString(R.string.no_items_msg));
			sendBroadcast(intent);
			c.close();
			finish();
		}
		db.close();
		mProgressBarHandler.gone();

		ImageLoader mThumbBgLoader = AppController.getInstance()
				.getImageLoader();
		// Background Image
		NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
		final ImageView big_background = (ImageView) findViewById(R.id.big_background);
		SharedPreferences thumbnailPrefs = getSharedPreferences("background_thumbnail",
				MODE_PRIVATE);
		String thumbText = thumbnailPrefs.getString("background_thumbnail",
				"background_thumbnail");
		// The default value is the key itself, so a match means no thumbnail URL was saved and the
		// bundled bgimage is used; both branches attach the grid adapter the same way.
		if (thumbText.equals("background_thumbnail")) {
			background.setBackgroundResource(R.drawable.bgimage);
			mProgressBarHandler.gone();

			if (!dashboard_icons.isEmpty()) {
				adapter = new Dashboard_Grid_TwoAdapter(
						Dashboard_Grid_Two_Banner.this, R.layout.dashboard_grid_two_row,
						dashboard_icons);
				expandablegridview.setAdapter(adapter);
				expandablegridview.setExpanded(true);
			}
		} else {
			// Volley shows bgimage as the default while the saved thumbnail URL loads.
			mThumbBgLoader.get(thumbText, ImageLoader.getImageListener(
					background, R.drawable.bgimage, 0));
			background.setImageUrl(thumbText, mThumbBgLoader);
			if (!dashboard_icons.isEmpty()) {
				adapter = new Dashboard_Grid_TwoAdapter(
						Dashboard_Grid_Two_Banner.this, R.layout.dashboard_grid_two_row,
						dashboard_icons);
				expandablegridview.setAdapter(adapter);
				expandablegridview.setExpanded(true);
			}		
		}

		SharedPreferences prefs = getSharedPreferences("background", MODE_PRIVATE);
		String restoredText = prefs.getString("background", "background");
		// Uses the same pattern: the default string equal to the key means no full background was
		// saved.
		if (restoredText.equals("background")) {
			big_background.setBackgroundResource(R.drawable.bgimage);
			big_background.setVisibility(View.VISIBLE);
			mProgressBarHandler.gone();
		} else {
			// big_background only becomes visible once Glide has a ready resource; both listener
			// methods return false, so Glide still applies its normal result or error handling.
			Glide.with(this)
					.load(restoredText)
					.listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String model,
								Target<GlideDrawable> target,
								boolean isFirstResource) {

							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource,
								String model,
								Target<GlideDrawable> target,
								boolean isFromMemoryCache,
								boolean isFirstResource) {
							big_background.setVisibility(View.VISIBLE);
							mProgressBarHandler.gone();
							return false;
						}
					}).into(big_background);
			SharedPreferences indigoPrefs = getSharedPreferences("indigo",
					MODE_PRIVATE);
			String blurredBg = indigoPrefs.getString("blurred_bg", "blurred_bg");
			// Because the default equals the compared text, the blur task also runs when the
			// preference was never saved; it blurs the same image URL with a value of 25.
			if (blurredBg.equalsIgnoreCase("blurred_bg")) {
				BlurredAsynctask blurTask = new BlurredAsynctask(this, 25);
				blurTask.execute(restoredText);

			}
		}

		// Click Actions
		expandablegridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the lists filled in onCreate, which have the same order as the
				// adapter's Dash_Model list.
				if (clickAvailable == true) {
					target_class = actions.get(position);
					String selected_id = ids.get(position);
					Dashboard_CommonThings dbf = new Dashboard_CommonThings();
					dbf.Menu_Content_Handling(target_class, selected_id,
							getApplicationContext(), text.get(position));
				}
			}
		});

		// *Image Banner and Its pagination
		MySQLiteHelper banner_db = new MySQLiteHelper(Dashboard_Grid_Two_Banner.this,
				verCode);
		banner_db.open();
		Cursor banner_c = banner_db.getBanners();
		// Each banner row adds its image and sort value together, keeping the two lists aligned.
		if (banner_c != null && banner_c.moveToFirst()) {
			int count = banner_c.getCount();
			for (int i = 0; i < count; i++) {
				swipeImages.add(banner_c.getString(banner_c
						.getColumnIndex("image")));
				swipeImages_Sort.add(banner_c.getString(banner_c
						.getColumnIndex("sort")));
				banner_c.moveToNext();
			}
		}
		banner_c.close();
		banner_db.close();
		// The pager adapter is always set, even with an empty list; setUiPageViewController then
		// hides the pager when there are no images.
		mAdapter = new Dashboard_Grid_BannerAdapter(this, swipeImages,
				swipeImages_Sort);
		images_pager.setAdapter(mAdapter);
		images_pager.setCurrentItem(0);
		images_pager.setOnPageChangeListener(this);
		// Must run after swipeImages is filled, because it sizes the dot array and decides whether
		// to hide the banner.
		setUiPageViewController();
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		parallax(images_pager);
	}

	/**
	 * getLocalVisibleRect gives the part of the view still on screen, so r.top grows as the banner
	 * scrolls off. Moving it to half that value makes it trail at half speed: r.top 200 gives y
	 * 100. The move is posted to the view's message queue, and unchanged tops are skipped.
	 */
	public void parallax(final View v) {
		final Rect r = new Rect();
		v.getLocalVisibleRect(r);
		if (lastTop != r.top) {
			lastTop = r.top;
			v.post(new Runnable() {
				@Override
				public void run() {
					v.setY((float) (r.top / 2.0));
				}
			});
		}
	}

	/**
	 * Replaces the top byte of baseColor with alpha scaled to 0..255: alpha 0.5 gives 127 (0x7F),
	 * so 0xFF3F51B5 becomes 0x7F3F51B5. Adding the two parts works like OR because their bits
	 * never overlap.
	 */
	public static int getColorWithAlpha(float alpha, int baseColor) {
		int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
		int rgb = 0x00ffffff & baseColor;
		return a + rgb;
	}

	/**
	 * Adds one unselected dot per banner image with 4px side margins and marks the first dot
	 * selected; with no images, it hides the banner and resets the toolbar colour for the current
	 * orientation.
	 */
	private void setUiPageViewController() {
		if (swipeImages.size() > 0) {
			countimage = new ImageView[swipeImages.size()];

			for (int i = 0; i < (swipeImages.size()); i++) {
				countimage[i] = new ImageView(this);
				countimage[i].setImageDrawable(getResources().getDrawable(
						R.drawable.nonselecteditem_dot));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(4, 0, 4, 0);
				count_layout.addView(countimage[i], params);
			}
			// Index 0 exists here because this branch requires at least one image.
			countimage[0].setImageDrawable(getResources().getDrawable(
					R.drawable.selecteditem_dot));
		} else {
			pager_layout.setVisibility(View.GONE);

			int baseColor = getResources().getColor(R.color.colorPrimary);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)

				toolbar.setBackgroundColor(getColorWithAlpha(0, baseColor));
			else
				toolbar.setBackgroundColor(getColorWithAlpha(1, baseColor));

		}

	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Resets every dot to unselected and then highlights the new page, so exactly one dot is
		// selected.
		for (int i = 0; i < swipeImages.size(); i++) {
			countimage[i].setImageDrawable(getResources().getDrawable(
					R.drawable.nonselecteditem_dot));
		}
		countimage[position].setImageDrawable(getResources().getDrawable(
				R.drawable.selecteditem_dot));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Instead of restoring state, it starts a fresh instance without animation and finishes this
	 * one, so onCreate reloads everything from the database and preferences.
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Intent i = new Intent(this, Dashboard_Grid_Two_Banner.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}

	/**
	 * Menu handling is delegated with the scroll container, the grid and the "Banner_Class" tag.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Dashboard_CommonThings option_selected = new Dashboard_CommonThings();
		return option_selected.Handle_Clicks(item,
				Dashboard_Grid_Two_Banner.this, scroll_main, expandablegridview,
				"Banner_Class");
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * super is not called, so the default back behaviour of finishing the activity does not run;
	 * Dashboard_CommonThings decides what back does.
	 */
	@Override
	public void onBackPressed() {
		Dashboard_CommonThings dash = new Dashboard_CommonThings();
		dash.backpressed_Actions(getApplicationContext());
	}

	// Async task to load the image
	private class LoadBackground extends AsyncTask<String, Void, Drawable> {
		private String imageUrl, imageName;

		public LoadBackground(String url, String file_name) {
			this.imageUrl = url;
			this.imageName = file_name;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Drawable doInBackground(String... params) {
			try {
				// URL.getContent is cast to InputStream; a failed cast or network error falls into
				// the catch and returns null.
				InputStream is = (InputStream) this.fetch(this.imageUrl);
				return Drawable.createFromStream(is, this.imageName);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		private Object fetch(String address) throws Exception {
			URL url = new URL(address);
			return url.getContent();
		}

		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			// A null result from a failed download is passed straight to setBackgroundDrawable,
			// which removes mainlayout's background.
			mainlayout.setBackgroundDrawable(result);
		}
	}
}
