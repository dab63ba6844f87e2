/*
 * Shows the dashboard entries stored in a local SQLite table as a list over a background image
 * picked from saved preferences. onCreate reads each cursor row into three parallel lists
 * (actions, ids, text) and a Dash_Model list that feeds the adapter, then broadcasts either a
 * finish-flash flag or a no-items message to the app's DISPLAY_MESSAGE action. An overscroll
 * listener turns clickAvailable off while the list is stretched, and item clicks are ignored then.
 * Item clicks, menu items and the back key are handed to Dashboard_CommonThings.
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

@SuppressWarnings("deprecation")
public class DashBoard_Right_Second extends ActionBarActivity {
    /**
     * Each serves as a cursor column name and as a key in the per-row map.
     */
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";

    // Animation
    Animation animBlink;
    Animation animMove;

    RelativeLayout bdr1, bdr2, bdr3, bdr4;
    RelativeLayout dashboard_layout;
    TextView t1, t2, t3, t4;
    TextView b1, b2, b3, b4;
    ListView listview;
    ImageView postimage;

    /**
     * Column holding the target string that is later passed to Dashboard_CommonThings as
     * target_class.
     */
    private static final String TAG_TARGET = "target";
    private static final String TAG_ID = "id";

    RelativeLayout rel_main;
    ProgressBar_DynamicHandling mProgressBarHandler;

    ImageView im1, im2, im3, im4;
    Animation background1, background2, background3, background4;
    RelativeLayout animLayout, toouch1;
    HashMap<String, String> map;

    ArrayList<HashMap<String, String>> dashboard_data;

    /**
     * Parallel lists filled in the same row order as dashboard_icons, so a list position picks the
     * matching action, id and title.
     */
    ArrayList<String> actions;
    ArrayList<String> ids;
    ArrayList<String> text;

    private ActionBar actionBar;
    String appname;
    BitmapDrawable launcher = null;
    /**
     * One Dash_Model per cursor row, in cursor order; the adapter is only created when this list
     * is not empty.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    Intent i = null;

    String target_class;
    Entity target;

    public static enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }

    DashBoard_ListAdapter adapter;

    String versionname;
    int verCode;
    /**
     * Written by the overscroll listener and read by the item click listener; false whenever the
     * overscroll offset is non-zero.
     */
    Boolean clickAvailable=true;
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_main_list);

        dashboard_layout = (RelativeLayout) findViewById(R.id.layout);
        listview = (ListView) findViewById(R.id.listview);

        // The overscroll effect is attached first and then detached below KitKat, so the bounce
        // only applies on KitKat and later.
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                decor.getView();
                // offset is the pixels the user overscrolled. It is positive for over scrolling in the
                // bottom / right direction and negative for over scrolling in the top / left direction.
                if (offset > 0){
                    clickAvailable=false;

                }
                else if(offset < 0 ){
                    clickAvailable=false;
                }
                else{
                    // An offset of exactly zero means the list has settled back, so taps are
                    // accepted again.
                    clickAvailable=true;
                }
            }
        });

        // The version code is read before the database is opened because MySQLiteHelper takes it;
        // if the lookup throws, verCode stays 0.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        rel_main = (RelativeLayout) findViewById(R.id.layout);
        // The progress bar is shown over the root layout while the table is read and hidden again
        // once the cursor is closed.
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        mProgressBarHandler.show();

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(
                getResources(), com.raldetra.mandmdemo.R.drawable.ic_launcher));

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(this, actionBar, appname);

        MySQLiteHelper db = new MySQLiteHelper(this, verCode);
        db.open();

        // getting Dashboard data
        Cursor c = db.getDashboard();
        // moveToFirst returns false for an empty result, which takes the no-items branch.
        if (c != null && c.moveToFirst()) {

            actions = new ArrayList<String>();
            ids = new ArrayList<String>();
            text = new ArrayList<String>();

            int count = c.getCount();
            // Runs getCount times, stepping the cursor with moveToNext at the end of each pass, so
            // every row is read once.
            for (int i = 0; i < count; i++) {

                actions.add(c.getString(c.getColumnIndex(TAG_TARGET)));
                // The id is kept as the string form of the _id column and is passed on unchanged
                // when an item is clicked.
                ids.add(c.getString(c.getColumnIndex("_id")));
                text.add(c.getString(c.getColumnIndex(TAG_NAME)));

                map = new HashMap<String, String>();
                map.put(TAG_NAME, c.getString(c.getColumnIndex(TAG_NAME)));
                map.put(TAG_URL, c.getString(c.getColumnIndex(TAG_URL)));

                // Dashboard icons
                dashboard_icons.add(new Dash_Model(c.getString(c
                        .getColumnIndex("_id")), c.getString(c
                        .getColumnIndex(TAG_NAME)), c.getString(c
                        .getColumnIndex(TAG_TARGET)), c.getString(c
                        .getColumnIndex(TAG_URL)), c.getString(c
                        .getColumnIndex("sort_order")), c.getString(c
                        .getColumnIndex("button_bg_image")), c.getString(c
                        .getColumnIndex("text_color"))));

                c.moveToNext();
            }

            // The action is the app's package name with ".DISPLAY_MESSAGE" appended; finishFlash
            // tells the receiver that data was found.
            Intent intent = new Intent(getApplicationContext().getPackageName()
                    + ".DISPLAY_MESSAGE");
            intent.putExtra("finishFlash", true);
            sendBroadcast(intent);

        } else {
            Intent intent = new Intent(getApplicationContext().getPackageName()
                    + ".DISPLAY_MESSAGE");
            intent.putExtra("message", getResources()
                    .getString(R.string.no_items_msg));
            sendBroadcast(intent);
            // finish only takes effect after onCreate returns, so the rest of the method still
            // runs; dashboard_icons is empty then, so no adapter is set.
            finish();
        }

        c.close();
        db.close();
        mProgressBarHandler.gone();

        ImageLoader mThumbBgLoader = AppController.getInstance()
                .getImageLoader();
        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);

        ImageView big_background = (ImageView) findViewById(R.id.big_background);

        SharedPreferences thumbnailPrefs = getSharedPreferences("background_thumbnail",
                MODE_PRIVATE);
        // The default value equals the key, so getting back "background_thumbnail" means no
        // thumbnail URL has been saved and the bundled bgimage is used.
        String thumbText = thumbnailPrefs.getString("background_thumbnail",
                "background_thumbnail");

        if (thumbText.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);

            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_ListAdapter(
                        DashBoard_Right_Second.this, R.layout.dashboard_right_second,
                        dashboard_icons);
                listview.setAdapter(adapter);
            }
        } else {
            // Volley shows bgimage while loading; the 0 means no separate error image is set.
            mThumbBgLoader.get(thumbText, ImageLoader.getImageListener(
                    background, R.drawable.bgimage, 0));
            background.setImageUrl(thumbText, mThumbBgLoader);

            // Same adapter setup as the other branch; only the small background source differs.
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_ListAdapter(
                        DashBoard_Right_Second.this, R.layout.dashboard_right_second,
                        dashboard_icons);
                listview.setAdapter(adapter);
            }
        }

        SharedPreferences prefs = getSharedPreferences("background",
                MODE_PRIVATE);
        // Same sentinel pattern: "background" back from the lookup means no URL was saved, so the
        // bundled image is shown at once.
        String restoredText = prefs.getString("background", "background");
        if (restoredText.equals("background")) {

            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            // Both callbacks return false, so Glide still puts the image into big_background
            // itself; a failed load leaves the view's visibility and the progress bar unchanged.
            Glide.with(DashBoard_Right_Second.this).load(restoredText)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // Listener for Glide Loading Events
                        @Override
                        public boolean onException(Exception e, String item,
                                                   Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource,
                                                       String item, Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache, boolean isFirstResource) {
                            big_background.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();

                            return false;
                        }
                    }).into(big_background);

            // BLURRED BACKGROUND

            SharedPreferences indigoPrefs = getSharedPreferences("indigo",
                    MODE_PRIVATE);
            // The blur runs when nothing is saved under blurred_bg or the saved value matches
            // "blurred_bg" ignoring case; it is built with 25 and given the same background URL.
            String blurredBg = indigoPrefs.getString("blurred_bg", "blurred_bg");
            if (blurredBg.equalsIgnoreCase("blurred_bg")) {
                BlurredAsynctask blurTask = new BlurredAsynctask(
                        DashBoard_Right_Second.this, 25);
                blurTask.execute(restoredText);
            }
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that arrive while the list is overscrolled are dropped.
                if(clickAvailable) {
                    // normal click handling
                    target_class = actions.get(position);
                    // The position indexes the parallel lists directly, which holds because the
                    // adapter was built from dashboard_icons in the same row order.
                    String selected_id = ids.get(position);
                    Dashboard_CommonThings dbf = new Dashboard_CommonThings();
                    dbf.Menu_Content_Handling(target_class, selected_id,
                            getApplicationContext(), text.get(position));
                }
            }

        });


    }

    /**
     * Returns the display size as "h:<height>w:<width>", e.g. a 1080 by 1920 portrait screen gives
     * "h:1920w:1080"; before API 13 it falls back to the older Display getters.
     */
    private String getWidhtXHeight() {
        int measuredWidth = 0;
        int measuredHeight = 0;
        Point size = new Point();
        WindowManager w = getWindowManager();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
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
        // The last argument is the literal four-character string "null", not a null reference.
        return option_selected.Handle_Clicks(item, DashBoard_Right_Second.this,
                rel_main, listview, "null");

    }

    public void onAnimationEnd(Animation animation) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with 5-pixel rounded corners: the rounded
     * rectangle acts as a mask and SRC_IN keeps source pixels only where the mask is drawn, e.g. a
     * 100x100 input comes back 100x100 with its four corner areas transparent.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap
                .createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Only the alpha of this colour matters for the mask; its RGB never appears in the output
        // because SRC_IN replaces it with the source pixels.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 5;

        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent so everything outside the rounded rectangle
        // stays clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default finish does not happen here; what the
        // back key does comes from backpressed_Actions.
        Dashboard_CommonThings dash = new Dashboard_CommonThings();
        dash.backpressed_Actions(getApplicationContext());
    }
}
