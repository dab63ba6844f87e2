/*
 * Activity that shows a grid dashboard built from rows in a local SQLite database, paints a
 * thumbnail background and a large background from addresses saved in shared preferences, and
 * hands grid taps, menu items and back presses to Dashboard_CommonThings. All the setup happens in
 * onCreate, in this order: read the package version, which is needed to open the database; wrap
 * the grid with an over-scroll effect that switches clickAvailable on and off; copy each row into
 * the parallel lists and dashboard_icons; send a package-scoped broadcast; then attach the adapter
 * and load the backgrounds. The click handler looks up the parallel lists by grid position, so
 * they must keep the same order as dashboard_icons, which feeds the adapter.
 */
package com.raldetra.mandmdemo;

import android.annotation.TargetApi;
import android.content.Context;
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

public class DashBoard_Block_Seven extends ActionBarActivity {


    GridView listview;
    HashMap<String, String> map;

    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";


    RelativeLayout bdr1, bdr2, bdr3, bdr4, dashboard_layout;
    RelativeLayout toouch1, animLayout;
    TextView b1, b2, b3, b4, t1, t2, t3, t4;
    /**
     * Filled from the package versionCode and passed to MySQLiteHelper; it stays 0 if the package
     * lookup fails.
     */
    int verCode;
    ImageView im1, im2, im3, im4;

    Animation background1, background2, background3, background4;

    BitmapDrawable launcher = null;

    String appname;
    private ActionBar actionBar;

    DashBoard_Block_Adapter adapter;

    Animation animMove, animBlink;

    ArrayList<HashMap<String, String>> dashboard_data;

    ImageView postimage;

    /**
     * Parallel lists filled one cursor row at a time, so index n in each list matches grid
     * position n; they remain null when the cursor has no rows.
     */
    ArrayList<String> actions, ids, text;
    Entity target;

    RelativeLayout rel_main;


    String versionname;
    ProgressBar_DynamicHandling mProgressBarHandler;


