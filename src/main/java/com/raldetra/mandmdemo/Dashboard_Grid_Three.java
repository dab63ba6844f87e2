/*
 * Shows the dashboard as a grid of buttons. onCreate reads the version code, opens the SQLite
 * helper with it and copies each dashboard row into parallel lists of targets, ids and names, plus
 * one Dash_Model per row for the adapter. It then sends a broadcast on the package-name-prefixed
 * DISPLAY_MESSAGE action: it ends the splash when rows were found, or carries a message before
 * this screen finishes when there are none. Background images come from two preference files, with
 * a bundled drawable when nothing is stored. A tap on the grid hands the row's target, id and name
 * to Dashboard_CommonThings, but only while the overscroll listener reports the grid at rest.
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

public class Dashboard_Grid_Three extends ActionBarActivity {

    public enum Entity {
        MENU,
        LINK,
        GENERAL_PROFILE,
        SPECIAL_PROFILE,
        GALLERY,
        MAP,
        CONTACTS,
        MESSAGE
    }

    /**
     * Keys for the per-row name and icon map built while reading the cursor.
     */
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";

    GridView gridview;
    DashBoard_Left_Second.Entity target;
    String appname;
    /**
     * Version code passed to MySQLiteHelper; it stays 0 if the package lookup throws.
     */
    int verCode;
    String versionname;
    BitmapDrawable launcher = null;
    RelativeLayout rel_main;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<>();
    Dashboard_Grid_ThreeAdapter adapter;

    private ActionBar actionBar;

    String target_class;
    /**
     * Parallel lists indexed by grid position and filled in cursor order alongside
     * dashboard_icons, so position n in the click listener and item n in the adapter refer to the
     * same row.
     */
    ArrayList<String> actions;
    ArrayList<String> ids;
    ArrayList<String> text;

    HashMap<String, String> map;

    /**
     * Cleared while the grid is overscrolled in either direction and set again when the offset
     * returns to zero; the item click listener ignores taps while it is false.
     */
    Boolean clickAvailable = true;

    ProgressBar_DynamicHandling mProgressBarHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_grid_three);

        gridview = (GridView) findViewById(R.id.grid_three);

        rel_main = (RelativeLayout) findViewById(R.id.layout);

        // The progress bar is shown before the database load and hidden once the rows are read;
        // gone() is also called again on the background paths.
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        mProgressBarHandler.show();

        try {
            // Flag 0 asks for no extra package details, since only the version name and code are
            // needed.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(gridview);

        // Below KitKat the decor is detached right after being attached, which leaves the grid
        // without the overscroll effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {

                decor.getView();

                // Any nonzero offset, up or down, counts as a drag in progress. For example, an
                // offset of 12.5 or -3 disables clicks, and 0 enables them again.
                if (offset > 0) {
                    clickAvailable = false;
                } else if (offset < 0) {
                    clickAvailable = false;
                } else {
                    clickAvailable = true;
                }
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);


        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();

        appname = getString(R.string.app_name);

        // Passes the app name to the shared action bar setup.
        Dashboard_CommonThings.setActionBar(this, actionBar, appname);

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher));

        // The helper is opened with the version code read above and closed after the cursor has
        // been copied.
        MySQLiteHelper db = new MySQLiteHelper(this, verCode);
        db.open();

        Cursor c = null;

        // A null cursor, or one with no first row, takes the empty branch; otherwise the cursor
        // already sits on row 0 when the loop starts.
        if ((c = db.getDashboard()) != null && c.moveToFirst()) {
            actions = new ArrayList<>();
            ids = new ArrayList<>();
            text = new ArrayList<>();

            // Looping getCount() times, with moveToNext at the end of each pass, visits every row
            // once. For example, 6 rows fill indexes 0 to 5 in all four lists.
            int len = c.getCount();

            for (int i = 0; i < len; i++) {
                actions.add(c.getString(c.getColumnIndex("target")));
                ids.add(c.getString(c.getColumnIndex("_id")));
                text.add(c.getString(c.getColumnIndex("name")));

                map = new HashMap<>();
                map.put(TAG_NAME, c.getString(c
                        .getColumnIndex("name")));
                map.put(TAG_URL, c.getString(c
                        .getColumnIndex("icon")));

                // The argument order must match Dash_Model's constructor: id, name, target, icon,
                // sort_order, button background image, then text color.
                dashboard_icons.add(new Dash_Model(
                        c.getString(c.getColumnIndex("_id")),
                        c.getString(c.getColumnIndex("name")),
                        c.getString(c.getColumnIndex("target")),
                        c.getString(c.getColumnIndex("icon")),
                        c.getString(c.getColumnIndex("sort_order")),
                        c.getString(c.getColumnIndex("button_bg_image")),
                        c.getString(c.getColumnIndex("text_color"))
                ));
                Log.d("BACKGROUND", "BACKGROUND " + c.getString(c
                        .getColumnIndex("icon")));

                c.moveToNext();
            }
            c.close();
            // The action is the package name followed by .DISPLAY_MESSAGE, and the finishFlash
            // extra is set to true.
            Intent broadcast = new Intent(
                    (getApplicationContext().getPackageName()) + ".DISPLAY_MESSAGE");

            broadcast.putExtra("finishFlash", true);
            sendBroadcast(broadcast);
        } else {
            // With no rows, the same action carries the no-items message instead, and this
            // activity finishes.
            Intent broadcast = new Intent(
                    (getApplicationContext().getPackageName()) + ".DISPLAY_MESSAGE");
            broadcast.putExtra("message", getResources().getString(R.string.no_items_msg));
            sendBroadcast(broadcast);
            c.close();
            finish();
        }
        db.close();

        mProgressBarHandler.gone();

        ImageLoader mThumbBgLoader=AppController.getInstance().getImageLoader();

        NetworkImageView background=(NetworkImageView)findViewById(R.id.background);

        ImageView big_background = (ImageView) findViewById(R.id.big_background);

        // The stored string is its own default. When the key is unset the value equals the key
        // name, and the bundled bgimage is used instead of a URL.
        SharedPreferences thumbnailPrefs = getSharedPreferences("background_thumbnail", MODE_PRIVATE);

        //Get the thumbnail background image
        String thumbText = thumbnailPrefs.getString("background_thumbnail", "background_thumbnail");

        if (thumbText.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // The adapter is attached only when at least one row was read; the same setup appears
            // on both branches.
            if (!dashboard_icons.isEmpty()) {

                adapter = new Dashboard_Grid_ThreeAdapter(this, R.layout.dashboard_grid_two_row, dashboard_icons);
                gridview.setAdapter(adapter);
            }
        } else {
            // Otherwise the stored value is used as an image URL and loaded through Volley's
            // shared ImageLoader, with bgimage as the default image.
            mThumbBgLoader.get(thumbText, ImageLoader.getImageListener(
                    background, R.drawable.bgimage, 0));
            background.setImageUrl(thumbText, mThumbBgLoader);
            if (!dashboard_icons.isEmpty()) {

                adapter = new Dashboard_Grid_ThreeAdapter(this, R.layout.dashboard_grid_two_row, dashboard_icons);
                gridview.setAdapter(adapter);
            }
        }

        SharedPreferences prefs = getSharedPreferences("background", MODE_PRIVATE);
        // Uses the same convention as the thumbnail preference: a value of background means
        // nothing was saved.
        String restoredText = prefs.getString("background", "background");

        if (restoredText.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            // Loads the full-size background with Glide. Both callbacks return false so Glide
            // still applies the result itself; on success the view is made visible and the
            // progress bar hidden.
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
                        public boolean onResourceReady(GlideDrawable resource, String model,
                                                       Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache,
                                                       boolean isFirstResource) {
                            big_background.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();
                            return false;
                        }
                    })
                    .into(big_background);
            SharedPreferences indigoPrefs = getSharedPreferences("indigo", MODE_PRIVATE);
            // The blur task runs on the same URL, with 25 as its second constructor argument, when
            // the indigo preference blurred_bg is missing or still holds the text blurred_bg,
            // compared ignoring case.
            String blurredBg=indigoPrefs.getString("blurred_bg", "blurred_bg");
            if (blurredBg.equalsIgnoreCase("blurred_bg")) {
                BlurredAsynctask blurTask = new BlurredAsynctask(this, 25);
                blurTask.execute(restoredText);
            }

        }

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made while the grid is overscrolled are dropped; the position indexes the
                // parallel lists filled in onCreate.
                if (clickAvailable) {
                    target_class = actions.get(position);
                    String selected_id = ids.get(position);

                    Dashboard_CommonThings dbf = new Dashboard_CommonThings();
                    // The application context, not the activity, is handed to the shared handler
                    // along with the row's name.
                    dbf.Menu_Content_Handling(target_class, selected_id, getApplicationContext(),
                            text.get(position));
                }
            }
        });

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Any restore from saved state replaces this screen with a fresh one, with no
        // transition animation, and closes this one.
        Intent i = new Intent(this, Dashboard_Grid_Three.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Dashboard_CommonThings option_selected = new Dashboard_CommonThings();

        // Menu clicks are delegated; the last argument is the literal string null, not a null
        // reference.
        return option_selected.Handle_Clicks(item, this, rel_main, gridview, "null");
    }

    @Override
    public void onBackPressed() {
        Dashboard_CommonThings dash = new Dashboard_CommonThings();
        // Back is fully delegated, and super.onBackPressed is not called, so this method does not
        // finish the activity itself.
        dash.backpressed_Actions(getApplicationContext());
    }

}
