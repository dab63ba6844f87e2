/*
 * Shows the dashboard items from the local SQLite database in a GridView backed by
 * Dashboard_Grid_TwoAdapter, over a thumbnail and a full-size background. onCreate does everything
 * in one pass: it sets up the version code, over-scroll decor and toolbar, then reads the cursor
 * into parallel target/id/name lists and Dash_Model rows. After that it sets the adapter and loads
 * both backgrounds from SharedPreferences, falling back to bgimage. The shared clickAvailable
 * flag, set by the over-scroll listener, gates item clicks, which go to Dashboard_CommonThings
 * with the row's target, id and name. When saved state is restored, the activity replaces itself
 * with a fresh instance instead of using that state.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class DashBoard_Grid_TwoNoMargin extends ActionBarActivity {

    BitmapDrawable launcher=null;

    RelativeLayout rel_main;
    /**
     * Filled in cursor order; the grid adapter is created only when this list has at least one
     * row.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();

    ProgressBar_DynamicHandling mProgressBarHandler;

    String appname;
    /** The action bar. */
    private ActionBar actionBar;

    // Menu elements
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    HashMap<String, String> map;

    DashBoard_Left_Second.Entity target;
    String target_class;
    /**
     * Parallel lists filled in one loop, so the same index in actions, ids and text refers to the
     * same row and the same grid cell.
     */
    ArrayList<String> actions;
    ArrayList<String> ids;
    ArrayList<String> text;

    GridView gridview;

    Dashboard_Grid_TwoAdapter adapter;

    /**
     * Passed to MySQLiteHelper; it keeps its default of 0 when the package lookup below throws.
     */
    int verCode;
    String versionname;

    /**
     * The version code must be read before the database helper is built, and the lists must be
     * filled before the click listener can index them.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_grid_two_nomargin);


        gridview = (GridView)findViewById(R.id.grid_two_nomargin);
        rel_main=(RelativeLayout)findViewById(R.id.layout);


        // The progress bar sits on the root layout and is shown while the database is read.
        mProgressBarHandler = new ProgressBar_DynamicHandling(DashBoard_Grid_TwoNoMargin.this, rel_main);
        mProgressBarHandler.show();


        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }



        // Below API 19 the over-scroll decor is detached right after it is attached, so there the
        // grid has no bounce effect.
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(gridview);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }


        // Item clicks are ignored while the grid is being over-scrolled
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                decor.getView();


                // Clicks are blocked for any non-zero offset, positive or negative; e.g. an offset
                // of 8.0 disables them, and they come back only when the offset returns to 0.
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


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(DashBoard_Grid_TwoNoMargin.this, actionBar, appname);

        launcher = new BitmapDrawable(BitmapFactory
                .decodeResource(getResources(), R.drawable.ic_launcher));

        // The helper is built with the version code read above.
        MySQLiteHelper db = new MySQLiteHelper(DashBoard_Grid_TwoNoMargin.this, verCode);
        db.open();

        Cursor c = db.getDashboard();



        // A null cursor or an empty result goes to the else branch, which broadcasts a message and
        // closes the activity.
        if (c != null && c.moveToFirst()) {

            this.actions = new ArrayList<String>();
            this.ids = new ArrayList<String>();
            this.text = new ArrayList<String>();
            // Runs exactly getCount iterations from the first row; 3 rows produce three entries in
            // each list and three Dash_Model objects.
            int count = c.getCount();

            //Loop through the SQLite data and add it into the list view
            for (int i=0; i<count; i++){

                this.actions.add(c.getString(c.getColumnIndex("target")));
                this.ids.add(c.getString(c.getColumnIndex("_id")));
                this.text.add(c.getString(c.getColumnIndex("name")));

                map = new HashMap<String, String>();
                map.put(TAG_NAME, c.getString(c.getColumnIndex("name")));
                map.put(TAG_URL, c.getString(c.getColumnIndex("icon")));

                // Dash_Model receives _id, name, target, icon, sort_order, button_bg_image and
                // text_color, in that order.
                dashboard_icons.add(new Dash_Model(c.getString(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("target")), c.getString(c.getColumnIndex("icon")), c.getString(c.getColumnIndex("sort_order")), c.getString(c.getColumnIndex("button_bg_image")), c.getString(c.getColumnIndex("text_color"))));


                Log.d("BACKGROUND", "BACKGROUND "+c.getString(c.getColumnIndex("icon")));
                c.moveToNext();
            }
            // In this file the cursor is closed inside each branch instead of after the if.
            c.close();

            //finish flashbar
            Intent intent = new Intent(DashBoard_Grid_TwoNoMargin.this.getPackageName()+".DISPLAY_MESSAGE");
            // Sent on the package name plus ".DISPLAY_MESSAGE", the same action the else branch
            // uses with a message extra.
            intent.putExtra("finishFlash", true);

            sendBroadcast(intent);
        }
        else {
            //no dashboard items: show a message and close
            Intent intent = new Intent(DashBoard_Grid_TwoNoMargin.this.getPackageName()+".DISPLAY_MESSAGE");
            intent.putExtra("message", getResources().getString(R.string.no_items_msg));
            sendBroadcast(intent);
            c.close();

            // finish does not stop onCreate, so the background and listener setup below still run.
            finish();
        }

        db.close();




        mProgressBarHandler.gone();

        ImageLoader mThumbBgLoader = AppController.getInstance().getImageLoader();
        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = (ImageView)findViewById(R.id.big_background);

        SharedPreferences thumbnailPrefs = DashBoard_Grid_TwoNoMargin.this.getSharedPreferences("background_thumbnail", Context.MODE_PRIVATE);
        // The default equals the key, so getting "background_thumbnail" back means no thumbnail
        // URL is stored and bgimage is used.
        String thumbText = thumbnailPrefs.getString("background_thumbnail", "background_thumbnail");



        if (thumbText.equals("background_thumbnail"))

        {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();

            // Both branches build the same adapter, and only when rows were read.
            if (!dashboard_icons.isEmpty()) {

                adapter = new Dashboard_Grid_TwoAdapter(DashBoard_Grid_TwoNoMargin.this, R.layout.dashboard_grid_two_row, dashboard_icons);
                gridview.setAdapter(adapter);

            }
        }else

        {
            // Volley fetches the thumbnail with bgimage as the default and 0 for no error image,
            // and the same URL is also bound to the NetworkImageView.
            mThumbBgLoader.get(thumbText, ImageLoader.getImageListener(background,
                    R.drawable.bgimage, 0));


            background.setImageUrl(thumbText, mThumbBgLoader);


            if (!dashboard_icons.isEmpty()) {

                adapter = new Dashboard_Grid_TwoAdapter(DashBoard_Grid_TwoNoMargin.this, R.layout.dashboard_grid_two_row, dashboard_icons);
                gridview.setAdapter(adapter);

            }

        }


        SharedPreferences prefs = DashBoard_Grid_TwoNoMargin.this.getSharedPreferences("background", Context.MODE_PRIVATE);
        // A stored value of "background" is the sentinel for no saved full-size background.
        String restoredText = prefs.getString("background", "background");

        if (restoredText.equals("background"))
        {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        }
        else
        {

            // big_background becomes visible and the progress bar is hidden only in
            // onResourceReady; both callbacks return false so Glide's default handling still
            // applies.
            Glide.with(DashBoard_Grid_TwoNoMargin.this).load(restoredText).listener(new RequestListener<String, GlideDrawable>() {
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



            SharedPreferences indigoPrefs = DashBoard_Grid_TwoNoMargin.this.getSharedPreferences("indigo", Context.MODE_PRIVATE);
            String blurredBg = indigoPrefs.getString("blurred_bg", "blurred_bg");

            // When the indigo preference holds its default "blurred_bg" (ignoring case), a
            // BlurredAsynctask is run on the background URL with the number 25.
            if (blurredBg.equalsIgnoreCase("blurred_bg")) {
                BlurredAsynctask blurTask = new BlurredAsynctask(DashBoard_Grid_TwoNoMargin.this,25);
                blurTask.execute(restoredText);
            }
        }



        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps made while the grid is over-scrolled are dropped; otherwise position
                // selects the matching entries of the parallel lists.
                if (clickAvailable) {
                    target_class = actions.get(position);

                    String selected_id = ids.get(position);

                    Dashboard_CommonThings dbf = new Dashboard_CommonThings();
                    dbf.Menu_Content_Handling(target_class, selected_id, getApplicationContext(), text.get(position));
                }

            }
        });



    }
    /**
     * Shared by the over-scroll listener, which writes it, and the click listener, which reads it;
     * it starts true.
     */
    Boolean clickAvailable = true;

    /**
     * Runs after onStart when the system recreates the activity with saved state; this override
     * starts a new instance and closes the current one.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restart the activity without a transition animation
        Intent i=new Intent(this,DashBoard_Grid_TwoNoMargin.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        // The flag suppresses the opening animation and overridePendingTransition(0, 0) the
        // closing one, so the swap shows no transition.
        overridePendingTransition(0, 0);
        finish();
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

        // The final argument is the literal string "null", not a null reference.
        return option_selected.Handle_Clicks(item, DashBoard_Grid_TwoNoMargin.this, rel_main, gridview,"null");
    }





    /**
     * super.onBackPressed is not called; the back key's effect is left to backpressed_Actions.
     */
    @Override
    public void onBackPressed() {

        Dashboard_CommonThings dash = new Dashboard_CommonThings();
        dash.backpressed_Actions(getApplicationContext());
    }


    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }
}
