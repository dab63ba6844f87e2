/*
 * Shows the server's list of groups as checkboxes and sends the checked group ids back, then
 * returns to the Messages screen. onCreate sets up the toolbar, the two request URLs and
 * selectedlist, then calls fetchGroups, whose Volley response handler builds one CheckBox per
 * group in filterrootlayout. Each box's listener keeps selectedlist in step with its checked
 * state, and submitOnclick joins that list into a comma-separated string for the second request.
 * Both requests share the single progress field: it is shown before each request starts and
 * dismissed in the error and failure paths of that request's listeners.
 */
package com.raldetra.mandmdemo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFilter extends AppCompatActivity{
    private LinearLayout filterrootlayout ;
    private ActionBar actionBar;
    private String msgGet;
    private String msgSet;
    String UUID;
    /**
     * Checked group ids as decimal strings, taken from each checkbox's view id, in the order they
     * were checked.
     */
    private ArrayList<String> selectedlist;
    private ProgressDialog progress;
    /**
     * Comma-joined form of selectedlist, rebuilt in submitOnclick and read by its worker thread.
     */
    private String selected;
    AppUtils utils;
    private CheckBox checkBox;
    String versionname;
    int verCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_filter);
        utils = new AppUtils(this);
        UUID=utils.getUUID();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(this));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Join Groups");
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);


        // Base URLs only; the worker threads append the query parameters with +=, so after a call
        // these fields hold the full URL.
        msgGet="http://server.example/api.php?api=list_groups";
        msgSet="http://server.example/api.php?api=select_groups";

        filterrootlayout = (LinearLayout) findViewById(R.id.filterrootlayout);
        // Must exist before fetchGroups, because the response handler adds preselected ids to it.
        selectedlist= new ArrayList<String>();
        fetchGroups();
        // Runs straight after the fetch is queued, not after it succeeds, so it takes effect even
        // if the request fails.
        utils.setGroups_first_time("0");

        // If the lookup fails, versionname stays null and verCode stays 0.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        }  catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchGroups() {
        // Shown on the UI thread before the worker starts; every path of the response and error
        // listeners below dismisses it.
        progress = ProgressDialog.show(this, "Loading Data", "Please wait while we load your data", true);
        // The thread only builds and queues the request; Volley delivers the listener callbacks on
        // the main thread, which is why they can add views directly.
        Thread mThread=new Thread(){
            @Override
            public void run() {
                msgGet+="&appid=" + AppController.app_id + "&phone1=" + AppController.phoneNumber1 + "&uuid="+UUID ;

                StringRequest strReq = new StringRequest(Request.Method.GET,
                        msgGet, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Expected shape: an object with "status" and, when status is "ok" in
                            // any letter case, "result" holding a "groups" array of objects with
                            // "id", "name" and an integer "selected".
                            JSONObject obj=new JSONObject(response);
                            String result_status=obj.getString("status");

                            if(result_status.equalsIgnoreCase("ok"))
                            {
                                JSONArray result=obj.getJSONObject("result").getJSONArray("groups");
                                if(result.length()>0)
                                {
                                    CheckBox[] checkBox=new CheckBox[result.length()];
                                    for(int i=0;i<result.length();i++)
                                    {

                                        JSONObject model_obj=result.getJSONObject(i);
                                        String id=model_obj.getString("id");
                                        String name=model_obj.getString("name");
                                        int status=model_obj.getInt("selected");

                                        checkBox[i]=new CheckBox(MessageFilter.this);
                                        // The numeric group id becomes the view id so the change
                                        // listener can recover it with getId(); an id of "12"
                                        // gives a box with id 12 and list entry "12". A
                                        // non-numeric id throws NumberFormatException, which the
                                        // JSONException handler does not catch.
                                        checkBox[i].setId(Integer.parseInt(id));
                                        // setChecked runs before the listener is attached, so a
                                        // preselected group is added to selectedlist only here and
                                        // only once.
                                        if(status==1) {
                                            checkBox[i].setChecked(true);
                                            selectedlist.add(Integer.toString(checkBox[i].getId()));
                                        }
                                        else {
                                            checkBox[i].setChecked(false);
                                        }
                                        checkBox[i].setTextColor(getResources().getColor(R.color.black));
                                        // Looks the system drawable up by name; getIdentifier
                                        // returns 0 when no such resource exists.
                                        int idRes = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
                                        checkBox[i].setButtonDrawable(idRes);

                                        checkBox[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                // remove(Object) drops the first equal string, so
                                                // checking and then unchecking a box leaves the list
                                                // as it was.
                                                if(isChecked) {
                                                    selectedlist.add(Integer.toString(buttonView.getId()));
                                                }
                                                else {
                                                    selectedlist.remove(Integer.toString(buttonView.getId()));
                                                }

                                            }
                                        });

                                        checkBox[i].setText(name);
                                        filterrootlayout.addView(checkBox[i]);
                                    }
                                    // Dismissed only after every box has been added to the layout.
                                    progress.dismiss();
                                }
                                else
                                {
                                    // An empty groups array leaves nothing to choose from, so a
                                    // dialog that cannot be cancelled sends the user to Messages,
                                    // clearing any activities above it and closing this one.
                                    progress.dismiss();
                                    new AlertDialog.Builder(MessageFilter.this)
                                            .setMessage("You have no groups ")
                                            .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    Intent i=new Intent(getApplicationContext(),Messages.class);
                                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(i);
                                                    finish();
                                                }
                                            })
                                            .setCancelable(false)
                                            .show();
                                }
                            }
                            else {progress.dismiss();}

                        } catch (JSONException e) {
                            // A missing key or malformed response lands here; boxes added before
                            // the failing entry stay in the layout.
                            e.printStackTrace();
                            progress.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failure: only logs and removes the dialog, leaving the
                        // screen as it was.
                        VolleyLog.d("Nzm", "Error: " + error.getMessage());
                        progress.dismiss();
                    }
                });

