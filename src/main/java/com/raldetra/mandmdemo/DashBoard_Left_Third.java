/*
 * Shows the stored dashboard entries as a list over a background image and opens the chosen
 * entry's target on tap. onCreate reads every dashboard row from the local database into
 * Dash_Model objects plus three parallel lists (targets, ids, names) kept in the same row order,
 * so a list position picks matching values from all of them. It then broadcasts either a finish
 * signal or a no-items message and picks local or remote background images from shared
 * preferences. The overscroll listener and the click listener share the clickAvailable flag, which
 * blocks taps while the list is bouncing.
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
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Dashboard screen that lists the dashboard entries stored in the local database over a background
 * image. If the table has no rows, it broadcasts a message and closes itself.
 */
public class DashBoard_Left_Third extends ActionBarActivity {

    /**
     * Shown at the start of onCreate and hidden once the data and images are set up.
     */
    ProgressBar_DynamicHandling mProgressBarHandler;
    private static final String TAG_ID = "id";
    private static String TAG_NAME = "name",TAG_URL = "icon";
    private static final String TAG_TARGET = "target";
    HashMap<String, String> map;
    BitmapDrawable launcher = null;
    DashBoard_ListAdapter adapter;
    ListView listview;
    String appname;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    ArrayList<HashMap<String, String>> dashboard_data;
    ArrayList<String> text, actions,ids;
    String target_class;
    Intent i = null;
    /**
     * Written by the overscroll listener and read by the item click listener; true only while the
     * list is at rest.
     */
    Boolean clickAvailable = true;

    public enum Entity {
        MENU, LINK, GENERAL_PROFILE,SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }

    Entity target;

    Animation background1, background2, background3, background4, animBlink, animMove;

    RelativeLayout rel_main, animLayout, bdr1, bdr2, bdr3, bdr4, toouch1, dashboard_layout;

    TextView t1, b1, t2, b2, t3, b3, t4, b4;

    ImageView postimage, im1, im2, im3, im4;
    private ActionBar actionBar;

