/*
 * Displays one article as a vertical stack of content blocks built in code. onCreate takes the
 * article id from the launching intent, reads that id's rows from the local database into five
 * parallel lists indexed by block, and hands them to Add_Views. Add_Views turns each row into
 * views according to its content type: Glide-loaded images and YouTube thumbnails, three heading
 * levels, body text and tappable links. When the database has no rows, the screen shows a retry
 * view and a settings dialog if offline, and otherwise calls Add_Views with nothing to draw.
 * Add_Dummy_Views writes a fixed nine-block sample article to the database, and the remaining
 * helpers convert units, size images, shift a view for a parallax effect, pull a video id from a
 * URL and build an opaque toolbar color.
 */
package com.raldetra.mandmdemo;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class Article extends AppCompatActivity implements ScrollViewListener {

	String                     article_fetch_url =        "http://backend.example/api.php?api=fetch_article";
	Bitmap b;
	/**
	 * Number of blocks Add_Views renders. It stays 0 when the cursor is empty, so the render loop
	 * then never runs and never touches the unset lists.
	 */
	int count;
	/**
	 * Parallel lists that share one index per block and must all hold count entries. url_al is
	 * overloaded: it holds the caption for an image, the alignment word ("right" or "center") for
	 * a heading, and the target address for a link.
	 */
	ArrayList<String> contenttype_al, value_al, sortorder_al,url_al,imagetype_al;
			/**
			 * Article id from the "id" intent extra, 0 when the extra is absent.
			 */
			int obtained_id;
	ProgressBar pBar;
	RelativeLayout retry;
	ProgressBar mProgressBar;
	Toolbar toolbar;
	private static final int RECOVERY_REQUEST = 1;
	private YouTubePlayerView youTubeView;
	ObservableScrollView mScrollView;
	/**
	 * Top offset last seen by parallax. A new position is posted only when this changes.
	 */
	private int lastTop = 0;
	LinearLayout content_linear, main_lin;
	RelativeLayout rel_main;
	String versionname, UUID;
	 ProgressBar_DynamicHandling mProgressBarHandler;
	 AppUtils utils;
	 /**
	  * Passed to MySQLiteHelper. It stays 0 if the package lookup below fails.
	  */
	 int verCode;
	 RelativeLayout article_parent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated here before any of the findViewById calls below can return
		// non-null views.
		setContentView(R.layout.article_layout);
		retry           =(RelativeLayout) findViewById(R.id.retry);
		pBar            = (ProgressBar) findViewById(R.id.progressBar1);
		main_lin        = (LinearLayout) findViewById(R.id.main_lin);
		content_linear  = (LinearLayout) findViewById(R.id.content_lin);
		article_parent  = (RelativeLayout) findViewById(R.id.article_parent);
		mProgressBar    = (ProgressBar) findViewById(R.id.img_progressbar);
		mScrollView     = (ObservableScrollView) findViewById(R.id.article_scroll);
		utils           = new AppUtils(Article.this);
		UUID = utils.getUUID();
		// Same view id as article_parent, so both fields refer to one RelativeLayout.
		rel_main = (RelativeLayout) findViewById(R.id.article_parent);
		try {
			// On failure the exception is only printed, leaving versionname null and verCode 0 for
			// the database helper.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionname = pInfo.versionName;
			verCode = pInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// An alpha of 1.0 becomes 255, so the toolbar gets the primary color fully opaque,
		// whatever alpha the resource color had.
		toolbar.setBackgroundColor(Article.this.getColorWithAlpha(1.0f, this.getResources().getColor(R.color.colorPrimary)));
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		// Falls back to "Article" when the caller passes no "title" extra.
		String title = "Article";
		if (getIntent().hasExtra("title")) {
			title = getIntent().getStringExtra("title");
		}
		actionBar.setTitle(title);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
		
		obtained_id = getIntent().getIntExtra("id", 0);
		MySQLiteHelper db = new MySQLiteHelper(this, verCode);
		db.open();
		Cursor c = db.getArticleData(obtained_id);
		// A non-empty cursor is copied into the lists. An empty one leads to the offline check
		// instead.
		if (c.getCount() > 0) {
			contenttype_al = new ArrayList<>();
			value_al = new ArrayList<>();
			sortorder_al     = new ArrayList<>();
			url_al          = new ArrayList<>();
			imagetype_al    = new ArrayList<String>();
			count = c.getCount();
			// The cursor must sit on the first row before reading. The loop then advances exactly
			// count times, and columns are looked up by name, so the query's column order does not
			// matter.
			c.moveToFirst();
			System.out.println("Count is :" + count);
			for (int i = 0; i < count; i++) {
				contenttype_al.add(c.getString(c.getColumnIndex("content_type")));
				value_al.add(c.getString(c.getColumnIndex("value")));
				sortorder_al.add(c.getString(c.getColumnIndex("sortorder")));
				url_al.add(c.getString(c.getColumnIndex("url")));
				imagetype_al.add(c.getString(c.getColumnIndex("image_type")));
				c.moveToNext();
			}
			
			// Add_Views reads the lists and count filled just above, so it must run after the
			// loop.
			Add_Views();
		} else {
			// Reached only when the database has nothing for this id. Offline, the retry view
			// replaces the spinner. Online, Add_Views runs with count still 0, so this class draws
			// no blocks.
			if (!NetworkInformation.isNetworkAvailable(Article.this)) {
				pBar.setVisibility(View.INVISIBLE);
				retry.setVisibility(View.VISIBLE);
				findViewById(R.id.infoText).setVisibility(View.INVISIBLE);
				new AlertDialog.Builder(Article.this).setMessage("You are not connected to internet. Go to network settings?")
						.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
								// Opens the system settings screen with request code 9003.
								startActivityForResult(settingsIntent, 9003);
							}
						})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							
								dialog.dismiss();
							}
						})
						.setCancelable(false).show();
			} else {
				Add_Views();
			}
		}
		// Closed only after every row has been read from the cursor into the lists.
		db.close();
		mScrollView.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(int deltaX, int deltaY) {
			}
		});
		
	}
	
	/**
	 * Builds one horizontal row per block, in list order (the cursor's order; sortorder_al is not
	 * read here), and appends it to content_linear. The branch is chosen by an exact,
	 * case-sensitive match on the block's content type. A type that matches no branch still adds
	 * an empty row.
	 */
	public void Add_Views() {
		for (int i = 0; i < count; i++) {
			final  LinearLayout hor_lin      = new LinearLayout(this);
			hor_lin.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams horlin_lp      = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			hor_lin.setLayoutParams(horlin_lp);
			// The row and the view inside it both take the block index as id, so several views in
			// content_linear share each id.
			hor_lin.setId(i);
			hor_lin.removeAllViews();
			// Image block: a vertical wrapper holds a RelativeLayout that stacks the placeholder
			// under the real image, plus an optional caption below it.
			if (contenttype_al.get(i).equals("image")) {
				final LinearLayout ver_lin = new LinearLayout(this);
				ver_lin.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams verlin_lp      = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ver_lin.setLayoutParams(verlin_lp);
				RelativeLayout rel_img = new RelativeLayout(this);
				LinearLayout.LayoutParams rel_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rel_img.setLayoutParams(rel_lp);
				final ImageView image_v = new ImageView(this);
				final ImageView image_bg = new ImageView(this);
				// One LayoutParams object is shared by image_v and image_bg. Any width or rule set
				// through either view applies to both.
				final RelativeLayout.LayoutParams imagev_lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				image_v.setScaleType(ImageView.ScaleType.FIT_XY);
				image_v.setLayoutParams(imagev_lp);
				image_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image_bg.setLayoutParams(imagev_lp);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)image_v.getLayoutParams();
				// The centering rule is added to the shared params, so both images are centered in
				// rel_img.
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				image_v.setLayoutParams(layoutParams);
				image_bg.setLayoutParams(layoutParams);
				Display display = getWindowManager().getDefaultDisplay();
				Point size = new Point();
				// getSize fills the screen size in pixels; only the width is used for sizing.
				display.getSize(size);
				int width = size.x;
				int y = size.y;
				// Width by image_type, with integer division. On a 1080 px screen, large gives
				// 1080, medium 540, small 360, and any other or unknown value 540.
				if (imagetype_al.get(i).equals("large")) {
					image_v.getLayoutParams().width = width;
					image_bg.getLayoutParams().width = width;
				}
				else if (imagetype_al.get(i).equals("medium")) {
					image_v.getLayoutParams().width = width/2;
					image_bg.getLayoutParams().width = width/2;
				}
				else if (imagetype_al.get(i).equals("small")) {
					image_v.getLayoutParams().width = width/3;
					image_bg.getLayoutParams().width = width/3;
					
				}
				else {
					image_v.getLayoutParams().width = width/2;
					image_bg.getLayoutParams().width = width/2;
				}
				image_v.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
				image_bg.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
				// Together with the wrap_content height, adjustViewBounds lets the height follow
				// the loaded image's aspect ratio at the chosen width.
				image_v.setAdjustViewBounds(true);
				image_v.setId(i);
				// The placeholder shows until a Glide callback hides it.
				image_bg.setImageResource(R.drawable.placeholder);
				image_bg.setVisibility(View.VISIBLE);
				TextView image_text = new TextView(this);
				
				// The caption text is set only for a non-empty url value; the same check decides
				// below whether the caption is added at all.
				if (url_al.get(i).length() > 0) {
					image_text.setText(url_al.get(i));
				}
				Typeface face = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Bold.ttf");
				image_text.setTypeface(face);
				LinearLayout.LayoutParams textv_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				image_text.setLayoutParams(textv_lp);
				textv_lp.gravity = Gravity.CENTER;
				// getFloat_fromSDP returns the dimension in sp, and setTextSize(float) reads its
				// argument as sp, so the final pixel size equals the resource's pixel size.
				image_text.setTextSize(getFloat_fromSDP(R.dimen.h_three_size));
				// Replaced by the padding set when the caption is actually added below the image.
				image_text.setPadding(Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)), 0, Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)), Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)));
				image_text.setTextColor(Color.parseColor("#7f7f7f"));
				rel_img.addView(image_bg);
				// The progress indicator is attached to rel_img and shown before loading. Both
				// Glide callbacks hide it, whether the load succeeds or fails.
				final ProgressBar_DynamicHandling progBar = new ProgressBar_DynamicHandling(this, rel_img);
				progBar.show();
				// On failure the launcher icon is set into image_v. In both cases the placeholder
				// is hidden, and returning false lets Glide go on with its own handling of the
				// target.
				Glide.with(this).load(value_al.get(i)).listener(new RequestListener<String, GlideDrawable>() {
					                                                @Override
					                                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
						                                                image_v.setImageResource(R.drawable.ic_launcher);
						                                                image_v.setVisibility(View.VISIBLE);
						                                                image_bg.setVisibility(View.GONE);
						                                                progBar.gone();
						                                                return false;
					                                                }

					                                                @Override
					                                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
						                                                image_v.setVisibility(View.VISIBLE);
						                                                image_bg.setVisibility(View.GONE);
						                                                progBar.gone();
						                                                return false;
					                                                }
				                                                }
					).into(image_v);
				// Added after image_bg, so image_v draws above the placeholder within the
				// RelativeLayout.
				rel_img.addView(image_v);
				ver_lin.addView(rel_img);
				
				// With a caption present, its padding switches to top and sides so the text sits
				// below the image.
				if (url_al.get(i).length() > 0) {
					ver_lin.addView(image_text);
					image_text.setPadding(Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)), Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)), Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)), 0);
				}
				
				// Bottom padding separates the image block from the next row.
				ver_lin.setPadding(0, 0, 0, Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)));
				
				hor_lin.addView(ver_lin);
				
				
			}
			else if (contenttype_al.get(i).equals("h1")) {
				final LinearLayout ver_lin = new LinearLayout(this);
				ver_lin.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams verlin_lp      = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ver_lin.setLayoutParams(verlin_lp);
				TextView label = new TextView(this);
				
				label.setText(value_al.get(i));
				LinearLayout.LayoutParams textv_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				label.setLayoutParams(textv_lp);
				// The params object is already attached to the label. Changing its gravity here
				// and in the chain below still applies at layout time.
				textv_lp.gravity = Gravity.LEFT;
				if (url_al.get(i).equals("right")) {
					textv_lp.gravity = Gravity.RIGHT;
				}
				else if (url_al.get(i).equals("center")) {
					textv_lp.gravity = Gravity.CENTER;
				}
				else {
					textv_lp.gravity = Gravity.LEFT;
				}
				Typeface face = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Bold.ttf");
				label.setTypeface(face);
				
				// Level 1 uses h_one_size and black. Levels 2 and 3 differ only in size resource
				// and gray shade.
				label.setTextSize(getFloat_fromSDP(R.dimen.h_one_size));
				label.setPadding(Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)), 0, Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)), Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)));
				label.setTextColor(Color.parseColor("#000000"));
				label.setId(i);
				ver_lin.addView(label);
				hor_lin.addView(ver_lin);
			}
			else if (contenttype_al.get(i).equals("h2")) {
				final LinearLayout ver_lin = new LinearLayout(this);
				ver_lin.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams verlin_lp      = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ver_lin.setLayoutParams(verlin_lp);
				TextView label = new TextView(this);
				label.setText(value_al.get(i));
				Typeface face = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Bold.ttf");
				label.setTypeface(face);
				
				LinearLayout.LayoutParams textv_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				label.setLayoutParams(textv_lp);
				textv_lp.gravity = Gravity.LEFT;
				if (url_al.get(i).equals("right")) {
					textv_lp.gravity = Gravity.RIGHT;
				}
				else if (url_al.get(i).equals("center")) {
					textv_lp.gravity = Gravity.CENTER;
				}
				else {
					textv_lp.gravity = Gravity.LEFT;
				}
				label.setTextSize(getFloat_fromSDP(R.dimen.h_two_size));
				label.setPadding(Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)), 0, Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)), Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)));
				label.setTextColor(Color.parseColor("#4c4c4c"));
				label.setId(i);
				ver_lin.addView(label);
				hor_lin.addView(ver_lin);
			}
			else if (contenttype_al.get(i).equals("h3")) {
				final LinearLayout ver_lin = new LinearLayout(this);
				ver_lin.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams verlin_lp      = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ver_lin.setLayoutParams(verlin_lp);
				TextView label = new TextView(this);
				
				label.setText(value_al.get(i));
				
				LinearLayout.LayoutParams textv_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				label.setLayoutParams(textv_lp);
				textv_lp.gravity = Gravity.LEFT;
				if (url_al.get(i).equals("right")) {
					textv_lp.gravity = Gravity.RIGHT;
				}
				else if (url_al.get(i).equals("center")) {
					textv_lp.gravity = Gravity.CENTER;
				}
				else {
					textv_lp.gravity = Gravity.LEFT;
				}
				Typeface face = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Bold.ttf");
				label.setTypeface(face);
				label.setTextSize(getFloat_fromSDP(R.dimen.h_three_size));
				label.setPadding(Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)), 0, Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)), Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)));
				label.setTextColor(Color.parseColor("#7f7f7f"));
				label.setId(i);
				ver_lin.addView(label);
				hor_lin.addView(ver_lin);
			}
			else if (contenttype_al.get(i).equals("text")) {
				TextView label = new TextView(this);
				label.setText(value_al.get(i));
				// Line height becomes 0.75 times the font's line height plus the margin dimension
				// as extra spacing.
				label.setLineSpacing(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm), 0.75f);
				label.setPadding(Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)), 0, Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)), 0);
				label.setTextColor(Color.parseColor("#000000"));
				Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
				label.setTypeface(face);
				label.setTextSize(getFloat_fromSDP(R.dimen.article_text_size));
				label.setId(i);
				
				hor_lin.addView(label);
			}
			else if (contenttype_al.get(i).equals("video")) {
				RelativeLayout rel_img = new RelativeLayout(this);
				LinearLayout.LayoutParams rel_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rel_img.setLayoutParams(rel_lp);
				final ProgressBar_DynamicHandling progBar = new ProgressBar_DynamicHandling(this, rel_img);
			progBar.show();
				LinearLayout.LayoutParams videoC = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				videoC.gravity = Gravity.CENTER_HORIZONTAL;
				try {
					String videoUrl = value_al.get(i);
					// If the URL has no v parameter, videoId is null and string concatenation puts
					// the text "null" into the thumbnail and intent addresses.
					final String videoId = extractYoutubeId(videoUrl);
					final String img_url = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
					ImageView playVid = new ImageView(this);
					
					playVid.setLayoutParams(videoC);
					
					playVid.setAdjustViewBounds(true);
					playVid.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
					playVid.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
					
					playVid.setScaleType(ImageView.ScaleType.FIT_XY);
					// The play icon stays hidden until the thumbnail loads. It remains hidden if
					// the load fails.
					final ImageView play_button = new ImageView(this);
					RelativeLayout.LayoutParams playB_lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					playB_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
					play_button.setImageResource(R.drawable.play_button);
					play_button.setLayoutParams(playB_lp);
					play_button.setVisibility(View.GONE);
					Glide.with(this).load(img_url).listener(new RequestListener<String, GlideDrawable>() {
						                                        @Override
						                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
							                                        play_button.setVisibility(View.GONE);
							                                        progBar.gone();
							                                        return false;
						                                        }

						                                        @Override
						                                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							                                        play_button.setVisibility(View.VISIBLE);
							                                        progBar.gone();
							                                        return false;
						                                        }
					                                        }
					).into(playVid);
					// Tries the YouTube app scheme first. An ActivityNotFoundException, raised
					// when no app handles that scheme, falls back to the web watch page.
					playVid.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
                            
							// Prefer the YouTube app, fall back to the browser
							Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
							Intent webIntent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("http://www.youtube.com/watch?v=" + videoId));
							try {
								startActivity(appIntent);
							}
							catch (ActivityNotFoundException ex) {
								startActivity(webIntent);
							}
						}
					});
					rel_img.addView(playVid);
					rel_img.addView(play_button);
					progBar.show();
		rel_img.setPadding(0, Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)), 0, Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)));
					hor_lin.addView(rel_img);
				}
				catch (MalformedURLException e) {
					e.printStackTrace();
				}
			
			}
			else if (contenttype_al.get(i).equals("yutube_video")) {
				RelativeLayout rel_img = new RelativeLayout(this);
				LinearLayout.LayoutParams rel_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rel_img.setLayoutParams(rel_lp);
				final ProgressBar_DynamicHandling progBar = new ProgressBar_DynamicHandling(this, rel_img);
				progBar.show();
				LinearLayout.LayoutParams videoC = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				videoC.gravity = Gravity.CENTER_HORIZONTAL;
				try {
					String videoUrl = value_al.get(i);
					final String videoId = extractYoutubeId(videoUrl);
					final String img_url = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
					ImageView playVid = new ImageView(this);
					
					playVid.setLayoutParams(videoC);
					
					playVid.setAdjustViewBounds(true);
					playVid.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
					playVid.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
					
					playVid.setScaleType(ImageView.ScaleType.FIT_XY);
					final ImageView play_button = new ImageView(this);
					RelativeLayout.LayoutParams playB_lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					playB_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
					play_button.setImageResource(R.drawable.play_button);
					play_button.setLayoutParams(playB_lp);
					play_button.setVisibility(View.GONE);

					Glide.with(this).load(img_url).listener(new RequestListener<String, GlideDrawable>() {
		                                        @Override
		                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
			                                        play_button.setVisibility(View.GONE);
			                                        progBar.gone();
			                                        return false;
		                                        }

		                                        @Override
		                                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
			                                        play_button.setVisibility(View.VISIBLE);
			                                        progBar.gone();
			                                        return false;
		                                        }
	                                        }
					).into(playVid);
					playVid.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							
							// Arguments after the video id: start at 0 ms, autoplay on, lightbox
							// mode on.
							startActivity(YouTubeStandalonePlayer
									.createVideoIntent(Article.this, "YOUR_YOUTUBE_API_KEY", videoId, 0, true, true));
						}
					});
					
					// Padding is set before the children are added. This order has the same effect
					// as in the video branch.
					rel_img.setPadding(0, Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)), 0, Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)));
					rel_img.addView(playVid);
					rel_img.addView(play_button);
					progBar.show();
					
					hor_lin.addView(rel_img);
				}
				catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
			else if (contenttype_al.get(i).equals("link")) {
				TextView label = new TextView(this);
				SpannableString content = new SpannableString(value_al.get(i));
				content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				// The blue span covers the whole text, so it overrides the text colors set on this
				// label for every character.
				content.setSpan(new ForegroundColorSpan(Color.BLUE), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				label.setText(content);
				label.setTextColor(Color.parseColor("#FF4081"));
				// Final copy of the loop index so the click listener reads this block's url, not
				// the loop variable.
				final int k = i;
				label.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent t = new Intent(Intent.ACTION_VIEW);
						Uri webpage = Uri.parse(url_al.get(k));
						
						if (!url_al.get(k).startsWith("http://") && !url_al.get(k).startsWith("https://")) {
							webpage = Uri.parse("http://" + url_al.get(k));
						}
						
						t.setData(webpage);
						startActivity(t);
					}
				});
				label.setPadding(Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)), 0, Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)), Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)));
				label.setTextColor(Color.parseColor("#000000"));
				// Applied after the text color, so any color or size the style defines replaces
				// the earlier ones. The tablet size set next then overrides the style's size.
				label.setTextAppearance(this, R.style.MaterialTextAppearance_Body1);
				if (getResources().getBoolean(R.bool.isTablet)) {
					// 18 sp on tablets.
					label.setTextSize(18);
				}
				label.setId(i);
				
				hor_lin.addView(label);
			}
			// Every row is appended, including empty ones from unmatched types or skipped video
			// blocks.
			content_linear.addView(hor_lin);
		}
	}
	/**
	 * Builds nine sample blocks whose index s serves as model id, sort order and list position. It
	 * fills contenttype_al, value_al and sortorder_al alongside the models, then inserts all
	 * models in one database call. url_al and imagetype_al are not touched here.
	 */
	public void Add_Dummy_Views() {
		MySQLiteHelper db = new MySQLiteHelper(this, verCode);
		db.open();
		ArrayList<Article_Model> article = new ArrayList<Article_Model>();
		
		contenttype_al      = new ArrayList<>();
		value_al = new ArrayList<>();
		sortorder_al = new ArrayList<>();
		// Sets both the loop bound and the field Add_Views reads as its block count.
		count = 9;
		for (int s = 0; s < count; s++) {
			Article_Model model = new Article_Model();
			model.setId(s);
			if (s == 0) {
				model.set_content_type("heading");
				model.set_value("Lorem ipsum dolor sit amet, consectetuer adipiscing elit.Lorem ipsum dolor sit amet, consectetuer adipiscing elit.");
				model.set_sort(0);
				contenttype_al.add("heading");
				value_al.add("Lorem ipsum dolo  r sit amet, consectetuer adipiscing elit.Lorem ipsum dolo  r sit amet, consectetuer adipiscing elit.");
				sortorder_al.add("0");
			}
			else if (s == 1) {
				model.set_content_type("text");
				model.set_value(getResources().getString(R.string.dummy_text));
				model.set_sort(1);
				contenttype_al.add("text");
				value_al.add(getResources().getString(R.string.dummy_text));
				sortorder_al.add("1");
			}
			else if (s == 2) {
				model.set_content_type("image");
				model.set_value("http://68.media.tumblr.com/427c4932b4f863416865569fcd160eca/tumblr_nhixvmnTY31u3t0hjo1_500.jpg");
				model.set_sort(2);
				contenttype_al.add("image");
				value_al.add("http://68.media.tumblr.com/427c4932b4f863416865569fcd160eca/tumblr_nhixvmnTY31u3t0hjo1_500.jpg");
				sortorder_al.add("2");
			}
			else if (s == 3) {
				model.set_content_type("textcontent");
				model.set_value(getResources().getString(R.string.dummy_text));
				model.set_sort(3);
				contenttype_al.add("textcontent");
				value_al.add(getResources().getString(R.string.dummy_text));
				sortorder_al.add("3");
			}
			else if (s == 4) {
				model.set_content_type("video");
				model.set_value("http://www.youtube.com/watch?v=Hxy8BZGQ5Jo");
				model.set_sort(4);
				contenttype_al.add("video");
				value_al.add("http://www.youtube.com/watch?v=Hxy8BZGQ5Jo");
				sortorder_al.add("4");
			}
			else if (s == 5) {
				model.set_content_type("textcontent");
				model.set_value(getResources().getString(R.string.dummy_text));
				model.set_sort(5);
				contenttype_al.add("textcontent");
				value_al.add(getResources().getString(R.string.dummy_text));
				sortorder_al.add("5");
			}
			else if (s == 6) {
				model.set_content_type("yutube_video");
				model.set_value("http://www.youtube.com/watch?v=Hxy8BZGQ5Jo");
				model.set_sort(6);
				contenttype_al.add("yutube_video");
				value_al.add("http://www.youtube.com/watch?v=Hxy8BZGQ5Jo");
				sortorder_al.add("6");
			}
			else if (s == 7) {
				model.set_content_type("textcontent");
				model.set_value(getResources().getString(R.string.dummy_text));
				model.set_sort(7);
				contenttype_al.add("textcontent");
				value_al.add(getResources().getString(R.string.dummy_text));
				sortorder_al.add("7");
			}
			else if (s == 8) {
				model.set_content_type("yutube_video");
				model.set_value("https://www.youtube.com/watch?v=_22jTaTnhys");
				model.set_sort(8);
				contenttype_al.add("yutube_video");
				value_al.add("https://www.youtube.com/watch?v=_22jTaTnhys");
				sortorder_al.add("8");
			}
			// Every sample model gets menu id 5.
			model.setMenu_id(5);
			article.add(model);
		}
		// Inserts all nine models in one call after the loop, then closes the database.
		db.insertArticle(article);
		db.close();
		
	}
	@Override
	public void onScrollChanged(ObservableScrollView scrollView,
	                            int x, int y, int oldx, int oldy) {
	}
	/**
	 * Reads the part of v that is visible in its own coordinates. When the top offset changes, it
	 * posts a move of v to half that offset, so the view trails the scroll; a top of 200 gives
	 * setY(100). The lastTop guard skips posting when the offset is unchanged.
	 */
	public void parallax(final View v) {
		final Rect r = new Rect();
		v.getLocalVisibleRect(r);
		if (lastTop != r.top) {
			lastTop = r.top;
			v.post(new Runnable() {
				
				@Override
				public void run() {
					v.setY((float)(r.top/2.0));
				}
			});
		}
	}
	// Returns the value of the "v" query parameter of a YouTube watch URL, or null when it has none
	public String extractYoutubeId(String url) throws MalformedURLException {
		// new URL throws MalformedURLException for a bad address or unknown protocol. A URL with
		// no query part returns null at once.
		String query = new URL(url).getQuery();
		if (query == null) {
			return null;
		}
		String[] param = query.split("&");
		String id = null;
		
		// Scans every name=value pair, so a repeated v keeps the last one. For "v=abc&t=5" the
		// rows are "v=abc" and "t=5", giving "abc". A bare "v" with no '=' has length 1 and is
		// skipped.
		for (String row : param) {
			String[] param1 = row.split("=");
			
			// split always returns at least one element, so reading index 0 is valid. The length
			// check protects index 1.
			if (param1[0].equals("v") && param1.length > 1) {
				id = param1[1];
			}
		}
		
		return id;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's home arrow closes the screen. Every item, including home, is still passed
		// to the superclass for its return value.
		switch (item.getItemId()) {
					case android.R.id.home:
				closeScreen();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
		
	}
	private void closeScreen() {
		
		finish();
	
	}
	/**
	 * Maps an image width to a display width by its share of the device width, comparing in
	 * double. On a 1080 px device, images of 810 px or more get 1080, those from 540 to 809 get
	 * 540, and smaller ones get 360.
	 */
	public int get_image_Size(int device_width, int image_width) {
		int actual_size;
		if (image_width >= device_width * 0.75) {
			actual_size = device_width;
		}
		else if (image_width >= device_width * 0.5) {
			actual_size = device_width * 2 / 4;
		}
		else {
			actual_size = device_width * 1 / 3;
		}
		
		return actual_size;
		
	}
	public static int convertDpToPixels(float dp, Context context) {
		// applyDimension returns a float that the cast truncates; at density 2.0, 16 dp gives 32
		// px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
	/**
	 * This method converts sp unit to equivalent pixels, depending on device density.
	 *
	 * @param sp      A value in sp (scale independent pixels) unit. Which we need to convert into pixels
	 * @param context Context to get resources and device specific display metrics
	 * @return An int value to represent px equivalent to sp depending on device density
	 */
	public static int convertSpToPixels(float sp, Context context) {
		// The result is truncated the same way; with scaledDensity 3.0, 14 sp gives 42 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}
	// Dimension resource in pixels, divided by the scaled density
	public float getFloat_fromSDP(int dim) {
		// getDimensionPixelSize rounds the resource to whole pixels first. A 48 px dimension at
		// scaledDensity 3.0 gives 16.0, which callers pass to setTextSize as sp.
		final float scale = this.getResources().getDisplayMetrics().scaledDensity;
		return this.getResources().getDimensionPixelSize(dim) / scale;
		
	}
	public static int getColorWithAlpha (float alpha, int baseColor) {
		// Truncates, then clamps to 0..255: alpha 0.5 gives 127, and values outside 0..1 clamp to
		// 0 or 255.
		final int alpha_int = (int) (alpha * 255);
		final int coerced_alpha_int = Math.min(255, Math.max(0, alpha_int));
		// Puts the alpha in the top byte. For 255 the int is negative, but the bit pattern is
		// still correct.
		final int alpha_bits = coerced_alpha_int << 24;
		// Drops the base color's own alpha and keeps its RGB bits.
		final int coerced_base_color = baseColor & 0xFFFFFF;
		
		// The two parts share no bits, so adding them equals OR-ing them: alpha 127 with RGB
		// 0x3F51B5 gives 0x7F3F51B5.
		return alpha_bits + coerced_base_color;
	}
	
}
