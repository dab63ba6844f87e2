/*
 * Settings screen with a mute switch stored through AppUtils, a background image chosen from
 * SharedPreferences, and a spinner of notification sound URIs. onCreate sets up the toolbar whose
 * home button onOptionsItemSelected turns into closing the screen, reads saved state into the
 * widgets, and only then attaches listeners that write changes back.
 */
package com.raldetra.mandmdemo;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Settings_click extends AppCompatActivity {
    AppUtils utils;
    public static String muteFlag;

    Switch toggle;
    int verCode;
    String versionname;
    ImageView background_image;
    String chosenRingtone;
    List<String> notificationSounds = new ArrayList<String>();
    Spinner notification;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_click);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        bar.setDisplayShowTitleEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
        bar.setTitle("Settings");

        notification = (Spinner)findViewById(R.id.notification);
        // The spinner is hidden, yet it is still filled and given a listener below.
        notification.setVisibility(View.GONE);

        toggle = (Switch)findViewById(R.id.mute_toggle);
        background_image = (ImageView)findViewById(R.id.background);
        SharedPreferences pref = getSharedPreferences("background", MODE_PRIVATE);
        // The default "background" means no custom choice was saved, so the bundled drawable is
        // used; any other stored value goes through BlurredAsynctask.
        String background = pref.getString("background","background");
        if(background.equals("background"))
            background_image.setBackgroundResource(R.drawable.bgimage);

        else
            BlurredAsynctask.SetBg_Image(background_image,this);

        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        utils = new AppUtils(this);
        // Only the exact value "mute" checks the switch; "unmute" or anything else leaves it off.
        if(utils.getMute().equals("mute")) {
            toggle.setChecked(true);
        }
        else
        {
            toggle.setChecked(false);
        }

        // The listener is attached after setChecked, so loading the saved state does not write it
        // back through setMute.
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    utils.setMute("mute");
                }
                else
                {
                    utils.setMute("unmute");
                }
            }
        });

        notificationSounds = getNotifications();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, notificationSounds);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        notification.setAdapter(dataAdapter);
        notification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long l) {
                Toast.makeText(parent.getContext(),
                        "OnItemSelectedListener : " + parent.getItemAtPosition(pos).toString(),
                        Toast.LENGTH_SHORT).show();
                // The selected URI is kept only in this field for the life of the screen.
                chosenRingtone = parent.getItemAtPosition(pos).toString();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Walks every row of the notification ringtone cursor and collects the URI column as strings.
     * For an empty cursor the loop runs zero times and an empty list is returned.
     */
    public List<String> getNotifications() {
        RingtoneManager manager = new RingtoneManager(this);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = manager.getCursor();

        List<String> sound_uri = new ArrayList<String>();

        cursor.moveToFirst();

        for ( int i = 0; i < cursor.getCount(); i++) {
            String notificationUri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);
            sound_uri.add(notificationUri);

            cursor.moveToNext();


        }

        return sound_uri;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the screen, and every item is still passed to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                closeScreen();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void closeScreen() {

        this.finish();
    }


}
