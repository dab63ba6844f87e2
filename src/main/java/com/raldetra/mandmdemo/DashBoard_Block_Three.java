/*
 * Activity that reads dashboard rows from the local database and shows them as a grid, over
 * background images chosen from saved preferences. onCreate runs everything in order: it reads the
 * app version code (used to open the database) and sets up over-scroll, which gates grid clicks
 * through clickAvailable. It then copies each cursor row into the parallel lists actions, ids and
 * text and into dashboard_icons, and broadcasts the load result. Finally it loads the backgrounds
 * and attaches the click handler, which indexes those lists by grid position. Menu, option and
 * back-press handling are handed to Dashboard_CommonThings.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class DashBoard_Block_Three extends ActionBarActivity {

    //progreass bar of the class
    ProgressBar_DynamicHandling mProgressBarHandler;
	/**
	 * Parallel lists filled in cursor order, so index n in each matches the nth Dash_Model in
	 * dashboard_icons and the nth grid cell.
	 */
	ArrayList<String> actions;
    ArrayList<String> ids;
    ArrayList<String> text;
	HashMap<String, String> map;
    ArrayList<HashMap<String, String>> dashboard_data;
    RelativeLayout dashboard_layout, rel_main;
    private ImageLoader mBigBgLoader, mThumbBgLoader;

    //keys for the item map
    private static final String TAG_ID = "id";
    private static final String TAG_TARGET = "target";
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";;
    GridView listview;

    //Adapter for holding the list !
    DashBoard_Block_Adapter adapter;

    //string target class
	String target_class, appname;

    //Latching Objects
	BitmapDrawable launcher = null;
	Animation animBlink, animMove;
    ImageView postimage;

    //dashboard items shown in the grid
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<>();

    //Intent
    Intent i = null;

	//utils object
	TextView b1,t1,b2,t2,b3,t3,b4,t4;
	ImageView im1,im2,im3,im4;
	RelativeLayout bdr1,bdr2,bdr3,bdr4,animLayout,toouch1;
	
	//version and versioncode
	int verCode;
	String versionname;
    /**
     * Set false while the grid is over-scrolled in either direction and true when the offset
     * returns to zero; the item click handler ignores taps while it is false.
     */
    Boolean clickAvailable = true;
    private ActionBar actionBar;

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_block_1);
		dashboard_layout = (RelativeLayout)findViewById(R.id.layout);
		listview = (GridView) findViewById(R.id.listview);

        //get the version of the app
        try {

            // The version code read here is passed to MySQLiteHelper below; if the lookup throws,
            // verCode keeps its default of 0.
            PackageInfo pInfo = null;
            pInfo = getPackageManager().getPackageInfo(this.getPackageName(),0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }

        //over scroll handling
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);
        // Below KitKat the over-scroll effect is detached right after being set up, though the
        // update listener is still registered on the decor.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            decor.detach();
        }

        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {

            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {

                decor.getView();

                // Any non-zero offset, positive or negative, blocks clicks, so a tap made during a
                // bounce does not open an item.
                if (offset > 0) {
                    // View is scrolling down
                    clickAvailable = false;
                } else if (offset < 0) {
                    // View is scroll up
                    clickAvailable = false;
                } else {
                    // No over scroll is applied
                    clickAvailable = true;
                }

            }
        });

        rel_main = (RelativeLayout)findViewById(R.id.layout);
        //progress bar handling
        mProgressBarHandler = new ProgressBar_DynamicHandling(this,rel_main);
        // Shown before the database read; it is hidden again once the rows are loaded and by the
        // background branches.
        mProgressBarHandler.show();

		//launch bitmap drawable icon
		launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
		//get Actiobar
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(this, actionBar, appname);
		//Database retrieving the values from the menu
		MySQLiteHelper db = new MySQLiteHelper(this, verCode);
		db.open();
		
		Cursor c = db.getDashboard();
		
		// moveToFirst returns false for an empty cursor, so both a null and an empty result take
		// the else branch.
		if(c != null && c.moveToFirst()){

            actions = new ArrayList<String>();
            ids = new ArrayList<String>();
            text = new ArrayList<String>();

            // The loop runs getCount() times and calls moveToNext at the end of each pass; every
            // column is looked up by name on each row.
            int count = c.getCount();
            for(int i = 0; i < count;
                i++) {

                actions.add(c.getString(c.getColumnIndex("target")));
                ids.add(c.getString(c.getColumnIndex("_id")));
                text.add(c.getString(c.getColumnIndex("name")));

                map = new HashMap<String, String>();
                map.put(TAG_NAME, c.getString(c.getColumnIndex("name")));
                map.put(TAG_URL, c.getString(c.getColumnIndex("icon")));

                // Constructor arguments are, in order: _id, name, target, icon, sort_order,
                // button_bg_image, text_color.
                dashboard_icons.add(new Dash_Model(c.getString(c.getColumnIndex("_id")),c.getString(c.getColumnIndex("name")),c.getString(c.getColumnIndex("target")),c.getString(c.getColumnIndex("icon")),c.getString(c.getColumnIndex("sort_order")),c.getString(c.getColumnIndex("button_bg_image")),c.getString(c.getColumnIndex("text_color"))));
                c.moveToNext();

            }
            //tell the receiver that the dashboard has been loaded
            Intent intent = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
            intent.putExtra("finishFlash",true);
            sendBroadcast(intent);

        } else{

            //no dashboard items: show the message through the receiver and close
            Intent intent = new Intent(getApplicationContext().getPackageName()+".DISPLAY_MESSAGE");
            // finish() only schedules the close, so the rest of onCreate still runs after this
            // branch.
            intent.putExtra("message", getResources().getString(R.string.no_items_msg));
            sendBroadcast(intent);

            finish();
        }

		c.close();
		db.close();

        mProgressBarHandler.gone();
        // Both loaders come from the same AppController call; only mThumbBgLoader is used in the
        // code shown.
        mBigBgLoader = AppController.getInstance().getImageLoader();
        mThumbBgLoader = AppController.getInstance().getImageLoader();

        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = (ImageView) findViewById(R.id.big_background);
        final SharedPreferences thumbnailPrefs = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default value equals the key name and acts as a marker that nothing was saved; in
        // that case the bundled bgimage is used instead of a URL.
        String thumbText = thumbnailPrefs.getString("background_thumbnail", "background_thumbnail");
        if (thumbText.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // In both branches the adapter is attached only when at least one row was read, so an
            // empty result leaves the grid without an adapter.
            if(!dashboard_icons.isEmpty()){
                adapter = new DashBoard_Block_Adapter(this, R.layout.dashboard_block_four, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }
        else {
            // The Volley listener shows bgimage while loading; 0 means no separate error image is
            // set.
            mThumbBgLoader.get(thumbText, ImageLoader.getImageListener(background, R.drawable.bgimage, 0));
            background.setImageUrl(thumbText, mThumbBgLoader);
            if(!dashboard_icons.isEmpty()){
                adapter = new DashBoard_Block_Adapter(this, R.layout.dashboard_block_four, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }
        final SharedPreferences prefs = getSharedPreferences("background", MODE_PRIVATE);
        String restoredText = prefs.getString("background", "background");
        // Same marker pattern as the thumbnail: the literal "background" means no big background
        // URL was saved.
        if (restoredText.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        }
        else {

            //With Glide
            Glide.with(this).load(restoredText)
                .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                            return false; // important to return false so the error placeholder can be placed
                        }
                 // Makes the view visible and hides the progress bar once the image arrives;
                 // returning false lets Glide still put the drawable into big_background.
                 @Override
                 public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        big_background.setVisibility(View.VISIBLE);
                        mProgressBarHandler.gone();
                        return false;
                     }
                    })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(big_background);

            final SharedPreferences indigoPrefs = getSharedPreferences("indigo", MODE_PRIVATE);
            String blurredBg = indigoPrefs.getString("blurred_bg", "blurred_bg");
            // A missing blurred_bg key returns "blurred_bg", so blurring runs by default; the
            // check ignores case.
            if(blurredBg.equalsIgnoreCase("blurred_bg")){
                // Runs the blur task on the same background URL that Glide loads, with 25 passed
                // to its constructor.
                BlurredAsynctask blurTask = new BlurredAsynctask(this, 25);
                blurTask.execute(restoredText);
            }
        }
		//On item click listener
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
                // Taps made while the grid is over-scrolled are dropped here.
                if(clickAvailable){
				  // position indexes the parallel lists built from the cursor, so the grid order
				  // must match their fill order.
				  target_class = actions.get(position);

                    String selected_id = ids.get(position);

                    Dashboard_CommonThings dbf = new Dashboard_CommonThings();
                    // Hands the target, row id and display name to Dashboard_CommonThings, which
                    // opens the matching screen using the application context.
                    dbf.Menu_Content_Handling(target_class,selected_id, getApplicationContext(), text.get(position));}
			}
			
		});
	
	}

    //get the dimension of the screen
    private String getWidhtXHeight() {

        // Returns height then width in one string, e.g. a 1080 by 1920 portrait screen gives
        // "h:1920w:1080".
        Point size = new Point();
        WindowManager w = getWindowManager();

        int measuredWidth, measuredHeight;
        // Display.getSize needs API 13 or later; older devices use the deprecated getWidth and
        // getHeight.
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
    //actionbar menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main_actions, menu);
		
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Eight entity kinds; nothing in this class reads them.
	 */
	public enum Entity {
		MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
	}

	//action item selected handling
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

        Dashboard_CommonThings option_selected = new Dashboard_CommonThings();
        // The last argument is the literal string "null", not a null reference.
        return option_selected.Handle_Clicks(item, this, rel_main, listview, "null");

	}
	
    public void onAnimationEnd(Animation animation) {
        // No need to do anything here for Demo application.
    }

    //onpause
	@Override
	protected void onPause() {
		
		super.onPause();
	}

	//get the ronded corner bitmap
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		 
        // The output has the same size as the input and an alpha channel, so the cut-off corners
        // can become transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        
        Canvas canvas = new Canvas(output);
 
        final int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = 5;	
 
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The opaque rounded rectangle, with a 5 px corner radius, serves as the mask; only its
        // alpha matters for the next step.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
 
        // SRC_IN keeps source pixels only where the mask was drawn, so a 100 by 100 input comes
        // back 100 by 100 with its four 5 px corners transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        
        return output;
      }

    //back pressed items
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the default finish does not happen here; the
		// result depends entirely on backpressed_Actions.
		Dashboard_CommonThings dash = new Dashboard_CommonThings();
		dash.backpressed_Actions(this.getApplicationContext());
		
	}

}
