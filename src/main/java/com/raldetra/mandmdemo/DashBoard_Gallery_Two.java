/*
 * Shows the app's dashboard items from the local SQLite database in a scrolling GridView, over a
 * thumbnail background and a full-size background image. onCreate does all the work in one pass.
 * It reads the package version code, opens the database helper with it and fills three parallel
 * lists (targets, ids, names) plus one Dash_Model per row. It then hands the models to
 * DashBoard_ListAdapter and loads both backgrounds from SharedPreferences, using the bundled
 * bgimage when nothing is stored. The over-scroll listener sets the shared clickAvailable flag,
 * which the item click listener checks before passing the tapped row's target, id and name to
 * Dashboard_CommonThings; menu, back-press and action bar handling are delegated there too.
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

public class DashBoard_Gallery_Two extends ActionBarActivity{

    BitmapDrawable launcher=null;

    RelativeLayout rel_main,dashboard_layout;
    /**
     * One Dash_Model per dashboard row, in cursor order; the adapter is created only when this
     * list is non-empty.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();

    ProgressBar_DynamicHandling mProgressBarHandler;

    RelativeLayout toouch1;
    RelativeLayout animLayout;
    Animation animBlink, animMove,background1,background2,background3,background4;

    TextView b1, b2, b3, b4;
    RelativeLayout bdr1, bdr2, bdr3, bdr4;
    ImageView im1, im2, im3, im4;
    ImageView postimage;
    TextView t1, t2, t3, t4;
    Intent i = null;

    String appname;
    /** The action bar. */
    private ActionBar actionBar;

    // Menu elements
    private static final String TAG_ID = "id";
    /**
     * Keys of the per-row name/icon map built while the cursor is read; a new map replaces the old
     * one on each row.
     */
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    private static final String TAG_TARGET = "target";


    HashMap<String, String> map;

    ArrayList<HashMap<String, String>> dashboard_data;



    Entity target;
    String target_class;
    /**
     * actions, ids and text are parallel lists filled in the same loop, so index i in each
     * describes the same row and the same grid position; the click listener relies on this.
     */
    ArrayList<String> actions;
    ArrayList<String> ids;
    ArrayList<String> text;

    GridView listview;

    DashBoard_ListAdapter adapter;

    /**
     * Package version code passed to MySQLiteHelper; it stays 0 if the package lookup throws.
     */
    int verCode;
    String versionname;

    /**
     * Builds the screen in a fixed order: the version code must be read before the database helper
     * is created, and the cursor must be fully read into the lists before the adapter is set and
     * clicks can be handled.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_block_4);

        dashboard_layout = (RelativeLayout)findViewById(R.id.layout);

        listview = (GridView)findViewById(R.id.listview);



        // If the lookup throws, versionname stays null and verCode stays 0, and the database
        // helper is then created with 0.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Wraps the grid in an over-scroll decorator; below API 19 the decor is detached at once,
        // so the bounce effect is removed on those versions.
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }


        // Item clicks are ignored while the list is being over-scrolled
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                decor.getView();


                // Any non-zero offset means the grid is pulled past an edge, so taps are blocked:
                // an offset of 12.5 or -3 sets false, and only an offset of exactly 0 lets clicks
                // through again.
                if(offset>0){
                    clickAvailable = false;
                }
                else if (offset<0) {
                    clickAvailable = false;
                }
                else{
                    clickAvailable = true;
                }


            }
        });


        rel_main=(RelativeLayout)findViewById(R.id.layout);

        // The progress indicator is attached to the root layout while the database is read and
        // hidden once the cursor has been consumed.
        mProgressBarHandler = new ProgressBar_DynamicHandling(DashBoard_Gallery_Two.this, rel_main);

        mProgressBarHandler.show();



        launcher = new BitmapDrawable(BitmapFactory
                .decodeResource(getResources(), R.drawable.ic_launcher));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(DashBoard_Gallery_Two.this, actionBar, appname);


        MySQLiteHelper db = new MySQLiteHelper(DashBoard_Gallery_Two.this, verCode);
        db.open();

        Cursor c = db.getDashboard();

        // A null cursor or one with no rows takes the else branch.
        if (c != null && c.moveToFirst()) {


            this.actions = new ArrayList<String>();
            this.ids = new ArrayList<String>();
            this.text = new ArrayList<String>();

            // The loop runs getCount times, starting at the row moveToFirst selected and advancing
            // with moveToNext; with 5 rows, indices 0 to 4 are filled in each list.
            int count = c.getCount();

            //Loop through the SQLite data and add it into the list view
            for (int i=0; i<count; i++){

                this.actions.add(c.getString(c.getColumnIndex("target")));
                this.ids.add(c.getString(c.getColumnIndex("_id")));
                this.text.add(c.getString(c.getColumnIndex("name")));

                map = new HashMap<String, String>();
                map.put(TAG_NAME, c.getString(c.getColumnIndex("name")));
                map.put(TAG_URL, c.getString(c.getColumnIndex("icon")));

                // Dash_Model arguments in order: _id, name, target, icon, sort_order,
                // button_bg_image, text_color.
                dashboard_icons.add(new Dash_Model(c.getString(c.getColumnIndex("_id")),
                        c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("target")), c.getString(c.getColumnIndex("icon")),
                        c.getString(c.getColumnIndex("sort_order")), c.getString(c.getColumnIndex("button_bg_image")),
                        c.getString(c.getColumnIndex("text_color"))));

                c.moveToNext();
            }

            //finish flashbar
            Intent intent = new Intent(DashBoard_Gallery_Two.this.getPackageName()+".DISPLAY_MESSAGE");
            // The action is this package name followed by ".DISPLAY_MESSAGE", the same action the
            // empty branch sends with a message extra instead of finishFlash.
            intent.putExtra("finishFlash", true);

            sendBroadcast(intent);

        }else {
            //no dashboard items: show a message and close
            Intent intent = new Intent(DashBoard_Gallery_Two.this.getPackageName()+".DISPLAY_MESSAGE");
            intent.putExtra("message", getResources().getString(R.string.no_items_msg));
            sendBroadcast(intent);

            // finish only schedules the activity to close, so the rest of onCreate still runs
            // after it.
            finish();
        }

        c.close();
        db.close();





        mProgressBarHandler.gone();

        ImageLoader mThumbBgLoader = AppController.getInstance().getImageLoader();

        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = (ImageView)findViewById(R.id.big_background);

        SharedPreferences thumbnailPrefs = DashBoard_Gallery_Two.this.getSharedPreferences("background_thumbnail", Context.MODE_PRIVATE);
        // The default equals the key itself, so reading back "background_thumbnail" means no
        // thumbnail URL was saved and the bundled bgimage is shown.
        String thumbText = thumbnailPrefs.getString("background_thumbnail", "background_thumbnail");


        if (thumbText.equals("background_thumbnail"))

        {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();

            // Both branches set up the same adapter; when no rows were read it is skipped and the
            // grid stays empty.
            if (!dashboard_icons.isEmpty()) {

                adapter = new DashBoard_ListAdapter(DashBoard_Gallery_Two.this, R.layout.dashboard_gallery_two, dashboard_icons);

                listview.setAdapter(adapter);



            }
        }
        else
        {

            // Requests the thumbnail with bgimage as the default image and 0, meaning no image, on
            // error, then binds the same URL to the NetworkImageView.
            mThumbBgLoader.get(thumbText, ImageLoader.getImageListener(background,
                    R.drawable.bgimage, 0));


            background.setImageUrl(thumbText, mThumbBgLoader);

            if (!dashboard_icons.isEmpty()) {

                adapter = new DashBoard_ListAdapter(DashBoard_Gallery_Two.this, R.layout.dashboard_gallery_two, dashboard_icons);

                listview.setAdapter(adapter);



            }

        }


        SharedPreferences prefs = DashBoard_Gallery_Two.this.getSharedPreferences("background", Context.MODE_PRIVATE);
        // Same sentinel pattern: a stored value of "background" means no full background URL was
        // saved.
        String restoredText = prefs.getString("background", "background");

        if (restoredText.equals("background"))
        {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        }
        else
        {
            // Glide loads the stored URL into big_background; the view is made visible and the
            // progress bar hidden only when the image is ready, and returning false from both
            // callbacks leaves Glide's default handling in place.
            Glide.with(DashBoard_Gallery_Two.this).load(restoredText).listener(new RequestListener<String, GlideDrawable>() {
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

            SharedPreferences indigoPrefs = DashBoard_Gallery_Two.this.getSharedPreferences("indigo", Context.MODE_PRIVATE);
            String blurredBg = indigoPrefs.getString("blurred_bg", "blurred_bg");

            // With the default "blurred_bg" value (compared ignoring case), a BlurredAsynctask is
            // started on the same background URL with the number 25.
            if (blurredBg.equalsIgnoreCase("blurred_bg")) {
                BlurredAsynctask blurTask = new BlurredAsynctask(DashBoard_Gallery_Two.this,25);
                blurTask.execute(restoredText);
            }
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes the parallel lists in cursor order, which must match the order
                // of the models given to the adapter.
                if(clickAvailable) {

                    target_class = actions.get(position);

                    String selected_id = ids.get(position);

                    Dashboard_CommonThings dbf = new Dashboard_CommonThings();
                    dbf.Menu_Content_Handling(target_class, selected_id, getApplicationContext(), text.get(position));
                }

            }
        });




    }

    /**
     * Written by the over-scroll listener and read by the item click listener; it starts true, so
     * taps work before any over-scroll happens.
     */
    Boolean clickAvailable = true;



    /**
     * Returns the default display size as text; a 1080x1920 screen gives "h:1920w:1080". From API
     * 13 it uses Display.getSize, and older versions use getWidth and getHeight.
     */
    private String getWidhtXHeight() {
        int measuredWidth ;
        int measuredHeight;
        Point size = new Point();
        WindowManager w = getWindowManager();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            w.getDefaultDisplay().getSize(size);
            measuredWidth = size.x;
            measuredHeight = size.y;
        }
        else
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

    /**
     * Action bar item click.
     *
     * @param item the item
     * @return true, if successful
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Dashboard_CommonThings option_selected = new Dashboard_CommonThings();

        // The last argument is the string "null", not a null reference.
        return option_selected.Handle_Clicks(item, DashBoard_Gallery_Two.this, rel_main, listview,"null");



    }






    @Override
    protected void onPause() {

        super.onPause();


    }







    public void onAnimationEnd(Animation animation) {

    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with 5-pixel rounded corners: an opaque
     * rounded rectangle is painted first, then the source is drawn with SRC_IN, so only pixels
     * inside that rectangle keep the source's colour; the input bitmap is only read.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 5;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }



    /**
     * super.onBackPressed is not called, so what the back key does here is left entirely to
     * backpressed_Actions.
     */
    @Override
    public void onBackPressed() {

        Dashboard_CommonThings dash = new Dashboard_CommonThings();
        dash.backpressed_Actions(getApplicationContext());
    }






    /**
     * Kinds of dashboard target; the target field is declared with this type.
     */
    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }
}
