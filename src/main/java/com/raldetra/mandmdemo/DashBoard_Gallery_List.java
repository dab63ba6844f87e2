/*
 * Shows the dashboard entries stored in the local SQLite database as a scrolling list over one or
 * two background images, and passes item clicks, menu selections and the back key to
 * Dashboard_CommonThings. onCreate reads every dashboard row into parallel lists (actions, ids,
 * text) and into Dash_Model objects in the same order, so a list position indexes all of them
 * alike. It broadcasts a DISPLAY_MESSAGE intent either way: with finishFlash when rows exist, or
 * with a no-items message followed by finish() when none do. Background choices come from
 * SharedPreferences, where a stored value equal to its own key means nothing was saved. An
 * over-scroll listener flips clickAvailable so that clicks made while the list is being pulled are
 * dropped.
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

import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class DashBoard_Gallery_List extends ActionBarActivity {
    private static final String TAG_ID = "id";
    private static String TAG_NAME = "name";
    private static final String TAG_TARGET = "target";
    private static String TAG_URL = "icon";
    BitmapDrawable launcher = null;
    /**
     * One Dash_Model per database row, in cursor order; it backs the list adapter, so adapter
     * position n matches index n in actions, ids and text.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    TextView t1, t2, t3, t4;
    TextView b1, b2, b3, b4;
    /**
     * Parallel lists filled in the same loop as dashboard_icons; they are only created when the
     * cursor has rows, so they stay null otherwise.
     */
    ArrayList<String> actions, ids, text;

    Animation animBlink, animMove;
    ArrayList<HashMap<String, String>> dashboard_data;
    HashMap<String, String> map;
    RelativeLayout animLayout, bdr1, bdr2, bdr3, bdr4, toouch1, dashboard_layout, rel_main;
    ImageView im1, im2, im3, im4, postimage;
    ListView listview;

    Animation background1, background2, background3, background4;
    Intent i = null;
    String appname;
    String target_class;
    DashBoard_ListAdapter adapter;
    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }

    // Progress bar handler
    ProgressBar_DynamicHandling mProgressBarHandler;

    int verCode;
    String versionname;
    Entity target;
    /**
     * Shared between the over-scroll listener, which writes it, and the item click listener, which
     * reads it; true only while the over-scroll offset is exactly zero.
     */
    Boolean clickAvailable = true;
    private ActionBar actionBar;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_gallery_list);
        listview = (ListView) findViewById(R.id.listview);
        // verCode is later passed to MySQLiteHelper; if the package lookup throws, verCode keeps
        // its default of 0 and versionname stays null.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);

        // No bounce-back effect below KitKat
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
            // The listener below is still attached to the detached decor; it simply receives no
            // more updates, leaving clickAvailable at true.
            decor.detach();
        }

        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {

                decor.getView();

                // Clicks are ignored while the list is being over-scrolled
                if(offset>0 ){
                    clickAvailable = false;
                }else if(offset <0){
                    clickAvailable = false;
                }else {
                    clickAvailable = true;
                }
            }
        });

        rel_main = (RelativeLayout) findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(this,rel_main);
        // Shown while the database is read; gone() is called again in several later branches, so
        // every path ends with it hidden.
        mProgressBarHandler.show();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();

        appname = getString(R.string.app_name);

        Dashboard_CommonThings.setActionBar(DashBoard_Gallery_List.this, actionBar, appname);

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher));

        MySQLiteHelper db = new MySQLiteHelper(this,verCode);
        db.open();
        Cursor c = db.getDashboard();
        // A null or empty cursor takes the else branch; finish() only schedules closing, so the
        // rest of onCreate still runs with dashboard_icons empty, which is why both adapter
        // set-ups check isEmpty().
        if (c != null && c.moveToFirst()) {
            actions = new ArrayList<String>();
            ids = new ArrayList<String>();
            text = new ArrayList<String>();
            int count = c.getCount();

            // Iterates by count rather than by the result of moveToNext: each pass reads the
            // current row, then advances, so count passes visit every row once.
            for(int i = 0; i < count; i++) {
                actions.add(c.getString(c.getColumnIndex("target")));
                ids.add(c.getString(c.getColumnIndex("_id")));
                text.add(c.getString(c.getColumnIndex("name")));
                map = new HashMap<String, String>();
                map.put(TAG_NAME, c.getString(c.getColumnIndex("name")));
                map.put(TAG_URL, c.getString(c.getColumnIndex("icon")));

                // Constructor arguments follow the column order id, name, target, icon,
                // sort_order, button_bg_image, text_color, all read as strings.
                dashboard_icons.add(new Dash_Model(c.getString(c.getColumnIndex("_id")),
                        c.getString(c.getColumnIndex("name")),
                        c.getString(c.getColumnIndex("target")),
                        c.getString(c.getColumnIndex("icon")),
                        c.getString(c.getColumnIndex("sort_order")),
                        c.getString(c.getColumnIndex("button_bg_image")),
                        c.getString(c.getColumnIndex("text_color"))));
                c.moveToNext();

            }
            // The action is the package name plus ".DISPLAY_MESSAGE", so only receivers registered
            // for that exact action see it.
            Intent intent = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            intent.putExtra("finishFlash", true);
            sendBroadcast(intent);
        } else {
            Intent intent = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            intent.putExtra("message", getResources().getString(R.string.no_items_msg));
            sendBroadcast(intent);
            finish();
        }
        c.close();
        db.close();
        mProgressBarHandler.gone();

        ImageLoader mThumbBgLoader = AppController.getInstance().
                getImageLoader();



        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = (ImageView) findViewById(R.id.big_background);

        SharedPreferences thumbnailPrefs = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default equals the key, so getting back "background_thumbnail" means no thumbnail
        // URL was saved and the bundled bgimage is used instead.
        String thumbText = thumbnailPrefs.getString("background_thumbnail", "background_thumbnail");
        if (thumbText.equals("background_thumbnail"))
        {
            background.setBackgroundResource(R.drawable.bgimage);

            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_ListAdapter(DashBoard_Gallery_List.this, R.layout.dashboard_gallery_first, dashboard_icons);
                listview.setAdapter(adapter);
            }
        } else {

            // Volley's image listener shows bgimage as the default image; the error resource is 0,
            // so no separate error image is set.
            mThumbBgLoader.get(thumbText, ImageLoader.getImageListener(background, R.drawable.bgimage, 0));

            // NetworkImageView loads the same URL through the same ImageLoader, so the earlier
            // get() request can be served from its cache.
            background.setImageUrl(thumbText, mThumbBgLoader);

            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_ListAdapter(DashBoard_Gallery_List.this, R.layout.dashboard_gallery_first, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }


        SharedPreferences prefs = getSharedPreferences("background", MODE_PRIVATE);
        // Same sentinel rule as the thumbnail: a value equal to "background" means no full-size
        // background URL is stored.
        String restoredText = prefs.getString("background", "background");


        if (restoredText.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();

        } else {
            // Both callbacks return false, so Glide still places the drawable into big_background
            // itself; onResourceReady only adds showing the view and hiding the progress bar,
            // while a failure leaves both unchanged.
            Glide.with(this).load(restoredText).listener(new RequestListener<String, GlideDrawable>() {
                @Override public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFirstResource)
                {
                    return false;
                }
                @Override public boolean onResourceReady(GlideDrawable resource,
                String model, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
                {
                    big_background.setVisibility(View.VISIBLE);
                    mProgressBarHandler.gone();
                    return false;
                }
            }).into(big_background);


            SharedPreferences indigoPrefs = getSharedPreferences("indigo", MODE_PRIVATE);
            String blurredBg = indigoPrefs.getString("blurred_bg", "blurred_bg");
            // Blurring runs only when the "indigo" preferences hold no blurred_bg value, i.e. the
            // default string comes back; the task receives the same background URL.
            if (blurredBg.equalsIgnoreCase("blurred_bg")){
                BlurredAsynctask blurTask = new BlurredAsynctask(DashBoard_Gallery_List.this, 25);
                blurTask.execute(restoredText);
            }
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions come from an adapter built on dashboard_icons, so they line up with
                // actions, ids and text filled in the same loop.
                if (clickAvailable)
                {
                    target_class = actions.get(position);
                    String selected_id = ids.get(position);

                    Dashboard_CommonThings dbf = new Dashboard_CommonThings();
                    dbf.Menu_Content_Handling(target_class, selected_id, getApplicationContext(), text.get(position));
                }


            }
        });
    }

    /**
     * Returns a string such as "h:1920w:1080" for a 1080 by 1920 display, using Display.getSize on
     * API 13 and later and the older getWidth/getHeight calls before that.
     */
    private String getWidhtXHeight() {

        int measuredWidth;
        int measuredHeight;
        Point size = new Point();
        WindowManager w = getWindowManager();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            w.getDefaultDisplay().getSize(size);
            measuredWidth = size.x;
            measuredHeight = size.y;
        } else {
            Display d = w.getDefaultDisplay();
            measuredWidth = d.getWidth();
            measuredHeight = d.getHeight();
        }

        return "h:"+measuredHeight + "w:"+measuredWidth;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Dashboard_CommonThings option_selected = new Dashboard_CommonThings();
        // Every menu item goes through Handle_Clicks, whose boolean becomes this method's result;
        // the last argument is the literal string "null", not a null reference.
        return option_selected.Handle_Clicks(item,DashBoard_Gallery_List.this, rel_main, listview, "null");
    }

    public void onAnimationEnd(Animation animation) {
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with corners rounded to a 5 pixel radius;
     * the input bitmap is only read, not changed.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 5;

        paint.setAntiAlias(true);
        // The canvas starts fully transparent so the areas outside the rounded rectangle keep
        // alpha 0 in the result.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the rounded rectangle was already drawn, so the
        // bitmap's colours show inside it and the corners stay clear; the grey colour itself never
        // appears in the output.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the default finish on back does not happen here;
        // whatever happens is decided by backpressed_Actions.
        Dashboard_CommonThings dash = new Dashboard_CommonThings();
        dash.backpressed_Actions(getApplicationContext());
    }
}
