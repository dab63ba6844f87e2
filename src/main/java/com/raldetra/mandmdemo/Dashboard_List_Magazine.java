/*
 * Shows the app's dashboard entries as a vertical list. onCreate reads each row of the local
 * dashboard table into three parallel lists (targets, ids, names) and a list of Dash_Model items,
 * and hands the models to Dashboard_List_MagazineAdapter. It broadcasts a package-scoped
 * DISPLAY_MESSAGE intent, either with a finishFlash flag when rows exist or with a message when
 * none do. It loads a thumbnail background and a full background from URLs saved in shared
 * preferences, falling back to a bundled image. Taps, menu items and back presses are handed to
 * Dashboard_CommonThings, and taps count only while the overscroll listener reports the list at
 * rest.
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

public class Dashboard_List_Magazine extends ActionBarActivity{
    /**
     * Shown at the start of onCreate and hidden after the database read, and again when the Glide
     * background finishes.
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
    Dashboard_List_MagazineAdapter adapter;
    /////////////////////////////////
    private ActionBar actionBar;
    int verCode;
    String versionname;
    /**
     * One Dash_Model per cursor row, in cursor order, so index n here matches index n in actions,
     * ids and text, which the click listener reads by list position.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    /**
     * Rebuilt for every cursor row with the row's name and icon; after the loop only the last
     * row's map remains.
     */
    HashMap<String, String> map;
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    DashBoard_Left_Second.Entity target;
    /**
     * Written by the overscroll listener: false while the list is pulled past either end (non-zero
     * offset), true once the offset is back to 0. Starts true, so taps work before any overscroll.
     */
    Boolean clickAvailable = true;
    public Dashboard_List_Magazine() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_list_magazine);
        list = (ListView) findViewById(R.id.list);
        rel_main = (RelativeLayout) findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(Dashboard_List_Magazine.this, rel_main);
        // Shown before the database read, which runs synchronously on the UI thread below.
        mProgressBarHandler.show();
        ///////////
        ////////Check Version of Application/////////
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            // If the lookup throws, versionname stays null and verCode stays 0, and MySQLiteHelper
            // is then built with 0.
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        //-----Overscroll Handling-----//
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(list);
        // Below KitKat the decorator is detached so the list gets no overscroll effect; the update
        // listener is still set on it either way.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                decor.getView();
                // For example, dragging the top edge down gives an offset such as 12.5f and
                // disables taps; letting go returns the offset to 0f and enables them again.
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
        Dashboard_CommonThings.setActionBar(Dashboard_List_Magazine.this, actionBar, appname);
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        // The helper must be opened before getDashboard and is closed only after the cursor has
        // been closed.
        MySQLiteHelper db = new MySQLiteHelper(this, verCode);
        // ---retrieve all records---
        db.open();
        Cursor c = db.getDashboard();
        // An empty cursor fails moveToFirst and takes the else branch, as does a null cursor. The
        // loop below needs the cursor already on the first row, because it reads first and calls
        // moveToNext at the end of each pass.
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
                // Arguments are positional: _id, name, target, icon, sort_order, button_bg_image,
                // text_color, in that order.
                dashboard_icons.add(new Dash_Model(c.getString(c.getColumnIndex("_id")),c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("target")), c.getString(c.getColumnIndex("icon")), c.getString(c.getColumnIndex("sort_order")),c.getString(c.getColumnIndex("button_bg_image")),c.getString(c.getColumnIndex("text_color"))));
                Log.d("BACKGROUND","BACKGROUND "+c.getString(c.getColumnIndex("icon")));
                c.moveToNext();
            }
            c.close();
            // The action is the application package name plus ".DISPLAY_MESSAGE". For example, a
            // package com.raldetra.mandmdemo gives
            // "com.raldetra.mandmdemo.DISPLAY_MESSAGE".
            Intent i = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            i.putExtra("finishFlash", true);
            sendBroadcast(i);
        } else {
            // With no rows the same action carries the no_items_msg text under "message". finish()
            // does not return from onCreate, so the code below still runs, with dashboard_icons
            // empty, so no adapter is set.
            Intent i = new Intent(getApplicationContext().getPackageName()
                    + ".DISPLAY_MESSAGE");
            i.putExtra("message",
                    getResources().getString(R.string.no_items_msg));
            sendBroadcast(i);
            c.close();
            finish();
        }
        db.close();
        // Hidden after the read whatever its outcome, so a failed read does not leave the bar
        // spinning.
        mProgressBarHandler.gone();
        /////////////Cache Mechanism for background images ////////////////////
        ImageLoader mThumbBgLoader = AppController.getInstance().getImageLoader();
        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        ImageView big_background = (ImageView) findViewById(R.id.big_background);
        SharedPreferences thumbnailPrefs = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default equals the key, so getting "background_thumbnail" back means no URL was
        // stored and the bundled bgimage is used.
        String thumbText = thumbnailPrefs.getString("background_thumbnail", "background_thumbnail"); // getting String
        if (thumbText.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {
                // The adapter is built only when at least one row was read; otherwise the list
                // stays without an adapter.
                adapter = new Dashboard_List_MagazineAdapter(Dashboard_List_Magazine.this, R.layout.dashboard_list_magazine_row, dashboard_icons);
                list.setAdapter(adapter);
            }

        } else {
            // Volley fetches the URL with bgimage as the default image and 0 for the error image;
            // setImageUrl then binds the NetworkImageView to the same URL through the same loader.
            mThumbBgLoader
                    .get(thumbText,
                            ImageLoader.getImageListener(background,
                                    R.drawable.bgimage, 0));
            background.setImageUrl(thumbText, mThumbBgLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_List_MagazineAdapter(Dashboard_List_Magazine.this, R.layout.dashboard_list_magazine_row, dashboard_icons);
                list.setAdapter(adapter);
            }
        }
        //////////
        SharedPreferences prefs = getSharedPreferences(
                "background", MODE_PRIVATE);
        String restoredText = prefs.getString(
                "background", "background"); // getting String
        // Same pattern as the thumbnail: getting back the default "background" means no URL is
        // saved, and the bundled image is shown at once.
        if (restoredText.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            // Glide loads the saved URL into big_background. When the resource is ready, the
            // listener shows the view and hides the progress bar. Both callbacks return false, so
            // Glide still applies the result itself; on failure the view's visibility is left as
            // it was.
            Glide
                    .with(this)
                    .load(restoredText)
                    .listener(
                            new RequestListener<String, GlideDrawable>() {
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
                            })
                    .into(big_background);
            ////////
            SharedPreferences indigoPrefs = getSharedPreferences(
                    "indigo", MODE_PRIVATE);
            String blurredBg = indigoPrefs.getString(
                    "blurred_bg", "blurred_bg"); // getting String
            // The comparison ignores case, and the default equals the key, so an unset preference
            // also starts the blur task, with this activity, 25 and the background URL.
            if (blurredBg.equalsIgnoreCase("blurred_bg")) {
                BlurredAsynctask blurTask = new BlurredAsynctask(Dashboard_List_Magazine.this, 25);
                blurTask.execute(restoredText);
            }
        }
        ////////click action, ignored while the list is overscrolled
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickAvailable) {
                    // position indexes the parallel lists filled in the cursor loop, which share
                    // the order of the adapter's items.
                    target_class = actions.get(position);
                    String selected_id = ids.get(position);
                    Dashboard_CommonThings dbf = new Dashboard_CommonThings();
                    // Handled with the application context, not the activity, together with the
                    // row's target, id and name.
                    dbf.Menu_Content_Handling(target_class, selected_id, getApplicationContext(), text.get(position));
                }
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Any restore from saved state is replaced by a fresh Dashboard_List_Magazine with no
        // transition, and this instance finishes. Restored state is therefore never shown here.
        Intent i = new Intent(Dashboard_List_Magazine.this, Dashboard_List_Magazine.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        // The zero-resource transition applies alongside FLAG_ACTIVITY_NO_ANIMATION, so the switch
        // is not animated.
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
        // Handle_Clicks gets the activity, root layout, list and the literal string "null"; its
        // return value tells the framework whether the item was handled.
        return option_selected.Handle_Clicks(item, Dashboard_List_Magazine.this, rel_main, list, "null");
    }

    @Override
    public void onBackPressed() {
        Dashboard_CommonThings dash = new Dashboard_CommonThings();
        // super.onBackPressed is not called, so the back key does only what backpressed_Actions
        // does with the application context.
        dash.backpressed_Actions(getApplicationContext());
    }

    /**
     * Eight entity kinds; the target field above is typed with DashBoard_Left_Second.Entity
     * instead.
     */
    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }

}
