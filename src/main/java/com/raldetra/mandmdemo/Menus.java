/*
 * Shows one level of the menu tree as a list, and the back key climbs that tree. onCreate builds
 * the toolbar and picks the background from the "background" preference. It then wires over-scroll
 * and the click listener. When launched with a dashboard extra, it first loads the children of the
 * id extra into the shared ActiveModels.menu_items, which the adapter then wraps.
 * MenuItemClickListener and onBackPressed both replace that shared list, so the list, the adapter,
 * the title and currentIdHoler have to change together. A family target also shows a button that
 * opens Addpeople with this screen's id.
 */
package com.raldetra.mandmdemo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class Menus extends ActionBarActivity {
	ListView view = null;
	ImageView background_image;
	RelativeLayout rel_main,outer_layout;
	MySQLiteHelper db;
	ActionBar actionBar;
	FloatingActionButton addpeople;
	MenuAdapter mAdapter;
	Boolean clickAvailable=true;
	/**
	 * Id of the last tapped row, written by MenuItemClickListener. onBackPressed climbs from it
	 * when the list is empty. In tree-walking mode, it is reset to 0 before every fall-through to
	 * the default back action.
	 */
	public static int currentIdHoler = 0;
	String versionname;
	int verCode;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_list);
		
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        
		actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(this));
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		String title;
		// The launching intent's title wins; without one the bar shows Menu.
		if (getIntent().hasExtra("title")) {
			title = getIntent().getStringExtra("title");
		} else
			title = "Menu";

		actionBar.setTitle(title);
		actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);

		addpeople =(FloatingActionButton) findViewById(R.id.addpeople);
		// Every launch must carry a target extra, because equals is called on the value directly.
		String target=getIntent().getStringExtra("target");
		if(target.equals(AppController.app_string+"family"))
		{
			
			addpeople.setVisibility(View.VISIBLE);
		}
		else
		{
			addpeople.setVisibility(View.GONE);
		}
		addpeople.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(Menus.this,Addpeople.class);
				// Forwards this screen's id extra, a string, under the menu_id key.
				intent.putExtra("menu_id", getIntent().getStringExtra("id"));
				startActivity(intent);
			}
		});
		rel_main = (RelativeLayout) findViewById(R.id.layout);
		background_image = (ImageView) findViewById(R.id.background);
		SharedPreferences preferences = getSharedPreferences("background", MODE_PRIVATE);
		
		// Any stored value other than the default "background" uses BlurredAsynctask's image
		// instead of the bundled drawable.
		String restoredText = preferences.getString("background", "background");
		// Same version lookup as in MenuItemClickListener; on failure verCode stays 0 and the
		// database helpers below get 0.
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionname = pInfo.versionName;
			verCode = pInfo.versionCode;
		} catch (Exception e) {

			e.printStackTrace();
		}
		if (restoredText.equals("background")) {
			background_image.setBackgroundResource(R.drawable.bgimage);
		}
		else{
			BlurredAsynctask.SetBg_Image(background_image, this);
		}
		outer_layout = (RelativeLayout) findViewById(R.id.outerlayout1);

		view = (ListView) findViewById(R.id.menulist);
		IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(view);

		// Below KitKat the over-scroll effect is removed from the list.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			decor.detach();
		      }
		// Only a dashboard launch reloads the list from the database. Without that extra, the
		// adapter shows whatever ActiveModels.menu_items already holds, so such a caller must fill
		// the list first. The id extra must be a parseable integer string.
		if (getIntent().hasExtra("dashboard")) {
			MySQLiteHelper db = new MySQLiteHelper(this, verCode);
			db.open();
			ActiveModels.menu_items = db.getButtons(Integer.parseInt(getIntent().getStringExtra("id")));
			db.close();
		}

		mAdapter = new MenuAdapter(this, R.layout.menus, ActiveModels.menu_items);
		MenuItemClickListener listenr = new MenuItemClickListener(this, mAdapter,decor);

		view.setOnItemClickListener(listenr);
		
		
		view.setAdapter(mAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainmenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			closeScreen();
			break;

		case R.id.search_view:
			// Search is delegated to the shared dashboard helper, which gets this screen's layout
			// and list.
			Dashboard_CommonThings.search_implementation(Menus.this,item,rel_main,view,"null");
			
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

		
	private void closeScreen() {
		this.finish();
	}

	private ArrayList<String> get_menus(ArrayList<MenuModel> model) {
		ArrayList<String> menu = new ArrayList<String>();
		if (model != null) {
			for (final MenuModel m_model : model) {
				menu.add(m_model.getText());
			}
		}
		return menu;
	}

	class MenuLoading extends AsyncTask<Void, Integer, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... arg0) {
			Menus.this.onBackPressed();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// With no search active, back moves up one level instead of leaving. goBack is given the
		// parent id of the first shown row. If it returns rows, they replace the shared list and
		// the title becomes the parent's name, or the dashboard's chosen menu name when that name
		// is null or empty. A null or empty result leaves the screen.
		if (AppController.normal_search == 0) {
			if (ActiveModels.menu_items != null&& ActiveModels.menu_items.size() > 0) {

				MySQLiteHelper db = new MySQLiteHelper(Menus.this,verCode);
				db.open();
				ArrayList<MenuModel> items = db.goBack(ActiveModels.menu_items.get(0).getParent_id());

				if (items != null) {
					if (!items.isEmpty()) {
						String parentname = db.getParentName(items.get(0).getParent_id());
						if (parentname!= null) {
							if (parentname.length() > 0) {
								actionBar.setTitle(parentname);
							} else {
								actionBar.setTitle(Dashboard_CommonThings.chosenmenu_dashboard);
							}
						} else {
							actionBar.setTitle(Dashboard_CommonThings.chosenmenu_dashboard);
						}
						ActiveModels.menu_items = items;
						mAdapter.clear();
						if (mAdapter != null) {
							mAdapter.setAdapater(ActiveModels.menu_items);
						}
						mAdapter.notifyDataSetChanged();
					}

					else {
						currentIdHoler = 0;

						super.onBackPressed();
					}

				} else {
					currentIdHoler = 0;
					super.onBackPressed();
				}
				db.close();
			} else if (ActiveModels.menu_items != null&& currentIdHoler != 0) {
				MySQLiteHelper db = new MySQLiteHelper(Menus.this,verCode);
				db.open();
				ArrayList<MenuModel> items = db.goBack(currentIdHoler);

				if (items != null) {
					if (!items.isEmpty()) {
						String parentname = db.getParentName(items.get(0)
								.getParent_id());

						if (parentname != null) {
							if (parentname.length() > 0) {
								actionBar.setTitle(parentname);
							} else {
								actionBar.setTitle(Dashboard_CommonThings.chosenmenu_dashboard);
							}
						} else {
							actionBar.setTitle(Dashboard_CommonThings.chosenmenu_dashboard);
						}
						ActiveModels.menu_items = items;
						mAdapter.clear();
						if (mAdapter != null) {
							mAdapter.setAdapater(ActiveModels.menu_items);
						}
						mAdapter.notifyDataSetChanged();
					}

				} else {
					currentIdHoler = 0;
					super.onBackPressed();
				}
				currentIdHoler = 0;
				db.close();
			} else {
				currentIdHoler = 0;
				super.onBackPressed();
			}

		} else {
			// While a search is active, back is left entirely to the default handling.
			super.onBackPressed();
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
