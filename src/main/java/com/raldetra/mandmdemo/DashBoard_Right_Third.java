/*
 * Shows dashboard entries from the local SQLite database in an over-scrollable ListView, drawn
 * over a background image. onCreate copies each cursor row into three parallel lists (target, _id,
 * name) and a list of Dash_Model objects for the adapter. It then broadcasts on the package name
 * plus ".DISPLAY_MESSAGE": either finishFlash when rows were found, or the no-items message
 * followed by finish(). The thumbnail and full background URLs are read from SharedPreferences,
 * and the bundled bgimage is used when nothing is stored. Item clicks, the options menu and the
 * back key are all passed to Dashboard_CommonThings, and clicks are gated by a flag that the
 * over-scroll listener sets.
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

import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class DashBoard_Right_Third extends ActionBarActivity {
    
    RelativeLayout 
      dashboard_layout, rel_main;
    
    RelativeLayout toouch1;
    
      ListView listview;
    
      /**
       * Filled from the package manager and passed to MySQLiteHelper. It stays 0 if the lookup
       * throws.
       */
      int verCode;
      String versionname;
    
      public enum  Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }
    
      Entity target;
    
      BitmapDrawable launcher  = null;
      
      ImageView postimage;
    
      private ActionBar actionBar;
    
      String appname;
    
      /**
       * One Dash_Model per cursor row, in cursor order. This is the adapter's data, so list
       * positions match the indices of actions, ids and text.
       */
      ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    
      DashBoard_ListAdapter adapter;
      
      ProgressBar_DynamicHandling mProgressBarHandler;
      
      RelativeLayout 
        borderLayout1,borderLayout2,borderLayout3,borderLayout4;
      
      TextView 
                 textView1,textView2,textView3,textView4,titleLabel1,
                 titleLabel2,titleLabel3,titleLabel4;
    
      ImageView 
                 iconImage1,iconImage2,iconImage3,iconImage4;
      
      HashMap<String, String> map;
      
      Intent i = null;
      
      Animation 
      background1,background2,background3,background4;
    
      RelativeLayout animLayout;
    
      Animation animMove, animBlink;
      
      /**
       * TAG_NAME and TAG_URL are the keys of the per-row map built in onCreate.
       */
      private static final String TAG_TARGET = "target";
      private static final String TAG_ID = "id";
      private static String TAG_NAME = "name"; 
      private static String TAG_URL = "icon"; 
    
    /**
     * Written by the over-scroll listener and read by the item click listener. It starts true, so
     * clicks work before any scrolling.
     */
    Boolean clickAvailable = true;
    
    String target_class;
    
  ArrayList<HashMap<String, String>> dashboard_data;
  
  /**
   * Parallel lists indexed by list position. They are created only when the cursor has rows and
   * stay null otherwise.
   */
  ArrayList<String> actions;
  ArrayList<String> ids;
  ArrayList<String> text;
  
    @TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.dashboard_main_list); 
        
        dashboard_layout  = (RelativeLayout) findViewById(R.id.layout);
        
        listview = (ListView) findViewById(R.id.listview);
        
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);
        // On releases below KitKat the over-scroll effect is detached again right after being
        // attached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
        	decor.detach();
        }
        // block item clicks while the list is being over-scrolled
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
			@Override
			public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
				decor.getView();
				// Any nonzero offset, in either direction, blocks clicks, and only an offset of
				// exactly 0 allows them again. For example, a drag at offset 12.5 sets false, and
				// the list settling back to 0 sets true.
				if (offset > 0) {
				    clickAvailable = false;
				} else if (offset < 0) {
				    clickAvailable = false;
				} else {
				    clickAvailable = true;
				}
			}
        });
        
        rel_main = (RelativeLayout) findViewById(R.id.layout);
        
        // The progress bar is attached to rel_main and shown while rows load. Later code calls
        // gone() on several paths, so each outcome hides it.
        mProgressBarHandler = new ProgressBar_DynamicHandling(DashBoard_Right_Third.this, rel_main);
        
        mProgressBarHandler.show();
        
        launcher = 	new BitmapDrawable((BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher)));
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(DashBoard_Right_Third.this, actionBar, appname);
        
        
        // get version code and name of an App using package manager
        try {
            // Flags of 0 request only the basic package info, which is enough for versionName and
            // versionCode.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
          e.printStackTrace();
        }
        
        final MySQLiteHelper db = new MySQLiteHelper(DashBoard_Right_Third.this, verCode);
		
		db.open();
		
		Cursor c= db.getDashboard();

		// A null cursor and a cursor with no rows both take the else branch.
		if (c != null && c.moveToFirst()) {
			
			actions = new ArrayList<String>();
			
			ids =  new ArrayList<String>();
			
			text =  new ArrayList<String>();
			
			// Reads exactly getCount() rows, calling moveToNext after each one; column indices are
			// looked up again for every row.
			int numrows=c.getCount();
			
			for ( int i=0;i<numrows;++i ) {
				// These three lists must stay aligned with dashboard_icons, because the click
				// handler indexes them by adapter position.
				actions.add(c.getString(c.getColumnIndex("target")));
				ids.add(c.getString(c.getColumnIndex("_id")));
				text.add(c.getString(c.getColumnIndex("name")));
				
				map = new HashMap<String, String>();
		        
				
				// adding each child node to HashMap key => value
	            map.put(TAG_NAME, c.getString(c.getColumnIndex("name")));
	            map.put(TAG_URL, c.getString(c.getColumnIndex("icon")));
	            
	         
	            // Uses the seven-argument constructor, so button_bg_bytearray is left null for
	            // every entry.
	            dashboard_icons.add(new Dash_Model(c.getString(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("name")), 
	            		c.getString(c.getColumnIndex("target")), c.getString(c.getColumnIndex("icon")), c.getString(c.getColumnIndex("sort_order")), 
	            		c.getString(c.getColumnIndex("button_bg_image")), c.getString(c.getColumnIndex("text_color"))));
	            
				c.moveToNext();
			}
			
			// The action string is the package name plus ".DISPLAY_MESSAGE", so only receivers
			// registered for this package's action get it.
			Intent intent = new Intent(getApplicationContext().getPackageName()+".DISPLAY_MESSAGE");
			intent.putExtra("finishFlash", true);
			sendBroadcast(intent);
			
		}else {
			// finish() only schedules the close, and the rest of onCreate still runs. With
			// dashboard_icons empty, no adapter is set below.
			Intent intent = new Intent(getApplicationContext().getPackageName()+".DISPLAY_MESSAGE");
			intent.putExtra("message", getResources().getString(R.string.no_items_msg));
			sendBroadcast(intent);
			finish();
		}
				
		// The cursor and database are closed only after every row has been copied into the
		// in-memory lists.
		c.close();
		db.close();
		
		mProgressBarHandler.gone();
        
        ImageLoader mThumbBgLoader = AppController.getInstance().getImageLoader();
        
        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = (ImageView) findViewById(R.id.big_background);
        
        // getBackgroundImage (Thumb)
        SharedPreferences thumbnailPrefs = getSharedPreferences("background_thumbnail", Context.MODE_PRIVATE);
      	// The default value equals the key, so it works as a marker for nothing stored. With no
      	// saved thumbnail the call returns "background_thumbnail" and the bundled bgimage is used.
      	String thumbText = thumbnailPrefs.getString("background_thumbnail", "background_thumbnail");
      	
      	if (thumbText.equals("background_thumbnail")) {
      		
      		background.setBackgroundResource(R.drawable.bgimage);
      		
      		mProgressBarHandler.gone();
      		
      		// The adapter is attached only when at least one row was read. The other branch
      		// repeats this check.
      		if (!dashboard_icons.isEmpty()) {
      			
      			adapter = new DashBoard_ListAdapter(this, R.layout.dashboard_right_third, dashboard_icons);
      			   
      			listview.setAdapter(adapter);
      			
      		}
      		
      	}else {
        	
        	// Volley's image listener shows bgimage while loading and passes 0 as the error
        	// resource. setImageUrl then binds the same URL to the NetworkImageView.
        	mThumbBgLoader.get(thumbText, 
      			  ImageLoader.getImageListener(background,
      					  R.drawable.bgimage, 0));      		
      		
      		// Create Network Image
      		background.setImageUrl(thumbText, mThumbBgLoader);
      		
	      	if (!dashboard_icons.isEmpty()) {
	  			
	  			adapter = new DashBoard_ListAdapter(this, R.layout.dashboard_right_third, dashboard_icons);
	  			   
	  			listview.setAdapter(adapter);
	  			
	  		}
      		
        }
        
      	// getBackgroundImage
        SharedPreferences prefs = getSharedPreferences("background", Context.MODE_PRIVATE);
      	// Uses the same marker pattern: a missing "background" value comes back as "background"
      	// and selects the bundled image.
      	String restoredText = prefs.getString("background", "background");
      	
      	if (restoredText.equals("background")) {
      		
      		big_background.setBackgroundResource(R.drawable.bgimage);
      		big_background.setVisibility(View.VISIBLE);
      		
      		mProgressBarHandler.gone();
      		
      	}else {
      		
      		// Both callbacks return false, so Glide still applies the result to big_background
      		// itself. The view is made visible and the progress bar hidden only on success.
      		Glide.with(this)
            .load(restoredText)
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
 				}})
            .into(big_background);
      		
      		SharedPreferences indigoPrefs = getSharedPreferences("indigo", Context.MODE_PRIVATE);
        	// Blurring runs when blurred_bg equals its own key name, ignoring case. That includes
        	// the case where nothing was ever stored.
        	String blurredBg = indigoPrefs.getString("blurred_bg", "blurred_bg");
        	
        	if (blurredBg.equalsIgnoreCase("blurred_bg")) {
        		// Create blurred background
	        	BlurredAsynctask blurTask = new BlurredAsynctask(this, 25);
	    		blurTask.execute(restoredText);
        	}
      		
      	}
      	
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
            	 // Taps that arrive while the list is over-scrolled are dropped.
            	 if (clickAvailable) {
            		
            		// Position indexes the parallel lists, which were filled in the same loop as
            		// the adapter data. The chosen target is also kept in the target_class field.
            		target_class = actions.get(position);
            		
            		String selected_id = ids.get(position);
            		
            		Dashboard_CommonThings dbf = new Dashboard_CommonThings();
					
					// The application context is passed along with the entry's target, id and
					// display name.
					dbf.Menu_Content_Handling(target_class, selected_id, getApplicationContext(), text.get(position));
					
            	 }
             }
        });
        
    }
    
    /**
     * Builds a "h:<height>w:<width>" string from the default display. A 1080x1920 portrait screen
     * gives "h:1920w:1080". It uses getSize on HONEYCOMB_MR2 and later, and the older
     * getWidth/getHeight before that.
     */
    private String getWidhtXHeight() {
        Point size = new Point();
        WindowManager w = getWindowManager();
        int measuredWidth;
        int measuredHeight;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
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
        // Inflate menu resource file.
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	Dashboard_CommonThings option_selected = new Dashboard_CommonThings();
    	
    	// The string "null" is passed as the last argument, not a null reference.
    	return option_selected.Handle_Clicks(item, DashBoard_Right_Third.this, rel_main, listview, "null");
    }
    
    public void onAnimationEnd(Animation animation) {
     
    }
    
    @Override
	protected void onPause() {
		super.onPause();
	}

    /**
     * Returns a new ARGB_8888 copy of the bitmap with corners rounded to a 5-pixel radius. The
     * input bitmap is not changed.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        
        final float roundPx = 5;

        paint.setAntiAlias(true);
        // Clears the output to fully transparent, so everything outside the rounded rectangle
        // stays see-through.
        canvas.drawARGB(0, 0, 0, 0);
        
        paint.setColor(color);
        // The paint colour only draws the mask shape; the image's own pixels are what end up in
        // the output.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the source bitmap only where the rounded rectangle was already drawn, which
        // cuts off the corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
    
    /**
     * super.onBackPressed() is not called here; all back handling is left to backpressed_Actions.
     */
    @Override
    public void onBackPressed() {
    	
    	Dashboard_CommonThings dash = new Dashboard_CommonThings();
		dash.backpressed_Actions(getApplicationContext());
    }
    
}
