/*
 * Routes the user from dashboard tiles, options-menu items and search results to the matching
 * screens, and holds two text helpers for Malayalam script. Handle_Clicks sends menu ids to the
 * about, disclaimer, share and settings screens or to search_implementation.
 * Menu_Content_Handling, Class_Selection_Menu and Class_Selection_Dasshboard each turn a
 * target-type string plus an id into an Intent, or into an ACTION_VIEW intent whose URL is read
 * from MySQLiteHelper. search_implementation runs menu and entity searches on each query change,
 * merges them into one list and sends a tapped row to the selection methods. The contexts,
 * adapter, search helper, result flag and version code are static fields that these methods
 * overwrite as they run.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import net.iharder.Base64;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;


/**
 * The loader callbacks read the static context and adapter fields, so context must already be set
 * (by Handle_Clicks, Menu_Content_Handling or setActionBar) before onCreateLoader runs, and a
 * search must have created adapter before onLoadFinished runs.
 */
public class Dashboard_CommonThings implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Result list used when search_implementation is called with banner_class "null". It is
     * reassigned from the newly inflated overlay on every call.
     */
    public static ListView suggestion_listView;
    /**
     * Result list used when banner_class is "Banner_Class". That variant also hides the activity's
     * pager_layout while results are showing.
     */
    public static ListView exp_suggestion_list;
    /**
     * Adapter for the most recent search token of two or more characters. Each new token closes
     * this adapter's cursor before replacing it, and onLoadFinished swaps loader cursors into
     * whichever adapter is current.
     */
    public static SimpleCursorAdapter adapter;
    /**
     * Written together with context by Menu_Content_Handling and setActionBar.
     */
    public static Context out_context;
    /**
     * Most recent context handed to this class. ClickAbout, ClickDisclaimer, ClickSettings,
     * ShareClick and onCreateLoader start activities or build loaders from this field rather than
     * from a parameter, so it has to be set before they run.
     */
    public static Context context;
    /**
     * The normal dashboard content view. Search hides it while results are listed, and reset_view
     * makes it visible again.
     */
    public static View list_grid_actual;
    /**
     * The click listeners read this field at tap time, so they query whichever helper the latest
     * token opened, not necessarily the one that produced the cursor they hold.
     */
    public static MySQLiteHelper db;
    /**
     * Filled by setActionBar from the context's package name.
     */
    public static String appPackageName;
    /**
     * Title of the last tile opened through Menu_Content_Handling.
     */
    public static String chosenmenu_dashboard;
    /**
     * Reflects only the last token searched in onQueryTextChange. onQueryTextSubmit reads it to
     * decide whether to show the "No Results found" toast. It starts false, so a submit before any
     * search shows that toast.
     */
    public static Boolean has_Result = false;
    /**
     * Refreshed from PackageManager at the start of several methods. If that lookup throws, the
     * previous value is kept.
     */
    public static String versionname;
    /**
     * Version code passed to every MySQLiteHelper constructor in this class. It stays 0 until a
     * version lookup succeeds.
     */
    public static int verCode;
    public static String playstore_link;



    /**
     * Returns true for the five menu ids handled here and false for any other id, so the caller
     * can fall back to its default handling. It stores context1 in the static context first,
     * because the private click helpers start their activities from that field. relmain, gdview
     * and banner_class are used only when the item is the search view.
     */
    public boolean Handle_Clicks(MenuItem item, Context context1, RelativeLayout relmain, View gdview,String banner_class) {
        boolean status;
        context=context1;
        switch (item.getItemId()) {
            case R.id.action_about:
                ClickAbout();
                status=true;
                break;
            case R.id.action_disclaimer:
                ClickDisclaimer();
                status=true;
                break;
            case R.id.share:
                // ShareClick builds its text from the parameter but starts the intent through the
                // static field. On this path both hold the same context1.
                ShareClick(context);
                status=true;
                break;
            case R.id.action_settings:
                ClickSettings();
                status=true;
                break;


            case R.id.search_view:

                // Each selection of the search item inflates another list_container into relmain
                // and installs fresh listeners on the item's SearchView.
                Dashboard_CommonThings.search_implementation(context, item, relmain, gdview, banner_class);

                status=true;
                break;
            // Unknown ids return false and change nothing apart from the static context.
            default:
                status=false;
        }
        return status;
    }
    /**
     * Opens the screen for a dashboard tile. target_class is compared with
     * AppController.app_string followed by a type suffix. For example, the suffix "gallery" with
     * chosen_id "12" starts Gallery with the int extra id 12, the title and dashboard true. Every
     * branch except the menu group calls Integer.parseInt(chosen_id), so a non-numeric id throws
     * NumberFormatException there. Each intent carries FLAG_ACTIVITY_NEW_TASK, so c does not have
     * to be an Activity.
     */
    public void Menu_Content_Handling(String target_class, String chosen_id,Context c,String title){
        context=c;
        out_context=c;
        // Records the tile title in a static field before any branch runs, even when no screen
        // ends up opening.
        chosenmenu_dashboard=title;
        // The version code is read before the branches because the link and file branch needs it
        // to construct MySQLiteHelper.
        try {
            PackageInfo pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            versionname    = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Link and file tiles keep their URL in the database under the tile id. If getText returns
        // null, nothing is started and no message is shown.
        if (target_class.equals(AppController.app_string + "file") || target_class.equals(AppController.app_string + "link")) {
            // This local helper hides the static db field. It is opened and closed around a single
            // read, so the helper held by search stays as it was.
            MySQLiteHelper db = new MySQLiteHelper(c,verCode);
            db.open();
            String link = db.getText(Integer.parseInt(chosen_id));
            db.close();
            if (link != null) {
                // setFlags replaces any existing flags instead of adding to them. Here NEW_TASK is
                // the only flag.
                Intent i = new Intent(android.content.Intent.ACTION_VIEW).setFlags(FLAG_ACTIVITY_NEW_TASK);
                i.setData(Uri.parse(link));
                try {
                    c.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if (target_class.equals(AppController.app_string + "form")) {
            // The form branch uses the extra key "Id" with a capital I, while every other branch
            // uses "id". FormPage has to read that exact key.
            Intent i = new Intent(c, FormPage.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("Id", Integer.parseInt(chosen_id));
            i.putExtra("title", title);
            c.startActivity(i);
        }else if (target_class.equals(AppController.app_string + "menu") || target_class.equals(AppController.app_string + "album") || target_class.equals(AppController.app_string + "family")|| target_class.equals(AppController.app_string + "directory")) {
            Intent i = new Intent(c, Menus.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("id", chosen_id);
            i.putExtra("title", title);
            i.putExtra("target", target_class);
            i.putExtra("dashboard",true);
            c.startActivity(i);
        }else if (target_class.equals(AppController.app_string + "general_profile")) {
            Intent i = new Intent(c, GeneralProfile.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("id", Integer.parseInt(chosen_id));
            i.putExtra("title", title);
            i.putExtra("dashboard",true);
            c.startActivity(i);
        }else if (target_class.equals(AppController.app_string + "gallery")) {
            Intent i = new Intent(c, Gallery.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("id", Integer.parseInt(chosen_id));
            i.putExtra("title", title);
            i.putExtra("dashboard",true);
            c.startActivity(i);
        }else if (target_class.equals(AppController.app_string + "message")) {
            Intent i = new Intent(c, Messages.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("id", Integer.parseInt(chosen_id));
            i.putExtra("title", title);
            i.putExtra("dashboard",true);
            c.startActivity(i);
        }else if (target_class.equals(AppController.app_string + "contacts")) {
            Intent i = new Intent(c, Contacts.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("id", Integer.parseInt(chosen_id));
            i.putExtra("title", title);
            i.putExtra("dashboard",true);
            c.startActivity(i);
        }else if (target_class.equals(AppController.app_string + "magazine")) {
            Intent i = new Intent(c, Magazine.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("id", Integer.parseInt(chosen_id));
            i.putExtra("title", title);
            i.putExtra("dashboard",true);
            c.startActivity(i);
        }else if (target_class.equals(AppController.app_string + "html") || target_class.equals(AppController.app_string + "url") || target_class.equals(AppController.app_string + "web_view")) {
            Intent i = new Intent(c, WebActivity.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("id", Integer.parseInt(chosen_id));
            i.putExtra("title", title);
            i.putExtra("dashboard",true);
            c.startActivity(i);
        } else if (target_class.equals(AppController.app_string + "special_profile")) {
            Intent i = new Intent(c, SpecialProfile.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("id", Integer.parseInt(chosen_id));
            i.putExtra("title", title);
            i.putExtra("dashboard",true);
            c.startActivity(i);
        } else if (target_class.equals(AppController.app_string + "article")) {
            Intent i = new Intent(c, Article.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("id", Integer.parseInt(chosen_id));
            i.putExtra("title", title);
            i.putExtra("dashboard",true);
            c.startActivity(i);
        } else {
            try {
                Class new_target_class = Class.forName("com.raldetra.mandmdemo." + target_class);
                Intent i = new Intent(c, new_target_class).setFlags(FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("id", Integer.parseInt(chosen_id));
                i.putExtra("title", title);
                i.putExtra("dashboard",true);
                c.startActivity(i);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Launches the home screen instead of finishing the activity, so the app's task stays in the
     * background with its back stack intact.
     */
    public void backpressed_Actions(Context c){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }
    /**
     * Depends on the static context that Handle_Clicks set just before calling it.
     */
    private void ClickAbout() {
        Intent i = new Intent(context, About_Click.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

    }

    private void ClickDisclaimer() {
        Intent i = new Intent(context, Disclaimer_Click.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

    }

    /**
     * Builds a plain-text ACTION_SEND whose message contains the app's label and a store listing
     * URL made from the package name. The user picks the receiving app from the system chooser.
     */
    private void ShareClick(Context context1) {
        Intent sendIntent = new Intent().setFlags(FLAG_ACTIVITY_NEW_TASK);
        sendIntent.setAction(Intent.ACTION_SEND);
        // The app name comes from getApplicationName, which resolves the manifest label resource.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey please check new " + getApplicationName(context1) + " App:https://play.google.com/store/apps/details?id=" + context1.getApplicationContext().getPackageName() + "&hl=en");
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }

    /**
     * Like the other menu helpers, it needs the static context set by Handle_Clicks.
     */
    private void ClickSettings() {

        Intent i = new Intent(context, Settings_click.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }


 /**
  * Sets up the action-bar SearchView for the given menu item. c is cast to Activity, so a
  * non-Activity context throws ClassCastException. banner_class picks which result list is used:
  * the text "null" or "Banner_Class". relmain receives the inflated overlay, and list_grid is the
  * content that results replace.
  */
 public static void search_implementation(final Context c, final MenuItem item1, final RelativeLayout relmain, View list_grid,final String banner_class) {

        SearchManager searchManager = (SearchManager) c.getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item1);
        // Hint text shown in the empty search field.
        searchView.setQueryHint("Search for");
     // With attachToRoot true, inflate adds list_container as a child of relmain and returns
     // relmain itself. So child is the root layout, and the two findViewById calls below search it
     // for the new lists.
     final View child = ((Activity)c).getLayoutInflater().inflate(R.layout.list_container, relmain, true);
     suggestion_listView = (ListView)child. findViewById(R.id.suggestion_list);
     exp_suggestion_list = (ListView)child. findViewById(R.id.exp_suggestion_list);
     // Stored statically so that the nested listeners and reset_view can toggle the grid after
     // this method returns.
     list_grid_actual=list_grid;
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Decided by the last onQueryTextChange, not by a fresh search of the submitted
                // text. Returning false lets the SearchView carry out its default submit handling.
                if(!has_Result){
                    Toast.makeText(c, "No Results found", Toast.LENGTH_SHORT).show();
                }
                return false;
            }


            @Override
            public boolean onQueryTextChange(String newText) {
                // Periods become spaces, apostrophes are removed, and the text is split on runs of
                // whitespace. For example, "St. John's" becomes "St  Johns", then ["St", "Johns"].
                // An empty query gives [""], and leading whitespace gives an empty first token.
                // Both fail the length check below.
                String[] splited = newText.replace(".", " ").replace("'","").split("\\s+");

                try {
                    // The version is looked up on every keystroke so that each new MySQLiteHelper
                    // gets the current code.
                    PackageInfo pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
                    versionname    = pInfo.versionName;
                    verCode = pInfo.versionCode;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Tokens are processed in order, and each one replaces the adapter, the result
                // flag and the click listener. For "ab c", "ab" is searched and listed, then the
                // one-character "c" runs reset_view.
                for (int i = 0; i < splited.length; i++) {
                    // Tokens of zero or one character are not searched. They go to reset_view
                    // instead.
                    if(splited[i].length()>1) {
                        // A new helper is opened for each token and kept in the static db field,
                        // so the click listener can still query it after this method returns. The
                        // previous search's cursor and helper are closed first.
                        if (adapter != null) {
                            adapter.getCursor().close();
                        }
                        if (db != null) {
                            db.close();
                        }
                        // The helper is created with the current version code and stays open after
                        // this method returns. It is closed only when the next qualifying token
                        // arrives.
                        db = new MySQLiteHelper(c, verCode);
                        db.open();
                        // Menu-item matches and entity matches are searched separately for the
                        // same token.
                        Cursor cursor1 = db.getSearch_Menu(splited[i]);
                        Cursor cursor2 = db.getSearch_Entity(splited[i]);
                        // MergeCursor lists every row of cursor1 and then every row of cursor2. A
                        // list position therefore maps to a menu row first and to an entity row
                        // after those. The click handler reads "_id" from both kinds of row.
                        final Cursor cursor = new MergeCursor(new Cursor[]{cursor1, cursor2});
                        // getCount on the MergeCursor is the sum of both counts. For example, 0
                        // menu matches plus 3 entity matches sets has_Result to true.
                        if (cursor.getCount() > 0) {
                            has_Result = true;
                        } else {
                            has_Result = false;
                        }
                        // SimpleCursorAdapter needs an "_id" column in the cursor. It binds the
                        // "text" column to resultlist_item and "parent_name" to
                        // resultlist_property in each row. Flags 0 register no content observer,
                        // so rows change only when a new adapter or cursor is set.
                        adapter = new SimpleCursorAdapter(c,
                                R.layout.searchresult_listitem,
                                cursor,
                                new String[]{"text", "parent_name"},
                                new int[]{R.id.resultlist_item, R.id.resultlist_property}, 0);
                        // This compares against the literal text "null", not a null reference.
                        // banner_class must be non-null. Values other than "null" and
                        // "Banner_Class" still run the search but attach the adapter to neither
                        // list.
                        if (banner_class.equals("null")) {
                            suggestion_listView.forceLayout();
                            suggestion_listView.setAdapter(adapter);
                            suggestion_listView.setVisibility(View.VISIBLE);
                            // The dashboard grid and the other result list are hidden so that only
                            // the suggestions are visible.
                            list_grid_actual.setVisibility(View.GONE);
                            exp_suggestion_list.setVisibility(View.GONE);
                            // The listener captures this token's cursor. A tap is resolved against
                            // the list that is showing, but the lookups go through whatever the
                            // static db holds at that moment.
                            suggestion_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                                    // Positions the merged cursor on the tapped row. The row's
                                    // "_id" is read as text and parsed to an int, so a non-numeric
                                    // id throws.
                                    cursor.moveToPosition(pos);
                                    // The id is first looked up as a menu item. Only when that
                                    // lookup returns null is it tried as a dashboard entry.
                                    MenuModel b = db.getSearch_Selected(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
                                    if (b == null) {
                                        DashboardModel d = db.getSearch_Dashboard_Selected(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
                                        if(d==null){
                                            no_item_msg(c,"No items found");
                                        }else if(d.equals(null)){
                                            no_item_msg(c,"No items found");
                                        } else{
                                            // The view is reset and the action view collapsed
                                            // before navigating, so the dashboard is restored when
                                            // the user comes back.
                                            reset_view();
                                            MenuItemCompat.collapseActionView(item1);
                                            Class_Selection_Dasshboard(c, cursor, pos, d);
                                        }
                                    } else if(b.equals(null)){
                                        no_item_msg(c,"No items found");
                                    }else {
                                        reset_view();
                                        MenuItemCompat.collapseActionView(item1);
                                        Class_Selection_Menu(c, cursor, pos, b);
                                    }
                                    // Puts the shared cursor back on its first row after each tap.
                                    cursor.moveToFirst();
                                }

                            });

                        }else if(banner_class.equals("Banner_Class")) {
                            // Same steps as the plain variant, but results go into
                            // exp_suggestion_list and the pager is hidden as well.
                            exp_suggestion_list.forceLayout();
                            exp_suggestion_list.setAdapter(adapter);
                            exp_suggestion_list.setVisibility(View.VISIBLE);
                            suggestion_listView.setVisibility(View.GONE);
                            list_grid_actual.setVisibility(View.GONE);
                            ((Activity)c).findViewById(R.id.pager_layout).setVisibility(View.GONE);
                            // Resolves taps exactly as the plain-list listener does: first as a
                            // menu item, then as a dashboard entry.
                            exp_suggestion_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                                    cursor.moveToPosition(pos);
                                    MenuModel b = db.getSearch_Selected(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
                                    if (b == null) {
                                        DashboardModel d = db.getSearch_Dashboard_Selected(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
                                        if(d==null){
                                            no_item_msg(c,"No items found");
                                        }else if(d.equals(null)){
                                            no_item_msg(c,"No items found");
                                        } else{
                                            reset_view();
                                            MenuItemCompat.collapseActionView(item1);
                                            Class_Selection_Dasshboard(c, cursor, pos, d);
                                        }
                                    } else if(b.equals(null)){
                                        no_item_msg(c,"No items found");
                                    }else {
                                        reset_view();
                                        MenuItemCompat.collapseActionView(item1);
                                        Class_Selection_Menu(c, cursor, pos, b);
                                    }
                                    cursor.moveToFirst();
                                }

                            });
                        }

                    }else{
                        // A token that is too short clears any results shown for earlier tokens
                        // and brings back the normal layout.
                        reset_view();
                    }
                }
                // Returning true tells the SearchView that the change was handled here, so it does
                // not show suggestions of its own.
                return true;
            }

            // Hides both result lists and shows the grid again. For the banner variant it also
            // makes pager_layout visible again.
            public void reset_view(){
                relmain.removeView(child);
                list_grid_actual.setVisibility(View.VISIBLE);
                suggestion_listView.setVisibility(View.GONE);
                exp_suggestion_list.setVisibility(View.GONE);
                if(banner_class.equals("Banner_Class")) {
                    View child_old = ((Activity)c).findViewById(R.id.pager_layout);
                    child_old.setVisibility(View.VISIBLE);
                }
            }


        });
        // Returning false keeps the SearchView's default close handling, which clears the query
        // and collapses the view.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                return false;
            }
        });
    }
    /**
     * Opens the screen for a search hit found as a menu item, using the same target-type suffixes
     * as Menu_Content_Handling. Several branches omit FLAG_ACTIVITY_NEW_TASK, so c must be an
     * Activity context, as it is on the search path. Every path that does not throw returns true.
     */
    public static Boolean Class_Selection_Menu(Context c, Cursor cursor, final int pos, MenuModel b){
        try {
            PackageInfo pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            versionname    = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // b.getTarget() must be non-null, because each branch calls equals on it.
        String target = b.getTarget();
        // The helper is created up front but opened only in branches that need it, and closed
        // inside those branches.
        MySQLiteHelper db = new MySQLiteHelper(c,verCode);
        // AppController.normal_search is set to 1 before any screen starts, so the opened screen
        // can tell that it was reached through search.
        AppController.normal_search=1;
        // On this path Menus receives id as a String and the dashboard extra as the text
        // "dashboard", where Menu_Content_Handling passes a boolean.
        if (target.equals(AppController.app_string + "menu") || target.equals(AppController.app_string + "album") || target.equals(AppController.app_string + "family")|| target.equals(AppController.app_string + "directory")) {
            Intent in = new Intent(c, Menus.class);

            in.putExtra("id", ""+b.getId());
            in.putExtra("title", "" + b.getText());
            in.putExtra("target", b.getTarget());
            in.putExtra("dashboard", "dashboard");
            c.startActivity(in);
        } else if (target.equals(AppController.app_string + "link") || target.equals(AppController.app_string + "file")) {
            db.open();
            String link = db.getText(b.getId());
            if(link==null){
                link = b.getText();
            }
            db.close();
            // If link is null here, Uri.parse throws NullPointerException before startActivity is
            // reached.
            Intent i = new Intent(android.content.Intent.ACTION_VIEW);
            i.setData(Uri.parse(link));
            try {
                c.startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (target.equals(AppController.app_string + "html") || target.equals(AppController.app_string + "url")|| target.equals(AppController.app_string + "web_view")) {
            Intent i = new Intent(c, WebActivity.class);
            db.open();
            i.putExtra("url", db.getText(b.getId()));
            i.putExtra("title", "" + b.getText());
            db.close();
            c.startActivity(i);
        }  else if (target.equals(AppController.app_string + "special_profile")) {
            Intent i = new Intent(c, SpecialProfile.class);
            i.putExtra("id", b.getId());
            i.putExtra("title", "" + b.getText());
            c.startActivity(i);
        }  else if (target.equals(AppController.app_string + "general_profile")) {
            Intent i = new Intent(c, GeneralProfile.class);
            i.putExtra("id", b.getId());
            i.putExtra("title", "" + b.getText());
            c.startActivity(i);
        }else if (target.equals(AppController.app_string + "contacts")) {

            Intent i = new Intent(c, SpecialProfile.class);
            i.putExtra("id", b.getId());
            i.putExtra("title", "" + b.getText());
            c.startActivity(i);
        }else if (target.equals(AppController.app_string + "form")) {
            // Like Menu_Content_Handling, the form screen receives its id under the key "Id".
            Intent i = new Intent(c, FormPage.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
            db.open();
            i.putExtra("Id", b.getId());
            i.putExtra("title", "" + b.getText());
            db.close();
            c.startActivity(i);
        }else if (target.equals(AppController.app_string + "gallery")) {
            Intent i = new Intent(c, Gallery.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
            db.open();
            i.putExtra("id", b.getId());
            i.putExtra("title",""+b.getText());
            db.close();
            c.startActivity(i);
        }else if (target.equals(AppController.app_string + "message")) {
            Intent i = new Intent(c, Messages.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
            db.open();
            i.putExtra("id", b.getId());
            i.putExtra("title",""+b.getText());
            db.close();
            c.startActivity(i);
        }else if (target.equals(AppController.app_string + "magazine")) {
            Intent i = new Intent(c, Magazine.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
            db.open();
            i.putExtra("id", b.getId());
            i.putExtra("title",""+b.getText());
            db.close();
            c.startActivity(i);
        }else if (target.equals(AppController.app_string + "article")) {
            // The title is passed without the "" + prefix used in other branches. A null text
            // therefore stays null here, whereas "" + null elsewhere gives the string "null".
            Intent i = new Intent(c, Article.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("id",b.getId());
            i.putExtra("title",b.getText());
            i.putExtra("dashboard",true);
            c.startActivity(i);
        } else {
            // Any other target is treated as a class name in the app package. A missing class is
            // printed and ignored, and the method still returns true.
            try {
                Class new_target_class = Class.forName("com.raldetra.mandmdemo." + target);
                Intent i = new Intent(c, new_target_class).setFlags(FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("id", b.getId());
                i.putExtra("title", b.getText());
                i.putExtra("dashboard",true);
                c.startActivity(i);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
    /**
     * Mirrors Class_Selection_Menu branch for branch, but takes a DashboardModel for ids that the
     * menu lookup could not find. A change to one target type usually has to be made here, in
     * Class_Selection_Menu and in Menu_Content_Handling.
     */
    public static Boolean Class_Selection_Dasshboard(Context c, Cursor cursor, final int pos, DashboardModel b){
        try {
            PackageInfo pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            versionname    = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As in the menu version, the target must be non-null.
        String target = b.getTarget();
        MySQLiteHelper db = new MySQLiteHelper(c,verCode);
        // Sets the same search marker before navigating as the menu version does.
        AppController.normal_search=1;
        if (target.equals(AppController.app_string + "menu") || target.equals(AppController.app_string + "album") || target.equals(AppController.app_string + "family")|| target.equals(AppController.app_string + "directory")) {

            Intent in = new Intent(c, Menus.class);

            in.putExtra("id", ""+b.getId());
            in.putExtra("title", "" + b.getText());
            in.putExtra("target", b.getTarget());
            in.putExtra("dashboard", "dashboard");
            c.startActivity(in);
        } else if (target.equals(AppController.app_string + "link") || target.equals(AppController.app_string + "file")) {
            db.open();
            String link = db.getText(b.getId());
            if(link==null){
                link = b.getText();
            }
            db.close();
            Intent i = new Intent(android.content.Intent.ACTION_VIEW);
            i.setData(Uri.parse(link));
            try {
                c.startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (target.equals(AppController.app_string + "html") || target.equals(AppController.app_string + "url")|| target.equals(AppController.app_string + "web_view")) {
            Intent i = new Intent(c, WebActivity.class);
            db.open();
            i.putExtra("url", db.getText(b.getId()));
            i.putExtra("title", "" + b.getText());
            db.close();
            c.startActivity(i);
        }  else if (target.equals(AppController.app_string + "special_profile")) {
            Intent i = new Intent(c, SpecialProfile.class);
            i.putExtra("id", b.getId());
            i.putExtra("title", "" + b.getText());
            c.startActivity(i);
        }  else if (target.equals(AppController.app_string + "general_profile")) {
            Intent i = new Intent(c, GeneralProfile.class);
            i.putExtra("id", b.getId());
            i.putExtra("title", "" + b.getText());
            c.startActivity(i);
        }else if (target.equals(AppController.app_string + "contacts")) {

            Intent i = new Intent(c, SpecialProfile.class);
            i.putExtra("id", b.getId());
            i.putExtra("title", "" + b.getText());
            c.startActivity(i);
        }else if (target.equals(AppController.app_string + "form")) {
            Intent i = new Intent(c, FormPage.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
            db.open();
            i.putExtra("Id", b.getId());
            i.putExtra("title", "" + b.getText());
            db.close();
            c.startActivity(i);
        }else if (target.equals(AppController.app_string + "gallery")) {
            Intent i = new Intent(c, Gallery.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
            db.open();
            i.putExtra("id", b.getId());
            i.putExtra("title",""+b.getText());
            db.close();
            c.startActivity(i);
        }else if (target.equals(AppController.app_string + "message")) {
            Intent i = new Intent(c, Messages.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
            db.open();
            i.putExtra("id", b.getId());
            i.putExtra("title",""+b.getText());
            db.close();
            c.startActivity(i);
        }else if (target.equals(AppController.app_string + "magazine")) {
            Intent i = new Intent(c, Magazine.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
            db.open();
            i.putExtra("id", b.getId());
            i.putExtra("title",""+b.getText());
            db.close();
            c.startActivity(i);
        }else if (target.equals(AppController.app_string + "article")) {
            Intent i = new Intent(c, Article.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("id",b.getId());
            i.putExtra("title",b.getText());
            i.putExtra("dashboard",true);
            c.startActivity(i);
        } else {
            try {
                Class new_target_class = Class.forName("com.raldetra.mandmdemo." + target);
                Intent i = new Intent(c, new_target_class).setFlags(FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("id", b.getId());
                i.putExtra("title", b.getText());
                i.putExtra("dashboard",true);
                c.startActivity(i);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
    /**
     * Resolves the manifest label through its resource id. If the label is a literal string
     * instead of a resource, labelRes is 0 and getString throws Resources.NotFoundException.
     */
    public static String getApplicationName(Context context) {
        int stringId = context.getApplicationInfo().labelRes;
        return context.getString(stringId);
    }
    public static void no_item_msg(Context ctxt,String showMsg)
    {
        // The toast is cancelled 200 ms after it is shown, so it only flashes, well short of
        // LENGTH_SHORT.
        final Toast toast = Toast.makeText(ctxt, showMsg, Toast.LENGTH_SHORT);
        toast.show();
        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                toast.cancel();
            }
        }, 200);
    }
    /**
     * Besides setting up the bar, it records ctxt and its package name in static fields. Screens
     * that call it therefore also provide the context that the click helpers and loader use later.
     * The up indicator is replaced with the dashboard drawable.
     */
    public static void setActionBar(Context ctxt,ActionBar bar,String title) {
        context = ctxt;
        out_context= ctxt;
        bar.setDisplayShowTitleEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setHomeAsUpIndicator(R.drawable.dashboard);
        bar.setTitle(title);
        appPackageName = context.getPackageName();
    }
    /**
     * Decodes URL-safe Base64, which uses '-' and '_' where standard Base64 has '+' and '/', and
     * then turns the bytes into a Bitmap. Exceptions from decoding return null. BitmapFactory also
     * returns null when the bytes are not an image it can read.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.URL_SAFE);
/* Decode the Base64 string into a Bitmap */
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        }
        catch (Exception e)

        {

            e.getMessage();

            return null;

        }

    }

    /**
     * Builds a loader on Menus_ContentProvider.CONTENT_URI with a null selection and the "query"
     * string as its only selection argument. The provider decides how that argument is applied.
     * data must contain "query", and the static context must already be set.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle data) {
        Uri uri = Menus_ContentProvider.CONTENT_URI;
        return new CursorLoader(context, uri, null, null, new String[]{data.getString("query")}, null);

    }

    /**
     * Puts the loaded cursor into the current search adapter. swapCursor returns the previous
     * cursor without closing it.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    /**
     * Nothing is released here, so the adapter keeps the last cursor it was given.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }private void doSearch(String query){
        // Wraps the query under the "query" key, which onCreateLoader reads back as its selection
        // argument.
        Bundle data = new Bundle();
        data.putString("query", query);
        onCreateLoader(1, data);
    }
    // True if any code point falls in U+0D00 to U+0D60, the lower part of the Malayalam block.
    public static boolean isProbablyMalayalam(String s) {
       System.out.println("The mal check.."+s);
        // Steps by code point rather than by char. Character.charCount moves on 2 for a surrogate
        // pair and 1 otherwise, so a supplementary character is never split. It returns at the
        // first code point in the range. An empty string, or one with only Latin text such as
        // "abc", returns false.
        for (int i = 0; i < s.length(); ) {
            int c = s.codePointAt(i);
            if (c >= 0x0D00 && c <= 0x0d60) {
                return true;
            }
            i += Character.charCount(c);
        }
        return false;
    }
    // Maps Malayalam Unicode sequences to their legacy font characters, longest sequences first.
    public static String ConvertUnicode(String text){
        // Order matters throughout this chain. Each multi-character sequence is replaced before
        // any shorter sequence it begins with, because once the base letter has been rewritten the
        // longer sequence can no longer match. For example, a consonant's three- and
        // four-code-point cluster entries come before its two-code-point entries, and those come
        // before the bare consonant. Lowercasing runs first, so Latin capitals already in the
        // input become lowercase and only the capitals produced by the mapping survive; moving it
        // to the end would fold the two together. The group that produces backslashes uses replace
        // rather than replaceAll, because in a replaceAll replacement string a backslash is an
        // escape character and would be dropped or would throw. The "&zwj;" patterns match that
        // literal entity text, alongside the entries that match the U+200D character itself. Text
        // with no code points from the mapped range comes back only lowercased.
        return text.toLowerCase().replaceAll("\u0d05","A").replaceAll("\u0d06","B").replaceAll("\u0d07","C")
                .replaceAll("\u0d08","Cu").replaceAll("\u0d09","D").replaceAll("\u0d0a","Du")
                .replaceAll("\u0d0b","E").replaceAll("\u0d0e","F").replaceAll("\u0d0f","G")
                .replaceAll("\u0d10","sF").replaceAll("\u0d12","H").replaceAll("\u0d13","Hm")
                .replaceAll("\u0d14","Hu").replaceAll("\u0d15\u0d4d\u0d24\u0d47","t\u00e0")
                .replaceAll("\u0d15\u0d4d\u0d24\u0d46","s\u00e0")
                .replaceAll("\u0d15\u0d4d\u0d24\u0d4d\u0d2f","\u00e0y")
                .replaceAll("\u0d15\u0d4d\u0d24\u0d48","ss\u00e0").replaceAll("\u0d15\u0d4d\u0d24","\u00e0")
                .replaceAll("\u0d15\u0d4d\u0d37\u0d4d\u0d2f","\u00a3y")
                .replaceAll("\u0d15\u0d4d\u0d37\u0d46","s\u00a3").replaceAll("\u0d15\u0d4d\u0d37\u0d47","t\u00a3")
                .replaceAll("\u0d15\u0d4d\u0d37\u0d48","ss\u00a3").replaceAll("\u0d15\u0d4d\u0d37","\u00a3")
                .replaceAll("\u0d15\u0d4d\u0d1f\u0d46","s\u00ce").replaceAll("\u0d15\u0d4d\u0d1f\u0d47","t\u00ce")
                .replaceAll("\u0d15\u0d4d\u0d1f","\u00ce").replaceAll("\u0d19\u0d4d\u0d15\u0d46","s\u00a6")
                .replaceAll("\u0d19\u0d4d\u0d15\u0d47","t\u00a6").replaceAll("\u0d19\u0d4d\u0d15\u0d48","ss\u00a6")
                .replaceAll("\u0d19\u0d4d\u0d15","\u00a6").replaceAll("\u0d15\u0d4d\u0d32\u0d46","s\u00a2")
                .replaceAll("\u0d15\u0d4d\u0d32\u0d47","t\u00a2").replaceAll("\u0d15\u0d4d\u0d32\u0d48","ss\u00a2")
                .replaceAll("\u0d15\u0d4d\u0d32","\u00a2").replaceAll("\u0d15\u0d4d\u0d15\u0d47","t\u00a1")
                .replaceAll("\u0d15\u0d4d\u0d15\u0d4b","t\u00a1m").replaceAll("\u0d15\u0d4d\u0d15\u0d46","s\u00a1")
                .replaceAll("\u0d15\u0d4a","sIm").replaceAll("\u0d15\u0d46","sI").replaceAll("\u0d15\u0d4b","tIm")
                .replaceAll("\u0d15\u0d47","tI").replaceAll("\u0d15\u0d4d\u0d35","Iz")
                .replaceAll("\u0d15\u0d4d\u0d30\u0d48","ss{I").replaceAll("\u0d15\u0d4d\u0d30\u0d4b","t{Im")
                .replaceAll("\u0d15\u0d4d\u0d30\u0d47","t{I").replaceAll("\u0d15\u0d4d\u0d30\u0d4a","s{Im")
                .replaceAll("\u0d15\u0d4d\u0d30\u0d46","s{I").replaceAll("\u0d15\u0d4d\u0d30","{I")
                .replaceAll("\u0d15\u0d4d\u0d2f","Iy").replaceAll("\u0d15\u0d4d\u0d15\u0d48","ss\u00a1")
                .replaceAll("\u0d15\u0d4d\u0d15","\u00a1").replaceAll("\u0d15\u0d48","ssI").replaceAll("\u0d15","I")
                .replaceAll("\u0d16\u0d47","tJ").replaceAll("\u0d16\u0d48","ssJ").replaceAll("\u0d16\u0d46","sJ")
                .replaceAll("\u0d16\u0d4d\u0d35","Jz").replaceAll("\u0d16\u0d4d\u0d2f","Jy").replaceAll("\u0d16","J")
                .replaceAll("\u0d17\u0d4d\u0d32\u0d46","s\u00a5").replaceAll("\u0d17\u0d4d\u0d32\u0d47","t\u00a5")
                .replaceAll("\u0d17\u0d4d\u0d32\u0d48","ss\u00a5").replaceAll("\u0d17\u0d4d\u0d32","\u00a5")
                .replaceAll("\u0d17\u0d4d\u0d17\u0d47","t\u00a4").replaceAll("\u0d17\u0d4d\u0d17\u0d48","ss\u00a4")
                .replaceAll("\u0d17\u0d4d\u0d17\u0d46","s\u00a4").replaceAll("\u0d17\u0d48","ssK")
                .replaceAll("\u0d17\u0d4a","sKm").replaceAll("\u0d17\u0d46","sK")
                .replaceAll("\u0d17\u0d4d\u0d35","Kz").replaceAll("\u0d17\u0d4d\u0d2f","Ky")
                .replaceAll("\u0d17\u0d43","Kr").replaceAll("\u0d17\u0d4d\u0d30\u0d48","ss{K")
                .replaceAll("\u0d17\u0d4d\u0d30","{K").replaceAll("\u0d17\u0d4d\u0d17","\u00a4")
                .replaceAll("\u0d17\u0d4b","tKm").replaceAll("\u0d17\u0d47","tK").replaceAll("\u0d17","K")
                .replaceAll("\u0d18\u0d48","ssL").replaceAll("\u0d18\u0d4a","sLm").replaceAll("\u0d18\u0d46","sL")
                .replaceAll("\u0d18\u0d4b","tLm").replaceAll("\u0d18\u0d47","tL").replaceAll("\u0d18","L")
                .replaceAll("\u0d19\u0d4d\u0d19\u0d48","ss\u00a7").replaceAll("\u0d19\u0d4d\u0d19\u0d46","s\u00a7")
                .replaceAll("\u0d19\u0d4d\u0d19\u0d47","t\u00a7")
                .replaceAll("\u0d19\u0d4d\u0d19\u0d4d\u0d2f","\u00a7y").replaceAll("\u0d19\u0d4d\u0d19","\u00a7")
                .replaceAll("\u0d19\u0d47","tM").replaceAll("\u0d19\u0d48","ssM").replaceAll("\u0d19\u0d46","sM")
                .replaceAll("\u0d19","M").replaceAll("\u0d1e\u0d4d\u0d1a\u0d48","ss\u00a9")
                .replaceAll("\u0d1e\u0d4d\u0d1a\u0d46","s\u00a9").replaceAll("\u0d1e\u0d4d\u0d1a\u0d47","t\u00a9")
                .replaceAll("\u0d1e\u0d4d\u0d1a\u0d4d\u0d2f","\u00a9y").replaceAll("\u0d1e\u0d4d\u0d1a","\u00a9")
                .replaceAll("\u0d1a\u0d4d\u0d1a\u0d47","t\u00a8").replaceAll("\u0d1a\u0d4d\u0d1a\u0d48","ss\u00a8")
                .replaceAll("\u0d1a\u0d4d\u0d1a\u0d46","s\u00a8").replaceAll("\u0d1a\u0d4b","tNm")
                .replaceAll("\u0d1a\u0d47","tN").replaceAll("\u0d1a\u0d48","ssN").replaceAll("\u0d1a\u0d4a","sNm")
                .replaceAll("\u0d1a\u0d46","sN").replaceAll("\u0d1a\u0d4d\u0d30","{N")
                .replaceAll("\u0d1a\u0d4d\u0d2f","Ny").replaceAll("\u0d1a\u0d4d\u0d1a","\u00a8")
                .replaceAll("\u0d1a","N").replaceAll("\u0d1b\u0d48","ssO").replaceAll("\u0d1b\u0d46","sO")
                .replaceAll("\u0d1b\u0d47","tO").replaceAll("\u0d1b","O")
                .replaceAll("\u0d1c\u0d4d\u0d1e\u0d48","ss\u00da").replaceAll("\u0d1c\u0d4d\u0d1e\u0d46","s\u00da")
                .replaceAll("\u0d1c\u0d4d\u0d1e\u0d47","t\u00da").replaceAll("\u0d1c\u0d4d\u0d1e","\u00da")
                .replaceAll("\u0d1c\u0d4d\u0d1c\u0d47","t\u00d6").replaceAll("\u0d1c\u0d4d\u0d1c\u0d48","ss\u00d6")
                .replaceAll("\u0d1c\u0d4d\u0d1c\u0d46","s\u00d6").replaceAll("\u0d1c\u0d4d\u0d1c","\u00d6")
                .replaceAll("\u0d1c\u0d48","ssP").replaceAll("\u0d1c\u0d4a","sPm").replaceAll("\u0d1c\u0d46","sP")
                .replaceAll("\u0d1c\u0d4d\u0d35","Pz").replaceAll("\u0d1c\u0d4d\u0d2f","Py")
                .replaceAll("\u0d1c\u0d4d\u0d30","{P").replaceAll("\u0d1c\u0d4b","tPm")
                .replaceAll("\u0d1c\u0d47","tP").replaceAll("\u0d1c","P").replaceAll("\u0d1d\u0d48","ssQ")
                .replaceAll("\u0d1d\u0d46","sQ").replaceAll("\u0d1d\u0d47","tQ")
                .replaceAll("\u0d24\u0d4d\u0d38\u0d4d\u0d2f","Qy").replaceAll("\u0d1d","Q")
                .replaceAll("\u0d1e\u0d4d\u0d1e\u0d48","ss\u00aa").replaceAll("\u0d1e\u0d4d\u0d1e\u0d46","s\u00aa")
                .replaceAll("\u0d1e\u0d4d\u0d1e\u0d47","t\u00aa").replaceAll("\u0d1e\u0d4d\u0d1e","\u00aa")
                .replaceAll("\u0d1e\u0d48","ssR").replaceAll("\u0d1e\u0d46","sR").replaceAll("\u0d1e\u0d47","tR")
                .replaceAll("\u0d1e","R").replaceAll("\u0d28\u0d4d\u0d31\u0d46","s\u00e2")
                .replaceAll("\u0d28\u0d4d\u0d31\u0d47","t\u00e2").replaceAll("\u0d28\u0d4d\u0d31","\u00e2")
                .replaceAll("\u0d23\u0d4d\u0d1f\u0d48","ss\u00ee").replaceAll("\u0d23\u0d4d\u0d1f\u0d46","s\u00ee")
                .replaceAll("\u0d23\u0d4d\u0d1f\u0d47","t\u00ee")
                .replaceAll("\u0d23\u0d4d\u0d1f\u0d4d\u0d2f","\u00eey").replaceAll("\u0d23\u0d4d\u0d1f","\u00ee")
                .replaceAll("\u0d1f\u0d4d\u0d1f\u0d4d\u0d2f","\u00aby")
                .replaceAll("\u0d1f\u0d4d\u0d1f\u0d48","ss\u00ab").replaceAll("\u0d1f\u0d4d\u0d1f\u0d46","s\u00ab")
                .replaceAll("\u0d1f\u0d4d\u0d30\u0d48","ss{S").replaceAll("\u0d1f\u0d4d\u0d30\u0d4b","t{Sm")
                .replaceAll("\u0d1f\u0d4d\u0d30\u0d47","t{S").replaceAll("\u0d1f\u0d4d\u0d30\u0d46","s{S")
                .replaceAll("\u0d1f\u0d48","ssS").replaceAll("\u0d1f\u0d4a","sSm").replaceAll("\u0d1f\u0d46","sS")
                .replaceAll("\u0d1f\u0d4d\u0d30","{S").replaceAll("\u0d1f\u0d4d\u0d35","Sz")
                .replaceAll("\u0d1f\u0d4d\u0d2f","Sy").replaceAll("\u0d1f\u0d4d\u0d1f\u0d4b","t\u00abm")
                .replaceAll("\u0d1f\u0d4d\u0d1f\u0d47","t\u00ab").replaceAll("\u0d1f\u0d4d\u0d1f","\u00ab")
                .replaceAll("\u0d1f\u0d4b","tSm").replaceAll("\u0d1f\u0d47","tS").replaceAll("\u0d1f","S")
                .replaceAll("\u0d20\u0d48","ssT").replaceAll("\u0d20\u0d46","sT").replaceAll("\u0d20\u0d47","tT")
                .replaceAll("\u0d20\u0d4d\u0d2f","Ty").replaceAll("\u0d20","T")
                .replaceAll("\u0d21\u0d4d\u0d30\u0d48","ss{U").replaceAll("\u0d21\u0d4d\u0d30\u0d47","t{U")
                .replaceAll("\u0d21\u0d4d\u0d30\u0d46","s{U").replaceAll("\u0d21\u0d48","ssU")
                .replaceAll("\u0d21\u0d46","sU").replaceAll("\u0d21\u0d4d\u0d30","{U")
                .replaceAll("\u0d21\u0d47","tU").replaceAll("\u0d21\u0d4b","tUm").replaceAll("\u0d21","U")
                .replaceAll("\u0d22\u0d48","ssV").replaceAll("\u0d22\u0d46","sV").replaceAll("\u0d22\u0d47","tV")
                .replaceAll("\u0d22","V").replaceAll("\u0d23\u0d4d\u0d2e\u0d48","ss\u00d7")
                .replaceAll("\u0d23\u0d4d\u0d2e\u0d46","s\u00d7").replaceAll("\u0d23\u0d4d\u0d2e\u0d47","t\u00d7")
                .replaceAll("\u0d23\u0d4d\u0d2e","\u00d7").replaceAll("\u0d23\u0d4d\u0d23\u0d48","ss\u00ae")
                .replaceAll("\u0d23\u0d4d\u0d23\u0d46","s\u00ae").replaceAll("\u0d23\u0d48","ssW")
                .replaceAll("\u0d23\u0d46","sW").replaceAll("\u0d23\u0d4d\u200d","\u00ac")
                .replaceAll("\u0d23\u0d4d\u0d23\u0d47","t\u00ae").replaceAll("\u0d23\u0d4d\u0d23","\u00ae")
                .replaceAll("\u0d23\u0d47","tW").replaceAll("\u0d23","W")
                .replaceAll("\u0d24\u0d4d\u0d25\u0d48","ss\u00b0").replaceAll("\u0d24\u0d4d\u0d25\u0d46","s\u00b0")
                .replaceAll("\u0d24\u0d4d\u0d25\u0d47","t\u00b0")
                .replaceAll("\u0d24\u0d4d\u0d25\u0d4d\u0d2f","\u00b0y").replaceAll("\u0d24\u0d4d\u0d25","\u00b0")
                .replaceAll("\u0d24\u0d4d\u0d2e\u0d48","ss\u00df").replaceAll("\u0d24\u0d4d\u0d2e\u0d46","s\u00df")
                .replaceAll("\u0d24\u0d4d\u0d2e\u0d47","t\u00df").replaceAll("\u0d24\u0d4d\u0d2e","\u00df")
                .replaceAll("\u0d24\u0d4d\u0d24\u0d48","ss\u00af").replaceAll("\u0d24\u0d4d\u0d24\u0d46","s\u00af")
                .replaceAll("\u0d28\u0d4d\u0d24\u0d48","ss\u00b4").replaceAll("\u0d28\u0d4d\u0d24\u0d46","s\u00b4")
                .replaceAll("\u0d24\u0d48","ssX").replaceAll("\u0d24\u0d4a","sXm").replaceAll("\u0d24\u0d46","sX")
                .replaceAll("\u0d24\u0d4d\u0d35","Xz").replaceAll("\u0d28\u0d4d\u0d24\u0d4d\u0d30","{\u00b4")
                .replaceAll("\u0d28\u0d4d\u0d24\u0d4d\u0d2f","\u00b4y")
                .replaceAll("\u0d28\u0d4d\u0d24\u0d47","t\u00b4").replaceAll("\u0d28\u0d4d\u0d24\u0d4b","t\u00b4m")
                .replaceAll("\u0d28\u0d4d\u0d24","\u00b4").replaceAll("\u0d24\u0d4d\u0d2f\u0d47","tXy")
                .replaceAll("\u0d24\u0d4d\u0d2f","Xy").replaceAll("\u0d24\u0d43","Xr")
                .replaceAll("\u0d24\u0d4d\u0d30\u0d48","ss{X").replaceAll("\u0d24\u0d4d\u0d30\u0d4b","t{Xm")
                .replaceAll("\u0d24\u0d4d\u0d30\u0d4a","t{Xm").replaceAll("\u0d24\u0d4d\u0d30\u0d47","t{X")
                .replaceAll("\u0d24\u0d4d\u0d30\u0d46","s{X").replaceAll("\u0d24\u0d4d\u0d30","{X")
                .replaceAll("\u0d24\u0d4d\u0d24\u0d47","t\u00af").replaceAll("\u0d24\u0d4d\u0d24","\u00af")
                .replaceAll("\u0d24\u0d4b","tXm").replaceAll("\u0d24\u0d47","tX").replaceAll("\u0d24","X")
                .replaceAll("\u0d25\u0d48","ssY").replaceAll("\u0d25\u0d46","sY").replaceAll("\u0d25\u0d47","tY")
                .replaceAll("\u0d25","Y").replaceAll("\u0d26\u0d4d\u0d27\u0d47","t\u00b2")
                .replaceAll("\u0d26\u0d4d\u0d27\u0d48","ss\u00b2").replaceAll("\u0d26\u0d4d\u0d27\u0d46","s\u00b2")
                .replaceAll("\u0d26\u0d4d\u0d27","\u00b2").replaceAll("\u0d2c\u0d4d\u0d26\u0d48","ss\u00d0")
                .replaceAll("\u0d2c\u0d4d\u0d26\u0d46","s\u00d0").replaceAll("\u0d2c\u0d4d\u0d26\u0d47","t\u00d0")
                .replaceAll("\u0d2c\u0d4d\u0d26","\u00d0").replaceAll("\u0d28\u0d4d\u0d26\u0d48","ss\u00b5")
                .replaceAll("\u0d28\u0d4d\u0d26\u0d46","s\u00b5").replaceAll("\u0d28\u0d4d\u0d26\u0d47","t\u00b5")
                .replaceAll("\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d47","t{\u00b5")
                .replaceAll("\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d48","ss{\u00b5")
                .replaceAll("\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d46","s{\u00b5")
                .replaceAll("\u0d28\u0d4d\u0d26\u0d4d\u0d30","{\u00b5").replaceAll("\u0d28\u0d4d\u0d26","\u00b5")
                .replaceAll("\u0d26\u0d4d\u0d26\u0d48","ss\u00b1").replaceAll("\u0d26\u0d4d\u0d26\u0d46","s\u00b1")
                .replaceAll("\u0d26\u0d4d\u0d26\u0d47","t\u00b1").replaceAll("\u0d26\u0d4d\u0d26","\u00b1")
                .replaceAll("\u0d26\u0d48","ssZ").replaceAll("\u0d26\u0d46","sZ")
                .replaceAll("\u0d26\u0d4d\u0d35\u0d48","ssZz").replaceAll("\u0d26\u0d4d\u0d35\u0d47","tZz")
                .replaceAll("\u0d26\u0d4d\u0d35","Zz").replaceAll("\u0d26\u0d4d\u0d2f\u0d46","sZy")
                .replaceAll("\u0d26\u0d4d\u0d2f\u0d47","tZy").replaceAll("\u0d26\u0d4d\u0d2f","Zy")
                .replaceAll("\u0d26\u0d43","Zr").replaceAll("\u0d26\u0d47","tZ").replaceAll("\u0d26","Z")
                .replaceAll("\u0d2c\u0d4d\u0d27\u0d46","s\u00cf").replaceAll("\u0d2c\u0d4d\u0d27\u0d47","t\u00cf")
                .replaceAll("\u0d2c\u0d4d\u0d27","\u00cf")
                .replaceAll("\u0d28\u0d4d\u0d27\u0d4d\u0d30\u0d46","s{\u00d4")
                .replaceAll("\u0d28\u0d4d\u0d27\u0d4d\u0d2f","\u00d4y")
                .replaceAll("\u0d28\u0d4d\u0d27\u0d4d\u0d30","{\u00d4")
                .replaceAll("\u0d28\u0d4d\u0d27\u0d46","s\u00d4").replaceAll("\u0d28\u0d4d\u0d27\u0d47","t\u00d4")
                .replaceAll("\u0d28\u0d4d\u0d27","\u00d4").replaceAll("\u0d27\u0d48","ss[")
                .replaceAll("\u0d27\u0d46","s[").replaceAll("\u0d27\u0d4d\u0d2f","[y")
                .replaceAll("\u0d27\u0d43","[r").replaceAll("\u0d27\u0d47","t[").replaceAll("\u0d27","[")
                .replaceAll("\u0d28\u0d4d&zwj;\u0d46\u0d31","s\u00e2")
                .replaceAll("\u0d28\u0d4d&zwj;\u0d47\u0d31","t\u00e2")
                .replaceAll("\u0d28\u0d4d\u0d31\u0d46","s\u00e2").replaceAll("\u0d28\u0d4d\u0d31\u0d47","t\u00e2")
                .replaceAll("\u0d28\u0d4d&zwj;\u0d31","\u00e2").replaceAll("\u0d28\u0d4d\u0d31","\u00e2")
                .replaceAll("\u0d28\u0d4d&zwj;","\u00b3").replaceAll("\u0d28\u0d4d\u200d","\u00b3")
                .replaceAll("\u0d28\u0d4d\u0d28\u0d48","ss\u00b6").replaceAll("\u0d28\u0d4d\u0d28\u0d46","s\u00b6")
                .replaceAll("\u0d28\u0d4d\u0d28\u0d47","t\u00b6").replaceAll("\u0d28\u0d4d\u0d28","\u00b6")
                .replaceAll("\u0d28\u0d4d\u0d2e\u0d48","ss\u2219").replaceAll("\u0d28\u0d4d\u0d2e\u0d46","s\u2219")
                .replaceAll("\u0d28\u0d4d\u0d2e\u0d47","t\u2219").replaceAll("\u0d28\u0d4d\u0d2e","\u2219")
                .replace("\u0d28\u0d48","ss\\").replace("\u0d28\u0d4a","s\\m").replace("\u0d28\u0d46","s\\")
                .replace("\u0d28\u0d4d\u0d35\u0d47","t\\z").replace("\u0d28\u0d4d\u0d35\u0d46","s\\z")
                .replace("\u0d28\u0d4d\u0d35","\\z").replace("\u0d28\u0d4d\u0d2f","\\y")
                .replace("\u0d28\u0d4b","t\\m").replace("\u0d28\u0d47","t\\").replace("\u0d28","\\")
                .replaceAll("\u0d2e\u0d4d\u0d2a\u0d48","ss\u00bc").replaceAll("\u0d2e\u0d4d\u0d2a\u0d46","s\u00bc")
                .replaceAll("\u0d2e\u0d4d\u0d2a\u0d4d\u0d2f","\u00bcy")
                .replaceAll("\u0d2e\u0d4d\u0d2a\u0d47","t\u00bc").replaceAll("\u0d2e\u0d4d\u0d2a","\u00bc")
                .replaceAll("\u0d32\u0d4d\u0d2a\u0d46","s\u00e5").replaceAll("\u0d32\u0d4d\u0d2a\u0d47","t\u00e5")
                .replaceAll("\u0d32\u0d4d\u0d2a","\u00e5").replaceAll("\u0d2a\u0d4d\u0d32\u0d47","ts\u00b9")
                .replaceAll("\u0d2a\u0d4d\u0d32\u0d48","ss\u00b9").replaceAll("\u0d2a\u0d4d\u0d32\u0d46","s\u00b9")
                .replaceAll("\u0d2a\u0d4d\u0d32","\u00b9").replaceAll("\u0d2a\u0d4d\u0d2a\u0d47","t\u00b8")
                .replaceAll("\u0d2a\u0d4d\u0d2a\u0d48","ss\u00b8").replaceAll("\u0d2a\u0d4d\u0d2a\u0d46","s\u00b8")
                .replaceAll("\u0d2a\u0d48","ss]").replaceAll("\u0d2a\u0d4a","s]m").replaceAll("\u0d2a\u0d46","s]")
                .replaceAll("\u0d2a\u0d4d\u0d2f","]y").replaceAll("\u0d2a\u0d4d\u0d30\u0d47","t{]")
                .replaceAll("\u0d2a\u0d4d\u0d30\u0d48","ss{]").replaceAll("\u0d2a\u0d4d\u0d30\u0d46","s{]")
                .replaceAll("\u0d2a\u0d4d\u0d30","{]").replaceAll("\u0d2a\u0d4d\u0d2a\u0d47","t\u00b8")
                .replaceAll("\u0d2a\u0d4d\u0d2a","\u00b8").replaceAll("\u0d2a\u0d4b","t]m")
                .replaceAll("\u0d2a\u0d47","t]").replaceAll("\u0d2a","]")
                .replaceAll("\u0d2b\u0d4d\u0d32\u0d48","^vssf").replaceAll("\u0d2b\u0d4d\u0d32\u0d46","^vsf")
                .replaceAll("\u0d2b\u0d4d\u0d32\u0d47","^vtf").replaceAll("\u0d2b\u0d4d\u0d32","^vf")
                .replaceAll("\u0d2b\u0d48","ss^").replaceAll("\u0d2b\u0d4a","s^m").replaceAll("\u0d2b\u0d46","s^")
                .replaceAll("\u0d2b\u0d4b","t^m").replaceAll("\u0d2b\u0d47","t^")
                .replaceAll("\u0d2b\u0d4d\u0d30","{^").replaceAll("\u0d2b","^")
                .replaceAll("\u0d2c\u0d4d\u0d32\u0d48","ss\u00bb").replaceAll("\u0d2c\u0d4d\u0d32\u0d46","s\u00bb")
                .replaceAll("\u0d2c\u0d4d\u0d32\u0d47","t\u00bb").replaceAll("\u0d2c\u0d4d\u0d32","\u00bb")
                .replaceAll("\u0d2c\u0d4d\u0d2c\u0d48","ss\u00ba").replaceAll("\u0d2c\u0d4d\u0d2c\u0d46","s\u00ba")
                .replaceAll("\u0d2c\u0d48","ss_").replaceAll("\u0d2c\u0d4a","s_m").replaceAll("\u0d2c\u0d46","s_")
                .replaceAll("\u0d2c\u0d4d\u0d30\u0d47","t{_").replaceAll("\u0d2c\u0d4d\u0d30\u0d48","ss{_")
                .replaceAll("\u0d2c\u0d4d\u0d30\u0d46","s{_").replaceAll("\u0d2c\u0d4d\u0d30","{_")
                .replaceAll("\u0d2c\u0d4d\u0d2c\u0d47","t\u00ba").replaceAll("\u0d2c\u0d4d\u0d2c","\u00ba")
                .replaceAll("\u0d2c\u0d4b","t_m").replaceAll("\u0d2c\u0d47","t_").replaceAll("\u0d2c","_")
                .replaceAll("\u0d2d\u0d48","ss`").replaceAll("\u0d2d\u0d46","s`")
                .replaceAll("\u0d2d\u0d4d\u0d35","`z").replaceAll("\u0d2d\u0d4d\u0d30","{`")
                .replaceAll("\u0d2d\u0d4d\u0d2f","`y").replaceAll("\u0d2d\u0d43","`r")
                .replaceAll("\u0d2d\u0d47","t`").replaceAll("\u0d2d","`")
                .replaceAll("\u0d2e\u0d4d\u0d2e\u0d48","ss\u00bd").replaceAll("\u0d2e\u0d4d\u0d2e\u0d46","s\u00bd")
                .replaceAll("\u0d2e\u0d48","ssa").replaceAll("\u0d2e\u0d4a","sam")
                .replaceAll("\u0d2e\u0d46","sa").replaceAll("\u0d2e\u0d4d\u0d2f","ay")
                .replaceAll("\u0d2e\u0d43","ar").replaceAll("\u0d2e\u0d4d\u0d2e\u0d47","t\u00bd")
                .replaceAll("\u0d2e\u0d4d\u0d2e","\u00bd").replaceAll("\u0d2e\u0d4b","tam")
                .replaceAll("\u0d2e\u0d47","ta").replaceAll("\u0d2e","a")
                .replaceAll("\u0d32\u0d4d\u0d32\u0d4d\u0d2f","\u00c3y").replaceAll("\u0d32\u0d4d\u0d2f","ey")
                .replaceAll("\u0d30\u0d4d\u0d2f","cy").replaceAll("\u0d37\u0d4d\u0d2f","jy")
                .replaceAll("\u0d39\u0d4d\u0d2f","ly").replaceAll("\u0d38\u0d4d\u0d2f\u0d47","tky")
                .replaceAll("\u0d38\u0d4d\u0d2f","ky").replaceAll("\u0d36\u0d4d\u0d2f","iy")
                .replaceAll("\u0d35\u0d4d\u0d2f","hy").replaceAll("\u0d2f\u0d4d\u0d2f\u0d48","ss\u00bf")
                .replaceAll("\u0d2f\u0d4d\u0d2f\u0d46","s\u00bf").replaceAll("\u0d2f\u0d4b","tbm")
                .replaceAll("\u0d2f\u0d48","ssb").replaceAll("\u0d2f\u0d46","sb")
                .replaceAll("\u0d2f\u0d4d\u0d2f\u0d47","t\u00bf").replaceAll("\u0d2f\u0d4d\u0d2f","\u00bf")
                .replaceAll("\u0d2f\u0d47","tb").replaceAll("\u0d2f","b").replaceAll("\u0d39\u0d4d\u0d30","{l")
                .replaceAll("\u0d38\u0d4d\u0d30\u0d47","t{k").replaceAll("\u0d38\u0d4d\u0d30","{k")
                .replaceAll("\u0d35\u0d4d\u0d30","{h").replaceAll("\u0d36\u0d4d\u0d30\u0d47","t{i")
                .replaceAll("\u0d36\u0d4d\u0d30","{i").replaceAll("\u0d30\u0d48","ssc")
                .replaceAll("\u0d30\u0d4a","scm").replaceAll("\u0d30\u0d46","sc")
                .replaceAll("\u0d30\u0d4d\u0d35","cz").replaceAll("\u0d30\u0d4d&zwj;","\u00c0")
                .replaceAll("\u0d30\u0d4d\u200d","\u00c0").replaceAll("\u0d30\u0d4d\u0d2f","cy")
                .replaceAll("\u0d30\u0d4b","tcm").replaceAll("\u0d30\u0d47","tc").replaceAll("\u0d30","c")
                .replaceAll("\u0d31\u0d4d\u0d31\u0d48","ss\u00e4").replaceAll("\u0d31\u0d4d\u0d31\u0d46","s\u00e4")
                .replaceAll("\u0d31\u0d4d\u0d31\u0d47","t\u00e4").replaceAll("\u0d31\u0d4d\u0d31\u0d4b","t\u00e4m")
                .replaceAll("\u0d31\u0d4d\u0d31","\u00e4").replaceAll("\u0d31\u0d48","ssd")
                .replaceAll("\u0d31\u0d46","sd").replaceAll("\u0d31\u0d47","td").replaceAll("\u0d31","d")
                .replaceAll("\u0d39\u0d4d\u0d32\u0d46","s\u00cb").replaceAll("\u0d39\u0d4d\u0d32\u0d47","t\u00cb")
                .replaceAll("\u0d39\u0d4d\u0d32","\u00cb").replaceAll("\u0d36\u0d4d\u0d32\u0d46","s\u00c7")
                .replaceAll("\u0d36\u0d4d\u0d32\u0d47","t\u00c7").replaceAll("\u0d36\u0d4d\u0d32","\u00c7")
                .replaceAll("\u0d32\u0d4d\u0d32\u0d48","ss\u00c3").replaceAll("\u0d32\u0d4d\u0d32\u0d4a","s\u00c3m")
                .replaceAll("\u0d32\u0d4d\u0d32\u0d46","s\u00c3").replaceAll("\u0d32\u0d48","sse")
                .replaceAll("\u0d32\u0d4a","sem").replaceAll("\u0d32\u0d46","se")
                .replaceAll("\u0d32\u0d4d\u0d32\u0d4d\u0d35","\u00c3z")
                .replaceAll("\u0d32\u0d4d\u0d32\u0d4b","t\u00c3m").replaceAll("\u0d32\u0d4d\u0d32\u0d47","t\u00c3")
                .replaceAll("\u0d32\u0d4d\u0d32","\u00c3")
                .replaceAll("\u0d32\u0d4d&zwj;","\u00c2").replaceAll("\u0d32\u0d4d\u200d","\u00c2")
                .replaceAll("\u0d32\u0d4d\u0d32","\u00c3").replaceAll("\u0d32\u0d4b","tem")
                .replaceAll("\u0d32\u0d47","te").replaceAll("\u0d32","e")
                .replaceAll("\u0d33\u0d4d\u0d33\u0d48","ss\u00c5").replaceAll("\u0d33\u0d4d\u0d33\u0d46","s\u00c5")
                .replaceAll("\u0d33\u0d4d\u0d33\u0d47","t\u00c5").replaceAll("\u0d33\u0d4d\u0d33","\u00c5")
                .replaceAll("\u0d33\u0d4d&zwj;","\u00c4").replaceAll("\u0d33\u0d4d\u200d","\u00c4")
                .replaceAll("\u0d33\u0d48","ssf").replaceAll("\u0d33\u0d46","sf")
                .replaceAll("\u0d33\u0d4d\u0d33","\u00c5")
                .replaceAll("\u0d33\u0d47","tf").replaceAll("\u0d33","f").replaceAll("\u0d34\u0d48","ssg")
                .replaceAll("\u0d34\u0d46","sg").replaceAll("\u0d34\u0d47","tg").replaceAll("\u0d34","g")
                .replaceAll("\u0d37\u0d4d\u0d35\u0d48","ssjz").replaceAll("\u0d37\u0d4d\u0d35\u0d46","sjz")
                .replaceAll("\u0d37\u0d4d\u0d35","jz").replaceAll("\u0d39\u0d4d\u0d35","lz")
                .replaceAll("\u0d38\u0d4d\u0d35\u0d47","tkz").replaceAll("\u0d38\u0d4d\u0d35\u0d48","sskz")
                .replaceAll("\u0d38\u0d4d\u0d35\u0d46","skz").replaceAll("\u0d38\u0d4d\u0d35","kz")
                .replaceAll("\u0d35\u0d4d\u0d35\u0d48","ss\u00c6").replaceAll("\u0d35\u0d4d\u0d35\u0d46","s\u00c6")
                .replaceAll("\u0d35\u0d48","ssh").replaceAll("\u0d35\u0d46","sh")
                .replaceAll("\u0d36\u0d4d\u0d35\u0d47","tiz").replaceAll("\u0d36\u0d4d\u0d35","iz")
                .replaceAll("\u0d35\u0d4d\u0d35\u0d47","t\u00c6").replaceAll("\u0d35\u0d4d\u0d35","\u00c6")
                .replaceAll("\u0d35\u0d47","th").replaceAll("\u0d35\u0d4b","thm").replaceAll("\u0d35","h")
                .replaceAll("\u0d36\u0d4d\u0d36\u0d48","ss\u00c8").replaceAll("\u0d36\u0d4d\u0d36\u0d46","s\u00c8")
                .replaceAll("\u0d36\u0d48","ssi").replaceAll("\u0d36\u0d4a","sim").replaceAll("\u0d36\u0d46","si")
                .replaceAll("\u0d36\u0d4d\u0d30\u0d47","t{i").replaceAll("\u0d36\u0d4d\u0d30","{i")
                .replaceAll("\u0d36\u0d4d\u0d36\u0d47","t\u00c8").replaceAll("\u0d36\u0d4d\u0d36","\u00c8")
                .replaceAll("\u0d36\u0d4b","tim").replaceAll("\u0d36\u0d47","ti").replaceAll("\u0d36","i")
                .replaceAll("\u0d37\u0d48","ssj").replaceAll("\u0d37\u0d46","sj").replaceAll("\u0d37\u0d47","tj")
                .replaceAll("\u0d37","j").replaceAll("\u0d38\u0d4d\u0d38\u0d48","ss\u00ca")
                .replaceAll("\u0d38\u0d4d\u0d38\u0d46","s\u00ca").replaceAll("\u0d38\u0d48","ssk")
                .replaceAll("\u0d38\u0d46","sk").replaceAll("\u0d38\u0d4d\u0d38\u0d47","t\u00ca")
                .replaceAll("\u0d38\u0d4d\u0d38","\u00ca").replaceAll("\u0d38\u0d47","tk")
                .replaceAll("\u0d38\u0d4b","tkm").replaceAll("\u0d38","k").replaceAll("\u0d39\u0d48","ssl")
                .replaceAll("\u0d39\u0d46","sl").replaceAll("\u0d39\u0d47","tl").replaceAll("\u0d39","l")
                .replaceAll("\u0d3e","m").replaceAll("\u0d3f","n").replaceAll("\u0d40","o").replaceAll("\u0d41","p")
                .replaceAll("\u0d42","q").replaceAll("\u0d03","x").replaceAll("\u0d4d","v").replaceAll("\u0d02","w")
                .replaceAll("\u0d57","u").replaceAll("\u0d43","r");
    }
}
