/*
 * Reads the dashboard rows from the local SQLite helper, keeps them in three parallel string lists
 * plus Dash_Model objects, and shows them in a ListView through DashBoard_Circle_Adapter over
 * background images chosen from shared preferences. All setup runs once in onCreate, in this
 * order: version lookup, over-scroll setup, progress display, cursor read and status broadcast,
 * background loading, then the click listener. The over-scroll listener and the click listener
 * share the clickAvailable flag, so taps are ignored while the list is being pulled. Menu,
 * item-click and back-button handling are handed to Dashboard_CommonThings.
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

public class DashBoard_Circle_List extends ActionBarActivity {


    /**
     * Filled from the package info in onCreate and passed to MySQLiteHelper; it stays 0 if the
     * lookup throws.
     */
    int verCode;
    String versionname;
    String target_class;

    /**
     * Keys for the per-row map built in the cursor loop.
     */
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";

    private static final String TAG_TARGET = "target";
    private static final String TAG_ID = "id";

    /**
     * Parallel lists filled in the same loop iteration, one entry per cursor row in cursor order,
     * so index i refers to the same row in all three and in dashboard_icons; the click listener
     * indexes them by list position.
     */
    ArrayList<String> actions, ids, text;

    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }


    HashMap<String, String> map;

    private ActionBar actionBar;
    String appname;

    ArrayList<HashMap<String, String>> dashboard_data;

    DashBoard_Circle_Adapter adapter;
    ListView listview;

    Entity target;
    BitmapDrawable launcher = null;

    ArrayList<Dash_Model> dashboard_icons = new ArrayList<>();

    RelativeLayout rel_main;
    ProgressBar_DynamicHandling mProgressBarHandler;

    Intent i = null;

    // BACKGROUND
    RelativeLayout dashboard_layout;

    RelativeLayout toouch1;


    /**
     * Written by the over-scroll listener and read by the item click listener; starts true so taps
     * work before any scrolling.
     */
    Boolean clickAvailable = true;

    // ANIMATIONS
    Animation background1,background2,background3,background4,animBlink,animMove;

    // DEFAULT LAYOUTS

    RelativeLayout animLayout;
    ImageView postimage;

    TextView b1, b2, b3, b4;
    TextView t1, t2, t3, t4;
    ImageView im1, im2, im3, im4;
    RelativeLayout bdr1, bdr2, bdr3, bdr4;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_gallery_list);
        listview = (ListView) findViewById(R.id.listview);



        try
        {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        }
        catch(Exception e)
        {
            e.printStackTrace();

        }
        // Below KitKat the over-scroll effect is detached right after being attached, but the
        // update listener is still registered on the decor.
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            decor.detach();
        }
        // Item clicks are disabled while the list is being over-scrolled
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                decor.getView();
                // Any nonzero offset, positive when pulled past the top or negative past the
                // bottom, blocks clicks; only an offset of exactly 0 enables them again.
                if (offset > 0)
                {
                    clickAvailable = false;
                }
                else if (offset < 0)
                {
                    clickAvailable = false;
                }
                else
                {
                    clickAvailable = true;
                }
            }
        });


        rel_main = (RelativeLayout) findViewById(R.id.layout);
        // The progress bar covers rel_main while the database is read; gone() is called after the
        // cursor is closed and again in the background branches.
        mProgressBarHandler = new ProgressBar_DynamicHandling(DashBoard_Circle_List.this, rel_main);
        mProgressBarHandler.show();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(DashBoard_Circle_List.this,actionBar,appname);

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(this.getResources(),R.drawable.ic_launcher));

        // The helper is built with the version code read above, so a failed package lookup passes
        // 0.
        MySQLiteHelper db = new MySQLiteHelper(this,verCode);
        db.open();

        Cursor c = db.getDashboard();

        // moveToFirst returns false for an empty cursor, which sends an empty dashboard to the
        // else branch.
        if (c != null && c.moveToFirst()) {

            actions = new ArrayList<>();
            ids = new ArrayList<>();
            text = new ArrayList<>();

            int count = c.getCount();

            // Runs getCount times, advancing the cursor at the end of each pass; each column is
            // looked up by name on every pass.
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

                c.moveToNext();
            }

            // The action name is derived from the package, for example
            // "com.raldetra.mandmdemo.DISPLAY_MESSAGE". finishFlash marks that items were
            // found.
            Intent intent = new Intent(getApplicationContext().getPackageName()+".DISPLAY_MESSAGE");
            intent.putExtra("finishFlash", true);
            this.sendBroadcast(intent);
        }
        else
        {
            // With no rows, the no-items message is broadcast and finish() is requested; finish()
            // only schedules the end of the activity, so the rest of onCreate still runs.
            Intent intent = new Intent(getApplicationContext().getPackageName()+".DISPLAY_MESSAGE");
            intent.putExtra("message", getResources().getString(R.string.no_items_msg));
            this.sendBroadcast(intent);
            this.finish();

        }

        // The cursor and database are closed once every row has been copied into the lists.
        c.close();
        db.close();
        mProgressBarHandler.gone();



        // Background Job
        ImageLoader mThumbBgLoader = AppController.getInstance().getImageLoader();
        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        ImageView big_background = (ImageView) findViewById(R.id.big_background);

        SharedPreferences thumbnailPrefs = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default equals the key itself, so the check below detects that no thumbnail URL was
        // ever stored; the same pattern is used for "background" and "blurred_bg".
        String thumbText = thumbnailPrefs.getString("background_thumbnail", "background_thumbnail");

        if(thumbText.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {
                // The adapter is only set when rows were read; both branches build it the same way
                // from dashboard_icons.
                adapter = new DashBoard_Circle_Adapter(DashBoard_Circle_List.this, R.layout.dashboard_circle_list, dashboard_icons);
                listview.setAdapter(adapter);
            }

        } else {
            // Volley shows bgimage as the default image with no error image (0), then the
            // NetworkImageView is bound to the same URL through the shared loader.
            mThumbBgLoader.get(thumbText, ImageLoader.getImageListener(background,
                    R.drawable.bgimage, 0));
            background.setImageUrl(thumbText, mThumbBgLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_Circle_Adapter(DashBoard_Circle_List.this, R.layout.dashboard_circle_list, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }

        SharedPreferences prefs = getSharedPreferences("background", MODE_PRIVATE);
        String restoredText = prefs.getString("background", "background");
        if(restoredText.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            // Glide loads the stored URL into big_background; the view is made visible and the
            // progress bar hidden only once the image is ready, and returning false from both
            // callbacks leaves Glide's own handling in place.
            Glide.with(DashBoard_Circle_List.this).load(restoredText).listener(new RequestListener<String, GlideDrawable>() {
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
            SharedPreferences indigoPrefs = getSharedPreferences("indigo", MODE_PRIVATE);
            String blurredBg = indigoPrefs.getString("blurred_bg", "blurred_bg");
            // The blur task runs with the value 25 on the background URL only when no "blurred_bg"
            // value was stored in the "indigo" preferences.
            if(blurredBg.equalsIgnoreCase("blurred_bg"))
            {
                BlurredAsynctask blurTask = new BlurredAsynctask(DashBoard_Circle_List.this,25);
                blurTask.execute(restoredText);
            }
        }


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while an over-scroll offset is nonzero.
                if(clickAvailable) {
                    target_class = actions.get(position);
                    String selected_id = ids.get(position);
                    Dashboard_CommonThings dbf = new Dashboard_CommonThings();
                    // Passes the row's target, its _id, the application context and the row's name
                    // for Dashboard_CommonThings to act on.
                    dbf.Menu_Content_Handling(target_class, selected_id, getApplicationContext(), text.get(position));
                }

            }
        });

    }


    /**
     * Builds a size string from the default display; for a 1080 by 1920 screen it returns
     * "h:1920w:1080". From Honeycomb MR2 on it uses getSize, and before that the older getWidth
     * and getHeight calls.
     */
    private String getWidhtXHeight() {

        Point size = new Point();
        WindowManager w = getWindowManager();
        int measuredWidth =0;
        int measuredHeight =0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

            w.getDefaultDisplay().getSize(size);

            measuredWidth = size.x;
            measuredHeight = size.y;
        }
        else{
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
        // Handle item selection

        Dashboard_CommonThings option_selected = new Dashboard_CommonThings();
        // Menu clicks are delegated along with the root layout, the list and the literal string
        // "null".
        return option_selected.Handle_Clicks(item,DashBoard_Circle_List.this,rel_main,listview,"null");

    }



    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Produces a copy of the bitmap with rounded corners of radius 5 px: a rounded rectangle is
     * drawn into a new ARGB_8888 bitmap of the same size, then the source is drawn with SRC_IN so
     * its pixels survive only where the rectangle is opaque. For a 100 by 100 input, only the
     * small areas outside the four corner arcs become transparent.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 5;
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent so the corners start empty.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the alpha of this color matters, because SRC_IN keeps source pixels wherever the
        // destination is opaque.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // The transfer mode is set after the mask is drawn so that it applies only to the bitmap
        // drawn next.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    @Override
    public void onBackPressed() {

        // Back presses are handed to Dashboard_CommonThings, and super.onBackPressed is not
        // called, so the default finish does not run here.
        Dashboard_CommonThings dash = new Dashboard_CommonThings();
        dash.backpressed_Actions(getApplicationContext());

    }

    public void onAnimationEnd(Animation animation) {

    }



}
