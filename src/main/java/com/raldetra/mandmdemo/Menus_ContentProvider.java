/*
 * Exposes a flat search table of menu rows through a content provider, for suggestion lookups and
 * single-row fetches. Each row holds an id, text, parent id, sort order and target. onCreate opens
 * a writable database through the nested helper, which creates the table on first use and drops
 * and recreates it on upgrade. query routes by URI: the suggestion and list URIs run a LIKE search
 * on text, and MenuList/<n> returns the row with that id. insert adds rows and notifies observers
 * of the new row URI. update accepts only the suggestion URI, and delete changes nothing.
 */
package com.raldetra.mandmdemo;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

public  class Menus_ContentProvider extends ContentProvider {

	/**
	 * _id is the integer primary key, so inserting an id that already exists makes db.insert fail
	 * and insert throw SQLException.
	 */
	static final String CREATE_DB_TABLE = "CREATE TABLE IF NOT EXISTS "+ Menus_ContentProvider.TABLE_NAME + " ( "+
            Menus_ContentProvider.id + " INTEGER PRIMARY KEY , " +Menus_ContentProvider.text + " TEXT,"
	        		+ ""+ Menus_ContentProvider.parentid+" INTEGER, "+Menus_ContentProvider.sortorder+" INTEGER, "+Menus_ContentProvider.target+" TEXT);";

	private static final int SUGGESTIONS_MENU = 1;
	private static final int SEARCH_MENU = 2;
	private static final int GET_MENU = 3;

	// Column Declaration
	static final String id = "_id";

	static final String text = "text";
	static final String parentid = "parentid";
	static final String sortorder = "sortorder";
	static final String target = "target";
	static final String TABLE_NAME = "Menus_Search";

	// Integer values used in content URI
	static final int uriCode = 1;
	private SQLiteDatabase db;
	
	
	/**
	 * Maps the three paths under AUTHORITY to the codes above; # matches only numeric segments, so
	 * MenuList/abc matches none of them.
	 */
	static final UriMatcher uriMatcher;
	private static HashMap<String, String> menu_hashmap;
	static final int DATABASE_VERSION = 1;

	static final String AUTHORITY = "com.raldetra.ttc.provider";
	static final String URL = "content://" + AUTHORITY + "/"+"MenuList";
	static final Uri CONTENT_URI = Uri.parse(URL);

	/**
	 * The database file name depends on AppController.app_string.
	 */
	static final String DATABASE_NAME = AppController.app_string+"MenuList"; // data base name
	DatabaseHelper dbHelper;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY, "search_suggest_query",
				SUGGESTIONS_MENU);
		uriMatcher.addURI(AUTHORITY, "MenuList", SEARCH_MENU);
		uriMatcher.addURI(AUTHORITY, "MenuList/#", GET_MENU);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		throw new IllegalArgumentException("Unsupported URI: " + uri);
	}


	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// db.insert returns -1 on failure, so only a nonnegative row id counts as success below.
		long rowID = db.insert( TABLE_NAME, "", values);
		
		// If record is added successfully
		if (rowID >= 0) {
			Uri _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
			getContext().getContentResolver().notifyChange(_uri, null);
			return _uri;
		}

		throw new SQLException("Failed to add a record into " + uri);
	}

	@Override
	public boolean onCreate() {
		Context context = getContext();
		 dbHelper = new DatabaseHelper(context);

		// Create a write able database which will trigger its
		// creation if it doesn't already exist.
		db = dbHelper.getWritableDatabase();
		// The provider reports itself ready only when the writable database opened.
		return (db != null);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor c = null;
		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
		sqLiteQueryBuilder.setTables(TABLE_NAME);
		switch (uriMatcher.match(uri)) {
		case SUGGESTIONS_MENU:
			
			c = getMenus(selection,selectionArgs);
			break;
		case SEARCH_MENU:
			
			c = getMenus(selection,selectionArgs);
			break;
		case GET_MENU:
			String id = uri.getLastPathSegment();
			c = getMenu(id);
			break;
		default:

		}
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;

		switch (uriMatcher.match(uri)) {
		// Only the search_suggest_query URI reaches the update. Any other URI throws.
		case SUGGESTIONS_MENU:
			count = db.update(TABLE_NAME, values, selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	
	public Cursor getMenus(String selection,
			String[] selectionArgs) {
		if(selectionArgs!=null){
			// The caller's first argument is wrapped in % in place, so the caller's own array is
			// changed. With no args, the selection string itself becomes the bound value with no %
			// added, so it matches only text equal to it, ignoring ASCII case.
			selectionArgs[0] = "%"+selectionArgs[0]+"%";
		}
		else{
			selectionArgs = new String[] {selection};
		}
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setProjectionMap(menu_hashmap);
		queryBuilder.setTables(TABLE_NAME);
		// Matches rows whose text contains selectionArgs[0] anywhere. For example, "con" matches
		// "Contacts". Binding the value through ? keeps it out of the SQL text.
		return queryBuilder.query(db, null, text+" LIKE ?", selectionArgs, null, null, null);
	}
	
	public Cursor getMenu(String id) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables(TABLE_NAME);
		// Uses a readable handle from the helper and passes "1" as the limit, so at most one row
		// comes back; the id is bound through ? rather than concatenated.
		return queryBuilder.query(dbHelper.getReadableDatabase(),new String[]{Menus_ContentProvider.id,text,parentid,
				target,sortorder},"_id = ?",new String[]{id},null,null,null,"1");
	}
	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context){
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			// The projection map is filled here, so it exists only after onCreate has built a
			// helper. It keeps the table's columns and adds them under the SearchManager
			// suggestion names.
			menu_hashmap = new HashMap<String, String>();
			menu_hashmap.put(id, id + " as " + id);
			menu_hashmap.put(text, text);
			menu_hashmap.put(parentid, parentid);
			menu_hashmap.put(sortorder, sortorder);
			menu_hashmap.put(target, target);
	        menu_hashmap.put(SearchManager.SUGGEST_COLUMN_TEXT_1, text+" as "+SearchManager.SUGGEST_COLUMN_TEXT_1);
	        menu_hashmap.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, id + " as "
	                + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_DB_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade discards all rows and rebuilds the table empty.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
		
	}
	
}
