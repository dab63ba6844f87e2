/*
 * Shows the dashboard as a vertical list under a swipeable banner pager, both filled from the
 * local database during onCreate. Dashboard rows are read into parallel lists of targets, ids and
 * names whose indices match list positions, so an item click looks up its entry by position and
 * hands it to Dashboard_CommonThings. Banner image URLs fill the pager, and each page change moves
 * the selection in a row of dot indicators built by setUiPageViewController. Scrolling the content
 * shifts the pager with a parallax offset and fades the toolbar colour in portrait, while an
 * overscroll listener controls the clickAvailable flag that blocks item clicks during a pull.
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

public class Dashboard_List_Right_Banner extends ActionBarActivity implements ScrollViewListener, ViewPager.OnPageChangeListener, View.OnClickListener{
    //Creating Variables
    RelativeLayout mainlayout;
    String target_class;
    DashBoard_Left_Second.Entity target;
    Toolbar toolbar;
    private ActionBar actionBar;
    String appname;
    ExpandableHeightListView expandablelistview;
    Dashboard_List_LeftRightAdapter adapter;
    ProgressBar_DynamicHandling mProgressBarHandler;
    private static String TAG_URL = "icon";
    private static String TAG_NAME = "name";
    String versionname;
    int verCode;
    LinearLayout count_layout;
    HashMap<String, String> map;
    /**
     * Parallel lists filled from the same cursor row, so index i in each one refers to the i-th
     * dashboard item and to list position i.
     */
    ArrayList<String> actions;
    ArrayList<String> ids;
    ArrayList<String> text;
    public enum Entity {
        MENU,LINK,GENERAL_PROFILE,SPECIAL_PROFILE,GALLERY,MAP,CONTACTS,MESSAGE
    }
    BitmapDrawable launcher=null;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    Dashboard_Grid_BannerAdapter mAdapter;
    ViewPager images_pager;
    RelativeLayout pager_layout;
    ProgressBar pager_progressbar;
    ObservableScrollView contents_scroll;
    RelativeLayout contents_container;
    RelativeLayout container;
    RelativeLayout scroll_main;
    RelativeLayout grid_layout;
    RelativeLayout rel_main;
    /**
     * Visible-rect top last applied by parallax, so the pager is moved only when that top actually
     * changes.
     */
    private int lastTop = 0;
    /**
     * Cleared by the overscroll listener while the content is pulled past an edge, and set again
     * when the offset returns to zero; the item click handler ignores taps while it is false.
     */
    Boolean clickAvailable = true;
    /**
     * Banner image URLs and their sort values, kept in banner cursor order and passed together to
     * the pager adapter; an empty swipeImages hides the pager and keeps the toolbar colour fixed.
     */
    public ArrayList<String> swipeImages = new ArrayList<String>();
    public ArrayList<String> swipeImages_Sort = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_list_left_banner);
        mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);
        pager_layout = (RelativeLayout) findViewById(R.id.pager_layout);
        pager_progressbar = (ProgressBar) findViewById(R.id.pager_progressbar);
        grid_layout = (RelativeLayout) findViewById(R.id.grid_layout);
        images_pager = (ViewPager) findViewById(R.id.images_pager);
        count_layout = (LinearLayout) findViewById(R.id.image_count);
        contents_container = (RelativeLayout) findViewById(R.id.contents_container);
        contents_scroll = (ObservableScrollView) findViewById(R.id.contents_scroll);
        scroll_main = (RelativeLayout) findViewById(R.id.scroll_main);
        // The progress bar stays up while the dashboard rows are read from the database and is
        // hidden again once they are loaded.
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, mainlayout);
        mProgressBarHandler.show();
        try {
            // The version code is passed to MySQLiteHelper below; if the lookup fails, verCode
            // stays 0.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode=pInfo.versionCode;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        expandablelistview = (ExpandableHeightListView) findViewById(R.id.grid_two);

        // Overscroll blocks item clicks while the content is being pulled
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(contents_scroll);
        // On releases older than KitKat, the overscroll effect is detached from the scroll view
        // again.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                decor.getView();
                // Any nonzero offset, from a pull past either edge, blocks clicks; only an offset
                // of exactly zero re-enables them.
                if (offset > 0) {
                    clickAvailable = false;
                } else if (offset < 0) {
                    clickAvailable = false;
                } else {
                    clickAvailable = true;
                }
            }
        });
        //Toolbar Setting Information
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.actionBar = getSupportActionBar();
        BitmapDrawable backgrounde = new BitmapDrawable(BitmapFactory.decodeResource(
                this.getResources(), R.drawable.translusant_dark_overlay));
        backgrounde.setTileModeX(Shader.TileMode.REPEAT);
        final int baseColor = this.getResources().getColor(R.color.colorPrimary);
        // In portrait the toolbar starts fully transparent over the banner; in landscape it is
        // opaque from the start.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //Portrait
            toolbar.setBackgroundColor(getColorWithAlpha(0.0f, baseColor));
        } else {
            //Lanscape
            toolbar.setBackgroundColor(getColorWithAlpha(1.0f, baseColor));
        }
        contents_scroll.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int deltaX, int deltaY) {
                parallax(images_pager);
                int scrollY = contents_scroll.getScrollY();
                final int baseColor = getResources().getColor(R.color.colorPrimary);
                // Alpha is the scrolled fraction of the pager height, capped at 1. With a 300 px
                // pager, scrolling 150 px gives 0.5, so the toolbar is half opaque; from 300 px on
                // it is fully opaque.
                float alpha = Math.min(1, (float) scrollY / images_pager.getHeight());
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Without banner images there is nothing to fade over, so in portrait the
                    // toolbar stays transparent.
                    if(swipeImages.size()>0){
                        toolbar.setBackgroundColor(getColorWithAlpha(alpha, baseColor));
                    }
                    else{
                        toolbar.setBackgroundColor(getColorWithAlpha(0.0f, baseColor));
                    }
                } else {
                    toolbar.setBackgroundColor(getColorWithAlpha(1.0f, baseColor));
                }
            }
        });
        appname = "";
        Dashboard_CommonThings.setActionBar(this, actionBar,appname);

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

        MySQLiteHelper db = new MySQLiteHelper(this,verCode);
        db.open();
        Cursor c = db.getDashboard();
        // A false result from moveToFirst means an empty result, which is handled the same way as
        // having no dashboard items.
        if (c != null && c.moveToFirst()) {
            //Set all actions details in an arraylist, Other items will be same as like this
            actions = new ArrayList();
            ids = new ArrayList();
            text = new ArrayList();
            // The cursor is advanced once per pass, so count passes read every row exactly once.
            int count = c.getCount();
            for (int i = 0; i < count; i++) {
                actions.add(c.getString(c.getColumnIndex("target")));
                ids.add(c.getString(c.getColumnIndex("_id")));
                text.add(c.getString(c.getColumnIndex("name")));

                //Other items execution and adding into models
                map = new HashMap<String, String>();
                map.put(TAG_NAME, c.getString(c.getColumnIndex("name")));
                map.put(TAG_URL, c.getString(c.getColumnIndex("icon")));
                // Each model carries the row's id, name, target, icon, sort order, button
                // background image, text colour and stored background bytes for the list adapter.
                dashboard_icons.add(new Dash_Model(c.getString(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("target")), c.getString(c.getColumnIndex("icon")), c.getString(c.getColumnIndex("sort_order")),c.getString(c.getColumnIndex("button_bg_image")),c.getString(c.getColumnIndex("text_color")),c.getBlob(c.getColumnIndex("button_bg_bytearray"))));
                Log.d("BACKGROUND", "BACKGROUND " + c.getString(c.getColumnIndex("icon")));

                c.moveToNext();
            }
            c.close();
            // With items loaded, the package-prefixed action is broadcast with finishFlash set;
            // with no items, the same action carries a message instead and the activity finishes.
            Intent intent = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            intent.putExtra("finishFlash", true);
            sendBroadcast(intent);
        } else {
            Intent intent = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            intent.putExtra("message", getResources().getString(R.string.no_items_msg));
            sendBroadcast(intent);
            c.close();
            finish();
        }
        db.close();
        mProgressBarHandler.gone();
        ImageLoader mThumbBgLoader = AppController.getInstance().getImageLoader();
        final NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = (ImageView) findViewById(R.id.big_background);
        SharedPreferences thumbnailPrefs = this.getSharedPreferences(
                "background_thumbnail", Context.MODE_PRIVATE);
        // The default value equals the key, so getting it back means no thumbnail URL was stored,
        // and the bundled bgimage is used instead.
        String thumbText = thumbnailPrefs.getString("background_thumbnail", "background_thumbnail");
        if (thumbText.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_List_LeftRightAdapter(this, R.layout.dashboard_list_right_row, dashboard_icons);
                expandablelistview.setAdapter(adapter);
                expandablelistview.setExpanded(true);
            }
        } else {
            // The image listener shows bgimage on error, while the NetworkImageView loads the
            // stored URL through the shared loader.
            mThumbBgLoader.get(thumbText,ImageLoader.getImageListener(background, R.drawable.bgimage, 0));
            background.setImageUrl(thumbText, mThumbBgLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_List_LeftRightAdapter(this, R.layout.dashboard_list_right_row, dashboard_icons);
                expandablelistview.setAdapter(adapter);
                expandablelistview.setExpanded(true);
            }
        }
        //Background Image

        SharedPreferences prefs = this.getSharedPreferences(
                "background", Context.MODE_PRIVATE);
        // This uses the same sentinel check as the thumbnail: getting back the key itself means no
        // background URL was saved.
        String restoredText = prefs.getString("background", "background");
        if (restoredText.equals("background")) {

            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            // Both listener methods return false, so Glide still places the result into
            // big_background itself; on success the view is also made visible and the progress bar
            // hidden.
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
            SharedPreferences indigoPrefs = this.getSharedPreferences(
                    "indigo", Context.MODE_PRIVATE);
            String blurredBg = indigoPrefs.getString("blurred_bg", "blurred_bg");
            // The default equals the key, so the blur task runs unless the indigo preferences hold
            // some other blurred_bg value; it receives the same background URL and the argument
            // 25.
            if (blurredBg.equalsIgnoreCase("blurred_bg")) {
                BlurredAsynctask blurTask = new BlurredAsynctask(this, 25);
                blurTask.execute(restoredText);
            }
        }
      //creating each item onclick
        expandablelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                 // Taps during an overscroll are ignored; otherwise position indexes the parallel
                 // lists filled from the dashboard cursor.
                 if(clickAvailable){
                target_class = actions.get(position);
                //Common items in all designs
                String selected_id = ids.get(position);
                Dashboard_CommonThings dbf = new Dashboard_CommonThings();
                // Dispatch receives the row's target, its id, the application context and the
                // row's name.
                dbf.Menu_Content_Handling(target_class, selected_id, getApplicationContext(), text.get(position));}
            }
        });
        //Load Banner Images if available
        MySQLiteHelper banner_db = new MySQLiteHelper(this,verCode);
        banner_db.open();
        Cursor banner_c = banner_db.getBanners();
        if (banner_c != null && banner_c.moveToFirst()) {
            int count = banner_c.getCount();
            for (int i = 0; i < count; i++) {
                // Image and sort values are appended in cursor order, so index i refers to the
                // same banner in both lists.
                swipeImages.add(banner_c.getString(banner_c.getColumnIndex("image")));
                swipeImages_Sort.add(banner_c.getString(banner_c.getColumnIndex("sort")));
                banner_c.moveToNext();
            }
        }
        banner_c.close();
        banner_db.close();

        mAdapter =  new Dashboard_Grid_BannerAdapter(this, swipeImages,swipeImages_Sort);
        images_pager.setAdapter(mAdapter);
        // The pager starts on the first page, matching the dot marked as selected in
        // setUiPageViewController; this activity receives page changes so it can update the dots.
        images_pager.setCurrentItem(0);
        images_pager.setOnPageChangeListener(this);

        // This must run after the banner lists are filled, because it sizes the dot array from
        // swipeImages and hides the pager when the list is empty.
        setUiPageViewController();

    }
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        parallax(images_pager);
    }
    /**
     * Moves v to half the height of its part hidden at the top, so it scrolls at half the content
     * speed; for example, when the visible rect of v starts 200 px down, v is placed at y = 100.
     * The move is posted to the view's queue and skipped while the top is unchanged.
     */
    public void parallax(View v) {
        Rect r = new Rect();
        v.getLocalVisibleRect(r);
        if (lastTop != r.top)
        {
            lastTop = r.top;
            v.post(new Runnable() {
                @Override
                public void run() {
                    v.setY((float) (r.top / 2.0));
                }
            });
        }
    }
    /**
     * Replaces the alpha byte of baseColor with alpha scaled to 0..255 and clamped, and keeps its
     * RGB bits. For alpha 0.5, (int) 127.5 is 127, giving 0x7F000000 plus the RGB; an alpha of 1.4
     * clamps to 255. Adding acts like OR here, because the shifted alpha has none of the low 24
     * bits set.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        //Code needed to be executed when activity is recreated/rotated on device orientation changed.
        Intent i = new Intent(this, Dashboard_List_Right_Banner.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        overridePendingTransition(0, 0);
        this.finish();
    }
    ImageView[] countimage;
    /**
     * Builds one dot ImageView per banner in count_layout and marks the first as selected; with no
     * banners it hides the pager layout and sets the toolbar colour by orientation instead.
     */
    private void setUiPageViewController() {

        if(swipeImages.size()>0) {
            countimage = new ImageView[swipeImages.size()];

            for (int i = 0; i < swipeImages.size(); i++) {
                countimage[i] = new ImageView(this);
                countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // These margins are in pixels, giving 4 px on each side of every dot.
                params.setMargins(4, 0, 4, 0);

                count_layout.addView(countimage[i], params);
            }

            countimage[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

        }
        else{
            pager_layout.setVisibility(View.GONE);
            final int baseColor = this.getResources().getColor(R.color.colorPrimary);
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                //Portrait
                toolbar.setBackgroundColor(getColorWithAlpha(0.0f, baseColor));
            } else {
                //Lanscape
                toolbar.setBackgroundColor(getColorWithAlpha(1.0f, baseColor));
            }

        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is reset before the selected one is marked, so only one dot shows as selected;
        // countimage is created only when there are banners.
        for (int i = 0; i< swipeImages.size(); i++) {
            countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }

        countimage[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view){
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }
    //Option Menu Creation elements
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Dashboard_CommonThings option_selected = new Dashboard_CommonThings();
        // Menu handling is delegated along with the scroll root, the list and the Banner_Class tag
        // for this layout.
        return option_selected.Handle_Clicks(item, this,scroll_main,expandablelistview,"Banner_Class");
    }

    //task for back processing with background image
    private class LoadBackground extends AsyncTask<String, Void, Drawable> {

        /**
         * Downloads the image at imageUrl off the UI thread and sets it as mainlayout's
         * background; the urls passed to execute are not read.
         */
        private String imageUrl, imageName;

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

                // The result of getContent is cast to InputStream; any failure, including content
                // that is not a stream, is printed and yields null.
                InputStream is = (InputStream) this.fetch(this.imageUrl);
                return Drawable.createFromStream(is, imageName);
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
            // A null result from a failed download is passed to setBackgroundDrawable unchanged.
            mainlayout.setBackgroundDrawable(result);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();

    }
    //Back Press Action
    @Override
    public void onBackPressed() {
        // Without a call to super, the activity is not finished here; back handling is left
        // entirely to Dashboard_CommonThings.
        Dashboard_CommonThings dash = new Dashboard_CommonThings();
        dash.backpressed_Actions(getApplicationContext());
    }
}
