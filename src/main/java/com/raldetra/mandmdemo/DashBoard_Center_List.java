/*
 * Activity that reads the dashboard items from the local SQLite database, shows them in a ListView
 * through DashBoard_ListAdapter and paints two background images, each chosen from a URL saved in
 * SharedPreferences or else a bundled drawable. onCreate fills three parallel lists (targets, ids,
 * names) and one Dash_Model list from the same cursor loop, so one list position means the same
 * row in all four. The overscroll listener and the item click listener share the clickAvailable
 * flag, and item clicks are acted on only while it is true. Item clicks, action bar clicks and the
 * back key are all handed to Dashboard_CommonThings. A broadcast on the package name plus
 * ".DISPLAY_MESSAGE" reports whether any items were found.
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

public class DashBoard_Center_List extends ActionBarActivity {

    private static final String TAG_ID = "id";
    /**
     * Used both as a cursor column name and as a key in the per-row map.
     */
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    private static final String TAG_TARGET = "target";

    String versionname;
    /**
     * Stays 0 if the package lookup below throws, and is then passed to MySQLiteHelper as 0.
     */
    int verCode;
    ArrayList<HashMap<String, String>> dashboard_data;
    HashMap<String, String> map;
    Entity target;

    ListView listview;

    Animation animBlink;
    Animation background1, background2, background3, background4;
    Animation animMove;
    RelativeLayout dashboard_layout;
    RelativeLayout animLayout;
    BitmapDrawable launcher = null;
    /**
     * Set to false while the list is overscrolled in either direction and back to true when the
     * offset returns to 0.
     */
    Boolean clickAvailable = true;
    /**
     * One Dash_Model per cursor row, in cursor order; the adapter is only created when this is
     * non-empty.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    String appname;
    TextView b1, b2, b3, b4;
    TextView t1, t2, t3, t4;
    ImageView im1, im2, im3, im4;
    ImageView postimage;
    String target_class;
    RelativeLayout toouch1, bdr1, bdr2, bdr3, bdr4;
    DashBoard_ListAdapter adapter;
    /**
     * actions, ids and text are index-aligned with dashboard_icons and are still null when the
     * cursor has no rows.
     */
    ArrayList<String> actions;
    ArrayList<String> ids;
    ArrayList<String> text;
    ActionBar actionBar;
    Intent i = null;

    /*
     * Kinds of dashboard item targets
     */
    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }

    RelativeLayout rel_main;
    ProgressBar_DynamicHandling mProgressBarHandler;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dashboard_center_main);

        listview = (ListView) findViewById(R.id.listview);

        /* version code name intialization*/

        try {

            // Flags 0 request only the basic package fields; on failure versionname stays null.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The overscroll effect is attached first and then detached below KitKat, but the update
        // listener is still registered on the decor either way.
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }

        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor iOverScrollDecor, int state, float offset) {

                iOverScrollDecor.getView();

                // Any nonzero offset blocks clicks, positive at the top or negative at the bottom;
                // for example, 12.5 gives false, and only an exact 0 after the bounce settles
                // gives true again.
                if (offset > 0) {

                    clickAvailable = false;

                } else if (offset < 0) {

                    clickAvailable = false;

                } else {

                    clickAvailable = true;

                }

            }
        });


        //Progress bar controls....
        rel_main = (RelativeLayout) findViewById(R.id.layout);

        // The progress bar is shown before the database read and hidden at several later points,
        // so an extra gone() call is harmless.
        mProgressBarHandler = new ProgressBar_DynamicHandling(DashBoard_Center_List.this, rel_main);
        mProgressBarHandler.show();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(DashBoard_Center_List.this, actionBar, appname);

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));

        /**
         * Read the dashboard items from the database
         */
        MySQLiteHelper db = new MySQLiteHelper(this, verCode);
        db.open();
        Cursor c = db.getDashboard();

        // moveToFirst returns false on an empty result, which sends control to the no-items
        // branch.
        if (c != null && c.moveToFirst()) {

            actions = new ArrayList<String>();
            ids = new ArrayList<String>();
            text = new ArrayList<String>();

            int count = c.getCount();
            // The loop reads getCount rows and advances with moveToNext at the end of each pass;
            // column indexes are looked up by name on every read.
            for (int i = 0; i < count; i++) {
                actions.add(c.getString(c.getColumnIndex(TAG_TARGET)));
                ids.add(c.getString(c.getColumnIndex("_id")));
                text.add(c.getString(c.getColumnIndex(TAG_NAME)));

                map = new HashMap<String, String>();
                map.put(TAG_NAME, c.getString(c.getColumnIndex(TAG_NAME)));
                map.put(TAG_URL, c.getString(c.getColumnIndex(TAG_URL)));
                // Constructor arguments in order are _id, name, target, icon, sort_order,
                // button_bg_image and text_color.
                dashboard_icons.add(new Dash_Model(c.getString(c.getColumnIndex("_id")), c.getString(c.getColumnIndex(TAG_NAME)), c.getString(c.getColumnIndex(TAG_TARGET)),
                        c.getString(c.getColumnIndex(TAG_URL)), c.getString(c.getColumnIndex("sort_order")),
                        c.getString(c.getColumnIndex("button_bg_image")), c.getString(c.getColumnIndex("text_color"))));

                c.moveToNext();
            }

            // A successful load broadcasts finishFlash=true to whatever listens on this
            // package-scoped action.
            Intent intent = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            intent.putExtra("finishFlash", true);
            sendBroadcast(intent);

        } else {

            // With no rows, the broadcast carries the no-items text instead.
            Intent intent = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            intent.putExtra("message", getResources().getString(R.string.no_items_msg));
            sendBroadcast(intent);

            // finish() does not return early, so the rest of onCreate still runs; the lists stay
            // empty and no adapter is set.
            finish();

        }
        c.close();
        db.close();

        mProgressBarHandler.gone();

        /*
         * Adding background image and icons to listview
         * Shared preference is used to store the image urls which are passed in api
         * If no url is stored, the pre-defined image is loaded.
         */

        ImageLoader mThumbBgLoader = AppController.getInstance().getImageLoader();

        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = (ImageView) findViewById(R.id.big_background);

        // The default value equals the key, so getting back "background_thumbnail" means no URL
        // was saved and the bundled bgimage is used.
        SharedPreferences thumbnailPrefs = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        String thumbText = thumbnailPrefs.getString("background_thumbnail", "background_thumbnail");

        if (thumbText.equals("background_thumbnail")) {

            //Pre-defined image from resources....
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();

            // The same adapter setup appears in both branches, guarded by the item count, so an
            // empty dashboard leaves the ListView without an adapter.
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_ListAdapter(DashBoard_Center_List.this, R.layout.dashboard_left_third, dashboard_icons);
                listview.setAdapter(adapter);
            }

        } else {

            //Image from api...
            mThumbBgLoader.get(thumbText, ImageLoader.getImageListener(background, R.drawable.bgimage, 0));
            background.setImageUrl(thumbText, mThumbBgLoader);

            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_ListAdapter(DashBoard_Center_List.this, R.layout.dashboard_left_third, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }

        SharedPreferences prefs = getSharedPreferences("background", MODE_PRIVATE);
        // Same sentinel rule as above: a stored value of "background" means no URL was saved.
        String restoredText = prefs.getString("background", "background");

        if (restoredText.equals("background")) {

            //Pre-defined image from resources....
            big_background.setBackgroundResource(R.drawable.bgimage);

            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();

        } else {

            //Image from api...
            Glide.with(this)
                    .load(restoredText)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                            // Returning false lets Glide apply its own error handling, and the
                            // view keeps its current visibility.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            // The big background only becomes visible once Glide has the image;
                            // returning false still lets Glide set it into the view.
                            big_background.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();
                            return false;
                        }
                    })
                    .into(big_background);

            SharedPreferences indigoPrefs = getSharedPreferences("indigo", MODE_PRIVATE);
            String blurredBg = indigoPrefs.getString("blurred_bg", "blurred_bg");

            // The blur task runs when no "blurred_bg" value was saved, since the default is
            // returned; the check ignores case and passes the same URL as restoredText.
            if (blurredBg.equalsIgnoreCase("blurred_bg")) {
                BlurredAsynctask blurTask = new BlurredAsynctask(DashBoard_Center_List.this, 25);
                blurTask.execute(restoredText);
            }

        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                /**
                 * CLICK HANDLING
                 * Take the target and id to process
                 */
                if (clickAvailable) {
                    // Position indexes the parallel lists directly, which matches the rows only if
                    // the adapter shows dashboard_icons in list order.
                    target_class = actions.get(position);
                    String selected_id = ids.get(position);

                    Dashboard_CommonThings dbf = new Dashboard_CommonThings();
                    // The application context, not this activity, is passed on together with the
                    // target, id and display name of the tapped row.
                    dbf.Menu_Content_Handling(target_class, selected_id, getApplicationContext(), text.get(position));
                }
            }
        });

    }

    /**
     * Method to get the width and height
     */
    private String getWidhtXHeight() {
        // Returns height then width with no separator, e.g. a 1080 by 1920 portrait screen gives
        // "h:1920w:1080"; API 13 and up uses Display.getSize, older versions use
        // getWidth/getHeight.
        int measuredWidth = 0;
        int measuredHeight = 0;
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


        return ("h:" + measuredHeight + "w:" + measuredWidth);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        /**
         * This method is used to handle itemclicks on actionbar
         *
         */

        Dashboard_CommonThings option_selected = new Dashboard_CommonThings();
        // The last argument is the literal string "null", not a null reference.
        return option_selected.Handle_Clicks(item, DashBoard_Center_List.this, rel_main, listview, "null");
    }

    public void onAnimationEnd(Animation animation) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Draws an opaque rounded rectangle with a 5-pixel corner radius on a transparent ARGB_8888
     * canvas of the same size, then draws the source with SRC_IN so it shows only where the
     * rectangle is, cutting off the corners. Only the paint's alpha matters for the mask, not its
     * grey colour. The input bitmap is left as it is.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap)
    {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, 5, 5, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    @Override
    public void onBackPressed() {

		/*
		 * BACK PRESSED
		 */
        Dashboard_CommonThings dash = new Dashboard_CommonThings();
        // super.onBackPressed is never called, so the activity is not finished by default here;
        // what happens next depends on backpressed_Actions.
        dash.backpressed_Actions(getApplicationContext());
    }

}
