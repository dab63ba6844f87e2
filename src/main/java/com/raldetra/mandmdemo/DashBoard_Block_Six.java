/*
 * Builds a grid dashboard from rows in the local SQLite database, paints two background images
 * chosen by stored preferences, and sends taps on grid items to a shared handler. All of the setup
 * happens in onCreate, in this order: read the app version code, attach over-scroll that toggles a
 * click flag, and load the cursor rows into three parallel string lists plus a Dash_Model list. It
 * then broadcasts a result for the flash screen, picks the backgrounds, sets the adapter and
 * registers the click listener. The click listener depends on grid positions lining up with list
 * indexes. Menu handling and the back key go to Dashboard_CommonThings.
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

import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class DashBoard_Block_Six extends ActionBarActivity {
    Animation background1, background2, background3, background4;
    Animation animMove, animBlink;
    DashBoard_Block_Adapter adapter;
    private static final String TAG_ID = "id";
    private static String TAG_NAME = "name";
    private static final String TAG_TARGET = "target";
    private static String TAG_URL = "icon";
    private ActionBar actionBar;
    RelativeLayout animLayout;
    String appname;
    TextView b1, b2, b3, b4;
    RelativeLayout bdr1, bdr2, bdr3, bdr4;
    RelativeLayout dashboard_layout;
    ImageView im1, im2, im3, im4;
    ImageView postimage;
    TextView t1, t2, t3, t4;
    String target_class;
    RelativeLayout toouch1;
    int verCode;
    String versionname;
    BitmapDrawable launcher = null;
    /**
     * Holds one Dash_Model per cursor row, in cursor order, and feeds the adapter, so grid
     * position N is row N.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    /**
     * ids, actions and text are filled in the same loop as dashboard_icons, so one index refers to
     * the same row in all four lists; they stay null when the cursor has no rows.
     */
    ArrayList<String> ids;
    ArrayList<String> actions;
    ArrayList<String> text;
    GridView listview;
    Entity target;
    ArrayList<HashMap<String, String>> dashboard_data;
    ProgressBar_DynamicHandling mProgressBarHandler;
    HashMap<String, String> map;
    Intent i = null;
    RelativeLayout rel_main;
    //A flag to block list item clicks while the list is being over-scrolled
    Boolean clickAvailable = true;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_block);


        //Get UI Components
        dashboard_layout = (RelativeLayout) findViewById(R.id.layout);
        listview = (GridView) findViewById(R.id.listview);

        //Read app version name and version code
        try {
            // The version code goes to MySQLiteHelper below; if this lookup throws, verCode keeps
            // its default of 0.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //Overscroll Library
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);
        // Below API 19 the decorator is detached, so the over-scroll effect is not applied to the
        // grid there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                decor.getView();

                // Any nonzero offset in either direction blocks clicks, and only a return to
                // exactly zero allows them again; for example, a pull giving offset 12.5 sets
                // false, and the bounce back to 0 sets true.
                if (offset > 0) {
                    //Disable list item clicking while over-scrolling
                    clickAvailable = false;
                } else if (offset < 0) {
                    //Disable list item clicking while over-scrolling
                    clickAvailable = false;
                } else {
                    clickAvailable = true;
                }
            }
        });
        rel_main = (RelativeLayout) findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        // Shown while the database is read, then hidden once the cursor is processed.
        mProgressBarHandler.show();

        //Default Launcher image
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

        //Set action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        //Set ActionBar
        //Assign Appname to String.
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(this, actionBar, appname);
        MySQLiteHelper db = new MySQLiteHelper(this, verCode);
        db.open();
        Cursor c = db.getDashboard();
        // A null cursor or an empty result both take the else branch.
        if (c != null && c.moveToFirst()) {
            //Assign arraylist to store dashboard position data
            actions = new ArrayList<String>();
            ids = new ArrayList<String>();
            text = new ArrayList<String>();
            int count = c.getCount();
            // Steps through the rows with moveToNext exactly getCount times, reading each column
            // by name through getColumnIndex.
            for (int i = 0; i < count; i++) {
                actions.add(c.getString(c.getColumnIndex("target")));
                ids.add(c.getString(c.getColumnIndex("_id")));
                text.add(c.getString(c.getColumnIndex("name")));
                map = new HashMap<String, String>();
                map.put(TAG_NAME, c.getString(c.getColumnIndex("name")));
                map.put(TAG_URL, c.getString(c.getColumnIndex("icon")));
                dashboard_icons.add(new Dash_Model(c.getString(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("target")), c.getString(c.getColumnIndex("icon")), c.getString(c.getColumnIndex("sort_order")), c.getString(c.getColumnIndex("button_bg_image")), c.getString(c.getColumnIndex("text_color"))));
                c.moveToNext();
            }
            // The action string is the package name plus a fixed suffix, so a receiver must
            // register the same composed action to get the finishFlash signal.
            Intent intent = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            intent.putExtra("finishFlash", true);
            sendBroadcast(intent);

        } else {
            // With no rows, a message broadcast goes out and the activity is finished; finish does
            // not end onCreate, so the code below still runs with an empty dashboard_icons.
            Intent intent = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            intent.putExtra("message", getResources().getString(R.string.no_items_msg));
            sendBroadcast(intent);
            finish();
        }

        c.close();
        db.close();

        //Dismiss's progressbar
        mProgressBarHandler.gone();
        ImageLoader mThumbBgLoader = AppController.getInstance().getImageLoader();

        //Get UI Components
        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = (ImageView) findViewById(R.id.big_background);
        SharedPreferences thumbnailPrefs = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default equals the key itself and acts as a sentinel for no saved thumbnail URL.
        String thumbText = thumbnailPrefs.getString("background_thumbnail", "background_thumbnail");
        // Both branches set the adapter only when there are items; with none the grid keeps no
        // adapter.
        if (thumbText.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();

            //Set the adapter only when there are dashboard items
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_Block_Adapter(DashBoard_Block_Six.this, R.layout.dashboard_block_six, dashboard_icons);
                listview.setAdapter(adapter);
            }
        } else {
            // bgimage is the placeholder while loading, and no error image is given, so a failed
            // load shows nothing in place of the URL image.
            mThumbBgLoader.get(thumbText, ImageLoader.getImageListener(background, R.drawable.bgimage, 0));
            background.setImageUrl(thumbText, mThumbBgLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_Block_Adapter(DashBoard_Block_Six.this, R.layout.dashboard_block_six, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }
        SharedPreferences prefs = getSharedPreferences("background", MODE_PRIVATE);
        // Same sentinel pattern: a missing preference returns the key name, which selects the
        // bundled image.
        String restoredText = prefs.getString("background", "background");
        if (restoredText.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();

        } else {
            // big_background is made visible only in onResourceReady, so a failed load leaves its
            // visibility unchanged.
            Glide.with(this)
                    .load(restoredText)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its normal failure handling
                            // on the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            big_background.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();
                            // Returning false lets Glide still put the drawable into
                            // big_background after this callback.
                            return false;
                        }
                    })
                    .into(big_background);

            SharedPreferences indigoPrefs = getSharedPreferences("indigo", MODE_PRIVATE);
            // The blur task starts only when this preference is unset, meaning it still returns
            // its own key name, and it gets the same URL as the Glide load.
            String blurredBg = indigoPrefs.getString("blurred_bg", "blurred_bg");
            if (blurredBg.equalsIgnoreCase("blurred_bg")) {
                BlurredAsynctask blurTask = new BlurredAsynctask(this, 25);
                blurTask.execute(restoredText);
            }
        }


        //Item click listener for the adapter
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                // Taps that arrive during an over-scroll are ignored.
                if (clickAvailable) {
                    // The position indexes the parallel lists, which match the adapter only
                    // because both were built from the same rows in the same order.
                    target_class = actions.get(position);
                    String selected_id = ids.get(position);
                    Dashboard_CommonThings dbf = new Dashboard_CommonThings();
                    dbf.Menu_Content_Handling(target_class, selected_id, getApplicationContext(), text.get(position));
                }
            }
        });
    }

    /**
     * Gives height before width, e.g. a 1080 by 1920 portrait screen yields "h:1920w:1080"; from
     * API 13 it uses getSize, and below that the older getWidth and getHeight calls.
     */
    private String getWidhtXHeight() {
        int measuredHeight;
        int measuredWidth;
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
        // The result of the shared handler becomes this method's return value, which tells the
        // framework whether the item was consumed; the literal string "null" is passed as the last
        // argument.
        return option_selected.Handle_Clicks(item, this, rel_main, listview, "null");
    }


    public void onAnimationEnd(Animation animation) {

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    //Get roundedbitmap
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        // The output has the same size as the input in ARGB_8888, so it can hold the transparent
        // corners; the input bitmap is only read.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so pixels outside the rounded rectangle have
        // alpha 0.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Draws an opaque rounded rectangle with 5 pixel corner radii, which serves as the mask.
        canvas.drawRoundRect(rectF, 5f, 5f, paint);
        // SRC_IN keeps source pixels only where the mask is opaque, so the bitmap drawn next is
        // clipped to the rounded shape, and only the mask's alpha matters, not its grey color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    //Method executes when back is pressed
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so what the back key does depends only on
        // backpressed_Actions.
        Dashboard_CommonThings dash = new Dashboard_CommonThings();
        dash.backpressed_Actions(getApplicationContext());

    }

    //Enum Entity
    public enum Entity {MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE;}

}
