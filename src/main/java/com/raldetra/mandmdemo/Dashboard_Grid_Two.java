/*
 * Shows a grid dashboard of menu entries read from the local SQLite database, over background
 * images whose URLs come from shared preferences. onCreate reads every row once into three
 * parallel lists (target, id, name) and a Dash_Model list, broadcasts whether anything was found,
 * then gives the models to Dashboard_Grid_TwoAdapter. A tap at a grid position reads the same
 * index from the parallel lists and hands it to Dashboard_CommonThings, unless an overscroll is in
 * progress. Option-menu and back actions are also delegated to Dashboard_CommonThings.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

@SuppressWarnings("ALL")
public class Dashboard_Grid_Two extends ActionBarActivity {
	/**
	 * These three lists are filled in the same cursor loop as dashboard_icons, so index i in each
	 * one describes the same row and the cell at grid position i.
	 */
	ArrayList<String> actions;
	ArrayList<String> ids;
	ArrayList<String> text;
	HashMap<String, String> map;
	public enum Entity {
		MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE,GALLERY,MAP,CONTACTS,MESSAGE
	};
	private ActionBar actionBar;
	String appname;
	private static String TAG_NAME = "name";
	private static String TAG_URL = "icon";
	BitmapDrawable launcher = null;
	ProgressBar_DynamicHandling mProgressBarHandler;
	DashBoard_Left_Second.Entity target;
	String target_class;
	String versionname;
	int verCode;
	ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
	Dashboard_Grid_TwoAdapter adapter;
	GridView gridview;
	RelativeLayout rel_main;
	/**
	 * Set to false by the overscroll listener while the grid is pulled past an edge, and back to
	 * true when the offset returns to zero; the item click listener ignores taps while it is
	 * false.
	 */
	Boolean clickAvailable = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_grid_two);
		gridview=(GridView) findViewById(R.id.grid_two);
		rel_main=(RelativeLayout) findViewById(R.id.layout);
		
		// Shown before the database load; it is hidden after the load and again once a background
		// image has been resolved.
		mProgressBarHandler = new ProgressBar_DynamicHandling(this,rel_main);
		mProgressBarHandler.show();
		
		try {
			// verCode is passed to MySQLiteHelper below; if this lookup throws, verCode keeps its
			// default of 0.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionname = pInfo.versionName;
			verCode = pInfo.versionCode;
		} catch (Exception e) {
		       e.printStackTrace();
		}
		
		
		
		IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(gridview);
		// Below KitKat the overscroll effect is detached again right after being attached.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
	    	   
	    	   decor.detach();
	       }
		decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
		       @Override
		       public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
		           // Here we code what we want to happen on overscroll 
		           decor.getView();
		           // Any nonzero offset in either direction blocks clicks; only an offset of
		           // exactly 0 re-enables them.
		           if (offset > 0.0f) {
		        	   clickAvailable=false;
		           } else if (offset < 0.0f) {
		        	   clickAvailable=false;
		           } else {
		             // What we want to happen when state changes from Bounceback to Idle
		        	   clickAvailable=true;
		           }
		       }
		   });
		
				Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
				setSupportActionBar(toolbar);
				actionBar = getSupportActionBar();
				appname = getString(R.string.app_name);
				Dashboard_CommonThings.setActionBar(this,actionBar,appname);
				
				
				launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
					MySQLiteHelper db = new MySQLiteHelper(this,verCode);
		        	 db.open();
		        	Cursor c = db.getDashboard();
					// moveToFirst is false for an empty result, so the else branch handles both a
					// null cursor check failure and zero rows.
					if (c != null && c.moveToFirst()) 
					{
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
					           
							dashboard_icons.add(new Dash_Model(c.getString(c.getColumnIndex("_id")),
									c.getString(c.getColumnIndex("name")),
									c.getString(c.getColumnIndex("target")),
									c.getString(c.getColumnIndex("icon")),
									c.getString(c.getColumnIndex("sort_order")),
									c.getString(c.getColumnIndex("button_bg_image")),
									c.getString(c.getColumnIndex("text_color"))));
							Log.d("BACKGROUND", "BACKGROUND "
									+ c.getString(c.getColumnIndex("icon")));
							// Advancing at the end of the body keeps the first iteration on the
							// row selected by moveToFirst; count iterations consume every row.
							c.moveToNext();
						}
						c.close();
						// The action string is the package name plus ".DISPLAY_MESSAGE";
						// finishFlash=true is sent only when at least one row was loaded.
						Intent intent = new Intent(getApplicationContext()
										.getPackageName() + ".DISPLAY_MESSAGE");
						intent.putExtra("finishFlash", true);
						sendBroadcast(intent);
					} 
					
					else 
					{
						// With no rows the no_items_msg text is broadcast and the activity
						// finishes; finish() does not return early, so the rest of onCreate still
						// runs, and the adapter is skipped because dashboard_icons is empty.
						Intent intent = new Intent(getApplicationContext()
										.getPackageName() + ".DISPLAY_MESSAGE");
						intent.putExtra("message", getResources().getString(R.string.no_items_msg));
						sendBroadcast(intent);
						c.close();
						finish();
					}
					db.close();
					mProgressBarHandler.gone();
		
					ImageLoader mThumbBgLoader = AppController.getInstance().getImageLoader();
					NetworkImageView background=(NetworkImageView)findViewById(R.id.background);
					ImageView big_background=(ImageView)findViewById(R.id.big_background);
					
					SharedPreferences thumbnailPrefs = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
					// The default equals the key, so thumbText is "background_thumbnail" exactly
					// when no thumbnail URL is stored, and the bundled bgimage is used instead.
					String thumbText = thumbnailPrefs.getString("background_thumbnail", "background_thumbnail");
					if (thumbText.equals("background_thumbnail")) {
						background.setBackgroundResource(R.drawable.bgimage);
						mProgressBarHandler.gone();
						if (!dashboard_icons.isEmpty()) {
							adapter = new Dashboard_Grid_TwoAdapter(
									Dashboard_Grid_Two.this,
									R.layout.dashboard_grid_two_row,
									dashboard_icons);
							gridview.setAdapter(adapter);
						}
					}
					else
					{
						// Volley shows bgimage on the NetworkImageView while the stored URL loads.
						mThumbBgLoader.get(thumbText,
								ImageLoader.getImageListener(background,
										R.drawable.bgimage, 0));
						background.setImageUrl(thumbText, mThumbBgLoader);
						
						// The adapter is created in both branches, but only when at least one row
						// was read.
						if (!dashboard_icons.isEmpty()) {
							adapter = new Dashboard_Grid_TwoAdapter(
									Dashboard_Grid_Two.this,
									R.layout.dashboard_grid_two_row,
									dashboard_icons);
							gridview.setAdapter(adapter);
						}
					}
					
					SharedPreferences prefs = getSharedPreferences("background", MODE_PRIVATE);
					// Same sentinel scheme: "background" means no stored URL, so the bundled image
					// is shown and made visible right away.
					String restoredText = prefs.getString("background","background");
					
					if(restoredText.equals("background"))
					{
						big_background.setBackgroundResource(R.drawable.bgimage);
						big_background.setVisibility(View.VISIBLE);
						mProgressBarHandler.gone();
					}
					
					else
					{
						 Glide.with(this)
						 .load(restoredText)
						 .listener(new RequestListener<String, GlideDrawable>()
						 {
				               @Override
				               public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource)
				               {
				                    // Returning false leaves failure handling to Glide;
				                    // big_background is not made visible on this path.
				                    return false;
				               }
				                    
				               @Override
				               public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
				               {
				            	   // Only a successful load makes big_background visible and hides
				            	   // the progress bar; returning false lets Glide still set the
				            	   // drawable on the view.
				            	   big_background.setVisibility(View.VISIBLE);
				            	   mProgressBarHandler.gone();
				                   return false;
				               }
						  }) 
						  .into(big_background);
						
						 SharedPreferences indigoPrefs = getSharedPreferences("indigo", MODE_PRIVATE);
						 // The default equals the checked value, so the blur task runs both when
						 // nothing is stored and when "blurred_bg" is stored in any letter case.
						 String blurredBg = indigoPrefs.getString("blurred_bg", "blurred_bg");
							
						 if (blurredBg.equalsIgnoreCase("blurred_bg"))		
						 {
							// The task gets the same background URL, with 25 as its constructor
							// argument.
							BlurredAsynctask blurTask = new BlurredAsynctask(Dashboard_Grid_Two.this, 25);
							blurTask.execute(restoredText);
						 }
					}
				 
				
				
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					 @Override
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						 // Taps arriving while the grid is overscrolled are dropped.
						 if (clickAvailable) 
						 {
						 
						 	// The adapter was built from dashboard_icons in cursor order, so
						 	// position indexes the matching target, id and name.
						 	target_class = actions.get(position);
						 
				    		String selected_id=ids.get(position);
				    		
				    	 	Dashboard_CommonThings dbf=new Dashboard_CommonThings();
				    	 	dbf.Menu_Content_Handling(target_class,selected_id,getApplicationContext(),text.get(position));	
					    
								
						 }
				    	  
					}
				});

	}

	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Instead of restoring state, the activity starts a fresh copy of itself without animation
		// and finishes this one, so onCreate reloads everything from the database.
		Intent i = new Intent(Dashboard_Grid_Two.this, Dashboard_Grid_Two.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		Dashboard_CommonThings option_selected=new Dashboard_CommonThings();
		// The last argument is the literal string "null", not a null reference.
		return option_selected.Handle_Clicks(item, this,rel_main,gridview,"null");
	}
	
	/**
	 * super.onBackPressed() is not called, so the default finish-on-back does not happen here;
	 * what back does is left to backpressed_Actions.
	 */
	public void onBackPressed() {
		Dashboard_CommonThings dash = new Dashboard_CommonThings();
		dash.backpressed_Actions(getApplicationContext());
		
	}
	
	
}
