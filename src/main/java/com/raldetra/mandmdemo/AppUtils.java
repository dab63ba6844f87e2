/*
 * Wraps one private preferences file with string getters and setters for a few app settings, each
 * kept under its own key.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.content.SharedPreferences;

public class AppUtils {

	private SharedPreferences prefs;
	/**
	 * Each setter takes a fresh editor and commits synchronously, so the value is already written
	 * when the setter returns.
	 */
	private SharedPreferences.Editor edit;
	private static final String SHARED_PREFS = "indigo";

	public AppUtils(Context context) {
		this.prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
	}

	public void setUUID(String uuid) {
		edit = prefs.edit();
		edit.putString("uuid", uuid);
		edit.commit();
	}

	/**
	 * Getters fall back to an empty string when the key is absent.
	 */
	public String getUUID() {
		return prefs.getString("uuid", "");
	}

	public void setMute(String mute) {
		edit = prefs.edit();
		edit.putString("mute", mute);
		edit.commit();
	}

	public String getMute() {
		return prefs.getString("mute", "");
	}

	public void setPhoneNumber(String phonenumber) {
		edit = prefs.edit();
		edit.putString("phonenumber", phonenumber);
		edit.commit();
	}

	public String getPhoneNumber() {
		return prefs.getString("phonenumber", "");
	}

	public void setGroups_first_time(String groups_first_time) {
		edit = prefs.edit();
		edit.putString("groups_first_time", groups_first_time);
		edit.commit();
	}

	/**
	 * The two first-time flags default to "1" instead, so they read as set until a setter stores
	 * another value.
	 */
	public String getGroups_first_time() {
		return prefs.getString("groups_first_time", "1");
	}

	public void setMessages_first_time(String messages_first_time) {
		edit = prefs.edit();
		edit.putString("messages_first_time", messages_first_time);
		edit.commit();
	}

	public String getMessages_first_time() {
		return prefs.getString("messages_first_time", "1");
	}

	public void setDirectoryList(String directorymenu) {
		edit = prefs.edit();
		edit.putString("directorymenu", directorymenu);
		edit.commit();
	}

	public String getDirectoryList() {
		return prefs.getString("directorymenu", "");
	}
}
