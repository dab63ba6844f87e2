/*
 * Shows the app's dashboard as a grid built from the rows of the local SQLite dashboard table, and
 * opens a row's content when its cell is tapped. onCreate reads every row into three parallel
 * lists of targets, ids and names, plus a Dash_Model list that feeds
 * Dashboard_Grid_Two_MagazineAdapter. It then broadcasts either a finishFlash flag or a no-items
 * message. Two background layers are then loaded from URLs kept in SharedPreferences, falling back
 * to a bundled image. The over-scroll listener and the item click listener share the
 * clickAvailable flag, so taps are ignored while the grid is stretched. Menu, back and click
 * actions are handed to Dashboard_CommonThings.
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

public class Dashboard_Grid_Two_Magazine extends ActionBarActivity {

    private ActionBar actionBar;
    BitmapDrawable launcher = null;
    /**
     * Rebuilt for each cursor row with the row's name and icon under TAG_NAME and TAG_URL, so
     * after onCreate it holds only the last row's values.
     */
    HashMap<String, String> map;
    private static String TAG_NAME ="name";
    private static String TAG_URL ="icon";
    RelativeLayout rel_main;
    GridView gridview;
    String target_class;
    DashBoard_Left_Second.Entity target;
    Dashboard_Grid_Two_MagazineAdapter adapter;
    ProgressBar_DynamicHandling mProgressBarHandler;
    /**
     * Created up front so the isEmpty checks in onCreate work even when the cursor had no rows;
     * holds one model per row, in cursor order, and is the very list the adapter displays.
     */
    ArrayList<Dash_Model> dashboard_icons=new ArrayList<Dash_Model>();
    /**
     * ids, text and actions run parallel to dashboard_icons: index p in each holds the same row.
     * They stay null when the table returns no rows.
     */
    ArrayList<String> ids;
    ArrayList<String> text;
    ArrayList<String> actions;
    String appname;
    /**
     * Written by the over-scroll listener and read by the grid click listener; it becomes true
     * again only when the over-scroll offset returns to zero.
     */
    Boolean clickAvailable = true;
    String versionname;
    /**
     * Stays 0 if the package lookup below fails, and is handed to MySQLiteHelper as its version.
     */
    int verCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_grid_two_magazine);
        gridview = (GridView) findViewById(R.id.grid_two);
        rel_main = (RelativeLayout) findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        // The progress bar is shown before the database read and hidden once the rows are loaded,
        // and also from the Glide success callback.
        mProgressBarHandler.show();

        // If the package info lookup throws, the stack trace is printed, versionname stays null
        // and verCode stays 0.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }


        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(gridview);

        // On devices below API 19 the over-scroll effect attached just above is detached again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }

        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                decor.getView();
                // Any nonzero offset of either sign blocks clicks, and only an offset of exactly 0
                // restores them. For example, 14.0 or -3.5 sets false, and 0.0 when the grid
                // settles sets true.
                if (offset > 0) {
                    clickAvailable = false;
                } else if (offset < 0) {
                    clickAvailable = false;
                } else {
                    clickAvailable = true;

                }
            }
        });

        // Set up the toolbar instead of action bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(this, actionBar, appname);
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        MySQLiteHelper db = new MySQLiteHelper(this,verCode);
        db.open();
        Cursor c = db.getDashboard();
        // moveToFirst returns false for an empty cursor, so an empty table takes the else branch,
        // as a null cursor does.
        if (c != null && c.moveToFirst()) {
            actions = new ArrayList<>();
            ids=new ArrayList<>();
            text=new ArrayList<>();

            int count=c.getCount();

            // Each pass reads the current row and then calls moveToNext, so count passes visit
            // every row once, in cursor order.
            for (int i=0;i<count;i++) {
                actions.add(c.getString(c.getColumnIndex("target")));
                ids.add(c.getString(c.getColumnIndex("_id")));
                text.add(c.getString(c.getColumnIndex("name")));
                map = new HashMap<String, String>();
                map.put(TAG_NAME, c.getString(c.getColumnIndex("name")));
                map.put(TAG_URL, c.getString(c.getColumnIndex("icon")));
                // Model fields in order: _id, name, target, icon, sort_order, button_bg_image,
                // text_color.
                dashboard_icons.add(new Dash_Model(c.getString(c.getColumnIndex("_id")),c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("target")), c.getString(c.getColumnIndex("icon")), c.getString(c.getColumnIndex("sort_order")),c.getString(c.getColumnIndex("button_bg_image")),c.getString(c.getColumnIndex("text_color"))));
                Log.d("BACKGROUND", "BACKGROUND "  + c.getString(c.getColumnIndex("icon")));

                c.moveToNext();
            }

            c.close();
            // The action is the package name followed by ".DISPLAY_MESSAGE", and the finishFlash
            // extra is true when rows were loaded.
            Intent intent = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            intent.putExtra("finishFlash", true);
            sendBroadcast(intent);
        } else{
            Intent intent = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            intent.putExtra("message", getResources().getString(R.string.no_items_msg));
            sendBroadcast(intent);
            c.close();
            // finish() does not return from onCreate. The remaining setup still runs, and because
            // dashboard_icons is empty, no adapter is attached.
            finish();
        }
        db.close();
        mProgressBarHandler.gone();

        ImageLoader mThumbBgLoader = AppController.getInstance().getImageLoader();

        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        ImageView big_background =(ImageView)findViewById(R.id.big_background);
        SharedPreferences thumbnailPrefs = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        String thumbText = thumbnailPrefs.getString("background_thumbnail", "background_thumbnail");

        //the stored background thumbnail url, or the key itself when none is saved
        if(thumbText.equals("background_thumbnail")) {
            //set the default background around here
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();

            if (!dashboard_icons.isEmpty()) {
                // The adapter receives dashboard_icons itself, so its positions match the parallel
                // lists read on click.
                adapter = new Dashboard_Grid_Two_MagazineAdapter(this, R.layout.dashboard_grid_two_magazine_row, dashboard_icons);
                gridview.setAdapter(adapter);
            }

        }else{
            //load the stored thumbnail as background

            mThumbBgLoader.get(thumbText, ImageLoader.getImageListener(background,

                    R.drawable.bgimage, 0));

            // The get call registers a listener that shows bgimage as the default and error image.
            // setImageUrl then binds the view to the same URL through the shared loader.
            background.setImageUrl(thumbText, mThumbBgLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_Grid_Two_MagazineAdapter(this, R.layout.dashboard_grid_two_magazine_row, dashboard_icons);
                gridview.setAdapter(adapter);
            }


        }

        SharedPreferences prefs = getSharedPreferences(
                "background", MODE_PRIVATE);

        // This is the same sentinel check as for the thumbnail: the default equals the key, so
        // reading "background" means no URL has been stored.
        String restoredText = prefs.getString("background", "background");
        //check if we have a stored background image or not
        if (restoredText.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            // Both listener methods return false, so Glide still sets the image or handles the
            // error itself. Only success makes big_background visible and hides the progress bar.
            Glide.with(this).load(restoredText).listener(new RequestListener<String, GlideDrawable>() {

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    big_background.setVisibility(View.VISIBLE);
                    mProgressBarHandler.gone();
                    return false;
                }
            }).into(big_background);

            SharedPreferences indigoPrefs = getSharedPreferences(
                    "indigo", MODE_PRIVATE);

            // The default equals the compared text, so the blur task runs when no value is stored
            // or when the stored value is "blurred_bg" in any letter case. It receives the same
            // URL Glide loads.
            String blurredBg = indigoPrefs.getString("blurred_bg", "blurred_bg");

            if (blurredBg.equalsIgnoreCase("blurred_bg")) {
                BlurredAsynctask blurTask = new BlurredAsynctask(
                        Dashboard_Grid_Two_Magazine.this, 25);
                blurTask.execute(restoredText);
            }

        }


        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                                                    long id) {

                                                //if list is in offset state, click events cant happen
                                                if (clickAvailable) {
                                                    // Because the three lists and the adapter share row
                                                    // order, position p yields the target, id and name
                                                    // of the tapped cell.
                                                    target_class = actions.get(position);
                                                    String selected_id = ids.get(position);
                                                    Dashboard_CommonThings dbf = new Dashboard_CommonThings();
                                                    // The application context is passed on, not this
                                                    // activity.
                                                    dbf.Menu_Content_Handling(target_class, selected_id, getApplicationContext(), text.get(position));

                                                }


                                            }
                                        }
        );
    }
    public static enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // On restore, this screen starts a fresh copy of itself without animation and finishes
        // itself. It does not rebuild its own state.
        Intent i = new Intent(this, Dashboard_Grid_Two_Magazine.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        overridePendingTransition(0, 0);
        Dashboard_Grid_Two_Magazine.this.finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Dashboard_CommonThings option_selected=new Dashboard_CommonThings();
        // The last argument is the four-letter string "null", not a null reference.
        return option_selected.Handle_Clicks(item, this, rel_main,gridview,"null");




    }

    @Override
    public void onBackPressed() {

        Dashboard_CommonThings dash = new Dashboard_CommonThings();
        // super.onBackPressed is not called, so this screen is not finished here. What happens
        // depends on backpressed_Actions.
        dash.backpressed_Actions(getApplicationContext());
    }




}
