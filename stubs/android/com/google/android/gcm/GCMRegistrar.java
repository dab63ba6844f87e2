/*
 * Stand-in for GCMRegistrar of Google's GCM client library (gcm.jar, which no package registry
 * serves), and for the push service behind it. register() hands the app a new registration id
 * the way the service does: as a REGISTRATION broadcast to the app's GCMBroadcastReceiver, which
 * starts its GCMIntentService. sendMessage() delivers a push message the same way, as a RECEIVE
 * broadcast. The ids are kept in this stand-in's own preferences.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** The real library checks for the push service on the device; here the service is this class. */
	public static void checkDevice(Context context) {
	}

	/** Registers the app: a new id is issued and sent to the app's receiver. */
	public static void register(Context context, String... senderIds) {
		String regId = UUID.randomUUID().toString();
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).apply();
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.putExtra(EXTRA_REGISTRATION_ID, regId);
		deliver(context, intent);
	}

	/** The id last issued to this app, or "" before its first registration. */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).apply();
	}

	/** The real library drops its retry receiver here; the stand-in holds nothing. */
	public static void onDestroy(Context context) {
	}

	/** Delivers a push message with the given data to the app, as the push service does. */
	public static void sendMessage(Context context, Bundle data) {
		Intent intent = new Intent(ACTION_RECEIVE);
		intent.putExtras(data);
		deliver(context, intent);
	}

	/** Sent to the app's own package, so that its manifest receiver gets it. */
	private static void deliver(Context context, Intent intent) {
		intent.setPackage(context.getPackageName());
		intent.addCategory(context.getPackageName());
		context.sendBroadcast(intent);
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