    private YoYo.YoYoString rope;
    private View mTarget;
    int verCode;
    String versionname;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_list_banner);

        // Looked up first because the overscroll decorator and later the adapter and click
        // listener are all attached to this list.
        listview = (ListView) findViewById(R.id.listview);

        try {
            // The version code read here is passed to MySQLiteHelper below; if the lookup fails,
            // verCode keeps its default of 0.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;

        } catch ( Exception e ) {
            e.printStackTrace();
        }


        /** Scroll Layout ( Bounce While Overscroll) */
        final  IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);

        // Below KitKat the bounce decorator is removed again, so older devices scroll without the
        // overscroll effect.
        if (Build.VERSION.SDK_INT <Build.VERSION_CODES.KITKAT)

        {
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {

                decor.getView();
                // Any nonzero offset, pulled down (positive) or up (negative), means the list is
                // being dragged past its edge, so taps are held off until the offset returns to
                // exactly 0.
                if(offset > 0)
                {
                    clickAvailable = false;
                }
                else if ( offset < 0)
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

        /**Setting Progress bar while loading images*/
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        mProgressBarHandler.show();

        /** Custom Action bar */
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();

        appname = this.getString(R.string.app_name);

        Dashboard_CommonThings.setActionBar(DashBoard_Left_Third.this, actionBar, appname);

        /**Icon shortcut */
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher));

        /*DB*/
        MySQLiteHelper db = new MySQLiteHelper(DashBoard_Left_Third.this,verCode);
        db.open();
        // Each row of this cursor becomes one list item, in the cursor's order.
        Cursor c = db.getDashboard();

        if (c != null && c.moveToFirst())
        {
            actions = new ArrayList<String>();
            ids = new ArrayList<String>();
            text = new ArrayList<String>();

            // Runs once per row, from 0 to getCount() - 1, moving the cursor forward at the end of
            // each pass so every column read comes from the current row.
            for (int j = 0; j <= c.getCount() - 1; j++)
            {
                actions.add(c.getString(c
                        .getColumnIndex(TAG_TARGET)));
                ids.add(c.getString(c
                        .getColumnIndex("_id")));
                text.add(c.getString(c
                        .getColumnIndex(TAG_NAME)));

                map = new HashMap<String, String>();
                map.put(TAG_NAME, c.getString(c
                        .getColumnIndex(TAG_NAME)));
                map.put(TAG_URL, c.getString(c
                        .getColumnIndex(TAG_URL)));

                // Built in the same order as actions, ids and text, so position n in the adapter
                // matches index n in those lists.
                dashboard_icons.add(new Dash_Model(c.getString(c.getColumnIndex("_id")), c.getString(c.getColumnIndex(TAG_NAME)),c.getString(c.getColumnIndex(TAG_TARGET)),
                        c.getString(c.getColumnIndex(TAG_URL)),c.getString(c.getColumnIndex("sort_order")),c.getString(c.getColumnIndex("button_bg_image")),c.getString(c.getColumnIndex("text_color"))));

                c.moveToNext();
            }

            // The broadcast action is the package name plus ".DISPLAY_MESSAGE"; with rows present
            // it carries finishFlash = true, and with none it carries the no-items text.
            Intent intentFinish = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            intentFinish.putExtra("finishFlash", true);
            sendBroadcast(intentFinish);

        }
        else
        {
            Intent intentFinish = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            intentFinish.putExtra("message",getResources().getString(R.string.no_items_msg));
            sendBroadcast(intentFinish);
            // With no rows there is nothing to list, so the screen closes right after sending the
            // message.
            DashBoard_Left_Third.this.finish();
        }
        c.close();
        db.close();
        mProgressBarHandler.gone();

        ImageLoader mThumbBgLoader = AppController.getInstance().getImageLoader();

        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = (ImageView) findViewById(R.id.big_background);

        /** Background Thumbnail Image Loading */
        SharedPreferences thumbnailPrefs = this.getSharedPreferences(
                "background_thumbnail", Context.MODE_PRIVATE);
        // The default equals the key, so reading back "background_thumbnail" means no thumbnail
        // URL was stored and the bundled bgimage is used instead.
        String thumbText = thumbnailPrefs.getString("background_thumbnail",
                "background_thumbnail");

        if (thumbText.equals("background_thumbnail"))
        {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty())
            {
                adapter = new DashBoard_ListAdapter(DashBoard_Left_Third.this,
                        R.layout.dashboard_left_third, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }

        else {

            // Volley falls back to bgimage as the default image; 0 is passed as the error image.
            mThumbBgLoader.get(
                    thumbText,
                    ImageLoader.getImageListener(background,
                            R.drawable.bgimage, 0));

            background.setImageUrl(thumbText, mThumbBgLoader);
            // The adapter is only set when at least one entry was read, in both branches.
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_ListAdapter(DashBoard_Left_Third.this,
                        R.layout.dashboard_left_third, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }

         /** BIG Background */

        SharedPreferences prefs = this.getSharedPreferences("background", Context.MODE_PRIVATE);
        // Same sentinel rule as the thumbnail: the default "background" means no URL was saved.
        String restoredText = prefs.getString("background", "background");


        if (restoredText.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            // Both callbacks return false, so Glide still handles the result itself;
            // onResourceReady only makes the image visible and hides the progress bar first.
            Glide.with(DashBoard_Left_Third.this).load(restoredText).listener(new RequestListener<String, GlideDrawable>() {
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

            SharedPreferences indigoPrefs = this.getSharedPreferences("indigo", Context.MODE_PRIVATE);
            String blurredBg = indigoPrefs.getString("blurred_bg", "blurred_bg");
            // The blur task only runs while the "blurred_bg" preference is unset or still holds
            // its default text; it gets the same URL as the big background and 25 as its second
            // argument.
            if (blurredBg.equalsIgnoreCase("blurred_bg"))
            {
                BlurredAsynctask blurTask = new BlurredAsynctask(DashBoard_Left_Third.this, 25);
                blurTask.execute(restoredText);
            }

        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // Taps made while the list is overscrolled are ignored.
                if (clickAvailable)
                {
                    // The position indexes the parallel lists filled in onCreate, so the target,
                    // id and name all belong to the tapped row.
                    target_class = actions.get(position);
                    String selected_id = ids.get(position);
                    Dashboard_CommonThings dbf = new Dashboard_CommonThings();
                    dbf.Menu_Content_Handling(target_class, selected_id, getApplicationContext(), text.get(position));
                }

            }
        });
    }

    /**
     * On API 13 and up it reads the size through getSize, and on older versions through the
     * deprecated getWidth/getHeight. For example, a 1080x1920 screen gives "h:1920w:1080".
     */
    private String getWidhtXHeight() {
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

        return "h:" + measuredHeight + "w:" + measuredWidth;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Dashboard_CommonThings option_selected = new Dashboard_CommonThings();
        // The string "null" is passed as the last argument, not a null reference.
        return option_selected.Handle_Clicks(item,DashBoard_Left_Third.this,rel_main, listview,"null");
    }

    public void onAnimationEnd(Animation animation) {

    }

    /**
     * First draws an opaque rounded rectangle with a 5 px corner radius on a transparent bitmap of
     * the same size. SRC_IN then keeps source pixels only where that shape was drawn, so the four
     * corners of the result end up transparent.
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
        // Clears the new bitmap to fully transparent so the SRC_IN mask only keeps pixels inside
        // the rectangle.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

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
        // super.onBackPressed is not called, so the default closing of the activity does not run
        // here; the back action is left to backpressed_Actions.
        Dashboard_CommonThings dash=new Dashboard_CommonThings();
        dash.backpressed_Actions(getApplicationContext());
    }


}
