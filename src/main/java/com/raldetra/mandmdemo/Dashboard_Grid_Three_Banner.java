/*
 * Shows the app's dashboard as a scrolling page, with a swipeable banner pager above a grid of
 * menu icons. Both are filled from a local SQLite database in onCreate. Dashboard rows become
 * Dash_Model items for the grid adapter and also feed parallel target, id and name lists that the
 * grid click handler reads by position, while banner rows feed the pager adapter and a row of
 * indicator dots. As the content scrolls, parallax shifts the pager and the toolbar fades from
 * transparent to the primary colour, and an over-scroll listener blocks grid taps while the
 * content bounces. Background images come from shared preferences through Volley and Glide, with a
 * bundled image when nothing is stored.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Acts as its own ViewPager page listener so onPageSelected can move the indicator dot; the click,
 * page-scroll and scroll-state callbacks it also implements do nothing.
 */
public class Dashboard_Grid_Three_Banner extends ActionBarActivity implements ScrollViewListener,ViewPager.OnPageChangeListener,View.OnClickListener
{
    private ActionBar actionBar;
    String target_class, appname;
    /**
     * actions, ids and text are filled together from the same dashboard rows, so index i in each
     * list matches grid position i and the i-th entry of dashboard_icons.
     */
    ArrayList<String> actions;
    ArrayList<String> ids;
    ArrayList<String> text;
    ViewPager images_pager;
    Dashboard_Grid_BannerAdapter mAdapter;
    LinearLayout count_layout;
    ImageView[] countimage;
    BitmapDrawable launcher=null;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    ProgressBar_DynamicHandling mProgressBarHandler;
    /**
     * Read in onCreate before either MySQLiteHelper is built, since both are constructed with it;
     * it stays 0 if the package lookup throws.
     */
    int verCode;
    String versionname;
    /**
     * Keys for the per-row map built in the dashboard loop; the URL key holds the icon column.
     */
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    RelativeLayout contents_container,pager_layout,grid_layout,mainlayout,scroll_main;
    ObservableScrollView contents_scroll;
    Toolbar toolbar;
    ProgressBar pager_progressbar;
    ExpandableHeightGridView expandablegridview;
    Dashboard_Grid_ThreeAdapter adapter;
    /**
     * Top of the pager's visible rectangle from the last parallax call, used to skip repositioning
     * when it has not moved.
     */
    private  int lastTop = 0;

    HashMap<String, String> map;
    /**
     * Cleared while the content is over-scrolled in either direction and set again once the offset
     * returns to 0; the grid click handler checks it.
     */
    Boolean clickAvailable = true;
    DashBoard_Left_Second.Entity target;

