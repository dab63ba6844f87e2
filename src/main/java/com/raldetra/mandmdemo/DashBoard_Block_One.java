/*
 * Shows a grid of dashboard entries read from the local SQLite database, draws background images
 * chosen through saved preferences, and hands taps on entries, menu items and the back key to
 * Dashboard_CommonThings. onCreate does all the setup in order: it reads the package version code,
 * which the database helper needs, then copies every cursor row into parallel lists plus a list of
 * Dash_Model objects for the adapter. It then broadcasts a package-prefixed DISPLAY_MESSAGE intent
 * that either reports a finished load or carries a no-items message. The overscroll listener and
 * the item click listener share the clickAvailable flag, so taps are ignored while the grid is
 * stretched.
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

public class DashBoard_Block_One extends ActionBarActivity   {

    private final static String TAG_ID = "id";
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    private final static String TAG_TARGET = "target";

    HashMap<String, String> map;
    DashBoard_Block_Adapter adapter;
    private ImageLoader mThumbBgLoader;
    GridView listview;
    ArrayList<HashMap<String, String>> dashboard_data;
    /**
     * Parallel lists filled row by row in cursor order, matching dashboard_icons, so a grid
     * position indexes the same entry in all of them.
     */
    ArrayList<String> actions, ids,text;
    String target_class;
    ImageView postimage;
    int verCode;
    public enum Entity {
        MENU, LINK,GENERAL_PROFILE,SPECIAL_PROFILE,GALLERY,MAP,CONTACTS,MESSAGE
    }
    String versionname= null,appname=null;
    BitmapDrawable launcher = null;

    ProgressBar_DynamicHandling mProgressBarHandler;


    RelativeLayout bdr1,toouch1,bdr2,bdr3,bdr4,rel_main,animLayout,dashboard_layout;
    TextView b1,b2,b3,b4,t1,t2,t3,t4;
    ImageView im1,im2,im3,im4;
    Animation animMove,animBlink,background1,background2,background3,background4;
    /**
     * Model list handed to DashBoard_Block_Adapter; while it is empty no adapter is set on the
     * grid.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();

    Intent i = null;
    Entity target;

    private ActionBar actionBar;

    /* Calls on Creating Start up Page */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_block_1);
        dashboard_layout = (RelativeLayout) findViewById(R.id.layout);
        listview = (GridView) findViewById(R.id.listview);
        // The version code is read before MySQLiteHelper is built because it is passed to it; if
        // the lookup throws, verCode stays 0 and versionname stays null.
        try{
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
             versionname = pInfo.versionName;
            verCode = pInfo.versionCode;}
        catch(Exception e)
        {e.printStackTrace();}



        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);
        // Below KitKat the bounce decoration is detached straight after being attached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }

        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                decor.getView();
                // Any nonzero offset, in either direction, blocks clicks, so releasing a drag over
                // an item during the bounce does not open it.
                if (offset > 0) {
                    clickAvailable = false;
                } else if (offset < 0) {
                    clickAvailable = false;

                } else {
                    // Not over-scrolled: clicks are allowed again
                    clickAvailable = true;

                }
            }
        });


        // The same layout as dashboard_layout; it hosts the progress bar and is later passed to
        // the menu handler.
        rel_main = (RelativeLayout) findViewById (R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling (this,rel_main);
        mProgressBarHandler.show();

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar=getSupportActionBar();

        appname =  getString(R.string.app_name);

        actionBar.setDisplayShowHomeEnabled(true);


        Dashboard_CommonThings.setActionBar(this, actionBar,appname);

        MySQLiteHelper db = new MySQLiteHelper(this,verCode);
        db.open();
        Cursor c = db.getDashboard();
        // An empty cursor fails moveToFirst and takes the no-items branch.
        if (c != null && c.moveToFirst()) {

            actions = new ArrayList<String>();
            ids = new ArrayList<String>();
            text = new ArrayList<String>();

            int count = c.getCount();

            // Each pass adds one entry to actions, ids, text and dashboard_icons, so the third row
            // lands at index 2 in all four, and then it advances the cursor.
            for(int i =0;i<count;i++){
                actions.add(c.getString(c.getColumnIndex("target")));
                ids.add(c.getString(c.getColumnIndex("_id")));
                text.add(c.getString(c.getColumnIndex("name")));
                map = new HashMap<String, String>();

                map.put(TAG_NAME, c.getString(c.getColumnIndex("name")));
                map.put(TAG_URL, c.getString(c.getColumnIndex("icon")));
                dashboard_icons.add(new Dash_Model(c.getString(c.getColumnIndex("_id")),
                        c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("target")),
                        c.getString(c.getColumnIndex("icon")), c.getString(c.getColumnIndex("sort_order")),c.getString(c.getColumnIndex("button_bg_image")),c.getString(c.getColumnIndex("text_color"))));

                c.moveToNext();
            }

            // A true finishFlash extra tells the receiver of this package-prefixed action that
            // dashboard data was loaded.
            Intent intent = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            intent.putExtra("finishFlash", true);
            sendBroadcast(intent);

        } else {
            Intent intent = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            intent.putExtra("message",getResources().getString(R.string.no_items_msg));
            // finish() does not stop onCreate; the code below still runs with dashboard_icons
            // empty, so no adapter gets attached.
            sendBroadcast(intent); //we want this to behave just like exiting an Activity, so we finish
            finish();

        }
        // The cursor and database are closed only after every needed value has been copied into
        // the lists and models.
        c.close();
        db.close();
        mProgressBarHandler.gone();
        mThumbBgLoader= AppController.getInstance().getImageLoader();
        final NetworkImageView background=(NetworkImageView)findViewById(R.id.background);
        final ImageView big_background=(ImageView)findViewById(R.id.big_background);

        SharedPreferences thumbnailPrefs = getSharedPreferences("background_thumbnail",MODE_PRIVATE);

        // The default value equals the key, so getting the key text back means nothing was saved
        // and the bundled bgimage is used; any other value is loaded as a URL through Volley.
        String thumbText = thumbnailPrefs.getString("background_thumbnail", "background_thumbnail");
        if(thumbText.equals("background_thumbnail")){
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_Block_Adapter(this, R.layout.dashboard_block_one, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }else{
            // The Volley listener shows bgimage while the image loads and no error image (0);
            // setImageUrl then binds the URL to the view through the same loader.
            mThumbBgLoader.get(thumbText, ImageLoader.getImageListener(background, R.drawable.bgimage, 0));
            background.setImageUrl(thumbText,mThumbBgLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_Block_Adapter(this, R.layout.dashboard_block_one, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }

        SharedPreferences prefs = getSharedPreferences("background",MODE_PRIVATE);

        // Same sentinel pattern as the thumbnail: the key name returned as the value means no
        // saved full-size background.
        String restoredText = prefs.getString("background", "background");
        if(restoredText.equals("background")){
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        }else{
            // Both callbacks return false, so Glide still applies its own result or error
            // handling; only on success is the image shown and the progress bar hidden.
            Glide.with(this).load(restoredText).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    //return false so that glide will handle the error image
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    big_background.setVisibility(View.VISIBLE);
                    mProgressBarHandler.gone();
                    return false;

                }
            }).into(big_background);

            SharedPreferences indigoPrefs = getSharedPreferences("indigo",MODE_PRIVATE);
            // The blur task runs on the same background URL only while the indigo preference still
            // holds its default value.
            String blurredBg = indigoPrefs.getString("blurred_bg", "blurred_bg");

            if(blurredBg.equalsIgnoreCase("blurred_bg")){
                BlurredAsynctask blurTask= new BlurredAsynctask(this,25);
                blurTask.execute(restoredText);



            }

        }
       listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps arriving while the grid is over-scrolled are dropped; otherwise the
                // position picks the target, id and label from the parallel lists.
                if(clickAvailable){
                    target_class = actions.get(position);
                    String selected_id = ids.get(position);

                    Dashboard_CommonThings dbf = new Dashboard_CommonThings();
                    dbf.Menu_Content_Handling(target_class, selected_id, getApplicationContext(), text.get(position));
                }

            }
        });

    }

    public void onAnimationEnd(Animation animation) {
    }

    /**
     * Returns the screen size as text, for example "h:1920w:1080" for a 1080 by 1920 display,
     * using Display.getSize on API 13 and later and the older getWidth/getHeight before that.
     */
    private String getWidhtXHeight()
    {
        Point size = new Point();
        WindowManager w = getWindowManager();
        int measuredWidth = 0;
        int measuredHeight = 0;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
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

    /**
     * Boxed flag, true at start, written by the overscroll listener and read by the grid click
     * listener.
     */
    Boolean clickAvailable = true;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Dashboard_CommonThings option_selected = new Dashboard_CommonThings();
        // Menu handling is delegated along with the root layout and grid, passing the literal text
        // "null" as the last argument.
        return option_selected.Handle_Clicks(item,this,rel_main,listview,"null");

    }
    @Override
    protected void onPause()
    {

        super.onPause();

    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size in which only the pixels inside a rounded
     * rectangle with 5 pixel corner radius keep the source image; the corners come out
     * transparent.
     */
    public  static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 5;

        paint.setAntiAlias(true);
        // Clearing to fully transparent keeps the area outside the rounded shape at alpha 0, which
        // SRC_IN then leaves empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN draws the source only where the rounded shape already has alpha, so the grey fill
        // colour never shows in the result.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    public void onBackPressed(){

        // super.onBackPressed is not called, so the back key does only what backpressed_Actions
        // does with the application context.
        Dashboard_CommonThings dash = new Dashboard_CommonThings();
        dash.backpressed_Actions(getApplicationContext());
    }

}
