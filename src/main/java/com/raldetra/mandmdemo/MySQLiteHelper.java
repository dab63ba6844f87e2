/*
 * Stores and reads the app's menu tree, dashboard buttons, messages, settings, banners, gallery,
 * form, article and about data in one local SQLite database. Callers build the helper and call
 * open() to assign the shared db field; after that, every query and insert method uses that one
 * handle. The insert methods take model lists and write each list in a single transaction through
 * one compiled statement. The get methods either build MenuModel, DashboardModel or MessageModel
 * objects from rows, or return raw cursors that the caller must close. Menu rows form a tree
 * through parentid, and Menu_props and Entities attach key/value data to a menu item by its id.
 */
package com.raldetra.mandmdemo;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySQLiteHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	/**
	 * clearDB deletes the database file by this same name, so the two must stay in step.
	 */
	private static final String DATABASE_NAME = "DB" + AppController.app_string + "lib";
	/**
	 * Primary-key column shared by most tables; the Appgeneral methods use it with the fixed value
	 * 1 to address the single registration row.
	 */
	private static final String KEY_ID = "_id";
	/**
	 * Assigned by open() and used by every query and insert method below; onCreate, onUpgrade and
	 * cleartables work on their own handle instead.
	 */
	SQLiteDatabase db;
	/**
	 * Holds one registration row with _id 1; the _id column has no declared type, so SQLite
	 * accepts any value there.
	 */
	final String Appgeneral_TABLE = "CREATE TABLE IF NOT EXISTS Appgeneral( _id, user_phone TEXT,registration_code TEXT, status TEXT)";
	/**
	 * Column order matters: insertDashboard binds eight positional values and
	 * getSearch_Dashboard_Selected reads columns 0 to 7 by index, so adding or moving a column
	 * affects both.
	 */
	final String Dashboard_TABLE = "CREATE TABLE IF NOT EXISTS Dashboard( _id INTEGER PRIMARY KEY , "
			+ "icon TEXT, " + "name VARCHAR(20), "+ "target VARCHAR(20), "
			 + "sort_order INTEGER , button_bg_image VARCHAR(20), " + "text_color VARCHAR(20), " + "button_bg_bytearray BLOB)";
	/**
	 * The menu builders read this table by index (0 _id, 1 text, 2 parentid, 3 sortorder, 4
	 * target), and insertMenus binds five values in the same order.
	 */
	final String Menu_TABLE = "CREATE TABLE IF NOT EXISTS Menu( _id INTEGER PRIMARY KEY , "
			+ "text TEXT, " + "parentid INTEGER, " + "sortorder INTEGER, "
			+ "target VARCHAR(20))";
	/**
	 * Key/value properties per Menu item; the menu builders read column 2 as the key and column 3
	 * as the value, and look for width, height and background.
	 */
	final String Menu_props_TABLE = "CREATE TABLE IF NOT EXISTS Menu_props( _id INTEGER PRIMARY KEY , "
			+ "itemid INTEGER, "
			+ "property TEXT, "
			+ "value TEXT, "
			+ "FOREIGN KEY(itemid) REFERENCES Menu(_id))";
	/**
	 * Per-menu-item properties plus a tail column; insertEntities binds five positional values and
	 * getSpecificValueFromEntity looks up one property for a menu_id.
	 */
	final String Entities_TABLE = "CREATE TABLE IF NOT EXISTS Entities( _id INTEGER PRIMARY KEY , "
			+ "menu_id INTEGER, "
			+ "property TEXT, "
			+ "value TEXT,"
			+ "tail TEXT, "
			+ "FOREIGN KEY(menu_id) REFERENCES Menu(_id))";
	/**
	 * Column order _id, heading, desc, date, thumb, image matches the six parameters bound in
	 * insertMessages.
	 */
	final String Message_TABLE = "CREATE TABLE IF NOT EXISTS Message( _id INTEGER PRIMARY KEY , "
			+ "heading TEXT, " + "desc text," + "date text,"+ "thumb text,"+ "image text)";
	/**
	 * Property/value pairs read by getDashboardItems; insertSettings writes an explicit _id, while
	 * updateLoginInfo lets SQLite assign one.
	 */
	final String Settings_TABLE = "CREATE TABLE IF NOT EXISTS SettingsDashBoard( _id INTEGER PRIMARY KEY , "
			+ "property CHAR(20), " + "value CHAR(50))";
	/**
	 * No _id column, and sort is declared text, so getBanners' ORDER BY compares strings: "10"
	 * sorts before "2".
	 */
	final String Banner_TABLE = "CREATE TABLE IF NOT EXISTS Banners( sort text, image text)";
	/**
	 * insertGallery binds six values in exactly this column order.
	 */
	final String Gallery_TABLE = "CREATE TABLE IF NOT EXISTS GalleryData( _id INTEGER PRIMARY KEY , "
			+ "image TEXT, " + "caption text," + "added_on text,"+ "thumbnail text,"+ "menu_id INTEGER)";
	/**
	 * insertForm binds eight values in this column order; required is kept as text.
	 */
	final String Form_TABLE = "CREATE TABLE IF NOT EXISTS FormData( _id INTEGER PRIMARY KEY , "
			+ "input_type TEXT, " + "name text," + "label text,"+ "value text," + "required text,"+ "sortorder INTEGER,"+ "menu_id INTEGER, "
			+ " FOREIGN KEY(menu_id) REFERENCES Menu(_id))";
	/**
	 * insertArticle binds seven values in this column order.
	 */
	final String Article_TABLE = "CREATE TABLE IF NOT EXISTS ArticleData( _id INTEGER PRIMARY KEY , "
			+ "content_type TEXT, " + "value text," + "url text,"+ "sortorder INTEGER,"+ "image_type text,"+ "menu_id INTEGER, "
			+ " FOREIGN KEY(menu_id) REFERENCES Menu(_id))";
	/**
	 * Has no key column; insertAboutDisclaimer appends rows, and getAboutUS and getDisclaimer
	 * return every row present.
	 */
	final String AboutDisclaimer_TABLE = "CREATE TABLE IF NOT EXISTS About_Disclaimer( name TEXT, phone text,email text,address text,domain text,"
			+ "logo text," + "disclaimer_link text)";
	/**
	 * Set and returned by getSearch_Selected; the other menu builders use a local variable of the
	 * same name.
	 */
	MenuModel b_model;
	/**
	 * Set and returned by getSearch_Dashboard_Selected.
	 */
	DashboardModel d_model;
	Context context;
	int new_version;
	/**
	 * Supplies the string that getSearch_Menu splices into its NOT IN clause.
	 */
	AppUtils utils;


	/**
	 * The version goes to SQLiteOpenHelper, so a higher value than the stored one makes the
	 * framework call onUpgrade the next time the database is opened. No database is opened here;
	 * open() does that.
	 */
	public MySQLiteHelper(Context context, int version) {
		super(context, DATABASE_NAME, null, version);
		this.context = context;
		utils = new AppUtils(context);
	}

	/**
	 * Runs when the database file does not exist yet, and again from onUpgrade. Every statement is
	 * CREATE TABLE IF NOT EXISTS, so on a database that already has some tables it only adds the
	 * missing ones.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(Appgeneral_TABLE);
		db.execSQL(Dashboard_TABLE);
		db.execSQL(Menu_TABLE);
		db.execSQL(Menu_props_TABLE);
		db.execSQL(Entities_TABLE);
		db.execSQL(Message_TABLE);
		db.execSQL(Settings_TABLE);
		db.execSQL(Gallery_TABLE);
		db.execSQL(Form_TABLE);
		db.execSQL(Article_TABLE);
		db.execSQL(AboutDisclaimer_TABLE);
		db.execSQL(Banner_TABLE);
	}

	/**
	 * Drops the content tables and recreates them empty. Appgeneral is not in the drop list, so
	 * the registration row survives an upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// The update time is set to "0" in AppController and persisted with commit(), which writes
		// synchronously before any table is dropped.
		AppController.last_update_time = "0";
		SharedPreferences prefs = context.getSharedPreferences("indigo",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("updatetime",AppController.last_update_time);
		editor.commit();


		String DASHBOARD_TABLE_DELETE = "DROP TABLE IF EXISTS Dashboard";
		String ARTICLE_TABLE_DELETE = "DROP TABLE IF EXISTS ArticleData";
		String MENU_TABLE_DELETE = "DROP TABLE IF EXISTS Menu";
		String MENU_PROPS_TABLE_DELETE = "DROP TABLE IF EXISTS Menu_props";
		String ENTITES_TABLE_DELETE = "DROP TABLE IF EXISTS Entities";
		String MESSAGE_TABLE_DELETE = "DROP TABLE IF EXISTS Message";
		String SETTINGS_TABLE_DELETE = "DROP TABLE IF EXISTS SettingsDashBoard";
		String GALLERY_TABLE_DELETE = "DROP TABLE IF EXISTS GalleryData";
		String FORMDATA_TABLE_DELETE = "DROP TABLE IF EXISTS FormData";
		String ABOUTDISCLAIMER_TABLE_DELETE = "DROP TABLE IF EXISTS About_Disclaimer";
		String BANNER_TABLE_DELETE = "DROP TABLE IF EXISTS Banners";
		db.execSQL(DASHBOARD_TABLE_DELETE);
		db.execSQL(ARTICLE_TABLE_DELETE);
		db.execSQL(MENU_TABLE_DELETE);
		db.execSQL(MENU_PROPS_TABLE_DELETE);
		db.execSQL(ENTITES_TABLE_DELETE);
		db.execSQL(MESSAGE_TABLE_DELETE);
		db.execSQL(SETTINGS_TABLE_DELETE);
		db.execSQL(GALLERY_TABLE_DELETE);
		db.execSQL(FORMDATA_TABLE_DELETE);
		db.execSQL(ABOUTDISCLAIMER_TABLE_DELETE);
		db.execSQL(BANNER_TABLE_DELETE);
		// Recreates every dropped table; IF NOT EXISTS leaves the kept Appgeneral table as it is.
		onCreate(db);
	}
	/**
	 * Empties Menu, Menu_props, Dashboard, Entities, GalleryData, FormData and ArticleData, and
	 * keeps Appgeneral, Message, SettingsDashBoard, Banners and About_Disclaimer. It gets its own
	 * writable handle, so it does not depend on open().
	 */
	public void cleartables(){
		SQLiteDatabase db = this.getWritableDatabase();
		// The CREATE statements run first so that none of the DELETEs below can fail on a missing
		// table.
		db.execSQL(Menu_TABLE);
		db.execSQL(Menu_props_TABLE);
		db.execSQL(Dashboard_TABLE);
		db.execSQL(Entities_TABLE);
		db.execSQL(Gallery_TABLE);
		db.execSQL(Form_TABLE);
		db.execSQL(Article_TABLE);
		db.execSQL("DELETE FROM Menu");
		db.execSQL("DELETE FROM Menu_props");
		db.execSQL("DELETE FROM Dashboard");
		db.execSQL("DELETE FROM Entities");
		db.execSQL("DELETE FROM GalleryData");
		db.execSQL("DELETE FROM FormData");
		db.execSQL("DELETE FROM ArticleData");
	}
	/**
	 * Closes a writable handle, then deletes the database file; the next getWritableDatabase call
	 * recreates the file through onCreate.
	 */
	public void clearDB(){
		SQLiteDatabase db = this.getWritableDatabase();
		db.close();
		context.deleteDatabase(DATABASE_NAME);
	}

	/**
	 * Must run before any method that uses the db field; returns this so construction and opening
	 * can be chained.
	 */
	public MySQLiteHelper open() {
		db = this.getWritableDatabase();
		return this;
	}

	/**
	 * Reports only whether open() has assigned the db field.
	 */
	public boolean isOpen() {
		if (db != null)
			return true;
		else
			return false;
	}

	/**
	 * Dereferences db directly, so open() must have run first.
	 */
	public void close() {
		db.close();
	}


	/**
	 * Reads user_phone from the Appgeneral row with _id 1; returns "" when that row is missing,
	 * and null when the row exists but the column is null.
	 */
	public String getRegisteredMobileNo() {
		String retVal = "";
		Cursor cur_general_details = db.query("Appgeneral", null, KEY_ID + "="
				+ 1, null, null, null, null);
		if (cur_general_details != null) {
			if (cur_general_details.getCount() > 0) {
				cur_general_details.moveToFirst();
				retVal = cur_general_details.getString(cur_general_details
						.getColumnIndex("user_phone"));
			}
		}
		cur_general_details.close();
		return retVal;
	}

	/**
	 * Same lookup as getRegisteredMobileNo, reading the status column instead.
	 */
	public String getRegStatus() {
		String retVal = "";
		Cursor cur_general_details = db.query("Appgeneral", null, KEY_ID + "="
				+ 1, null, null, null, null);
		if (cur_general_details != null) {
			if (cur_general_details.getCount() > 0) {
				cur_general_details.moveToFirst();
				retVal = cur_general_details.getString(cur_general_details
						.getColumnIndex("status"));
			}
		}
		cur_general_details.close();
		return retVal;
	}

	/**
	 * Same lookup as getRegisteredMobileNo, reading the registration_code column instead.
	 */
	public String getRegCode() {
		String retVal = "";
		Cursor cur_general_details = db.query("Appgeneral", null, KEY_ID + "="
				+ 1, null, null, null, null);
		if (cur_general_details != null) {
			if (cur_general_details.getCount() > 0) {
				cur_general_details.moveToFirst();
				retVal = cur_general_details.getString(cur_general_details
						.getColumnIndex("registration_code"));
			}
		}
		cur_general_details.close();
		return retVal;
	}

	/**
	 * Upserts the _id 1 row. Only non-empty arguments go into cv, so insertRegDetails(null, "ABC",
	 * "") on an existing row changes only registration_code. The update has no WHERE clause and
	 * applies to every Appgeneral row; with just row 1 present it returns 1. The insert path
	 * returns the new rowid, or -1 on failure.
	 */
	public int insertRegDetails(String phone, String regid, String status) {
		int ret = 0;
		Cursor cur_general_details = db.query("Appgeneral", null, KEY_ID + "="
				+ 1, null, null, null, null);
		ContentValues cv = new ContentValues();
		cv.put(KEY_ID, 1);
		if (phone != null && phone.length() > 0)
			cv.put("user_phone", phone);
		if (regid != null && regid.length() > 0)
			cv.put("registration_code", regid);
		if (status != null && status.length() > 0)
			cv.put("status", status);
		if (cur_general_details.getCount() > 0)
			ret = db.update("Appgeneral", cv, null, null);
		else
			ret = (int) db.insert("Appgeneral", null, cv);
		cur_general_details.close();
		return ret;
	}

	/**
	 * Moves one level up the tree: reads the parentid of menuId and returns that parent's children
	 * through getButtons, which are menuId and its siblings. Returns null, not an empty list, when
	 * menuId is not in Menu.
	 */
	public ArrayList<MenuModel> goBack(int menuId) {
		Cursor c1 = null;
		ArrayList<MenuModel> list= null;
		/** get the parent id of this menu item */
		c1 = db.query("Menu", new String[] { "parentid" }, "_id=" + menuId,
				null, null, null, null);
		//get the parentid to pass it to getButton method
		if (c1.getCount() > 0) {
			c1.moveToFirst();
			int parentId = c1.getInt(0);
			c1.close();
			list =  getButtons(parentId);
		}
		return list;
	}

	/** get the name of the given menu item */
	public String getParentName(int parentid) {
		// Returns "" when no Menu row has this id.
		String name = "";
		Cursor cursor = db.query("Menu", null, KEY_ID + "="
				+ parentid, null, null, null, null);
		if (cursor != null) {

			if (cursor.getCount() > 0) {

				cursor.moveToFirst();

				name = cursor.getString(cursor
						.getColumnIndex("text"));
			}
		}
		cursor.close();
		return name;
	}

	/**
	 * Looks the id up in Menu first and only tries Dashboard when Menu has no such row, so an id
	 * present in both tables resolves to the Menu item. Returns null when neither table has it.
	 * The id is concatenated into the WHERE clause, so it must be a numeric literal.
	 */
	public MenuModel getMenuModelForId(String id) {
		Cursor c = null;
		MenuModel menu = null;
		c = db.query("Menu", new String[] { "text", "target" }, KEY_ID + "="
				+ id, null, null, null, null);
		if (c != null && c.getCount() > 0) {
			if (c.moveToFirst()) {
				menu = new MenuModel(c.getString(c.getColumnIndex("text")));
				menu.setTarget(c.getString(c.getColumnIndex("target")));
			}
		} else {
			c = db.query("Dashboard", new String[] { "name", "target" },
					KEY_ID + "=" + id, null, null, null, null);
			if (c != null && c.getCount() > 0) {
				if (c.moveToFirst()) {
					menu = new MenuModel(c.getString(c.getColumnIndex("name")));
					menu.setTarget(c.getString(c.getColumnIndex("target")));
				}
			}
		}
		c.close();
		return menu;
	}

	/**
	 * Builds one MenuModel per child of parentId, in sortorder order. Each child costs one
	 * Menu_props query and one Entities query, so n children mean 2n extra queries.
	 */
	public ArrayList<MenuModel> getButtons(int parentId) {
		/*
		 * get all the information from tables menu,menu_props,entities using
		 * parent id
		 */
		Cursor c = null, c1 = null;
		c = db.query("Menu", null, "parentid=" + parentId, null, null, null,
				"sortorder");

		ArrayList<MenuModel> buttons = new ArrayList<MenuModel>();
		MenuModel b_model;
		if (c.getCount() > 0) {
			c.moveToFirst();
			do {
				String text = c.getString(1);
				String width, height;
				// These defaults hold only when the item has no Menu_props rows at all. Once any
				// property exists, width, height and bg come straight from the map and are null
				// for missing keys: props {background: red} gives width null and height null.
				width = height = "wrap_content";
				String bg = null;
				int id;
				id = c.getInt(0);
				/** use the current id to find properties from menu_props table */
				c1 = db.query("Menu_props", null, "itemid=" + id, null, null,
						null, null);
				if (c1 != null && c1.getCount() != 0) {
					c1.moveToFirst();
					Map<String, String> props = new HashMap<String, String>();
					do {
						// A later row with the same property key overwrites the earlier value in
						// the map.
						props.put(c1.getString(2), c1.getString(3));
					} while (c1.moveToNext());
					//set the properties according to the properties
					width = props.get("width");
					height = props.get("height");
					bg = props.get("background");

				}
				//close the cursor1 c1 which is refering to menu_props table
				c1.close();
				//create a new MenuModel object and set it's properties
				b_model = new MenuModel(width, height, text);
				b_model.setBg(bg);
				b_model.setId(c.getInt(0));
				b_model.setParent_id(c.getInt(2));
				b_model.setTarget(c.getString(4));
				// relation_to is "" when the item has no Entities row with the property relation.
				b_model.setRelation_to(getSpecificValueFromEntity(c.getInt(0),"relation"));

				// add that object to list buttons
				buttons.add(b_model);
			} while (c.moveToNext());
		}
		c.close();
		return buttons;
	}

	/**
	 * Same row-to-MenuModel mapping as getButtons, but over every Menu row whatever its parent,
	 * ordered only by sortorder, so items from different branches interleave.
	 */
	public ArrayList<MenuModel> getAll_menu() {
		/*
		 * get all the menu items with their information from tables
		 * menu,menu_props,entities
		 */
		Cursor c = null, c1 = null;
		c = db.query("Menu", null, null, null, null, null, "sortorder");

		ArrayList<MenuModel> buttons = new ArrayList<MenuModel>();
		MenuModel b_model;
		if (c.getCount() > 0) {
			c.moveToFirst();
			do {
				String text = c.getString(1);
				String width, height;
				width = height = "wrap_content";
				String bg = null;
				int id;
				id = c.getInt(0);
				/** use the current id to find properties from menu_props table */
				c1 = db.query("Menu_props", null, "itemid=" + id, null, null,
						null, null);
				if (c1 != null && c1.getCount() != 0) {
					c1.moveToFirst();
					Map<String, String> props = new HashMap<String, String>();
					do {
						props.put(c1.getString(2), c1.getString(3));
					} while (c1.moveToNext());
					//set the properties from menu_props
					width = props.get("width");
					height = props.get("height");
					bg = props.get("background");

				}
				//close the cursor1 c1 which is refering to menu_props table
				c1.close();
				//create a new MenuModel object and set it's properties
				b_model = new MenuModel(width, height, text);
				b_model.setBg(bg);
				b_model.setId(c.getInt(0));
				b_model.setParent_id(c.getInt(2));
				b_model.setTarget(c.getString(4));
				b_model.setRelation_to(getSpecificValueFromEntity(c.getInt(0),"relation"));
				// add that object to list buttons
				buttons.add(b_model);
			} while (c.moveToNext());
		}
		c.close();
		return buttons;
	}

	/**
	 * Builds the MenuModel for the single Menu row menuId, using the same mapping as getButtons,
	 * and returns it through the b_model field.
	 */
	public MenuModel getSearch_Selected(int menuId) {
		/*
		 * get all the information from tables menu,menu_props,entities using
		 * the menu id
		 */
		Cursor c = null, c1 = null;
		c = db.query("Menu",null, "  _id=" + menuId, null, null,
				null, "sortorder");

		if (c.getCount() > 0) {
			c.moveToFirst();
				String text = c.getString(1);
				String width, height;
				width = height = "wrap_content";
				String bg = null;
				int id;
				id = c.getInt(0);
				/** use the current id to find properties from menu_props table */
				c1 = db.query("Menu_props", null, "itemid=" + id, null, null,
						null, null);
				if (c1 != null && c1.getCount() != 0) {
					c1.moveToFirst();
					Map<String, String> props = new HashMap<String, String>();
					do {
						props.put(c1.getString(2), c1.getString(3));
					} while (c1.moveToNext());
					//set the properties from menu_props
					width = props.get("width");
					height = props.get("height");
					bg = props.get("background");

				}
				//close the cursor1 c1 which is refering to menu_props table
				c1.close();
				//create a new MenuModel object and set it's properties
				b_model = new MenuModel(width, height, text);
				b_model.setBg(bg);
				b_model.setId(c.getInt(0));
				b_model.setParent_id(c.getInt(2));
				b_model.setTarget(c.getString(4));
				b_model.setRelation_to(getSpecificValueFromEntity(c.getInt(0), "relation"));
		}
		c.close();
		return b_model;
	}

	/**
	 * Maps the matching Dashboard row by column index 0 to 7, following Dashboard_TABLE's column
	 * order.
	 */
	public DashboardModel getSearch_Dashboard_Selected(int dashboardId) {
		/*
		 * get all the information from table dashboard
		 */

		Cursor c = null;
		c = db.query("Dashboard",null, "  _id=" + dashboardId, null, null,
				null, "sort_order");

		if (c.getCount() > 0) {
			c.moveToFirst();
			d_model = new DashboardModel();
			d_model.setId(c.getInt(0));
			d_model.setIcon(c.getString(1));
			d_model.setText(c.getString(2));
			d_model.setTarget(c.getString(3));
			d_model.setSort_order(c.getInt(4));
			d_model.setButton_bg_image(c.getString(5));
			d_model.setText_color(c.getString(6));
			d_model.setButton_bg_bytearray(c.getBlob(7));
		}
		c.close();
		return d_model;
	}

	/**
	 * Substring search: the keyword may appear anywhere in the text, and SQLite LIKE ignores ASCII
	 * case. Results follow table order, since no ORDER BY is given. The keyword is bound as a
	 * parameter, but any % or _ inside it still acts as a LIKE wildcard.
	 */
	public ArrayList<MenuModel> getSearch_Results(String keyword) {
		/*
		 * get all the information from tables menu,menu_props,entities for
		 * menu items whose text contains the keyword
		 */
		Cursor c = null, c1 = null;
		c = db.query("Menu",null, " text LIKE ?", new String[] { "%" + keyword + "%" }, null,
				null, null);

		ArrayList<MenuModel> buttons = new ArrayList<MenuModel>();
		MenuModel b_model;
		if (c.getCount() > 0) {
			c.moveToFirst();
			do {
				String text = c.getString(1);
				String width, height;
				width = height = "wrap_content";
				String bg = null;
				int id;
				id = c.getInt(0);
				/** use the current id to find properties from menu_props table */
				c1 = db.query("Menu_props", null, "itemid=" + id, null, null,
						null, null);
				if (c1 != null && c1.getCount() != 0) {
					c1.moveToFirst();
					Map<String, String> props = new HashMap<String, String>();
					do {
						props.put(c1.getString(2), c1.getString(3));
					} while (c1.moveToNext());
					//set the properties from menu_props
					width = props.get("width");
					height = props.get("height");
					bg = props.get("background");

				}
				//close the cursor1 c1 which is refering to menu_props table
				c1.close();
				//create a new MenuModel object and set it's properties
				b_model = new MenuModel(width, height, text);
				b_model.setBg(bg);
				b_model.setId(c.getInt(0));
				b_model.setParent_id(c.getInt(2));
				b_model.setTarget(c.getString(4));
				b_model.setRelation_to(getSpecificValueFromEntity(c.getInt(0), "relation"));
				// add that object to list buttons
				buttons.add(b_model);
			} while (c.moveToNext());
		}
		c.close();
		return buttons;
	}

	/**
	 * Cursor form of the same substring search; the caller must close it.
	 */
	public Cursor getSearch_cursorResults(String keyword) {
		return  db.query("Menu",null, " text LIKE ?", new String[] { "%" + keyword + "%" }, null,
				null, null);
	}
	/**
	 * Word-start search: the five patterns match the keyword at the start of the text or right
	 * after a space, '.', '(' or '-'. For "pay", "Payments" and "Bill pay" match, but "Repay" does
	 * not. Items whose parentid is in the directory list are left out, and that list is inserted
	 * verbatim, so it must be valid SQL inside the parentheses.
	 */
	public Cursor getSearch_Menu(String keyword) {
		String DirectoryMenu= utils.getDirectoryList();

		// The self-join adds the parent's text as parent_name, which is null when the parent is
		// not in Menu. The aliases _id, text, target, parentid and parent_name give this cursor
		// the same shape as getSearch_Entity's.
		String MY_QUERY = "SELECT "+"Menu._id AS _id,"+"Menu.text AS text,"+"Menu.target AS target,"+"Menu.parentid AS parentid,"+"Menu2.text AS parent_name"+" FROM Menu "
				+"LEFT JOIN Menu Menu2 "
				+"ON Menu.parentid = Menu2._id WHERE (Menu.text LIKE ? or Menu.text LIKE ? or Menu.text LIKE ? or Menu.text LIKE ? or Menu.text LIKE ?) AND Menu.parentid NOT IN ("+DirectoryMenu+")";

		return db.rawQuery(MY_QUERY, new String[] { keyword + "%", "% " + keyword + "%",
				"%." + keyword + "%", "%(" + keyword + "%", "%-" + keyword + "%" });
	}

	/**
	 * Applies the same five word-start patterns to Entities.value. In each result, _id and
	 * parentid are both the owning menu_id, target holds the property name, and parent_name is
	 * that menu item's text. A menu item with several matching entities appears once per match,
	 * and no directory filter is applied.
	 */
	public Cursor getSearch_Entity(String keyword) {


		String MY_QUERY ="SELECT "+"Entities.menu_id AS _id,"+"Entities.value AS text,"+"Entities.property AS target,"+"Entities.menu_id AS parentid,"+"Menu.text AS parent_name"+" FROM Entities "
				+"LEFT JOIN Menu "
				+"ON Menu._id = Entities.menu_id WHERE Entities.value LIKE ? or Entities.value LIKE ?  or Entities.value LIKE ? or Entities.value LIKE ? or Entities.value LIKE ? ";


		return db.rawQuery(MY_QUERY, new String[] { keyword + "%", "% " + keyword + "%",
				"%." + keyword + "%", "%(" + keyword + "%", "%-" + keyword + "%" });
	}

	/**
	 * Returns the text (column 1) of the lowest-sortorder child of id. Returns "" when id has no
	 * children.
	 */
	public String getFirstChildText(int id) {
		Cursor c = null;
		c = db.query("Menu", null, "parentid=" + id, null, null, null,
				"sortorder");
		String text = "";
		if (c.getCount() > 0) {
			if (c.moveToFirst())
				text = c.getString(1);
		}
		c.close();
		return text;
	}

	/**
	 * Returns the text of whichever child the query yields first, with no ORDER BY, or null when
	 * there are none; getFirstChildText orders by sortorder and returns "" instead.
	 */
	public String getText(int id) {
		String text = null;
		Cursor c = db.query("Menu", new String[] { "text" }, "parentid=" + id,
				null, null, null, null);
		if (c.moveToFirst()) {
			text = c.getString(0);
		}
		c.close();

		return text;

	}

	/**
	 * Cursor over menu item id's form fields in ascending sortorder; the caller closes it.
	 */
	public Cursor getFormData(int id) {
		return db.query("FormData", new String[] { "_id", "input_type", "name","label","value","required","sortorder"}, "menu_id=" + id, null, null, null, "sortorder ASC");
	}
	/**
	 * Cursor over menu item id's article blocks in ascending sortorder; the caller closes it.
	 */
	public Cursor getArticleData(int id) {
		return db.query("ArticleData", new String[] { "content_type", "value","url","sortorder","image_type"}, "menu_id=" + id, null, null, null, "sortorder ASC");

	}

	public Cursor getAboutUS() {
		// The space after the table name is only whitespace in the generated SELECT.
		return db.query("About_Disclaimer ", new String[] {"name", "phone","email","address","domain","logo"}, null, null, null, null, null);
	}

	public Cursor getDisclaimer() {
		return db.query("About_Disclaimer ", new String[] { "disclaimer_link"}, null, null, null, null, null);
	}

	// returns the text of all child menu items
	public List<String> getUrls(int id) {
		Cursor c = null;
		c = db.query("Menu", new String[] { "text" }, "parentid=" + id, null,
				null, null, null);
		List<String> urls = new ArrayList<String>();
		// moveToNext from the initial position -1 visits every row, so an item with no children
		// yields an empty list.
		while (c.moveToNext()) {
			urls.add(c.getString(0));
		}
		c.close();
		return urls;

	}


	/**
	 * Returns all Entities rows for menu item id; the caller must close the cursor.
	 */
	public Cursor getEntityContents(int id) {
		return db.query(true, "Entities", null, "menu_id=" + id, null, null, null,
				null, null);
	}
	public Cursor getGallery(int id) {
		return db.query("GalleryData", null, "menu_id=" + id, null, null, null, null,
				null);
	}


	/**
	 * Returns the value of the first Entities row matching both menu_id and property, or "" when
	 * none matches. Both arguments are bound as parameters, so property needs no quoting.
	 */
	public String getSpecificValueFromEntity(int id , String property) {

		String relation_to= "";
		//  select the value of the given property for this menu item
		Cursor cursorRelation_to = db.query("Entities",new String[] { "value", "tail" }, "menu_id=? and property=?",new String[] { String.valueOf(id),property},null,null,null);
		if (cursorRelation_to != null && cursorRelation_to.getCount() > 0) {

			cursorRelation_to.moveToFirst();

			relation_to = cursorRelation_to.getString(cursorRelation_to.getColumnIndex(("value")));


		}
		cursorRelation_to.close();
		return relation_to;
	}






	/**
	 * Takes an Entities _id, finds its menu_id and returns every entity of that menu item. If the
	 * _id is not found, the first, empty cursor is returned. Either way the caller closes the
	 * result.
	 */
	public Cursor getEntityFromDashbord(int id) {
		Cursor c = null;
		c = db.query("Entities", null, KEY_ID + "=" + id, null, null, null,
				null);
		// look up the menu id of this entity, then return all entities of
		// that menu item
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			int menuid = c.getInt(c.getColumnIndex("menu_id"));
			c = db.query("Entities", null, "menu_id=" + menuid, null, null,
					null, null);
		}
		return c;
	}

	/**
	 * Returns the value stored for property, or "list" when no row has it. When updateLoginInfo
	 * has added several rows for one property, the first row the query yields wins.
	 */
	public String getDashboardItems(String property) {
		String value = "list";
		Cursor cursorSettings = db.query("SettingsDashBoard", null, "property='"+property+"'", null, null, null, null);
		if (cursorSettings.getCount() > 0) {
			cursorSettings.moveToFirst();
			value = cursorSettings.getString(cursorSettings.getColumnIndex("value"));
		}
		cursorSettings.close();
		return value;
	}

	/**
	 * Returns messages with the highest _id first, following the ORDER BY _id desc.
	 */
	public ArrayList<MessageModel> getMessages() {
		Cursor c = null;
		ArrayList<MessageModel> msgs = new ArrayList<MessageModel>();
		c = db.query("Message", null, null, null, null, null, "_id desc ");
		c.moveToPosition(c.getCount() - 1);

		MessageModel msg = null;
		if (c.moveToFirst()) {
			do {
				// Arguments are id, heading, desc and date, then image (index 5) before thumb
				// (index 4).
				msg = new MessageModel(c.getInt(0), c.getString(1),
						c.getString(2), c.getString(3), c.getString(5),c.getString(4));
				msgs.add(msg);
			} while (c.moveToNext());
		}
		c.close();
		return msgs;
	}

	/** inserts the messages into the Message table */
	public void insertMessages(ArrayList<MessageModel> list) {
		// All rows go in one transaction through one compiled statement. Any exception, such as a
		// null field rejected by bindString or an _id already stored, skips
		// setTransactionSuccessful, so endTransaction rolls back the whole list; clearMessages
		// empties the table first.
		db.beginTransaction();
		String sql = "INSERT INTO  Message VALUES (?, ?, ?, ?, ?,?)";
		SQLiteStatement statement = db.compileStatement(sql);

		try {
			for (MessageModel model : list) {
				statement.bindLong(1, model.getId());
				statement.bindString(2, model.getHead());
				statement.bindString(3, model.getDesc());
				statement.bindString(4, model.getDate());
				statement.bindString(5, model.getThumb_url());
				statement.bindString(6, model.getImage_url());
				statement.executeInsert();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}
	}

	/**
	 * One transaction for the whole list; a duplicate _id or a null text or target rolls back
	 * every row, and the stack trace is printed.
	 */
	public void insertMenus(ArrayList<MenuModel> menulist) {
		db.beginTransaction();
		String sql = "INSERT INTO  Menu VALUES (?, ?, ?, ?, ?)";
		SQLiteStatement statement = db.compileStatement(sql);

		try {
			for (MenuModel model : menulist) {
				statement.bindLong(1, model.getId());
				statement.bindString(2, model.getText());
				statement.bindLong(3, model.getParent_id());
				statement.bindLong(4, model.getSort_order());
				statement.bindString(5, model.getTarget());
				statement.executeInsert();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public void clearSettings(){
		db.execSQL("DELETE FROM SettingsDashBoard");
	}

	/**
	 * Creates the table if needed, then inserts one row with the given _id. SQLite converts a
	 * numeric id string to an integer for the INTEGER PRIMARY KEY. A duplicate id raises
	 * SQLException, which is printed, and the row is not written.
	 */
	public void insertSettings(String id , String property , String value){
		db.execSQL(Settings_TABLE);
		String Insert_Data;
		try {
			Insert_Data = "INSERT INTO SettingsDashBoard "+" ('_id', 'property', 'value')  VALUES(?, ?, ?)";

			db.execSQL(Insert_Data, new Object[] { id, property, value });
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public void  clearBanners() {
		// Creating the table first keeps the DELETE from failing on a fresh database.
		db.execSQL(Banner_TABLE);
		db.execSQL("DELETE FROM Banners");
	}
	/**
	 * Pairs sort.get(i) with image.get(i), so image must be at least as long as sort; a shorter
	 * image list throws IndexOutOfBoundsException, which the SQLException catch does not handle.
	 * No transaction wraps the loop, so rows inserted before a failure stay.
	 */
	public void insertBanners(ArrayList<String> sort , ArrayList<String> image){
		db.execSQL(Banner_TABLE);
		String Insert_Data;
		try {
			for(int i = 0 ; i <sort.size();i++){
				Insert_Data = "INSERT INTO Banners"+"('sort', 'image')  VALUES(?, ?)";
				db.execSQL(Insert_Data, new Object[] { sort.get(i), image.get(i) });
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Cursor over all banners ordered by sort as text; the caller closes it.
	 */
	public Cursor getBanners() {
		return db.query("Banners", null,null , null, null, null, "sort ASC");
	}

	/**
	 * Appends a property/value row with an auto-assigned _id; it never updates an existing row.
	 */
	public void updateLoginInfo(String property , String value){
		ContentValues values = new ContentValues();
		values.put("property", property);
		values.put("value", value);
		db.insert("SettingsDashBoard", null, values);
	}
	/**
	 * Writes all dashboard models in one transaction; a null field, including a null byte array
	 * for bindBlob, or a duplicate _id rolls back every row, and the stack trace is printed.
	 */
	public void insertDashboard(ArrayList<DashboardModel> dashboard) {
		db.beginTransaction();
		db.execSQL(Banner_TABLE);
		String sql = "INSERT INTO  Dashboard VALUES (?, ?, ?, ?, ?,?,?,?)";
		SQLiteStatement statement = db.compileStatement(sql);

		try {
			for (DashboardModel model : dashboard) {
				statement.bindLong(1, model.getId());
				statement.bindString(2, model.getIcon());
				statement.bindString(3,model.getText());
				statement.bindString(4, model.getTarget());
				statement.bindLong(5, model.getSort_order());
				statement.bindString(6, model.getButton_bg_image());
				statement.bindString(7, model.getText_color());
				statement.bindBlob(8, model.getButton_bg_bytearray());
				statement.executeInsert();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public Cursor getDashboard() {
		return db.query("Dashboard", null,null , null, null, null, "sort_order ASC");
	}

	/**
	 * Double quotes are removed from the value; single quotes are kept: say "hi" it's is stored as
	 * say hi it's. A null value aborts and rolls back the batch.
	 */
	public void insertEntities(ArrayList<EntityModel> entities) {
		db.beginTransaction();
		String sql = "INSERT INTO  Entities VALUES (?, ?, ?, ?, ?)";
		SQLiteStatement statement = db.compileStatement(sql);

		try {
			for (EntityModel model : entities) {
				String value=model.getValue();
				value=value.replace("\"","");
				statement.bindLong(1, model.getId());
				statement.bindLong(2, model.getMenu_id());
				statement.bindString(3, model.getProperty());
				statement.bindString(4, value);
				// tail must be non-null as well, since bindString rejects null.
				statement.bindString(5, model.getTail());
				statement.executeInsert();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}
	}
	/**
	 * One transaction per list; exceptions are swallowed without logging, so a failed batch leaves
	 * GalleryData unchanged and the caller gets no signal.
	 */
	public void insertGallery(ArrayList<Gallery_Model> gallery) {
		db.beginTransaction();
		String sql = "INSERT INTO  GalleryData VALUES (?, ?, ?, ?, ?, ?)";
		SQLiteStatement statement = db.compileStatement(sql);

		try {
			for (Gallery_Model model : gallery) {

				statement.bindLong(1, model.getId());
				statement.bindString(2, model.getImage());
				statement.bindString(3, model.getCaption());
				statement.bindString(4, model.getAdded_on());
				statement.bindString(5, model.getThumbnail());
				statement.bindLong(6, model.getMenu_id());
				statement.executeInsert();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}
	}
	/**
	 * One transaction per list; any failure rolls back every form row and is swallowed silently.
	 */
	public void insertForm(ArrayList<Form_Model> form) {
		db.beginTransaction();
		String sql = "INSERT INTO  FormData VALUES (?, ?, ?, ?, ?, ?,?,?)";
		SQLiteStatement statement = db.compileStatement(sql);

		try {
			for (Form_Model model : form) {

				statement.bindLong(1, model.getId());
				statement.bindString(2, model.getinput_type());
				statement.bindString(3, model.get_name());
				statement.bindString(4, model.get_label());
				statement.bindString(5, model.get_value());
				statement.bindString(6, model.get_required());
				statement.bindLong(7, model.get_sort());
				statement.bindLong(8, model.getMenu_id());
				statement.executeInsert();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}
	}
	public void insertArticle(ArrayList<Article_Model> article) {
		db.beginTransaction();
		// Ensures ArticleData exists before compileStatement, which fails when the target table is
		// missing.
		db.execSQL(Article_TABLE);
		String sql = "INSERT INTO  ArticleData VALUES (?, ?, ?, ?, ?,?,?)";
		SQLiteStatement statement = db.compileStatement(sql);

		try {
			for (Article_Model model : article) {

				statement.bindLong(1, model.getId());
				statement.bindString(2, model.get_content_type());
				statement.bindString(3, model.get_value());
				statement.bindString(4, model.get_url());
				statement.bindLong(5, model.get_sort());
				statement.bindString(6, model.get_image_type());
				statement.bindLong(7, model.getMenu_id());
				statement.executeInsert();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}
	}
	/**
	 * One transaction per list; any null field rolls back all rows, and the stack trace is
	 * printed.
	 */
	public void insertAboutDisclaimer(ArrayList<AboutDisclaimer_Model> about_disclaimer) {
		db.beginTransaction();
		String sql = "INSERT INTO  About_Disclaimer VALUES (?, ?, ?, ?, ?, ?,?)";
		SQLiteStatement statement = db.compileStatement(sql);

		try {
			for (AboutDisclaimer_Model model : about_disclaimer) {
				statement.bindString(1, model.get_name());
				statement.bindString(2, model.get_phone());
				statement.bindString(3,model.get_email());
				statement.bindString(4, model.get_address());
				statement.bindString(5, model.get_domain());
				statement.bindString(6, model.get_logo());
				statement.bindString(7, model.get_disclaimer_link());
				statement.executeInsert();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	public void clearMessages() {
		db.execSQL("DELETE FROM Message");
	}

	/**
	 * Compiles a UNION ALL of id, label, parent and target over Menu, Entities and GalleryData
	 * inside a transaction, then closes the statement and ends the transaction without marking it
	 * successful. compileStatement checks the SQL, so the call throws if any of the three tables
	 * or named columns is missing.
	 */
	public void Union_tables(String text){
		db.beginTransaction();
		String sql = "SELECT _id,text,parentid,target FROM Menu UNION ALL SELECT _id,value,menu_id,null FROM Entities UNION ALL SELECT _id,caption,menu_id,null FROM GalleryData ";
		db.compileStatement(sql).close();
		db.endTransaction();
	}
}