    public enum Entity {
        MENU,LINK,GENERAL_PROFILE,SPECIAL_PROFILE,GALLERY,MAP,CONTACTS,MESSAGE

    }
    /**
     * Banner image addresses and their sort values, appended in pairs from each banner row so the
     * same index refers to the same banner; the pager adapter receives both, and the indicator
     * dots are sized from swipeImages.
     */
    public ArrayList<String> swipeImages = new ArrayList<String>();
    public ArrayList<String> swipeImages_Sort = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_grid_three_banner);
        mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);
        pager_layout = (RelativeLayout) findViewById(R.id.pager_layout);
        grid_layout = (RelativeLayout) findViewById(R.id.grid_layout);
        pager_progressbar = (ProgressBar) findViewById(R.id.pager_progressbar);
        images_pager = (ViewPager) findViewById(R.id.images_pager);
        count_layout = (LinearLayout) findViewById(R.id.image_count);
        contents_container = (RelativeLayout) findViewById(R.id.contents_container);
        contents_scroll = (ObservableScrollView) findViewById(R.id.contents_scroll);
        scroll_main = (RelativeLayout) findViewById(R.id.scroll_main);
        mProgressBarHandler = new ProgressBar_DynamicHandling(this,mainlayout);
        // Shown over mainlayout while the database is read and hidden again once the dashboard
        // rows are loaded; the later gone calls on the background paths leave it hidden.
        mProgressBarHandler.show();

        // Read the version of the app
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        expandablegridview = (ExpandableHeightGridView) findViewById(R.id.grid_three);

        // Wraps the scroll view with over-scroll bounce; below KitKat the decor is detached so the
        // bounce is removed, though the update listener is still registered on it.
        final IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(contents_scroll);
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT)
        {
            decor.detach();
        }

        // Grid clicks are only accepted while the content is not over-scrolled
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                decor.getView();
                // Any non-zero offset, positive or negative, means the content is pulled past an
                // edge, so taps are ignored until it settles back at exactly 0.
                if(offset>0)
                {
                    clickAvailable = false;
                }
                else if(offset<0)
                {
                    clickAvailable = false;
                }
                else
                {
                    clickAvailable = true;
                }
            }
        });

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        BitmapDrawable backgrounde = new BitmapDrawable(BitmapFactory.decodeResource(
                getResources(), R.drawable.translusant_dark_overlay));
        backgrounde.setTileModeX(Shader.TileMode.REPEAT);
        int baseColor = getResources().getColor(R.color.colorPrimary);
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            // Portrait starts with a fully transparent toolbar over the banner and landscape with
            // an opaque one; the scroll listener below keeps the same split.
            toolbar.setBackgroundColor(getColorWithAlpha(0, baseColor));
        }
        else
        {
            toolbar.setBackgroundColor(getColorWithAlpha(1, baseColor));
        }

        contents_scroll.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int deltaX, int deltaY) {
                parallax(images_pager);
                // Alpha is the share of the pager height scrolled so far, capped at 1: with a 400
                // px pager, scrollY 100 gives 0.25, and anything from 400 up gives full opacity.
                // With no banners the toolbar stays transparent in portrait.
                int scrollY = contents_scroll.getScrollY();
                int baseColor = getResources().getColor(R.color.colorPrimary);

                // Fade the toolbar in as the banner scrolls away
                float alpha = Math.min(1, (float) scrollY / images_pager.getHeight());
                if (getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT) {
                    if(swipeImages.size()>0)
                    {toolbar.setBackgroundColor(getColorWithAlpha(alpha, baseColor));}
                    else
                    {
                        toolbar.setBackgroundColor(getColorWithAlpha(0, baseColor));
                    }
                }
                else
                {
                    toolbar.setBackgroundColor(getColorWithAlpha(1, baseColor));
                }
            }
        });

        appname = "";
        Dashboard_CommonThings.setActionBar(this, actionBar, appname);
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

        MySQLiteHelper db = new MySQLiteHelper(this, verCode);
        db.open();
        Cursor c = db.getDashboard();
        // Each row becomes a Dash_Model for the adapter and one entry in actions, ids and text,
        // all read in cursor order so grid positions line up with those lists.
        if (c != null && c.moveToFirst()) {
            actions = new ArrayList<String>();
            ids = new ArrayList<String>();
            text = new ArrayList<String>();
            // loop over the dashboard rows

            int count = c.getCount();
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
                        c.getString(c.getColumnIndex("text_color"))
                ));

                Log.d("BACKGROUND", "BACKGROUND "+c.getString(c.getColumnIndex("icon")));
                // The loop is bounded by getCount and advances once per pass, so each row is read
                // exactly once.
                c.moveToNext();
            }
            // After the loop the cursor is closed, and a broadcast on the package-prefixed
            // DISPLAY_MESSAGE action carries finishFlash=true for whatever receiver listens for
            // it.
            c.close();

            // Notify that loading is done
            Intent intent = new Intent(getApplicationContext().getPackageName()+".DISPLAY_MESSAGE");
            // Add extra data to the intent
            intent.putExtra("finishFlash", true);
            // Broadcast the intent
            sendBroadcast(intent);
        } else {
            // Display a message to the user if we have no icons
            // Broadcast a new intent with a message
            Intent intent = new Intent(getApplicationContext().getPackageName()+".DISPLAY_MESSAGE");
            // Add extra data to the intent
            intent.putExtra("message", getResources().getString(R.string.no_items_msg));
            // Broadcast the intent
            sendBroadcast(intent);
            // With no dashboard rows, the same action carries the no-items text instead and the
            // activity finishes, though onCreate still runs on to its end.
            c.close();
            finish();
        }
        db.close();

        mProgressBarHandler.gone();

        ImageLoader mThumbBgLoader = AppController.getInstance().getImageLoader();
        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);

        final ImageView big_background = (ImageView) findViewById(R.id.big_background);

        SharedPreferences thumbnailPrefs = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default equals the key, so getting the key string back means nothing was stored and
        // the bundled bgimage is used; any other value is treated as an image address for Volley.
        String thumbText = thumbnailPrefs.getString("background_thumbnail", "background_thumbnail");
        if (thumbText.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // The grid adapter is built in both branches from the same dashboard_icons, and only
            // when at least one row was read.
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_Grid_ThreeAdapter(this,
                        R.layout.dashboard_grid_two_row, dashboard_icons);

                expandablegridview.setAdapter(adapter);
                expandablegridview.setExpanded(true);


            }
        }
        else
        {
            // bgimage shows while loading, and error resource 0 leaves the view unchanged on
            // failure; setImageUrl then binds the same address to the NetworkImageView.
            mThumbBgLoader.get(thumbText, ImageLoader.getImageListener(background,
                    R.drawable.bgimage, 0));
            background.setImageUrl(thumbText, mThumbBgLoader);

            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_Grid_ThreeAdapter(this,
                        R.layout.dashboard_grid_two_row, dashboard_icons);

                expandablegridview.setAdapter(adapter);
                expandablegridview.setExpanded(true);
            }
        }

        SharedPreferences prefs = getSharedPreferences("background", MODE_PRIVATE);
        String restoredText = prefs.getString("background", "background");

        // The same key-equals-default check decides between the bundled image and a stored address
        // for the full-size background.
        if (restoredText.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        }
        else
        {
            // Glide loads the stored address into big_background. Both listener methods return
            // false, so Glide still applies the result or the error itself; on success the view is
            // made visible and the progress bar hidden.
            Glide.with(this)
                    .load(restoredText)
                    .listener(new RequestListener<String, GlideDrawable>()
                    {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource)
                        {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
                        {
                            // everything is ok, we loaded the image from url
                            // set the imageview in your layout to visible
                            big_background.setVisibility(View.VISIBLE);
                            {
                                mProgressBarHandler.gone();
                            }
                            return false;
                        }
                    })
                    .into(big_background);

            SharedPreferences indigoPrefs = getSharedPreferences("indigo", MODE_PRIVATE);
            // The blur task runs only when the indigo preference holds no blurred_bg value or
            // holds that same string in any letter case, and it receives the stored background
            // address.
            String blurredBg = indigoPrefs.getString("blurred_bg", "blurred_bg");
            if(blurredBg.equalsIgnoreCase("blurred_bg"))
            {
                BlurredAsynctask blurTask = new BlurredAsynctask(this,25);
                blurTask.execute(restoredText);
            }
        }

        expandablegridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps during an over-scroll bounce are dropped; otherwise position indexes the
                // parallel actions, ids and text lists, and the chosen target, id and name go to
                // Menu_Content_Handling with the application context.
                if(clickAvailable)
                {
                    target_class = actions.get(position);
                    String selected_id = ids.get(position);
                    Dashboard_CommonThings dbf = new Dashboard_CommonThings();
                    dbf.Menu_Content_Handling(target_class, selected_id, getApplicationContext(), text.get(position));
                }

            }
        });

        MySQLiteHelper banner_db = new MySQLiteHelper(Dashboard_Grid_Three_Banner.this, verCode);
        banner_db.open();
        Cursor banner_c = banner_db.getBanners();
        if (banner_c != null && banner_c.moveToFirst())
        {
            int count = banner_c.getCount();
            for (int i = 0; i < count; i++)
            {
                // Image and sort values are read from the same row, so the two lists grow in step.
                swipeImages.add(banner_c.getString(banner_c.getColumnIndex("image")));
                swipeImages_Sort.add(banner_c.getString(banner_c.getColumnIndex("sort")));
                banner_c.moveToNext();

            }
        }
        // The close runs for any non-null cursor, including one with no rows, since the loop block
        // runs only when moveToFirst succeeds.
        if (banner_c != null) {
            banner_c.close();
        }
        banner_db.close();

        // The adapter is set even with no banners, in which case setUiPageViewController hides the
        // pager area; this activity's onPageSelected keeps the dots in step with the pager.
        mAdapter = new Dashboard_Grid_BannerAdapter(Dashboard_Grid_Three_Banner.this, swipeImages, swipeImages_Sort);
        images_pager.setAdapter(mAdapter);
        images_pager.setCurrentItem(0);
        images_pager.setOnPageChangeListener(this);
        setUiPageViewController();
    }


    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        parallax(images_pager);
    }

    /**
     * Moves the view by half of how far its top is scrolled out of sight, so it travels at half
     * the scroll speed: if the visible rectangle's top is 200 px, the view's Y becomes 100. The
     * change is posted to the view's queue, and it is skipped when the top matches lastTop.
     */
    public void parallax(final View v)
    {
        final Rect r;
        r = new Rect();
        v.getLocalVisibleRect(r);
        if (lastTop != r.top){
            lastTop = r.top;
            v.post(new Runnable(){
                public void run(){
                    v.setY((float)(r.top / 2.0));
                }
            });
        }
    }

    /**
     * Replaces the alpha byte of baseColor with alpha scaled to 0-255 and clamped, keeping its RGB
     * bits. For alpha 0.25, (int) 63.75 is 63 = 0x3F, so 0x3F000000 is added to the low 24 bits;
     * because those bits don't overlap, the sum equals a bitwise OR. Alpha 1 gives 0xFF000000, a
     * negative int that is still the intended ARGB value.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    /**
     * When state is restored, this activity is replaced by a fresh Dashboard_Grid_Three_Banner.
     * overridePendingTransition(0, 0) and FLAG_ACTIVITY_NO_ANIMATION make the swap show no
     * transition.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);
        // startActivity is called before finish so the new instance is launched while this one is
        // still in place.
        Intent intent = new Intent(this, Dashboard_Grid_Three_Banner.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Adds one dot per banner to count_layout with 4 px side margins and marks the first as
     * selected. With no banners it hides the pager area and gives the toolbar the same
     * portrait-transparent, landscape-opaque colour used elsewhere.
     */
    private void setUiPageViewController() {
        if(swipeImages.size()>0)
        {
            countimage = new ImageView[swipeImages.size()];
            for (int i = 0; i < swipeImages.size(); i++) {
                countimage[i] = new ImageView(Dashboard_Grid_Three_Banner.this);
                {
                    countimage[i].setImageDrawable(getResources().getDrawable(
                            R.drawable.nonselecteditem_dot));
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(4, 0, 4, 0);

                count_layout.addView(countimage[i], params);
            }
            // Setting first image as selecteditem
            {
                countimage[0]
                        .setImageDrawable(getResources()
                                .getDrawable(
                                        R.drawable.selecteditem_dot));
            }
        }
        else
            {
                pager_layout.setVisibility(View.GONE);
                int baseColor = getResources().getColor(R.color.colorPrimary);
                if (getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT) {
                    toolbar.setBackgroundColor(getColorWithAlpha(0, baseColor));
                }
                else
                {
                    toolbar.setBackgroundColor(getColorWithAlpha(1, baseColor));
                }
            }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Every dot is reset and then the one at position is marked; countimage holds one entry
        // per banner from setUiPageViewController, so position stays in range.
        for (int i = 0; i < swipeImages.size(); i++) {
            {
                countimage[i].setImageDrawable(getResources().getDrawable(
                        R.drawable.nonselecteditem_dot));
            }
        }
        {
            countimage[position].setImageDrawable(getResources().getDrawable(
                    R.drawable.selecteditem_dot));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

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
        // Whether the menu event counts as handled is whatever Handle_Clicks returns; it receives
        // this activity, the scroll root, the grid and the tag string Banner_Class.
        return option_selected.Handle_Clicks(item, Dashboard_Grid_Three_Banner.this, scroll_main, expandablegridview, "Banner_Class");

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this method does not finish the activity; what
        // back does is left entirely to backpressed_Actions.
        Dashboard_CommonThings dash = new Dashboard_CommonThings();
        dash.backpressed_Actions(getApplicationContext());
    }


    /**
     * Downloads an image off the UI thread and sets it as mainlayout's background. The address and
     * stream name come from the constructor, and the arguments passed to execute are ignored.
     */
    private class LoadBackground extends AsyncTask<String, Void, Drawable>
    {

        private String imageUrl , imageName;

        public LoadBackground(String url, String file_name) {
            this.imageUrl = url;
            this.imageName = file_name;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Drawable doInBackground(String... urls) {
            try {
                // URL.getContent returns an object whose type depends on the response's content
                // handler; it is cast to InputStream, and any failure, including a failed cast,
                // makes doInBackground return null.
                InputStream is = (InputStream) this.fetch(this.imageUrl);
                return Drawable.createFromStream(is, this.imageName);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        private Object fetch(String address) throws Exception{
            URL url = new URL(address);
            return url.getContent();
        }

        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);
            // Runs on the UI thread; a null result from a failed download is passed straight to
            // setBackgroundDrawable, which removes the background.
            mainlayout.setBackgroundDrawable(result);
        }
    }


}
