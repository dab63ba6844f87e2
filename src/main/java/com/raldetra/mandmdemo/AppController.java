package com.raldetra.mandmdemo;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import org.acra.ACRA;

/**
 * The application: holds the shared Volley queue and image loader, and the settings and state
 * that the screens share through static fields.
 */
public class AppController extends Application {

	public static final String TAG = AppController.class.getSimpleName();

	/** Prefix of every stored target and of the database name. Empty, so a target is also a class name. */
	public static String app_string = "";
	/** This app's id at the backend, sent with every request. */
	public static String app_id = "101";
	public static String phoneNumber1, phoneNumber2, gcm_key, validationCode;
	/** Screen that opened the registration ("Flash" or "Messages"), where verification returns. */
	public static String verificationActivity = "";
	public static String last_update_time = "0";
	/**
	 * While 1, Flash checks the store version on start. Only "Continue" in Flash's update dialog
	 * sets it to 0; it is not saved, so a new process starts at 1 again.
	 */
	public static int first_time = 1;
	/** 0 for menu-tree navigation, 1 after a search hit. */
	public static int normal_search = 0;
	public static boolean gcm_reg = false;

	private static AppController mInstance;
	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// the error reporter must be set up before any screen reports through it
		ACRA.init(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
				// an eighth of the heap, counted in kB
				private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
						(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
					@Override
					protected int sizeOf(String url, Bitmap bitmap) {
						return bitmap.getByteCount() / 1024;
					}
				};

				@Override
				public Bitmap getBitmap(String url) {
					return cache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					cache.put(url, bitmap);
				}
			});
		}
		return mImageLoader;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}
}
