/*
 * Runs the launch screen: an optional store-version check, then a registration gate, then GCM
 * registration and loading of dashboard data. onCreate shows the installed version. While
 * AppController.first_time is 1 it runs GetVersionCode, whose result or Cancel button leads to
 * numverification_gcmreg; otherwise it calls that method directly. numverification_gcmreg reads
 * the stored registration status and either opens RegisterActivity, shows a message, or registers
 * mHandleMessageReceiver, gets a GCM id and calls loadData, falling back to DashBoardItemsList
 * when offline. Later progress arrives as DISPLAY_MESSAGE broadcasts, and their extras send the
 * receiver into loadData, DashBoardItemsList, Show_Custom_Alert or a notification target.
 */
package com.raldetra.mandmdemo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.io.File;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Splash screen. While AppController.first_time is 1 (until "Continue" is pressed in the update
 * dialog) it first checks the Play store version. It then runs number verification and GCM
 * registration, then either loads dashboard data from the server or opens the cached dashboard.
 */
public class Flash extends Activity {
	/**
	 * Rebuilt before each connectivity check in loadData and numverification_gcmreg rather than
	 * kept from an earlier call.
	 */
	ConnectionDetector connection;
	AsyncTask<Void, Void, Void> mRegisterTask;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/**
	 * Static, like info, so the spinner is reached from onCreate, numverification_gcmreg,
	 * GetVersionCode and the broadcast receiver alike.
	 */
	static ProgressBar pBar;
	/**
	 * The update type, menu id and title come from the launching intent's extras in
	 * numverification_gcmreg and are passed on to PrefetchData; each stays null when the intent
	 * has no extras.
	 */
	String updateType;
	String menuID;
	String page_title;
	String versionname;
	/**
	 * Filled in onCreate from PackageInfo and passed to every MySQLiteHelper this screen opens.
	 */
	int verCode;
	String authRequired;
	String status;
	String num_verification;
	static TextView info;
	TextView versionText, appNameText;
	RelativeLayout retry;
	ProgressBar_DynamicHandling mProgressBarHandler;
	RelativeLayout outer_layout;
	File file;
	AppUtils utils;
	Activity activity = this;
    /**
     * Request code for the phone-state permission; isLocationFetchGranted also passes the literal
     * 1, so both results arrive in the same case of onRequestPermissionsResult.
     */
    final int MY_PERMISSIONS_READPHONE_STATE = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_flash);
         utils = new AppUtils(this);
		 if (utils.getUUID().length() < 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isReadPhoneStatePermissionGranted();
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String uuid = telephonyManager.getDeviceId();
				utils.setUUID(uuid);
            }
        }
		// The screen density is stored as a decimal string, so a density of 480 dpi is saved as
		// "480" under "dash_density" in the "densi" preferences, with the package name beside it.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int densityDpi = dm.densityDpi;
		String density= "" + densityDpi;
		// This local editor hides the editor field, which numverification_gcmreg uses only for the
		// "indigo" preferences.
		SharedPreferences.Editor editor = getSharedPreferences("densi", MODE_PRIVATE).edit();
		editor.putString("dash_density", density);
		editor.putString("app_package_name", getApplicationContext().getPackageName());
		editor.apply();
		info = (TextView) findViewById(R.id.infoText);
		appNameText = (TextView) findViewById(R.id.textView1);
		outer_layout = (RelativeLayout) findViewById(R.id.outerlayout);
		versionText = (TextView) findViewById(R.id.textView2);
		retry = (RelativeLayout) findViewById(R.id.retry);
		//.. Set Background Image ..//
		outer_layout.setBackgroundResource(R.drawable.bgimage);
		pBar = (ProgressBar) findViewById(R.id.progressBar1);
		// If the package lookup fails, versionname stays null and verCode stays 0, and the version
		// text below shows "V null".
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionname = pInfo.versionName;
			verCode = pInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		//.. Retry on Authorisation failed..//
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Retry restarts the screen by launching a new Flash and finishing this one, so
				// onCreate and the whole startup sequence run again; the zero transition hides the
				// swap.
				Intent i = new Intent(Flash.this, Flash.class);
				startActivity(i);
				finish();
				overridePendingTransition(0,0);
			}
		});
		try {
			System.out.println("Version:" + versionname + " Version Code:" + verCode);
			versionText.setText("V " + versionname);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The app name gets the bundled font and white text only when the splash_appname string
		// resource is exactly "true"; any other value hides it.
		if (getResources().getString(R.string.splash_appname).equals("true")) {
			Typeface font = Typeface.createFromAsset(getAssets(), "fonts/KeepCalm-Medium.ttf");
			appNameText.setTypeface(font);
			appNameText.setTextColor(Color.WHITE);
			appNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.txt_size));
		} else {
			appNameText.setVisibility(View.GONE);
		}
		// Only this branch waits for the store check, because GetVersionCode calls
		// numverification_gcmreg itself once it has a result.
		if (AppController.first_time == 1) {
			new GetVersionCode().execute();
		} else {
			numverification_gcmreg();
		}
	}

	//.. Get the dashboard data from Server ..//
	public void loadData(String density){
		// The retry panel is hidden because loading starts again, whether from
		// numverification_gcmreg or from a "loading" broadcast.
		retry.setVisibility(View.GONE);
		SharedPreferences prefs = getSharedPreferences("indigo", MODE_PRIVATE);
		// "gcmkey" is the default, so reading it back means no registration id has been saved to
		// the "indigo" preferences yet.
		AppController.gcm_key = prefs.getString("gcmkey", "gcmkey");
		if(AppController.gcm_key.equals("gcmkey")) {
			// The id numverification_gcmreg registered for reaches GCMIntentService, whose
			// "loading" broadcast calls loadData again.
		}else{
			connection = new ConnectionDetector(this);
			if (connection.isConnectingToInternet()) {
				//.. load Menu data ..//
				PrefetchData prefetch = new PrefetchData(this, updateType, menuID, density, page_title);
				prefetch.execute();
			} else {
				// Offline here shows only this dialog; unlike numverification_gcmreg, nothing
				// falls back to the cached dashboard.
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("Internet Connection Error");
				alertDialog.setMessage("Please connect to working Internet connection");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});
				alertDialog.show();
			}
		}
	}
	//.. unregister receiver and Gcm killed ..//
	@Override
	protected void onDestroy() {
		// Only two branches of numverification_gcmreg register the receiver, and
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, so the exception is swallowed here.
		try{
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {

		}
		super.onDestroy();
	}
	//... dash board selection ..//
	private void DashBoardItemsList() {
		MySQLiteHelper db;
		// Picks the dashboard activity from the stored layout name and switches to its banner
		// variant when banners are stored. For example, "grid_two" with one or more banner rows
		// becomes "grid_two_banner", and the settings table is cleared and rewritten with that
		// name. Names other than the four listed, such as "list", are used unchanged.
		db = new MySQLiteHelper(this, verCode);
		db.open();
		String dashboard_name = db.getDashboardItems("dashboard");
		Cursor banner_c=db.getBanners();
		if (banner_c.getCount() > 0) {
			if (dashboard_name.equals("grid_two")) {
				dashboard_name = "grid_two_banner";
				db.clearSettings();
				db.insertSettings("0", "dashboard", dashboard_name);
			} else if (dashboard_name.equals("grid_three")) {
				dashboard_name = "grid_three_banner";
				db.clearSettings();
				db.insertSettings("0", "dashboard", dashboard_name);
			} else if (dashboard_name.equals("list_left")) {
				dashboard_name = "list_left_banner";
				db.clearSettings();
				db.insertSettings("0", "dashboard", dashboard_name);
			} else if (dashboard_name.equals("list_right")) {
				dashboard_name = "list_right_banner";
				db.clearSettings();
				db.insertSettings("0", "dashboard", dashboard_name);
			}

		}
		db.close();
		// DashBoard_Select maps the final name to the activity class to start.
		DashBoard_Select dashboardSelect = new DashBoard_Select();
		@SuppressWarnings("rawtypes")
		Class dashboardClass = dashboardSelect.DashBoard_Activity(dashboard_name);
		AppController.normal_search=0;
		Intent i = new Intent(getApplicationContext(), dashboardClass);
		overridePendingTransition(0,0);
		// Flash is not finished here; a later "finishFlash" broadcast is the only path in this
		// class that closes it after the dashboard opens.
		startActivity(i);
	}

	//.. for the Number Verification and registeration in GCM ..//
	public void numverification_gcmreg(){
		// Chooses one of four outcomes: an "Unauthorized" extra shows the retry panel; a first run
		// with no network offers the system settings; otherwise the numverification and
		// authrequired string resources, together with the stored registration status, decide
		// between fixed-number registration, RegisterActivity, a register message and normal GCM
		// registration.
		pBar.setVisibility(View.VISIBLE);
		authRequired = getResources().getString(R.string.authrequired);
		num_verification = getResources().getString(R.string.numverification);
		MySQLiteHelper db;
		db = new MySQLiteHelper(this, verCode);
		db.open();
		status = db.getRegStatus();
		AppController.phoneNumber1 = db.getRegisteredMobileNo();
		db.getDashboard();
		// This is the "first_time" preference in "indigo", defaulting to "1", and is separate from
		// the static AppController.first_time that gates the store check.
		String firsttime_str = getSharedPreferences("indigo", MODE_PRIVATE).getString("first_time", "1");
		if (getIntent().hasExtra("Unauthorized")) {
			if (info != null) {
				pBar.setVisibility(View.INVISIBLE);
				retry.setVisibility(View.VISIBLE);
				info.setTextColor(Color.parseColor("#8E8E8E"));
				info.setText("You are not authorised to view this content");
			}
		} else {
			// The settings prompt appears only while the preference is still "1"; later offline
			// starts skip it and open the cached dashboard through DashBoardItemsList.
			if (firsttime_str.equals("1") && !NetworkInformation.isNetworkAvailable(this)) {
				pBar.setVisibility(View.INVISIBLE);
				retry.setVisibility(View.VISIBLE);
				findViewById(R.id.infoText).setVisibility(View.INVISIBLE);
				new AlertDialog.Builder(this)
						.setMessage("You are not connected to internet. Go to network settings?")
						.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
								// Settings is opened for a result with request code 9003, and the
								// retry panel stays visible behind the dialog.
								activity.startActivityForResult(settingsIntent, 9003);
							}
						})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setCancelable(false).show();
			} else {
				// With number verification off, a registration row with the number "0000000000"
				// and status "SENT" is written, so later reads of the registered number find one
				// without going through RegisterActivity.
				if (num_verification.equals("false")) {
				MySQLiteHelper dbb;
					dbb = new MySQLiteHelper(this, verCode);
					dbb.open();
					dbb.insertRegDetails("0000000000", "123456", "SENT");
					dbb.close();
					utils.setPhoneNumber("0000000000");
					AppController.phoneNumber1 = "0000000000";
					registerMessageReceiver();
					if (getIntent().getExtras() != null) {
						updateType = getIntent().getExtras().getString("update_type");
						menuID = getIntent().getExtras().getString("menu_id");
						page_title = getIntent().getExtras().getString("title");
					}
					connection = new ConnectionDetector(this);
					if (connection.isConnectingToInternet()) {
						final String regId = GCMRegistrar.getRegistrationId(this);
						// An empty id means none is stored, so registration starts and its result
						// reaches GCMIntentService; otherwise the stored id is saved as "gcmkey"
						// for loadData to find.
						if (regId.equals("")) {
							GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
						} else {
							prefs = getSharedPreferences("indigo", MODE_PRIVATE);
							editor = prefs.edit();
							editor.putString("gcmkey", regId);
							editor.apply();
							AppController.gcm_key = regId;
							AppController.gcm_reg = true;
						}
						DisplayMetrics dm = getResources().getDisplayMetrics();
						int densityDpi = dm.densityDpi;
						String density = "" + densityDpi;
						// loadData reads gcm_key again from the "indigo" preferences before using
						// it, so this value is replaced on entry.
						AppController.gcm_key = GCMIntentService.regID;
						loadData(density);
					} else {
						DashBoardItemsList();
						pBar.setVisibility(View.INVISIBLE);
					}
				} else if (authRequired.equalsIgnoreCase("true") && (status == null || status.trim().length() <= 0 || status.trim().equalsIgnoreCase("SENT"))) {
					AppController.verificationActivity = "Flash";
					Intent in = new Intent(activity, RegisterActivity.class);
					in.putExtra("status", status);
					startActivity(in);
					finish();
				} else if (!authRequired.equalsIgnoreCase("false") && !status.equalsIgnoreCase("SUCCESS")) {
					info = (TextView) findViewById(R.id.infoText);
					info.setTextColor(Color.parseColor("#8E8E8E"));
					info.setText("Please register to use the Application");
				} else {
					// Reached when authrequired is "false" or the status is "SUCCESS"; the steps
					// match the fixed-number branch above, plus a GCMRegistrar.checkDevice call
					// before the id lookup.
					registerMessageReceiver();
					if (getIntent().getExtras() != null) {
						updateType = getIntent().getExtras().getString("update_type");
						menuID = getIntent().getExtras().getString("menu_id");
						page_title = getIntent().getExtras().getString("title");
					}
					connection = new ConnectionDetector(this);
					if (connection.isConnectingToInternet()) {
						GCMRegistrar.checkDevice(this);
						final String regId = GCMRegistrar.getRegistrationId(this);
						if (regId.equals("")) {
							GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
						} else {
							prefs = getSharedPreferences("indigo", MODE_PRIVATE);
							editor = prefs.edit();
							editor.putString("gcmkey", regId);
							editor.apply();
							AppController.gcm_key = regId;
							AppController.gcm_reg = true;
							System.out.println("The GCM_ID is :" + regId);
						}
						DisplayMetrics dm = getResources().getDisplayMetrics();
						int densityDpi = dm.densityDpi;
						String density = "" + densityDpi;
						loadData(density);
					} else {
						DashBoardItemsList();
						pBar.setVisibility(View.INVISIBLE);
					}
				}
			}
			db.close();
		}
	}

	private void registerMessageReceiver() {
		// The action is the package name plus ".DISPLAY_MESSAGE", the same action
		// mHandleMessageReceiver is meant to handle.
		IntentFilter filter = new IntentFilter(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
		// From API 33 a flag is passed explicitly; RECEIVER_NOT_EXPORTED limits delivery to
		// broadcasts sent by this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mHandleMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mHandleMessageReceiver, filter);
		}
	}

    /**
     * Returns true when the permission is already held or the device is below API 23. When it is
     * held, the device id is stored through AppUtils; otherwise the permission is requested and
     * false is returned at once, before the user answers.
     */
    public boolean isReadPhoneStatePermissionGranted() {
        boolean _isReadPhoneStateGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String uuid = telephonyManager.getDeviceId();
                utils.setUUID(uuid);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_READPHONE_STATE);
                _isReadPhoneStateGranted=false;
            }
        }
        return _isReadPhoneStateGranted;
    }


	/**
	 * Shares the request code 1 used for the phone-state request, and on success stores the
	 * telephony device id just as isReadPhoneStatePermissionGranted does.
	 */
	public boolean isLocationFetchGranted() {
		boolean _isLocationFetchGranted = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_GRANTED) {
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String uuid = telephonyManager.getDeviceId();
				utils.setUUID(uuid);
			} else {
				requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
				_isLocationFetchGranted=false;
			}
		}
		return _isLocationFetchGranted;
	}



	 @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Neither outcome changes any state here; the device id is stored only when
            // isReadPhoneStatePermissionGranted next finds the permission granted.
            case MY_PERMISSIONS_READPHONE_STATE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
            }
        }
    }

	//.. shown when fetching updates fails: continue without updates or retry ..//
	public void Show_Custom_Alert() {
		// get custom_alertdialog.xml view
		LayoutInflater layoutInflater = LayoutInflater.from(Flash.this);
		View dialogLayout = layoutInflater.inflate(R.layout.custom_alertdialog, null);
		// Creating alert Dialog with Button
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Flash.this);
		// set custom_alertdialog.xml to alertdialog builder
		alertDialogBuilder.setView(dialogLayout);
		final AlertDialog customAlertDialog = alertDialogBuilder.create();
		//set the content in custom alertdialog
		TextView text = (TextView)dialogLayout.findViewById(R.id.text);
		// The dialog layout has a phone-number row; the number view is hidden and the label view
		// carries the explanation text instead.
		TextView tv_phonenumber_text = (TextView)dialogLayout.findViewById(R.id.tv_phonenumber_text);
		TextView tv_phonenumber = (TextView)dialogLayout.findViewById(R.id.tv_phonenumber);
		text.setText("Failed to fetch updates...");
		tv_phonenumber.setVisibility(View.GONE);

		//.. take a ref of the custom Alertdialog buttons..//
		Button btn_edit = (Button) dialogLayout.findViewById(R.id.btn_edit);
		Button btn_ok = (Button) dialogLayout.findViewById(R.id.btn_ok);

		//.. get dashboard name from db..//
		MySQLiteHelper db;
		db = new MySQLiteHelper(this, verCode);
		db.open();
		String dashboard_name = db.getDashboardItems("dashboard");
		// Continue is offered only when a stored dashboard name exists and is not "list"; a null
		// name or "list" leaves only Retry.
		if(dashboard_name != null && !dashboard_name.equals("list")) {
			tv_phonenumber_text.setText("Clicking continue will load application without updates. \n Clicking retry will reload application");
		}else {
			btn_ok.setVisibility(View.GONE);
			tv_phonenumber_text.setText("Clicking retry will reload application");
		}
		btn_edit.setText("Retry");
		btn_ok.setText("Continue");

		//.. on clicking ok button in the custom Alertdialog..//
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customAlertDialog.dismiss();
				// Continue skips the update and opens whatever dashboard is stored, with the
				// banner swap in DashBoardItemsList.
				DashBoardItemsList();
			}
		});
		//.. on clicking retry button in the custom Alertdialog..//
		btn_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customAlertDialog.dismiss();
				// Retry restarts Flash without animation, so onCreate and the whole startup
				// sequence run again.
				Intent i = new Intent(Flash.this, Flash.class);
				startActivity(i);
				finish();
				overridePendingTransition(0,0);
			}
		});
		customAlertDialog.setCancelable(false);
		customAlertDialog.show();
	}

	//.. setmessage and show if any msg Error or Exception or no data in the server ..//
	/*Create a receiver to handle the messages being sent between the Service and the
	 *Activity, and display them */
	private BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extras are tested in a fixed order and only the first match is handled, so an
			// intent holding both "message" and "loading" only updates the text.
			if (intent.hasExtra("message")) {
				String newMessage = intent.getExtras().getString("message");
				// Waking up mobile if it is sleeping
				WakeLocker.acquire(Flash.this);
				if (info != null) {
					info.setTextColor(Color.parseColor("#000000"));
					info.setText(newMessage);
					// Only the no-items message and the not-authorised message stop the spinner;
					// any other text leaves it running.
					if (newMessage.equals(getResources().getString(R.string.no_items_msg))) {
						pBar.setVisibility(View.GONE);
					} else if (newMessage.equals("You are not authorised to view this content")) {
						pBar.setVisibility(View.GONE);
					}
				}
				// Releasing wake lock
				WakeLocker.release();
			} else if (intent.hasExtra("loading")) {
				if (info != null) {
					info.setTextColor(Color.parseColor("#8E8E8E"));
				}
				info.setText("Loading data from server");

				// Getting the density of screen
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int densityDpi = dm.densityDpi;
				String density = "" + densityDpi;
				// This is the path by which loadData runs again after GCMIntentService reports
				// registration, once the id has been saved.
				loadData(density);
			} else if (intent.hasExtra("loadingfinish")) {
				if (info != null) {
					info.setTextColor(Color.parseColor("#8E8E8E"));
				}
				info.setText("Loading finished");
				// Opens the dashboard once prefetching reports it is done; the dashboard reads the
				// data PrefetchData stored.
				DashBoardItemsList();
			} else if (intent.hasExtra("finishFlash")) {
				finish();
			} else if (intent.hasExtra("updatedType")) {
				String showView = intent.getStringExtra("updatedType");
				Intent i = new Intent(Flash.this.activity, Flash.class);
				// A notification tap is routed by type. "message" opens Messages. "menu" is routed
				// by the stored target of the menu. Any other type or target, and a menu id not in
				// the database, relaunches Flash.
				if (showView.equalsIgnoreCase("message")) {
					i = new Intent(Flash.this.activity, Messages.class);
				} else if (showView.equalsIgnoreCase("menu")) {
					MySQLiteHelper db;
					db = new MySQLiteHelper(Flash.this, verCode);
					db.open();
					menuID = intent.getStringExtra("menu_id");
					page_title = intent.getStringExtra("title");
					MenuModel menu = db.getMenuModelForId(menuID);
					System.out.println("Notification.. Menumodel menu" + menu);
					System.out.println("The title is: " + page_title);
					if (menu != null) {
						String target = menu.getTarget();
						// Targets are compared as AppController.app_string followed by a kind. For
						// the html and url kinds, menu_id must parse as an int, because it is
						// passed as an integer id and used to look up the page text.
						if (target.equals(AppController.app_string + "html") || target.equals(AppController.app_string + "url")) {
							i = new Intent(Flash.this.activity, WebActivity.class);
							i.putExtra("id", Integer.parseInt(menuID));
							i.putExtra("url", db.getText(Integer.parseInt(menuID)));
							i.putExtra("title", page_title);
						} else if (target.equals(AppController.app_string + "menu")) {
							i = new Intent(Flash.this.activity, Menus.class);
							i.putExtra("id", menuID);
							i.putExtra("dashboard", "dashboard");
							i.putExtra("target", target);
							i.putExtra("title", page_title);
						} else if (target.equals(AppController.app_string + "gallery")) {
							// Gallery receives "dashboard" as the boolean true, whereas Menus
							// above receives it as the string "dashboard".
							i = new Intent(Flash.this.activity, Gallery.class);
							i.putExtra("id", menuID);
							i.putExtra("dashboard", true);
							i.putExtra("title", page_title);
						}
					} else {
						i = new Intent(Flash.this.activity, Flash.class);
					}
					db.close();
				}
				startActivity(i);
				finish();
			} else if (intent.hasExtra("nothingmsg")) {
				String showMsg = intent.getStringExtra("nothingmsg");

				new AlertDialog.Builder(Flash.this)
				.setMessage(showMsg)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setCancelable(false)
				.show();
			} else if (intent.hasExtra("ErrorResponse")) {
				// A server error and a JSON error are handled the same way: spinner and text are
				// hidden and the continue-or-retry dialog is shown.
				if (info != null) {
					pBar.setVisibility(View.INVISIBLE);
					info.setVisibility(View.INVISIBLE);
					Show_Custom_Alert();
				}

			} else if (intent.hasExtra("JsonException")) {
				if (info != null) {
					pBar.setVisibility(View.INVISIBLE);
					info.setVisibility(View.INVISIBLE);
					Show_Custom_Alert();
				}
			} else if (intent.hasExtra("Unauthorized")) {
				if (info != null) {
					pBar.setVisibility(View.INVISIBLE);
					retry.setVisibility(View.VISIBLE);
					info.setTextColor(Color.parseColor("#8E8E8E"));
					info.setText("You are not authorised to view this content");
				}
			}
		}
	};
	//.. check/compare the version number ..//
	public class GetVersionCode extends AsyncTask<Void, String, String> {
		/**
		 * These fields hide the outer verCode and versionname, so onPostExecute writes its package
		 * lookup here and the activity's fields stay unchanged.
		 */
		public int verCode;
		public String versionname;
		public String playstore_link;

		@Override
		protected String doInBackground(Void... voids) {
			String newVersion = null;

			// Fetches the app's Play store page with Jsoup, with a 30 second timeout and a desktop
			// browser user agent, and returns the text of the first element marked
			// itemprop=softwareVersion. Any exception is swallowed, so a failed fetch returns
			// null.
			playstore_link = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en";
			//URL and connecting to GOOGLE PLAY
			try {
				Document document = Jsoup.connect(playstore_link)
						.timeout(30000)
						.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
						.referrer("http://www.google.com")
						.get();
				if (document != null) {
					Elements element = document.select("div[itemprop=softwareVersion]");
					if (element != null) {
						newVersion = element.first().ownText();
					}
				}
			} catch (Exception e) {
			}
			return newVersion;
		}

		@Override
		protected void onPostExecute(final String onlineVersion) {
			// A null online version, or an installed version that does not sort before it, goes
			// straight on to numverification_gcmreg.
			super.onPostExecute(onlineVersion);
			try {
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				versionname = pInfo.versionName;
				verCode = pInfo.versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (onlineVersion != null) {
				// Versions are compared as plain strings, not numerically; for example,
				// "1.2".compareTo("1.3") is -1, so the update dialog is shown.
				int diff = versionname.compareTo(onlineVersion);
				if (diff < 0) {
					new AlertDialog.Builder(Flash.this)
							.setMessage(getResources().getString(R.string.new_onlineversion_msg))
							.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									//.. First time actions ..//
									AppController.first_time = 0;
									String appPackageName = getPackageName();
									try {
										// The market scheme is tried first; when no activity
										// handles it, ActivityNotFoundException is thrown and the
										// web store page is opened instead.
										startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
									} catch (ActivityNotFoundException anfe) {
										startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
									}
								}
							})
							.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									numverification_gcmreg();
								}
							})
							.setCancelable(false).show();
				} else {
					numverification_gcmreg();
				}
			} else {
				numverification_gcmreg();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The spinner shows for the whole fetch, which can take up to the 30 second timeout.
			pBar.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onBackPressed() {
		// Back sends the user to the home screen instead of finishing, so Flash stays in its task.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
