/*
 * Builds a grid dashboard screen from rows in a local SQLite database, with background images
 * chosen from shared preferences. onCreate copies each cursor row into parallel lists and
 * Dash_Model objects, and gives the models to a grid adapter. It then broadcasts to this app's own
 * DISPLAY_MESSAGE action: that loading finished, or, when there are no rows, a message before the
 * activity finishes. Grid clicks look up the position in the parallel lists and pass the result to
 * Dashboard_CommonThings, but only while the overscroll listener has left clickAvailable true.
 * Menu and back handling also go to Dashboard_CommonThings.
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
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class DashBoard_Block_Four extends ActionBarActivity {

    /**
     * Progress overlay attached to rel_main; it is shown before the database read and hidden once
     * rows are copied or the background image is ready.
     */
    ProgressBar_DynamicHandling mProgressBarHandler;


    RelativeLayout animLayout;
    String versionname;
    int verCode;
    Animation animMove;


    BitmapDrawable launcher = null;

    Animation background1, background2, background3, background4;
    RelativeLayout borderLayout1, borderLayout2, borderLayout3, borderLayout4;
    RelativeLayout toouch1, dashboard_layout;

    Animation animBlink;
    ImageView iconImage1, iconImage2, iconImage3, iconImage4;
    private ActionBar actionBar;
    String appname;

    ImageView postimage;

    TextView textView1, titleLabel1, titleLabel2, titleLabel3, titleLabel4;

    TextView textView2;

    TextView textView3;

    TextView textView4;

    /**
     * Holds one Dash_Model per dashboard row, in cursor order; the adapter shows this list, so
     * grid position n matches index n here and in actions, ids and text.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    ArrayList<HashMap<String, String>> dashboard_data;
    Intent i = null;

    /**
     * Set by the overscroll listener and read by the click listener; it stays false while the grid
     * has any non-zero overscroll offset.
     */
    Boolean clickAvailable = true;

    RelativeLayout rel_main;

    /**
     * These parallel lists are filled in the same cursor loop and indexed by grid position on
     * click, so they must stay aligned with dashboard_icons; they are only created when the cursor
     * has rows.
     */
    ArrayList<String> actions;
    ArrayList<String> ids;
    ArrayList<String> text;

    String target_class;
    Entity target;
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    DashBoard_Block_Adapter adapter;
    HashMap<String, String> map;
    GridView listview;
    private static final String TAG_TARGET = "target";
    private static final String TAG_ID = "id";

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dashboard_block_4);

        dashboard_layout = (RelativeLayout) findViewById(R.id.layout);


        listview = (GridView) findViewById(R.id.listview);





        // verCode is passed to MySQLiteHelper below; if the lookup throws, it keeps its default of
        // 0.
        try {

            // using packagemanager for getting the versionname and version code
            PackageInfo pInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Overscroll on the grid; clicks are blocked while it is being overscrolled
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);
        // On devices below KitKat the decor is detached, removing the overscroll effect from the
        // grid.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                decor.getView();
                // Any non-zero offset in either direction blocks clicks; only an offset of exactly
                // 0 re-enables them. For example, 12.5 or -3 gives false and 0 gives true.
                if (offset > 0) {
                    clickAvailable = false;
                } else if (offset < 0) {
                    clickAvailable = false;
                } else {
                    clickAvailable = true;
                }
            }
        });


        // Looks up the same R.id.layout view as dashboard_layout, so both fields refer to the root
        // layout.
        rel_main = (RelativeLayout) findViewById(R.id.layout);


        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        mProgressBarHandler.show();


        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher));


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(this, actionBar, appname);


        /*******getting dashboard details from database******/
        MySQLiteHelper db;
        db = new MySQLiteHelper(this, verCode);
        db.open();
        Cursor c = db.getDashboard();
        // A null cursor or an empty result goes to the else branch, which sends a no-items
        // message.
        if (c != null && c.moveToFirst()) {
            actions = new ArrayList<String>();
            ids = new ArrayList<String>();
            text = new ArrayList<String>();

            // The loop runs getCount times and calls moveToNext at the end of each pass, looking
            // up every column by name on each row.
            int count = c.getCount();
            for (int i = 0; i < count; i++) {
                actions.add(c.getString(c.getColumnIndex("target")));
                ids.add(c.getString(c.getColumnIndex("_id")));
                text.add(c.getString(c.getColumnIndex("name")));
                map = new HashMap<String, String>();
                map.put(TAG_NAME, c.getString(c.getColumnIndex("name")));
                map.put(TAG_URL, c.getString(c.getColumnIndex("icon")));
                dashboard_icons.add(new Dash_Model(c.getString(c.getColumnIndex("_id")), c.getString(c
                        .getColumnIndex("name")), c.getString(c.getColumnIndex("target")), c
                        .getString(c.getColumnIndex("icon")), c.getString(c.getColumnIndex("sort_order")), c
                        .getString(c.getColumnIndex("button_bg_image")), c.getString(c
                        .getColumnIndex("text_color"))));
                c.moveToNext();
            }


            // The action is the package name plus ".DISPLAY_MESSAGE", so it reaches receivers
            // registered for this app's own action; finishFlash true reports that the dashboard
            // data is ready.
            Intent intent = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            intent.putExtra("finishFlash", true);
            sendBroadcast(intent);
        } else {
            Intent intent = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            intent.putExtra("message", getResources().getString(R.string.no_items_msg));
            sendBroadcast(intent);
            // finish() does not end onCreate, so the code below still runs for an activity that is
            // closing.
            finish();
        }

        // Closing is safe at this point because every column value has already been copied into
        // strings.
        c.close();
        db.close();
        mProgressBarHandler.gone();

        ImageLoader mThumbBgLoader = AppController.getInstance().getImageLoader();
        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = (ImageView) findViewById(R.id.big_background);
        // The default value equals the key, so an unset preference is detected by comparing
        // against that key string, and the bundled bgimage drawable is used instead.
        SharedPreferences thumbnailPrefs = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        String thumbText = thumbnailPrefs.getString("background_thumbnail", "background_thumbnail");
        if (thumbText.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // The adapter is only attached when at least one row was loaded; both branches attach
            // it the same way.
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_Block_Adapter(DashBoard_Block_Four.this, R.layout.dashboard_block_four, dashboard_icons);
                listview.setAdapter(adapter);
            }
        } else {
            /*******Loading the background thumbnail******/
            mThumbBgLoader.get(thumbText, ImageLoader.getImageListener(background,
                    R.drawable.bgimage, 0));
            background.setImageUrl(thumbText, mThumbBgLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_Block_Adapter(DashBoard_Block_Four.this, R.layout.dashboard_block_four, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }

        //getting background images.
        SharedPreferences prefs = getSharedPreferences("background", MODE_PRIVATE);
        // Uses the same default-equals-key check: when unset, the local drawable is shown and the
        // progress bar hidden at once.
        String restoredText = prefs.getString("background", "background");
        if (restoredText.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {

            // Glide loads the saved URL into big_background; the view becomes visible and the
            // progress bar hides only in onResourceReady, and returning false from both callbacks
            // leaves Glide's normal handling in place.
            Glide.with(this)
                    .load(restoredText)
                    .listener(new RequestListener<String, GlideDrawable>() {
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

            SharedPreferences indigoPrefs = getSharedPreferences("indigo", MODE_PRIVATE);
            // The blur task runs when blurred_bg is unset or equals "blurred_bg" ignoring case,
            // passing 25 to the task and the background URL to execute.
            String blurredBg = indigoPrefs.getString("blurred_bg", "blurred_bg");
            if (blurredBg.equalsIgnoreCase("blurred_bg")) {
                BlurredAsynctask blurTask = new BlurredAsynctask(this, 25);
                blurTask.execute(restoredText);
            }


        }


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Taps made while the grid is overscrolled are ignored.
            if(clickAvailable)

            {
                // The grid position selects the target, row id and name from the parallel lists
                // for Dashboard_CommonThings.
                target_class = actions.get(position);
                String selected_id = ids.get(position);
                Dashboard_CommonThings dbf = new Dashboard_CommonThings();
                dbf.Menu_Content_Handling(target_class, selected_id, getApplicationContext(), text.get(position));
            }
            }
        });

    }

    /**
     * Returns the screen size as "h:<height>w:<width>"; a 1080 by 1920 portrait screen gives
     * "h:1920w:1080". It uses Display.getSize on API 13 and later, and getWidth/getHeight
     * otherwise.
     */
    private String getWidhtXHeight() {
        Point size = new Point();
        WindowManager w = getWindowManager();

        int measuredWidth;
        int measuredHeight;

        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            w.getDefaultDisplay().getSize(size);

            measuredWidth = size.x;
            measuredHeight = size.y;
        } else
        {
            Display d = w.getDefaultDisplay();

            measuredWidth = d.getWidth();
            measuredHeight = d.getHeight();
        }
        return "h:"+measuredHeight+"w:"+measuredWidth;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Dashboard_CommonThings option_selected = new Dashboard_CommonThings();
        // Every menu item is handled by Dashboard_CommonThings, which receives the root layout,
        // the grid and the literal string "null".
        return option_selected.Handle_Clicks(item, this, rel_main, listview, "null");




    }





    public void onAnimationEnd(Animation animation) {

    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with corners rounded to 5 px; the input
     * bitmap is only read.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 5;

        paint.setAntiAlias(true);
        // Clears the canvas to transparent, so pixels outside the rounded rectangle stay
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the opaque rounded rectangle was drawn, which cuts
        // the corners off the copy.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    protected void onPause() {

        super.onPause();
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity is not finished by default;
        // Dashboard_CommonThings decides what back does.
        Dashboard_CommonThings dash = new Dashboard_CommonThings();
        dash.backpressed_Actions(getApplicationContext());
    }

    /**
     * Target kinds for the field target, which is declared with this type.
     */
    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }

    private View mTarget;

    private YoYo.YoYoString rope;
}
