/*
 * Shows a grid dashboard whose entries are read from a local SQLite table, laid over background
 * images chosen from shared preferences. onCreate reads the package version code to open the
 * database, copies each row into parallel lists and a Dash_Model list, and broadcasts either a
 * finish signal or a no-items message under the package name. It then attaches the grid adapter
 * and picks the backgrounds, using Volley for the thumbnail and Glide for the full image. Grid
 * taps use the tapped position to index the parallel lists and hand the entry to
 * Dashboard_CommonThings, but only while the overscroll listener has left clickAvailable true. The
 * menu and back press also delegate to Dashboard_CommonThings.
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

public class DashBoard_Block_Five extends ActionBarActivity {

    private static String TAG_NAME = "name";
    private static final String TAG_ID = "id";
    private static String TAG_URL = "icon";
    private static final String TAG_TARGET = "target";
    RelativeLayout animLayout;
    ImageView postimage;
    Animation animBlink;
    Animation background1, background2, background3, background4;
    RelativeLayout bdr1, bdr2, bdr3, bdr4;
    RelativeLayout toouch1, dashboard_layout;
    TextView t1, t2, t3, t4;
    TextView b1, b2, b3, b4;
    ImageView im1, im2, im3, im4;
    RelativeLayout rel_main;
    BitmapDrawable launcher = null;
    ProgressBar_DynamicHandling mProgressBarHandler;
    Entity target;
    Animation animMove;
    GridView listview;
    DashBoard_Block_Adapter adapter;
    ArrayList<String> text;
    ArrayList<String> ids;
    ArrayList<String> actions;
    ArrayList<HashMap<String, String>> dashboard_data;
    /**
     * Created eagerly so the isEmpty checks further down work even when the cursor yields no rows
     * and the lists below stay null.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    HashMap<String, String> map;
    Intent i = null;
    String target_class;
    String versionname, appname;
    /**
     * Passed to MySQLiteHelper; it stays 0 if the package lookup throws, because that exception is
     * only printed.
     */
    int verCode;
    /**
     * Shared between the overscroll listener, which writes it, and the grid click listener, which
     * reads it.
     */
    Boolean clickAvailable = true;
    private ActionBar actionBar;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_block_5);
        dashboard_layout = (RelativeLayout) findViewById(R.id.layout);
        listview = (GridView) findViewById(R.id.listview);
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The overscroll effect is attached to the grid; below KitKat the decoration is detached
        // right after it is created.
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {

            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {

                decor.getView();
                // Any nonzero offset in either direction blocks clicks, and only an offset of
                // exactly 0 re-enables them, so a tap landing during the bounce-back is ignored.
                if (offset > 0) {
                    clickAvailable = false;
                } else if (offset < 0) {
                    clickAvailable = false;
                } else {
                    clickAvailable = true;
                }
            }
        });
        rel_main = (RelativeLayout) findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        // The progress indicator stays visible while the database is read on the main thread and
        // is hidden again at gone().
        mProgressBarHandler.show();
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        // Setup the Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(this, actionBar, appname);

        // get data from sqlLite DB and adding data to dashboard_icons collection
        MySQLiteHelper db = null;
        db = new MySQLiteHelper(this, verCode);
        db.open();
        Cursor c = db.getDashboard();
        // moveToFirst returns false on an empty result, so the else branch covers both an empty
        // table and a null cursor.
        if (c != null && c.moveToFirst()) {
            actions = new ArrayList<String>();
            ids = new ArrayList<String>();
            text = new ArrayList<String>();
            int count = c.getCount();
            for (int i = 0; i < count; i++) {
                // The three lists are filled in the same order as dashboard_icons, which keeps
                // list index equal to grid position for the click handler.
                actions.add(c.getString(c.getColumnIndex("target")));
                ids.add(c.getString(c.getColumnIndex("_id")));
                text.add(c.getString(c.getColumnIndex("name")));
                map = new HashMap<String, String>();
                map.put(TAG_NAME, c.getString(c.getColumnIndex("name")));
                map.put(TAG_URL, c.getString(c.getColumnIndex("icon")));
                dashboard_icons.add(new Dash_Model(c.getString(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("target")), c.getString(c.getColumnIndex("icon")), c.getString(c.getColumnIndex("sort_order")), c.getString(c.getColumnIndex("button_bg_image")), c.getString(c.getColumnIndex("text_color"))));
                // Advancing at the end of each pass means exactly count rows are read, starting
                // from the row moveToFirst selected.
                c.moveToNext();
            }
            // The action is the package name plus ".DISPLAY_MESSAGE"; success sends finishFlash
            // true, while the empty case sends a message string instead.
            Intent intent = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            intent.putExtra("finishFlash", true);
            sendBroadcast(intent);
        } else {
            Intent intent = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            intent.putExtra("message", getResources().getString(R.string.no_items_msg));
            sendBroadcast(intent);
            // finish() does not stop onCreate, so the rest of the method still runs; with
            // dashboard_icons empty, no adapter is set.
            finish();
        }
        c.close();
        // db close
        db.close();
        mProgressBarHandler.gone();
        ImageLoader mThumbBgLoader = AppController.getInstance().getImageLoader();
        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        ImageView big_background = (ImageView) findViewById(R.id.big_background);
        SharedPreferences thumbnailPrefs = getSharedPreferences("background_thumbnail", Context.MODE_PRIVATE);
        // Using the key as the default value makes that literal string mean nothing is stored,
        // which selects the bundled bgimage.
        String thumbText = thumbnailPrefs.getString("background_thumbnail", "background_thumbnail");
        if (thumbText.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {
                // The adapter is built the same way in both branches; only the thumbnail source
                // differs.
                adapter = new DashBoard_Block_Adapter(this, R.layout.dashboard_block_five, dashboard_icons);
                listview.setAdapter(adapter);
            }
        } else {
            // The bundled bgimage is the default image and 0 the error image, so a
            // failed load shows no error image.
            mThumbBgLoader.get(thumbText, ImageLoader.getImageListener(background, R.drawable.bgimage, 0));
            // Binding the URL to the NetworkImageView lets Volley load the stored thumbnail
            // through the shared image loader.
            background.setImageUrl(thumbText, mThumbBgLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_Block_Adapter(this, R.layout.dashboard_block_five, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }
        SharedPreferences prefs = getSharedPreferences("background", Context.MODE_PRIVATE);
        // The same sentinel rule applies: a stored value equal to "background" selects the bundled
        // image and shows the view at once.
        String restoredText = prefs.getString("background", "background");
        if (restoredText.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            // Both listener methods return false, so Glide still handles the outcome itself; on
            // success the view is made visible and the progress indicator hidden.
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

            SharedPreferences indigoPrefs = this.getSharedPreferences("indigo", MODE_PRIVATE);
            String blurredBg = indigoPrefs.getString("blurred_bg", "blurred_bg");
            // The blur task only runs when the "indigo" preferences hold no real blurred_bg value,
            // since the default equals the key; it receives the same image URL and 25 as its
            // second argument.
            if (blurredBg.equalsIgnoreCase("blurred_bg")) {
                BlurredAsynctask blurTask = new BlurredAsynctask(this, 25);
                blurTask.execute(restoredText);
            }
        }
        // selecting single Grid item
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position indexes actions, ids and text, which line up with dashboard_icons as long
            // as the adapter shows the items in list order.
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (clickAvailable) {
                    target_class = actions.get(position);
                    String selected_id = ids.get(position);
                    Dashboard_CommonThings dbf = new Dashboard_CommonThings();
                    // The application context is passed on, not this activity.
                    dbf.Menu_Content_Handling(target_class, selected_id, getApplicationContext(), text.get(position));
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    private String getWidhtXHeight() {
        Point size = new Point();
        int measuredWidth, measuredHeight;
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
        return "h:" + measuredHeight + "w:" + measuredWidth;
    }

    //Actionbar Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        // The inflated menu is then passed to the superclass so its default handling still runs.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        Dashboard_CommonThings option_selected = new Dashboard_CommonThings();
        // Every menu selection goes to Handle_Clicks with the root layout, the grid and the
        // literal string "null".
        return option_selected.Handle_Clicks(item, this, rel_main, listview, "null");
    }

    /**
     * Has an Animation parameter but is empty, so calling it has no effect.
     */
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Returns a new ARGB_8888 bitmap of the same size with 5-pixel rounded corners; the input
     * bitmap is only read.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 5;
        paint.setAntiAlias(true);
        // Clears the output to fully transparent so the corners outside the rounded shape stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Draws the opaque rounded rectangle that acts as the mask; its colour never shows in the
        // result.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the mask was drawn, so the bitmap drawn next is
        // clipped to the rounded shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public enum Entity {
        /**
         * Lists the entity kinds with eight constants; onCreate never sets or reads the target
         * field that uses this type.
         */
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }

    //back press action over ride super class method
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so pressing back does not finish the activity on its
        // own; what happens instead is up to backpressed_Actions.
        Dashboard_CommonThings dash = new Dashboard_CommonThings();
        dash.backpressed_Actions(getApplicationContext());
    }
}
