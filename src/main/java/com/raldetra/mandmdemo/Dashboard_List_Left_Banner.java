/*
 * Shows a dashboard screen with a swipeable banner pager above a fully expanded list of menu rows,
 * all inside an over-scrollable scroll view. onCreate does the whole setup in order: it reads the
 * app version for the database helpers, loads dashboard rows into Dash_Model items plus parallel
 * action, id and text lists, then loads banner images into the pager and builds one page dot per
 * banner. Scrolling moves the pager at half speed and fades the toolbar in with the primary
 * colour, while over-scrolling clears clickAvailable so list clicks are dropped. Background images
 * come from URLs saved in SharedPreferences, shown with Volley and Glide, with bundled drawables
 * when none are stored.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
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

public class Dashboard_List_Left_Banner extends ActionBarActivity implements ScrollViewListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    BitmapDrawable launcher = null;
    /**
     * One Dash_Model per dashboard row in cursor order; this list backs the row adapter.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    /**
     * Rebuilt for each dashboard row, so after loading it holds only the last row's name and icon
     * under TAG_NAME and TAG_URL.
     */
    HashMap<String, String> map;
    /**
     * Filled in the same order as dashboard_icons, so one list position indexes all three for the
     * clicked row.
     */
    ArrayList<String> actions,ids,text;
    private ActionBar actionBar;
    public enum Entity{MENU,LINK,GENERAL_PROFILE,SPECIAL_PROFILE,GALLERY,MAP,CONTACTS,MESSAGE}
    DashBoard_Left_Second.Entity target;
    String target_class,appname,versionname;
    int verCode;
    ViewPager images_pager;
    ImageView[] countimage;
    LinearLayout count_layout;
    RelativeLayout mainlayout, pager_layout, grid_layout, rel_main,scroll_main, container;
    ProgressBar pager_progressbar;
    Dashboard_Grid_BannerAdapter mAdapter;
    ExpandableHeightListView expandablelistview;
    ObservableScrollView contents_scroll;
    RelativeLayout contents_container;
    Toolbar toolbar;
    /**
     * lastTop keeps the pager's last visible top so parallax only posts a move when it changes;
     * clickAvailable is false while the content is over-scrolled.
     */
    private int lastTop = 0;Boolean clickAvailable=true;
    /**
     * Banner image URLs and their sort values as parallel lists; the size of swipeImages decides
     * whether the pager and dots are shown.
     */
    public ArrayList<String> swipeImages=new ArrayList<String>();
    public ArrayList<String> swipeImages_Sort=new ArrayList<String>();
    ProgressBar_DynamicHandling  mProgressBarHandler;
    Dashboard_List_LeftRightAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dashboard_list_left_banner);
        mainlayout=(RelativeLayout)findViewById(R.id.mainlayout);
        pager_layout=(RelativeLayout)findViewById(R.id.pager_layout);
        grid_layout=(RelativeLayout)findViewById(R.id.grid_layout);
        pager_progressbar=(ProgressBar)findViewById(R.id.pager_progressbar);
        images_pager=(ViewPager)findViewById(R.id.images_pager);
        count_layout=(LinearLayout)findViewById(R.id.image_count);
        contents_container=(RelativeLayout)findViewById(R.id.contents_container);
        contents_scroll=(ObservableScrollView)findViewById(R.id.contents_scroll);

        scroll_main=(RelativeLayout)findViewById(R.id.scroll_main);

        mProgressBarHandler=new ProgressBar_DynamicHandling(this,mainlayout);
        mProgressBarHandler.show();

        try{
            // If the lookup fails verCode keeps its default 0, and both MySQLiteHelper instances
            // below are opened with that value.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname=pInfo.versionName;
            verCode = pInfo.versionCode;
        }catch(Exception e){
            e.printStackTrace();
        }

        expandablelistview = (ExpandableHeightListView) findViewById(R.id.grid_two);

        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(contents_scroll);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Below KitKat the bounce effect is detached, but the update listener is still
            // registered on the decor.
            decor.detach();
        }


        // Item clicks are ignored while the content is being over-scrolled
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {

                decor.getView();

                // Any nonzero offset, pulled in either direction, blocks clicks; only an offset of
                // exactly zero restores them.
                if(offset>0){

                    clickAvailable=false;
                }
                else if(offset<0){

                    clickAvailable=false;
                }
                else{
                    clickAvailable=true;
                }
            }
        });


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //Action bar
        actionBar = getSupportActionBar();

        final BitmapDrawable backgrounde = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.translusant_dark_overlay));
        backgrounde.setTileModeX(Shader.TileMode.REPEAT);


        // Toolbar colour before any scroll: portrait starts fully transparent, landscape uses the
        // opaque primary colour.
        int baseColor = getResources().getColor(R.color.colorPrimary);
        if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
            toolbar.setBackgroundColor(getColorWithAlpha(0, baseColor));
        }
        else{
            toolbar.setBackgroundColor(getColorWithAlpha(1, baseColor));
        }

        //For parallax purpose
        contents_scroll.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {

                parallax(images_pager);

                int scrollY = contents_scroll.getScrollY(); //for verticalScrollView

                int baseColor = getResources().getColor(R.color.colorPrimary);

                // Fraction of the pager height scrolled, capped at 1: with a 400 px pager, scrollY
                // 100 gives alpha 0.25, and from scrollY 400 on it stays 1.
                float alpha = Math.min(1, (float) scrollY / images_pager.getHeight());

                if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
                    // With no banners the pager area is hidden, so portrait keeps the toolbar
                    // transparent instead of fading it in.
                    if(swipeImages.size()>0){
                        toolbar.setBackgroundColor(getColorWithAlpha(alpha, baseColor));
                    }
                    else{
                        toolbar.setBackgroundColor(getColorWithAlpha(0, baseColor));
                    }
                }
                else{
                    toolbar.setBackgroundColor(getColorWithAlpha(1, baseColor));
                }
            }
        });
        appname="";
        Dashboard_CommonThings.setActionBar(Dashboard_List_Left_Banner.this,actionBar,appname);


        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

        MySQLiteHelper db = new MySQLiteHelper(this,verCode);
        db.open();
        Cursor c = db.getDashboard();

        // An empty result fails moveToFirst and takes the else branch, which reports the empty
        // dashboard and finishes.
        if (c != null && c.moveToFirst())
        {
            actions=new ArrayList<String>();
            ids=new ArrayList<String>();
            text=new ArrayList<String>();
            int count = c.getCount();
            // Reads exactly getCount rows, advancing with moveToNext at the end of each pass.
            for (int i = 0; i < count; i++) {

                actions.add(c.getString(c.getColumnIndex( "target")));
                ids.add(c.getString(c.getColumnIndex( "_id")));
                text.add(c.getString(c.getColumnIndex( "name")));

                map = new HashMap<String, String>();
                map.put(TAG_NAME, c.getString(c.getColumnIndex( "name")));
                map.put(TAG_URL, c.getString(c.getColumnIndex( "icon")));

                // The button_bg_bytearray blob stored here is what the adapter decodes as the row
                // background for rows that have an icon.
                dashboard_icons.add(new Dash_Model(c.getString(c.getColumnIndex("_id")),
                        c.getString(c.getColumnIndex("name")),
                        c.getString(c.getColumnIndex("target")),
                        c.getString(c.getColumnIndex("icon")),
                        c.getString(c.getColumnIndex("sort_order")),
                        c.getString(c.getColumnIndex("button_bg_image")),
                        c.getString(c.getColumnIndex("text_color")),
                        c.getBlob(c.getColumnIndex("button_bg_bytearray"))
                ));

                Log.d("BACKGROUND","BACKGROUND "+c.getString(c.getColumnIndex("icon")));


                c.moveToNext();
            }
            c.close();

            // The broadcast action is the package name plus ".DISPLAY_MESSAGE"; when rows were
            // found it carries finishFlash set to true.
            Intent intent_common = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
			intent_common.putExtra("finishFlash",true);
            sendBroadcast(intent_common);

        }
        else {
            // With no rows the same action carries the no_items_msg text and the activity
            // finishes; finish does not return early, so the rest of onCreate still runs.
            Intent intent_common = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            intent_common.putExtra("message",getResources().getString(R.string.no_items_msg));
            sendBroadcast(intent_common);
            c.close();
            finish();
        }
        db.close();
        mProgressBarHandler.gone();

        ImageLoader mThumbBgLoader = AppController.getInstance().getImageLoader();

            NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
            final ImageView big_background = (ImageView) findViewById(R.id.big_background);

        final SharedPreferences thumbnailPrefs = getSharedPreferences("background_thumbnail", Context.MODE_PRIVATE);
        String thumbText = thumbnailPrefs.getString("background_thumbnail", "background_thumbnail");
        // The default value equals the key, so a match means no thumbnail URL was stored and the
        // bundled bgimage is used; both branches attach the adapter only when at least one row was
        // loaded.
        if(thumbText.equals("background_thumbnail")){
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if(!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_List_LeftRightAdapter(Dashboard_List_Left_Banner.this, R.layout.dashboard_list_left_row, dashboard_icons);
                expandablelistview.setAdapter(adapter);
                expandablelistview.setExpanded(true);
            }
        }
        else{
            // Volley shows bgimage while loading, and 0 means no error image; setImageUrl then
            // binds the same URL to the NetworkImageView.
            mThumbBgLoader.get(thumbText, ImageLoader.getImageListener(background, R.drawable.bgimage, 0));
            background.setImageUrl(thumbText, mThumbBgLoader);
            if(!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_List_LeftRightAdapter(Dashboard_List_Left_Banner.this, R.layout.dashboard_list_left_row, dashboard_icons);
                expandablelistview.setAdapter(adapter);
                expandablelistview.setExpanded(true);
            }
        }

        final SharedPreferences prefs = getSharedPreferences("background", Context.MODE_PRIVATE);
        String restoredText = prefs.getString("background", "background");
        if(restoredText.equals("background")){
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();

        }
        else{

            // Both listener callbacks return false, so Glide still applies the result itself; on
            // success the background view is shown and the progress bar hidden.
            Glide.with(this).load(restoredText)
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

            SharedPreferences indigoPrefs = getSharedPreferences("indigo", Context.MODE_PRIVATE);
            String blurredBg = indigoPrefs.getString("blurred_bg", "blurred_bg");
            // The blur task runs only when the blurred_bg preference is unset or equals its
            // default ignoring case, and it receives this activity and 25.
            if(blurredBg.equalsIgnoreCase("blurred_bg")) {
                BlurredAsynctask blurTask = new BlurredAsynctask(this, 25);
                blurTask.execute(restoredText);
            }
        }

        expandablelistview.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {


                       // position indexes actions, ids and text, which share the adapter's row
                       // order; the row's target, id and name go to Menu_Content_Handling with the
                       // application context.
                       if(clickAvailable) {
                           target_class = actions.get(position);
                           String selected_id = ids.get(position);

                               Dashboard_CommonThings dbf = new Dashboard_CommonThings();
                               dbf.Menu_Content_Handling(target_class, selected_id, getApplicationContext(), text.get(position));
                       }

                    }

                }

        );
        MySQLiteHelper banner_db = new MySQLiteHelper(this,verCode);
        banner_db.open();
        Cursor banner_c = banner_db.getBanners();

        // Banner rows supply the pager images and their sort values; with no banner rows both
        // lists stay empty.
        if (banner_c != null && banner_c.moveToFirst())
        {


            int count = banner_c.getCount();
            for (int i = 0; i < count; i++) {

                swipeImages.add(banner_c.getString(banner_c.getColumnIndex("image")));
                swipeImages_Sort.add(banner_c.getString(banner_c.getColumnIndex("sort")));
                banner_c.moveToNext();
            }

        }
        banner_c.close();
        banner_db.close();

        // The pager adapter gets the image and sort lists; page 0 is selected first and this
        // activity listens for page changes to move the selected dot.
        mAdapter = new Dashboard_Grid_BannerAdapter(Dashboard_List_Left_Banner.this, swipeImages,swipeImages_Sort);
        images_pager.setAdapter(mAdapter);
        images_pager.setCurrentItem(0);

        images_pager.setOnPageChangeListener(this);

        // Must run after swipeImages is filled, since it sizes the dot array from that list.
        setUiPageViewController();

    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        parallax(images_pager);
    }

    /**
     * getLocalVisibleRect puts in r.top how many pixels of the pager's top are scrolled out of
     * view; setting Y to half of that makes the pager move at half the scroll speed, e.g. 200 px
     * hidden gives Y 100. The update is posted to run later on the UI thread, and lastTop skips
     * posting when the top is unchanged.
     */
    public void parallax(final View v) {
        final Rect r = new Rect();
        v.getLocalVisibleRect(r);
        if(lastTop != r.top) {
            lastTop = r.top;
            v.post(new Runnable() {
                @Override
                public void run() {
                    v.setY((float) (r.top / 2.0));
                }
            });
        }
    }

    // Replaces the alpha channel of baseColor with the given 0..1 alpha
    public static int getColorWithAlpha(float alpha, int baseColor) {
        // Example: alpha 0.5 gives (int)127.5 = 127, shifted to 0x7F000000; with base 0xFF3F51B5
        // the rgb part is 0x003F51B5, so the result is 0x7F3F51B5. Alpha outside 0..1 clamps to 0
        // or 255, and the addition acts like OR because the rgb part has an empty top byte.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    @Override
    protected void onRestoreInstanceState( Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Relaunch the dashboard without animation instead of restoring this screen
        Intent i = new Intent(this,Dashboard_List_Left_Banner.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        overridePendingTransition(0,0);
        // Finishing closes the restored instance so only the relaunched copy remains.
        finish();
    }


    private void setUiPageViewController() {

        // One dot per banner is added with 4 px side margins, and the first dot is marked selected
        // to match page 0.
        if(swipeImages.size()>0) {
            countimage = new ImageView[swipeImages.size()];

            for (int i = 0; i < swipeImages.size(); i++) {
                countimage[i] = new ImageView(this);
                countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(4, 0, 4, 0);
                count_layout.addView(countimage[i], params);
            }


            countimage[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
        }
        else{
            // Without banners the pager area is hidden and the toolbar colour is set by
            // orientation only.
            pager_layout.setVisibility(View.GONE);

            int baseColor = getResources().getColor(R.color.colorPrimary);
            if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
                toolbar.setBackgroundColor(getColorWithAlpha(0, baseColor));
            }
            else{
                toolbar.setBackgroundColor(getColorWithAlpha(1, baseColor));
            }

        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Resets every dot to unselected and then marks the new page; this relies on countimage
        // having one entry per banner, which setUiPageViewController creates only when there is at
        // least one banner.
        for (int i = 0; i < swipeImages.size(); i++) {
            countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        countimage[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.activity_main_actions,menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Dashboard_CommonThings option_selected=new  Dashboard_CommonThings();
        // Menu item handling is passed to Dashboard_CommonThings with this activity, the scroll
        // container, the list and the "Banner_Class" tag, and its return value becomes the result.
        return option_selected.Handle_Clicks(item,Dashboard_List_Left_Banner.this,scroll_main,expandablelistview, "Banner_Class");
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this method does not run the default back handling; what happens
        // is up to backpressed_Actions.
        Dashboard_CommonThings dash = new Dashboard_CommonThings();
        dash.backpressed_Actions(getApplicationContext());
    }
    /**
     * Fetches the URL's content on a worker thread, turns the stream into a Drawable named
     * imageName, and sets it as the main layout background; any exception gives null, which is
     * passed to setBackgroundDrawable as well.
     */
    private class LoadBackground extends AsyncTask<String, Void, Drawable> {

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
                InputStream is = (InputStream) this.fetch(this.imageUrl);
                return Drawable.createFromStream(is, this.imageName);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        private Object fetch(String address) throws Exception {
            URL url = new URL(address);
            return url.getContent();
        }

        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);

            mainlayout.setBackgroundDrawable(result);

        }

    }





}
