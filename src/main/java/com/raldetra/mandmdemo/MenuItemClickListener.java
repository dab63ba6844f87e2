/*
 * Routes a tap on a menu row to the screen its target string names. The constructor reads the
 * app's version code, which each click passes to MySQLiteHelper. It also registers an over-scroll
 * listener that toggles clickAvailable, so taps made while the list is pulled past its edge do
 * nothing. On a click the row is read from ActiveModels.menu_items by position and its id is
 * stored in Menus.currentIdHoler. The target, compared against names prefixed with
 * AppController.app_string, then picks one of these: reopening Menus for a submenu, an external
 * view intent, a web view, one of several fixed activities, or an activity class looked up by
 * name.
 */
package com.raldetra.mandmdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;

@SuppressLint("NewApi")
	public class MenuItemClickListener implements AdapterView.OnItemClickListener {

		int currId = 0;
		/**
		 * Written only by the over-scroll listener set up in the constructor; onItemClick does
		 * nothing unless it is true.
		 */
		Boolean clickAvailable = true;
		Context con;
		MenuAdapter mAdapter;
		IOverScrollDecor decor;
		String versionname;
		int verCode;

		public MenuItemClickListener(Context con, MenuAdapter mAdapter,
				IOverScrollDecor decor) {
			super();
			this.con = con;
			this.mAdapter = mAdapter;
			this.decor = decor;
			try {
				// The version code is what MySQLiteHelper is built with on each click; if this
				// lookup throws, verCode stays 0 and versionname stays null.
				PackageInfo pInfo = con.getPackageManager().getPackageInfo(
						con.getPackageName(), 0);
				versionname = pInfo.versionName;
				verCode = pInfo.versionCode;
			} catch (Exception e) {

				e.printStackTrace();
			}
			// Any nonzero offset, in either direction, blocks clicks, so the list must settle back
			// to offset 0 before taps work again.
			decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
				@Override
				public void onOverScrollUpdate(IOverScrollDecor decor,
						int state, float offset) {

					decor.getView();
					// Clicks are ignored while the list is being over-scrolled
					if (offset > 0) {
						clickAvailable = false;
					} else if (offset < 0) {
						clickAvailable = false;
					} else {
						// View is not scrolled
						clickAvailable = true;
					}
				}
			});
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes the shared ActiveModels.menu_items list, so that list must still
			// match what the adapter shows; Menus.onBackPressed replaces it when climbing a level.
			MenuModel b = ActiveModels.menu_items.get(position);
			// Stored even when the tap is then ignored. Menus.onBackPressed climbs from this id
			// when the current list is empty.
			Menus.currentIdHoler = b.getId();
			String target = b.getTarget();

			MySQLiteHelper db = new MySQLiteHelper(con, verCode);
			// Puts Menus.onBackPressed back into tree-walking mode instead of leaving back to the
			// default handling.
			AppController.normal_search = 0;
			
			if(clickAvailable==true)
			{
				Dashboard_CommonThings.out_context=con;
			// Container targets reopen Menus with the row id as a string plus a dashboard extra,
			// which makes the new Menus parse that id and load its children. The current screen
			// then finishes, so menu levels replace each other rather than stacking.
			if (target.equals(AppController.app_string+"menu") || target.equals(AppController.app_string+"album")
					|| target.equals(AppController.app_string+"family")|| target.equals(AppController.app_string+"directory")) {
				Intent in = new Intent(con, Menus.class);
				in.putExtra("id", "" + b.getId());
				in.putExtra("title", ""+b.getText());
				in.putExtra("target", b.getTarget());
				in.putExtra("dashboard", "dashboard");
				con.startActivity(in);
				((Activity) con).finish();
			} else if (target.equals(AppController.app_string+"link") || target.equals(AppController.app_string+"file")) {
				// The URI to open is stored in the database under the row id. A null result opens
				// nothing, and if no app can handle the URI the exception is only logged.
				db.open();
				String link = db.getText(b.getId());
				db.close();
				if (link != null) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(link));
					try {
						con.startActivity(i);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			} else if (target.equals(AppController.app_string+"html") || target.equals(AppController.app_string+"url") 
					|| target.equals(AppController.app_string+"web_view")) {
				// Unlike the link case, the stored text is passed without a null check, under the
				// url key.
				Intent i = new Intent(con, WebActivity.class);
				db.open();
				i.putExtra("url", db.getText(b.getId()));
				i.putExtra("title", ""+b.getText());
				db.close();
				con.startActivity(i);
			} 
			
			
			
			
			
			 else if(target.equals(AppController.app_string+"special_profile")) {
				Intent i = new Intent(con, SpecialProfile.class);
				i.putExtra("id", b.getId());
				i.putExtra("title", ""+b.getText());
				con.startActivity(i);
			} else if(target.equals(AppController.app_string+"general_profile")) {
				Intent i = new Intent(con, GeneralProfile.class);
				i.putExtra("id", b.getId());
				i.putExtra("title", ""+b.getText());

				con.startActivity(i);
			}else if(target.equals(AppController.app_string+"contacts")) {
				// Contacts rows open the same SpecialProfile screen as special_profile rows.
				Intent i = new Intent(con, SpecialProfile.class);
				i.putExtra("id", b.getId());
				i.putExtra("title", ""+b.getText());
				con.startActivity(i);
			}else if(target.equals(AppController.app_string+"form")) {
				// This branch and the remaining fixed branches start their activity with
				// FLAG_ACTIVITY_NEW_TASK.
				Intent i = new Intent(con, FormPage.class).setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK);
				db.open();
				i.putExtra("Id", b.getId());
				i.putExtra("title", ""+b.getText());
				db.close();
				con.startActivity(i);
			}else if(target.equals(AppController.app_string+"gallery")) {
				Intent i = new Intent(con, Gallery.class).setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK);
				db.open();
				i.putExtra("id", b.getId());
				i.putExtra("title", ""+b.getText());
				db.close();
				con.startActivity(i);

			}else if(target.equals(AppController.app_string+"message")) {
				Intent i = new Intent(con, Messages.class).setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK);
				db.open();
				i.putExtra("id", b.getId());
				i.putExtra("title", ""+b.getText());
				db.close();
				con.startActivity(i);

			}else if(target.equals(AppController.app_string+"magazine")) {
				Intent i = new Intent(con, Magazine.class).setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK);
				db.open();
				i.putExtra("id", b.getId());
				i.putExtra("title", ""+b.getText());
				db.close();
				con.startActivity(i);
			}else if (target.equals(AppController.app_string+"article")) {
				Intent i = new Intent(con, Article.class).setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("id", b.getId());
				// Here title is passed as getText returns it rather than concatenated into a
				// String, and dashboard is a boolean rather than a string.
				i.putExtra("title", b.getText());
				i.putExtra("dashboard", true);
				con.startActivity(i);
			}
			
			
			else {
				// Any other target names an activity class in this package
				Class targetClass = null;
				try {
					
					// The target is used as a simple class name in this package; for example, a
					// target X resolves com.raldetra.mandmdemo.X. If no such class exists, the
					// exception is logged and the tap does nothing.
					targetClass = Class.forName("com.raldetra.mandmdemo."+ target);
					Intent i = new Intent(con, targetClass).setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("id", b.getId());
					i.putExtra("title", b.getText());
					i.putExtra("dashboard", true);
					con.startActivity(i);
				} catch (ClassNotFoundException e) {
					
					e.printStackTrace();
				}
			}
			
			
			}
		}

		@SuppressLint("NewApi")
		private void addAll(CenteredTextAdapter adm, ArrayList<MenuModel> mdl) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
				adm.addAll(mdl);
			else {
				for (int i = 0; i < mdl.size(); i++)
					adm.add(mdl.get(i));
			}
		}

	}
