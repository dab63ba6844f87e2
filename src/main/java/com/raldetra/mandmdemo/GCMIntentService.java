/*
 * Handles push-service callbacks. On registration it keeps the id in a static field, in
 * AppController and in the "indigo" preferences, then sends a broadcast carrying loading=true.
 * Each incoming message becomes a notification unless the mute setting reads "mute". Tapping that
 * notification starts Flash with the message's update type, menu id and title. Unregistration and
 * errors are only logged.
 */
package com.raldetra.mandmdemo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Push service: keeps the registration id and tells Flash to load, and shows each push message
 * as a notification that opens Flash on the updated item (unless muted in Settings).
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";
	/**
	 * Static, so the last id is held for the whole process; it is null until onRegistered runs.
	 */
	public static String regID;

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	//.. keep the id, then let Flash load ..//
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		regID = registrationId;
		AppController.gcm_key = registrationId;
		SharedPreferences.Editor editor = context.getSharedPreferences("indigo", MODE_PRIVATE).edit();
		editor.putString("gcmkey", registrationId);
		// commit writes synchronously, so the key is stored before the broadcast below is sent.
		editor.commit();
		// The action is built from the package name, so a receiver must register for that same
		// string to get the loading flag.
		Intent i1 = new Intent(context.getPackageName() + ".DISPLAY_MESSAGE");
		i1.putExtra("loading", true);
		context.sendBroadcast(i1);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
	}

	//.. push message: notification unless muted ..//
	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		// equals is called on getMute's result, so a null there would throw. Any other value, such
		// as "unmute", lets the notification through.
		if (!new AppUtils(context).getMute().equals("mute")) {
			generateNotification(context, intent.getStringExtra("message"), intent.getStringExtra("update_type"),
					intent.getStringExtra("menu_id"), intent.getStringExtra("title"));
		}
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	//.. tapping opens Flash, which downloads the update and shows the item ..//
	private static void generateNotification(Context context, String message, String updateType, String menuId, String title) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String appName = context.getString(R.string.app_name);
		Intent notificationIntent = new Intent(context, Flash.class);
		notificationIntent.putExtra("update_type", updateType);
		notificationIntent.putExtra("menu_id", menuId);
		notificationIntent.putExtra("title", title);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new push
		// replaces the extras of the earlier one. FLAG_IMMUTABLE declares its mutability, which
		// recent Android versions demand.
		PendingIntent pending = PendingIntent.getActivity(context, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel whose id already exists does not add a second one, so this runs
			// on every message.
			notificationManager.createNotificationChannel(new NotificationChannel("messages", appName, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "messages");
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title != null ? title : appName)
				.setContentText(message)
				.setContentIntent(pending)
				.setAutoCancel(true);
		// The notification id is always 0, so a new push replaces the one still shown instead of
		// stacking.
		notificationManager.notify(0, builder.build());
	}
}
