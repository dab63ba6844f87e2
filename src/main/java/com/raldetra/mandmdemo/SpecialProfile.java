/*
 * Shows one stored entity as a profile screen. onCreate reads the title, id and dashboard flag
 * from the launching intent and sets up the action bar and background. It then runs getViews
 * before setViews, because setViews writes into the header views that getViews looks up. setViews
 * reads the entity's rows from the database as three parallel lists and sends each row, by its
 * property name, to a header text view, to the profile image address or to a list entry for the
 * adapter. List entries are flagged as numbers through isPhoneValid and isNumber, so the adapter
 * can offer dialing.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class SpecialProfile extends AppCompatActivity {

    TextView name, head, tail;
    ImageView img;
    ListView view;
    SpecialProfileAdapter adapter;
    /**
     * Rows shown below the header. The same list object is handed to the adapter, so rows added
     * after the adapter is created still appear in it.
     */
    ArrayList<SpecialProfileListModel>items;
    ArrayList<SpecialProfileListModel>searchItems;
    String versionname;
    /**
     * Filled from the package info in onCreate. verCode stays 0 if that lookup throws, and is
     * passed to the database helper as it stands.
     */
    int verCode;
    MenuItem menuItem;
    RelativeLayout outer_layout;
    LinearLayout specialLinearView;
    /**
     * Set from the "dashboard" extra, and left false when the extra is absent.
     */
    boolean dashboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.special_profile);

        //Setting up action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(SpecialProfile.this));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);

        //Setting up the title for action bar
        String titleString = "Special Profile";
        if (this.getIntent().hasExtra("title")) {
            titleString     =    getIntent().getStringExtra("title");
        }

        actionBar.setTitle(titleString);

        outer_layout = (RelativeLayout) findViewById(R.id.outer_special_layout);
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Setting Background based on preference.
        ImageView background = (ImageView) findViewById(R.id.background);
        // The "background" preference holds the literal "background", which is also its default,
        // when the bundled image should be used. Any other value hands the view to
        // BlurredAsynctask instead.
        SharedPreferences spbg = getSharedPreferences("background", MODE_PRIVATE);
        String bgimage = spbg.getString("background", "background");
        if (bgimage.equals("background")) {
            background.setBackgroundResource(R.drawable.bgimage);
        } else {
            BlurredAsynctask.SetBg_Image(background,SpecialProfile.this);
        }
        specialLinearView           =           (LinearLayout) findViewById(R.id.specialLinearView);

        view = (ListView) findViewById(android.R.id.list);

        // The id may arrive as a String or an int extra. For an int extra, getStringExtra returns
        // null, Integer.parseInt(null) throws NumberFormatException, and the catch reads the value
        // with getIntExtra. A non-numeric string such as "abc" also lands in the catch, where
        // getIntExtra yields 0 for a String-typed extra.
        if (this.getIntent().hasExtra("id")) {
            try {
                id = Integer.parseInt(getIntent().getStringExtra("id"));
            } catch (NumberFormatException nfe){
                 id                      =          getIntent().getIntExtra("id",0);
            }
        }

        if (this.getIntent().hasExtra("dashboard")) {
            dashboard = getIntent().getBooleanExtra("dashboard", false);
        }

        // getViews must come first so the header views are not null when setViews writes into
        // them.
        getViews();
        setViews(id);
    }
    /**
     * Stays 0 when no "id" extra is given, and setViews treats 0 as an empty profile.
     */
    int id;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Keeps getIntent() returning the newest intent. The profile itself is not reloaded here.
        setIntent(intent);
        // Resets the search action view. It collapses the view when expanding succeeds, or
        // re-expands it when the expand call reports false and collapsing succeeds.
        if (menuItem != null) {
            if (MenuItemCompat.expandActionView(menuItem)) {
                MenuItemCompat.collapseActionView(menuItem);
            } else {
                if (MenuItemCompat.collapseActionView(menuItem)) {
                    MenuItemCompat.expandActionView(menuItem);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                closeScreen();
                break;
            case R.id.search_view:
                // Hands the search item, the outer layout and the list to the shared search
                // helper.
                Dashboard_CommonThings.search_implementation(
                        SpecialProfile.this, item, outer_layout,
                        view, "null");
                break;
            default:
                break;
        }
        // Both handled cases still return the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes this screen.
     **/
    private void closeScreen(){
        finish();
    }

    /**
     * Loads the entity with the given id and sets its values in the views
     */
    private void setViews(int id) {
        if (id != 0) {
            // The helper is built with the versionCode read in onCreate.
            MySQLiteHelper db = new MySQLiteHelper(this, verCode);
            db.open();
            String imageUrl = "";
            Cursor c = db.getEntityContents(id);

            // When there are no rows for this id, the user is told and the screen is asked to
            // close.
            if(c.getCount() <= 0){
                Dashboard_CommonThings.no_item_msg(Dashboard_CommonThings.context, "No items found");

                finish();
            }
            // The three lists are parallel: index i of each describes the same database row.
            ArrayList<String> properties    =    EntityUtils.getProperties(c);
            ArrayList<String> values        =    EntityUtils.getValues(c);
            ArrayList<String> tails         =    EntityUtils.getTailValue(c);
            boolean isNum;
            items = new ArrayList<>();
            for (int i = 0; i < properties.size(); i++) {
                String property = properties.get(i);

                if(property.equals("heading") || property.equals("names")){
                    name.setText(values.get(i));
                }else if(property.equals("image") || property.equals("images") ){
                    // The adapter receives imageUrl's value only at the moment it is created. So
                    // only an image value seen before the first list row reaches the profile image
                    // row.
                    imageUrl    =    values.get(i);
                }else if(property.equals("tail")){
                    tail.setText(values.get(i));
                }else{
                    // A value counts as a number when it parses as a long after isPhoneValid
                    // strips spaces, tabs and newlines, and its unstripped length exceeds 2. For
                    // example, "555 1234" becomes "5551234" and qualifies, while "12" fails the
                    // length check.
                    isNum         =      values.get(i) != null && isPhoneValid(values.get(i))
                            && values.get(i).length()>2;
                    SpecialProfileListModel listValues   =    new SpecialProfileListModel(tails.get(i), values.get(i), isNum);
                    // The adapter is created lazily on the first list row. A profile with only
                    // header properties therefore never sets an adapter and shows no image row.
                    if (adapter == null) {
                        adapter = new SpecialProfileAdapter(SpecialProfile.this, items, imageUrl);
                        view.setAdapter(adapter);
                    }
                    items.add(listValues);
                }
            }
            c.close();
            db.close();
        }else{
           // An id of 0 means no entity was requested, so the screen closes with a notice.
           Toast.makeText(getBaseContext(), "Profile empty!!", Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * Looks up the profile views
     */
    private void getViews() {
        name = (TextView) findViewById(R.id.name);
        head = (TextView) findViewById(R.id.head);
        img = (ImageView) findViewById(R.id.profilePic);
        tail = (TextView) findViewById(R.id.tail);
    }

    /**
     * Implementation to check if the string is a number
     */
    boolean isNumber(String s) {
        // Any string that Long.parseLong accepts counts, including a leading sign as in "-42".
        // Values beyond the long range, such as twenty digits, throw and return false.
        boolean b = true;
        try {
            s = s.trim();
            Long.parseLong(s);
        } catch (NumberFormatException e) {
            b = false;
        }
        return b;
    }

    /**
     * Validator for Phone numbers
     */
    public boolean isPhoneValid(String contact) {
        // Only plain spaces, tabs and newlines are removed, so dashes as in "555-1234" make the
        // check fail.
        contact = contact.replaceAll(" ", "");
        contact = contact.replaceAll("\t", "");
        contact = contact.replaceAll("\n", "");
        return isNumber(contact);
    }

}