    /**
     * One Dash_Model per database row, in cursor order, given to the adapter that draws the grid.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();

    Intent i = null;

    private static final String TAG_ID = "id";
    private static final String TAG_TARGET = "target";


    String target_class;

    // Enables the click events: while true, user clicks are handled,
    // while false (during over-scroll), user clicks are ignored

    Boolean clickAvailable = true;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_block);

        dashboard_layout = (RelativeLayout) findViewById(R.id.layout);
        listview = (GridView) findViewById(R.id.listview);

        // If the lookup throws, versionname stays null, verCode stays 0, and setup carries on.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        final IOverScrollDecor decor = OverScrollDecoratorHelper
                .setUpOverScroll(listview);

        // On releases older than KitKat the over-scroll decorator is detached from the grid.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }

        // Any nonzero offset, in either direction, blocks clicks, and only a return to exactly
        // zero allows them again; for example 12.5 gives false, -3 gives false, and 0 gives true.
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                decor.getView();
                // offset == 0 means no over-scroll
                if (offset > 0) {
                    // clicks are blocked while the grid is over-scrolled
                    clickAvailable = false;
                } else if (offset < 0) {
                    clickAvailable = false;
                } else {
                    clickAvailable = true;
                }
            }
        });


        // This is the same layout id as dashboard_layout, and the progress bar is attached to it.
        rel_main = (RelativeLayout) findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        mProgressBarHandler.show();


        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(this, actionBar, appname);


        // Displaying the blocks
        // Creating Database object
        MySQLiteHelper db = new MySQLiteHelper(DashBoard_Block_Seven.this, verCode);
        // The database is opened with the package version code read above.
        db.open();
        Cursor c = db.getDashboard();

        // moveToFirst returns false for an empty cursor, which sends control to the no-items
        // branch.
        if (c != null && c.moveToFirst()) {
            actions = new ArrayList<String>();
            ids = new ArrayList<String>();
            text = new ArrayList<String>();

            int count = c.getCount();
            // Each pass reads the current row by column name and then advances with moveToNext at
            // the end, so getCount passes cover every row exactly once.
            for (int i1 = 0; i1 < count; i1++) {
                actions.add(c.getString(c.getColumnIndex("target")));
                ids.add(c.getString(c.getColumnIndex("_id")));
                text.add(c.getString(c.getColumnIndex("name")));


                map = new HashMap<String, String>();
                // adding each child node to HashMap key => value
                map.put(TAG_NAME, c.getString(c.getColumnIndex("name")));
                map.put(TAG_URL, c.getString(c.getColumnIndex("icon")));


                // Arguments come in the order id, name, target, icon, sort_order, button_bg_image,
                // text_color.
                dashboard_icons.add(new Dash_Model(c.getString(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("target")), c.getString(c.getColumnIndex("icon")), c.getString(c.getColumnIndex("sort_order")), c.getString(c.getColumnIndex("button_bg_image")), c.getString(c.getColumnIndex("text_color"))));
                c.moveToNext();

            }

            // Calling flash method to remove loading screen

            Intent intent = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            // The action is the package name plus ".DISPLAY_MESSAGE", and finishFlash tells the
            // receiver to take down the loading screen.
            intent.putExtra("finishFlash", true);
            sendBroadcast(intent);

        } else {

            // No dashboard items: show a message and close

            Intent intent = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            // finish only asks for the activity to close; onCreate still runs the rest of its
            // statements after this call.
            intent.putExtra("message", getResources().getString(R.string.no_items_msg));
            sendBroadcast(intent);

            finish();
        }

        // The cursor and database are closed once all row values have been copied into the lists.
        c.close();
        db.close();

        mProgressBarHandler.gone();


        // Loading Background Image

        ImageLoader mThumbBgLoader = AppController.getInstance().getImageLoader();
        final NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = (ImageView) findViewById(R.id.big_background);


        // For Loading Thumbnail

        SharedPreferences thumbnailPrefs = getSharedPreferences("background_thumbnail", Context.MODE_PRIVATE);
        // The default value is the same as the key, so a missing preference reads as
        // "background_thumbnail" and the built-in bgimage drawable is used.
        String thumbText = thumbnailPrefs.getString("background_thumbnail", "background_thumbnail");

        // Both branches set the adapter only when at least one row was read, using the
        // dashboard_block_seven item layout.
        if (thumbText.equals("background_thumbnail")) {
            // Set the Default Background

            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {

                adapter = new DashBoard_Block_Adapter(DashBoard_Block_Seven.this, R.layout.dashboard_block_seven, dashboard_icons);
                listview.setAdapter(adapter);
            }

        } else {
            //Loading image
            mThumbBgLoader.get(thumbText, ImageLoader.getImageListener(background, R.drawable.bgimage, 0));
            background.setImageUrl(thumbText, mThumbBgLoader);

            if (!dashboard_icons.isEmpty()) {

                adapter = new DashBoard_Block_Adapter(DashBoard_Block_Seven.this, R.layout.dashboard_block_seven, dashboard_icons);
                listview.setAdapter(adapter);
            }

        }


        // For Loading Big Background
        SharedPreferences prefs = getSharedPreferences("background", Context.MODE_PRIVATE);
        // Same pattern as above: a missing preference equals its key and selects the built-in
        // drawable.
        String restoredText = prefs.getString("background", "background");

        if (restoredText.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);

            mProgressBarHandler.gone();
        } else {

            //Loading image
            Glide.with(DashBoard_Block_Seven.this)
                    .load(restoredText)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false in onException leaves error handling to Glide.
                            return false; // important to return false so the error placeholder can be placed
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The large background is made visible, and the progress bar hidden,
                            // only once Glide has the image ready.
                            big_background.setVisibility(View.VISIBLE);

                            mProgressBarHandler.gone();
                            return false;
                        }
                    })
                    .into(big_background);


            // Only the blurred version of the big background is considered

            SharedPreferences indigoPrefs = getSharedPreferences("indigo", Context.MODE_PRIVATE);
            // The blur task runs when this preference is missing or equals "blurred_bg" in any
            // letter case, and it is given the same background address.
            String blurredBg = indigoPrefs.getString("blurred_bg", "blurred_bg");

            if (blurredBg.equalsIgnoreCase("blurred_bg")) {

                BlurredAsynctask blurTask = new BlurredAsynctask(DashBoard_Block_Seven.this, 25);
                blurTask.execute(restoredText);
            }

        }


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps that arrive while the grid is over-scrolled are dropped.
                if (clickAvailable) {
                    // The position indexes the parallel lists built in the cursor loop.
                    target_class = actions.get(position);
                    String selected_id = ids.get(position);

                    Dashboard_CommonThings dbf = new Dashboard_CommonThings();
                    // Receives the application context rather than the activity, together with the
                    // target, row id and display name.
                    dbf.Menu_Content_Handling(target_class, selected_id, getApplicationContext(), text.get(position));
                }

            }

        });

    }

    // Method to get Device Metrics

    private String getWidhtXHeight() {

        // Returns the text "h:<height>w:<width>"; for example, a 1080-wide by 1920-tall display
        // gives "h:1920w:1080".
        Point size = new Point();
        int measuredWidth = 0;
        int measuredHeight = 0;
        WindowManager w = getWindowManager();

        // From API 13 getSize fills a Point, and older releases use the Display width and height
        // getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            w.getDefaultDisplay().getSize(size);
            measuredWidth = size.x;
            measuredHeight = size.y;
        } else {
            Display d = w.getDefaultDisplay();
            measuredWidth = d.getWidth();
            measuredHeight = d.getHeight();
        }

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
        // Every menu selection is passed on, with the literal string "null" as the last argument.
        return option_selected.Handle_Clicks(item, DashBoard_Block_Seven.this, rel_main, listview, "null");
    }


    public void onAnimationEnd(Animation animation) {
    }



    @Override
    protected void onPause() {
        super.onPause();

    }


    public static Bitmap getRoundedCornerBitmap(final Bitmap bitmap) {
        // The output is a new ARGB_8888 bitmap the same size as the input, and the input bitmap is
        // not changed.
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 5;

        paint.setAntiAlias(true);
        // Clearing to fully transparent makes the area outside the rounded shape transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Draws an opaque rounded rectangle with a 5 px corner radius, which acts as a mask; on a
        // 100x100 bitmap each corner loses a 5 px arc.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the mask was drawn, so the image takes on the
        // rounded shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }


    @Override
    public void onBackPressed() {

        // The back press is fully handed over, and super.onBackPressed is never called, so the
        // default close behaviour does not run here.
        Dashboard_CommonThings dash = new Dashboard_CommonThings();
        dash.backpressed_Actions(getApplicationContext());

    }

    /**
     * Kinds of dashboard targets; the field target is declared with this type.
     */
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

}
