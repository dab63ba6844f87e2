/*
 * Shows the display_errors layout under a toolbar whose up arrow closes the screen, with the
 * action bar background taken from EntityUtils and a custom up indicator.
 */
package com.raldetra.mandmdemo;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class Display_errors extends AppCompatActivity{

    int verCode;
    String versionname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_errors);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();

        actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(this));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
        try {
            // The version name and code are read into fields; a failed lookup leaves verCode at 0.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode=pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    //Option items selection
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes the screen, and the event is still passed on to the superclass
            // afterwards.
            case android.R.id.home:
                closeScreen();
                break;
            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }
    //revert back to dashboard
    private void closeScreen(){
        finish();
    }
}