// Adding request to request queue
                AppController.getInstance().addToRequestQueue(strReq,
                        "tag_string_req");
            }
        };
        mThread.start();
    }

    public void submitOnclick(View v)
    {
        // Reset so each tap builds the string afresh: ["3","7","12"] gives "3,7,12", and an empty
        // list gives "".
        selected="";

        for(int i=0;i<selectedlist.size();i++){
            if(i==0)
                selected+=selectedlist.get(i);
            else
                selected+=","+selectedlist.get(i);
        }

        // Replaces the progress field, so later dismiss calls act on this dialog.
        progress = ProgressDialog.show(this, "Sending Data", "Please wait while we set your preferences", true);
        Thread mThread=new Thread(){
            @Override
            public void run() {

                // selected is read here on the worker thread; it was fully built before the thread
                // started.
                msgSet+="&appid=" + AppController.app_id + "&phone1=" + AppController.phoneNumber1 +"&selected_group_ids="+selected+"&uuid="+UUID;
                StringRequest strReq = new StringRequest(Request.Method.GET,msgSet, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj=new JSONObject(response);
                            String result_status=obj.getString("status");

                            // On "ok" the user goes back to Messages, which is brought forward
                            // with everything above it cleared, and this activity finishes.
                            if(result_status.equalsIgnoreCase("ok"))
                            {
                                Intent i=new Intent(getApplicationContext(),Messages.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                                finish();
                            }
                            else {progress.dismiss();}

                        } catch (JSONException e) {
                            // A malformed reply keeps the user on this screen with the checked
                            // boxes unchanged, so they can submit again.
                            e.printStackTrace();
                            progress.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error the dialog is removed and nothing is
                        // navigated.
                        VolleyLog.d("Nzm", "Error: " + error.getMessage());
                        progress.dismiss();
                    }
                });

                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(strReq,"tag_string_req");
            }
        };
        mThread.start();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar's up arrow only finishes this activity; unlike back, it starts no new
            // Messages screen.
            case android.R.id.home:
                closeScreen();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    private void closeScreen() {

        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling already finishes the activity; a new Messages activity is then
        // started without CLEAR_TOP, unlike the submit and empty-groups paths.
        super.onBackPressed();
        finish();
        Intent i=new Intent(MessageFilter.this,Messages.class);
        startActivity(i);
    }
}
