/*
 * Builds the right-aligned dashboard list screen. onCreate fills parallel target, id and name
 * lists and a list of Dash_Model items from the local dashboard table; each model here also
 * carries the button_bg_bytearray blob. The models go to Dashboard_List_LeftRightAdapter with the
 * right-row layout. A package-scoped DISPLAY_MESSAGE broadcast reports either a finishFlash flag
 * or a no-items message. Thumbnail and full backgrounds come from URLs saved in preferences, with
 * a bundled fallback, and taps, menus and back presses go to Dashboard_CommonThings.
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
import android.widget.ImageView;
import android.widget.ListView;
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

public class Dashboard_List_Right extends ActionBarActivity{
    /**
     * Shown before the database read; hidden once the read ends and again when the full background
     * is ready.
     */
    ProgressBar_DynamicHandling mProgressBarHandler;
    RelativeLayout rel_main;
    /////////////////////////
    ArrayList<String> actions, ids, text;
    String target_class;
    ListView list;
    /////////////////////////
    String appname;
    BitmapDrawable launcher = null;
    /////////////Adapter/////
    /////////////////////////
    Dashboard_List_LeftRightAdapter adapter;
    /////////////////////////////////
    private ActionBar actionBar;
    int verCode;
    String versionname;
	/**
	 * Filled in cursor order alongside actions, ids and text, so the adapter position of a row
	 * also indexes those three lists.
	 */
	ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
	/**
	 * Replaced on every row with that row's name and icon; only the last row's map is kept.
	 */
	HashMap<String, String> map;
	private static String TAG_NAME = "name";
	private static String TAG_URL = "icon";
	DashBoard_Left_Second.Entity target;
    /**
     * Overscroll state: true only when the last update reported offset 0, false while the list is
     * pulled past its top or bottom edge.
     */
    Boolean clickAvailable = true;
	public Dashboard_List_Right() {
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_list);
        list = (ListView) findViewById(R.id.list);
        rel_main = (RelativeLayout) findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(Dashboard_List_Right.this,rel_main);
        mProgressBarHandler.show();
        ///////////
        ////////Check Version of Application/////////
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            // A failed lookup leaves verCode at 0, and that 0 then goes to MySQLiteHelper.
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        //-----Overscroll Handling-----//
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(list);
        // On devices older than KitKat the overscroll decoration is removed; the listener is
        // registered either way.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                decor.getView();
                // A positive offset such as 8f (top pulled down) or a negative one such as -8f
                // (bottom pulled up) blocks taps; exactly 0f allows them.
                if (offset > 0) {
                    //top
                    clickAvailable = false;
                } else if (offset < 0) {
                    //bottom
                    clickAvailable = false;
                } else {
                    clickAvailable = true;
                }
            }
        });
        ///------Toolbar for Material Design ---///
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(Dashboard_List_Right.this, actionBar, appname);
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        // The version code goes to the helper. open, the cursor read, cursor close and db.close
        // must run in that order.
        MySQLiteHelper db = new MySQLiteHelper(this, verCode);
        /////////////////////
        // ---retrieve all records---
        db.open();
        Cursor c = db.getDashboard();
        // A null or empty cursor goes to the else branch. Otherwise the loop reads from the
        // current row first and advances last, so it relies on moveToFirst having placed the
        // cursor on row one.
        if (c != null && c.moveToFirst()) {
        	actions = new ArrayList<String>();
            ids = new ArrayList<String>();
            text = new ArrayList<String>();
            int count = c.getCount();
            for (int i = 0; i < count; i++) {
            	actions.add(c.getString(c
    					.getColumnIndex("target")));
            	ids.add(c.getString(c
    					.getColumnIndex("_id")));
            	text.add(c.getString(c
    					.getColumnIndex("name")));
    			map = new HashMap<String, String>();
    			map.put(TAG_NAME, c.getString(c
    					.getColumnIndex("name"))); 
    			map.put(TAG_URL, c.getString(c
    					.getColumnIndex("icon"))); 
    			
    			// Positional constructor arguments: _id, name, target, icon, sort_order,
    			// button_bg_image, text_color, then the raw bytes of button_bg_bytearray read with
    			// getBlob.
    			dashboard_icons.add(new Dash_Model(c.getString(c
    					.getColumnIndex("_id")),c.getString(c
    					.getColumnIndex("name")), c.getString(c
    					.getColumnIndex("target")),c.getString(c
    					.getColumnIndex("icon")),c.getString(c
    					.getColumnIndex("sort_order")),c.getString(c
    					.getColumnIndex("button_bg_image")),c.getString(c
    					.getColumnIndex("text_color")),
                        c.getBlob(c.getColumnIndex("button_bg_bytearray"))));
                Log.d("BACKGROUND","BACKGROUND "+c.getString(c
                        .getColumnIndex("icon")));
                c.moveToNext();
            }
            c.close();
            // The broadcast action is the package name followed by ".DISPLAY_MESSAGE", e.g.
            // "com.raldetra.mandmdemo.DISPLAY_MESSAGE".
            Intent i = new Intent(getApplicationContext().getPackageName()+".DISPLAY_MESSAGE");
            // The finishFlash extra is sent only on this path, after at least one row was read.
            i.putExtra("finishFlash", true);
            sendBroadcast(i);
        } else {
            // Without rows the broadcast carries the no_items_msg string as "message", and the
            // activity finishes. finish() does not stop onCreate, so the rest still runs with an
            // empty model list.
            Intent i = new Intent(getApplicationContext().getPackageName()
                    + ".DISPLAY_MESSAGE");
            i.putExtra("message",
                    getResources().getString(R.string.no_items_msg));
            sendBroadcast(i);
            c.close();
            finish();
        }
		db.close();
        // Runs on both paths, so the bar is hidden even when the table is empty.
        mProgressBarHandler.gone();
        /////////////Cache Mechanism for background images ////////////////////
        ImageLoader mThumbBgLoader = AppController.getInstance().getImageLoader();
        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        ImageView big_background = (ImageView) findViewById(R.id.big_background);
        SharedPreferences thumbnailPrefs = getSharedPreferences(
                "background_thumbnail", MODE_PRIVATE);
        String thumbText = thumbnailPrefs.getString(
                "background_thumbnail", "background_thumbnail"); // getting String
        // The stored value falls back to its own key name, so a match means no thumbnail URL was
        // saved and bgimage is used.
        if (thumbText.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {
                // Created only when rows exist, with the right-row layout.
                adapter = new Dashboard_List_LeftRightAdapter(
                        Dashboard_List_Right.this,
                        R.layout.dashboard_list_right_row, dashboard_icons);
                list.setAdapter(adapter);
            }

        } else {
            // Fetch through Volley with bgimage as default and 0 as error image; setImageUrl binds
            // the view to that URL using the same cached loader.
            mThumbBgLoader
                    .get(thumbText,
                            ImageLoader.getImageListener(background,
                                    R.drawable.bgimage, 0));
            background.setImageUrl(thumbText, mThumbBgLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_List_LeftRightAdapter(
                        Dashboard_List_Right.this,
                        R.layout.dashboard_list_right_row, dashboard_icons);
                list.setAdapter(adapter);
            }
        }
        //////////
        SharedPreferences prefs = getSharedPreferences(
                "background", MODE_PRIVATE);
        String restoredText = prefs.getString(
                "background", "background"); // getting String
        // The default is the key name again: a match means no full background URL, so the bundled
        // image is shown and the bar hidden at once.
        if (restoredText.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            // On success the listener reveals big_background and hides the bar. Returning false
            // from both callbacks leaves Glide to put the result into the view; a failure leaves
            // the visibility unchanged.
            Glide
                    .with(this)
                    .load(restoredText)
                    .listener(
                            new RequestListener<String, GlideDrawable>() {
								@Override
								public boolean onException(
										Exception e,
										String model,
										Target<GlideDrawable> target,
										boolean isFirstResource) {
									return false;
								}

								@Override
								public boolean onResourceReady(
										GlideDrawable resource,
										String model,
										Target<GlideDrawable> target,
										boolean isFromMemoryCache,
										boolean isFirstResource) {
									big_background
											.setVisibility(View.VISIBLE);
									mProgressBarHandler.gone();
									return false;
								}
							})
                    .into(big_background);
            ////////
            SharedPreferences indigoPrefs = getSharedPreferences(
                    "indigo", MODE_PRIVATE);
            String blurredBg = indigoPrefs.getString(
                    "blurred_bg", "blurred_bg"); // getting String
            // Case-insensitive match against a default equal to the key, so a missing preference
            // starts BlurredAsynctask too, given 25 and the background URL.
            if (blurredBg.equalsIgnoreCase("blurred_bg")) {
                BlurredAsynctask blurTask = new BlurredAsynctask(Dashboard_List_Right.this, 25);
                blurTask.execute(restoredText);
            }
        }
        ////////click action, ignored while the list is overscrolled
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(clickAvailable) {
                    // The tapped position selects the same row's target, id and name from the
                    // parallel lists.
                    target_class = actions.get(position);
                    String selected_id = ids.get(position);
                    Dashboard_CommonThings dbf = new Dashboard_CommonThings();
                    // Receives the application context rather than this activity, plus the row's
                    // target, id and name.
                    dbf.Menu_Content_Handling(target_class, selected_id, getApplicationContext(), text.get(position));
                }

            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring from saved state always switches to a new Dashboard_List_Right without
        // animation and finishes this one.
        Intent i = new Intent(Dashboard_List_Right.this, Dashboard_List_Right.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        // Together with the no-animation flag, the zero transition makes the restart look instant.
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
        // Handle presses on the action bar items
        Dashboard_CommonThings option_selected = new Dashboard_CommonThings();
        // Passes the activity, root layout, list and the string "null"; the returned flag reports
        // whether the menu item was consumed.
        return option_selected.Handle_Clicks(item, Dashboard_List_Right.this, rel_main, list,"null");
    }
    @Override
    public void onBackPressed() {
        Dashboard_CommonThings dash = new Dashboard_CommonThings();
        // The default back handling in super is skipped; only backpressed_Actions runs, with the
        // application context.
        dash.backpressed_Actions(getApplicationContext());
    }
    /**
     * Eight entity kinds; the target field is declared with DashBoard_Left_Second.Entity, not with
     * this enum.
     */
    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }

}
