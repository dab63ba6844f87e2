/*
 * Fetches the app's menus, dashboard, galleries, entities, form fields, articles, settings and
 * banners from one backend in three chained GET requests, and rewrites local SQLite tables and
 * SharedPreferences with the results. State is shared through static AppController fields (phone
 * number, last update time, app and GCM ids) and through the "indigo" preferences file, whose
 * "updatetime" value is sent as time= and saved again only after the content download is stored.
 * doInBackground only enqueues the first request; all later work runs in Volley listeners, and
 * dashboard button images are downloaded one at a time by a nested task. Network errors and JSON
 * parse errors end the chain with a broadcast flag (ErrorResponse or JsonException) instead of
 * starting the next request.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gcm.GCMRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.acra.ACRA;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task that runs a chain of requests: an update check, then (only if the server reports
 * an update) the settings/banners fetch, then the full content download. Each step starts the next
 * from its Volley success listener. Results reach the UI as broadcasts on
 * "<package>.DISPLAY_MESSAGE", except a non-ok status of the content download, which shows a
 * Toast instead. An AsyncTask executes once, and the URL fields are extended in place, so each
 * instance serves a single run.
 */
public class PrefetchData extends AsyncTask<Void, Void, Void> {

    /**
     * Used for preferences, system services and every broadcast, and kept for the whole chain
     * because the listeners run after doInBackground has returned.
     */
    Context context;
    /**
     * updateType, menuID and page_title are used only to choose the extras of the final broadcast
     * in makeUpdateRequest.
     */
    String updateType;
    String menuID;
    /**
     * Sent only as density= on the content download.
     */
    String density;
    /**
     * The update check and the content download each append their query string to these fields.
     */
    String update_check_url, get_data_url;
    String versionname;
    int verCode;
    AppUtils utils;
    int old_versioncode;
    MySQLiteHelper db;
    ConnectionDetector connection;
    String page_title;
    /**
     * Read once in the constructor and sent as uuid= with all three requests.
     */
    String UUID;
    /**
     * Fixes both base URLs and reads the version code and the registered mobile number up front,
     * so later steps find AppController.phoneNumber1 already set. Nothing is sent until execute()
     * runs doInBackground.
     */
    public PrefetchData(Context context, String updateType, String menuID,String density, String page_title) {

        this.context = context;
        update_check_url = "https://backend.example/api.php?api=update";
        get_data_url = "https://backend.example/api.php?api=get_updates_5";
        this.updateType = updateType;
        this.menuID = menuID;
        this.density = density;
        this.page_title = page_title;
        utils = new AppUtils(context);

        // If the package lookup fails, verCode stays 0, and that value is passed to every
        // MySQLiteHelper this task creates.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The db field is opened and closed here and opened again in getMyBackgroundDash, so each
        // use brackets its own open and close.
        db = new MySQLiteHelper(context,verCode);
        db.open();
        AppController.phoneNumber1 = db.getRegisteredMobileNo();
        db.close();

        UUID = utils.getUUID();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        // Only enqueues the update check and returns at once, so the task counts as finished long
        // before any response arrives; the Volley listeners drive the rest of the chain.
        makeStringUpdateCheck();
        return null;
    }

    private void makeStringUpdateCheck() {

        //retrieve the last update time and add it to the url
        SharedPreferences prefs = context.getSharedPreferences(
                "indigo", Context.MODE_PRIVATE);
        // A missing "updatetime" gives "0", so a first run asks for everything since time 0.
        AppController.last_update_time = prefs.getString("updatetime", "0");
        // When no registered number is stored, phone1 falls back to the SIM's line number; if that
        // is null as well, string concatenation writes the text "null" into the URL.
        update_check_url = update_check_url + "&appid="
                + AppController.app_id + "&gcmid="
                + AppController.gcm_key + "&phone1="
                + ((AppController.phoneNumber1 == null)?((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number():AppController.phoneNumber1) + "&phone2="
                + AppController.phoneNumber2 + "&time="
                + AppController.last_update_time +   "&uuid=" + UUID;
        Log.d("update check url", "update check url:" + update_check_url);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                update_check_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("update check response", "update  check response:\n" + response.toString());
                System.out.println("update  check response: " + response.toString());
                try {
                    JSONObject obj = new JSONObject(response);

                    // The status decides the path: ok with update "true" moves on to the settings
                    // step, ok with any other update value ends with loadingfinish, and any other
                    // status broadcasts the server's remark. A missing key makes getString throw,
                    // which sends control to the JSONException branch.
                    if (obj.getString("status").equalsIgnoreCase("ok")) {
                        GCMRegistrar.setRegisteredOnServer(context, true);
                        JSONObject result = obj.getJSONObject("result");
                        if (result.getString("update").equalsIgnoreCase("true")) {
                            // Held only in the static field for now; makeUpdateRequest sends it as
                            // time= and stores it as updatetime once the tables are rewritten. If
                            // the chain is cut short, the next run checks from the old time again.
                            AppController.last_update_time = result.getString("last_update");

                            SharedPreferences prefs = context.getSharedPreferences("indigo", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor= prefs.edit();
                            editor.putString("blurred_bg","blurred_bg");
                            editor.commit();

                           getMyBackgroundDash();

                        } else {

                            //display message
                            Intent i1 = new Intent(context
                                    .getApplicationContext().getPackageName()
                                    + ".DISPLAY_MESSAGE");
                            i1.putExtra("loadingfinish", true);
                            context.sendBroadcast(i1);
                        }
                    } else {

                        // If remark is absent, getString throws and the catch sends JsonException
                        // instead of a message.
                        String error = obj.getString("remark");

                        Intent i1 = new Intent(context
                                .getApplicationContext().getPackageName()
                                + ".DISPLAY_MESSAGE");
                        i1.putExtra("message", error);
                        context.sendBroadcast(i1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures are reported through ACRA before the JsonException broadcast
                    // goes out.
                    ACRA.getErrorReporter().handleException(e);
                    //display message
                    Intent i1 = new Intent(context
                            .getApplicationContext().getPackageName()
                            + ".DISPLAY_MESSAGE");
                    i1.putExtra("JsonException", true);
                    context.sendBroadcast(i1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Nzm", "Error: " + error.getMessage());
                // Any network failure, timeouts included, marks the device as not registered on
                // the server with GCM, even if an earlier step set the flag to true.
                GCMRegistrar.setRegisteredOnServer(context, false);
                //display message
                Intent i1 = new Intent(context
                        .getPackageName() + ".DISPLAY_MESSAGE");
                i1.putExtra("ErrorResponse", true);
                context.sendBroadcast(i1);

            }
        });

        // A 60-second timeout with 0 retries: a slow or failed request fails once and goes to the
        // error listener instead of being sent again. All three requests use the same policy.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq,
                "Update_Check_Req");
    }

    private void makeUpdateRequest() {
        get_data_url = get_data_url + "&appid="
                + AppController.app_id + "&gcmid="
                + AppController.gcm_key + "&phone1="
                + ((AppController.phoneNumber1 == null)?((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number():AppController.phoneNumber1) + "&phone2="
                + AppController.phoneNumber2 + "&time="
                + AppController.last_update_time + "&density=" + density + "&uuid=" + UUID;
        Log.d("update url", "update url:" + get_data_url);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                get_data_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("update response", "update response:\n" + response.toString());

                // Filled from both menu and dashboard entries whose raw target, before the
                // app_string prefix is added, equals "directory".
                final ArrayList<Integer> directory_ids = new ArrayList<Integer>();

                try {
                    JSONObject obj = new JSONObject(response.toString());

                    if (obj.getString("status").equalsIgnoreCase("ok")) {

                        JSONObject result = obj.getJSONObject("result");

                        //menus
                        ArrayList<MenuModel> menulist = new ArrayList<MenuModel>();
                        MenuModel model;
                        JSONArray menus = result
                                .getJSONArray("menu");

                        // optInt yields 0 for a missing id, parentid or sortorder. A missing text
                        // or target makes getString throw, and the whole response is then
                        // discarded before anything is stored.
                        for (int i = 0; i < menus.length(); i++) {
                            JSONObject object = menus
                                    .getJSONObject(i);

                            model = new MenuModel(object.getString(
                                    "text").replace("\\", ""));
                            model.setId(object.optInt("id"));
                            model.setParent_id(object.optInt("parentid"));
                            model.setTarget(AppController.app_string + object.getString("target"));
                            model.setSort_order(object.optInt("sortorder"));
                            menulist.add(model);

                            // For menu entries the parent id is recorded; for dashboard entries
                            // below, the entry's own id is recorded.
                            if(object.getString("target").equals("directory")) {
                                directory_ids.add(object.optInt("parentid"));
                            }

                        }

                        //dashboard
                        ArrayList<DashboardModel> dashboard = new ArrayList<DashboardModel>();
                        DashboardModel model_d;
                        JSONArray dashboardArr = result
                                .getJSONArray("dashboard");
                        // icon, button_bg_image and text_color are required here. The image URL is
                        // both stored and downloaded, so every item carries the URL and its bytes.
                        for (int i = 0; i < dashboardArr.length(); i++) {
                            JSONObject object = dashboardArr
                                    .getJSONObject(i);

                            model_d = new DashboardModel();
                            model_d.setId(object.optInt("id"));
                            model_d.setText(object.getString("text").replace("\\", ""));
                            model_d.setTarget(AppController.app_string +object.getString("target"));
                            model_d.setSort_order(object.optInt("sortorder"));
                            model_d.setIcon(object.getString("icon"));
                            model_d.setButton_bg_image(object.getString("button_bg_image"));
                            model_d.setText_color(object.getString("text_color"));

                            try {
                                // get() waits up to five seconds for this one image (the time after
                                // which Android reports the app as not responding), so dashboard
                                // images are fetched one after another. If the download or decode
                                // fails or takes longer, get() or compress throws inside this try,
                                // and the item is still added, with empty button bytes.
                                Bitmap bt = new bitmapconvert(object.getString("button_bg_image"), model_d).execute().get(5, TimeUnit.SECONDS);
                                ByteArrayOutputStream b_bg = new ByteArrayOutputStream();
                                // PNG is lossless, so quality 0 does not degrade the image.
                                bt.compress(Bitmap.CompressFormat.PNG, 0, b_bg);
                                model_d.setButton_bg_bytearray(b_bg.toByteArray());

                            } catch (Exception e) {
                                e.printStackTrace();
                                model_d.setButton_bg_bytearray(new byte[0]);
                            }

                            dashboard.add(model_d);

                            if(object.getString("target").equals("directory")){
                                directory_ids.add(object.optInt("id"));
                            }
                        }

                        //Galleries
                        ArrayList<Gallery_Model> gallery = new ArrayList<Gallery_Model>();
                        Gallery_Model model_g;
                        JSONArray galleryArr = result
                                .getJSONArray("galleries");
                        // Every field except id and menu_id is read with getString, so a gallery
                        // item without image, caption, added_on or thumbnail rejects the whole
                        // response.
                        for (int i = 0; i < galleryArr.length(); i++) {
                            JSONObject object = galleryArr
                                    .getJSONObject(i);

                            model_g = new Gallery_Model();

                            model_g.setId(object.optInt("id"));
                            model_g.setImage(object
                                    .getString("image"));
                            model_g.setCaption(object.getString(
                                    "caption").replace("\\", ""));
                            model_g.setAdded_on(object
                                    .getString("added_on"));
                            model_g.setThumbnail(object
                                    .getString("thumbnail"));
                            model_g.setMenu_id(object.optInt("menu_id"));

                            gallery.add(model_g);
                        }

                        //Entities
                        ArrayList<EntityModel> entities = new ArrayList<EntityModel>();
                        EntityModel model_e;
                        JSONArray entityArr = result.getJSONArray("entities");
                        // property, value and tail are required; backslashes are stripped from
                        // property and tail but not from value.
                        for (int i = 0; i < entityArr.length(); i++) {
                            JSONObject object = entityArr
                                    .getJSONObject(i);

                            model_e = new EntityModel();

                            model_e.setId(object.optInt("id"));
                            model_e.setMenu_id(object.optInt("menu_id"));
                            model_e.setProperty(object.getString(
                                    "property").replace("\\", ""));
                            model_e.setValue(object.getString("value"));
                            model_e.setTail(object.getString("tail").replace("\\", ""));

                            entities.add(model_e);

                        }

                        //Forms
                        ArrayList<Form_Model> form = new ArrayList<Form_Model>();
                        Form_Model model_f;
                        JSONArray FormArr = result.getJSONArray("formfields");
                        // Every form field uses an opt getter, so missing keys become "" or 0 and
                        // never abort the parse; only the formfields array itself is required.
                        for (int i = 0; i < FormArr.length(); i++) {
                            JSONObject object = FormArr
                                    .getJSONObject(i);

                            model_f = new Form_Model();

                            model_f.setId(object.optInt("id"));
                            model_f.setinput_type(object.optString("input_type"));
                            model_f.set_name(object.optString("name"));
                            model_f.set_label(object.optString("label").replace("\\",""));
                            model_f.set_value(object.optString("value").replace("\\",""));
                            model_f.set_required(object.optString("required"));
                            model_f.set_sort(object.optInt("sort"));
                            model_f.setMenu_id(object.optInt("menu_id"));
                            form.add(model_f);
                        }

                        //Articles
                        ArrayList<Article_Model> article = new ArrayList<Article_Model>();
                        Article_Model model_a;
                        // Unlike the other sections, articles may be absent; the list then stays
                        // empty and insertArticle receives no rows.
                        JSONArray ArticleArr = result.optJSONArray("articles");
                        if(ArticleArr != null) {
                            for (int i = 0; i < ArticleArr.length(); i++) {
                                JSONObject object = ArticleArr
                                        .getJSONObject(i);

                                model_a = new Article_Model();

                                model_a.setId(object.optInt("id"));
                                model_a.set_content_type(object.optString("type"));
                                model_a.set_value(object.optString("content").replace("\\",""));
                                model_a.set_url(object.optString("url").replace("\\",""));
                                model_a.set_image_type(object.optString("image_type").replace("\\",""));
                                model_a.set_sort(object.optInt("sort"));
                                model_a.setMenu_id(object.optInt("menu_id"));
                                article.add(model_a);
                            }
                        }

                        //save the directory items
                        Integer[] directoryMenu_array = directory_ids.toArray(new Integer[directory_ids.size()]);
                        String directoryMenu_string = StringUtils.join(directoryMenu_array, ",");
                        utils.setDirectoryList(directoryMenu_string);

                        // This local helper shadows the db field. All parsing is already done
                        // before it is opened, so a malformed response never leaves the tables
                        // half-cleared.
                        MySQLiteHelper db = new MySQLiteHelper(
                                context, verCode);

                        db.open();

                        db.cleartables();
                        db.insertMenus(menulist);
                        db.insertDashboard(dashboard);
                        db.insertEntities(entities);
                        db.insertGallery(gallery);
                        db.insertForm(form);
                        db.insertArticle(article);
                        //about and disclaimer (optional): a new row, the screens show the newest
                        JSONObject about = result.optJSONObject("about");
                        if (about != null) {
                            ArrayList<AboutDisclaimer_Model> about_disclaimer = new ArrayList<AboutDisclaimer_Model>();
                            about_disclaimer.add(new AboutDisclaimer_Model(about.optString("name"), about.optString("phone"), about.optString("email"),
                                    about.optString("address"), about.optString("domain"), about.optString("logo"), about.optString("disclaimer_link")));
                            db.insertAboutDisclaimer(about_disclaimer);
                        }

                        db.close();

                        SharedPreferences.Editor editor = context
                                .getSharedPreferences("indigo",
                                        Context.MODE_PRIVATE).edit();
                        // Because the new time is saved only here, the next update check compares
                        // against content that was actually stored.
                        editor.putString("updatetime",
                                AppController.last_update_time);
                        editor.commit();
                        // first_time is set to "0" through a separate editor and written with
                        // apply, which returns before the disk write, unlike the commit above.
                        SharedPreferences.Editor firstTimeEditor = context
                                .getSharedPreferences("indigo",
                                        Context.MODE_PRIVATE).edit();
                        firstTimeEditor.putString("first_time", "0");

                        firstTimeEditor.apply();

                        //display message
                        Intent i1 = new Intent(context.getApplicationContext()
                                .getPackageName()
                                + ".DISPLAY_MESSAGE");

                        // With updateType "gallery" and menuID "12", the intent carries
                        // updatedType, menu_id and title. A non-empty updateType with an empty
                        // menuID sends updatedType alone, and an empty or null updateType sends
                        // only loadingfinish.
                        if (updateType != null && updateType.length() > 0) {
                            i1.putExtra("updatedType", updateType);
                            if (menuID != null && menuID.length() > 0) {
                                i1.putExtra("menu_id", menuID);
                                i1.putExtra("title", page_title);
                            }

                        } else {
                            i1.putExtra("loadingfinish", true);

                        }

                        context.sendBroadcast(i1);

                    } else {

                        // A non-ok content response shows the remark as a Toast and sends no
                        // broadcast, so a receiver waiting for loadingfinish gets no signal from
                        // this path.
                        String error = obj.getString("remark");

                        Toast.makeText(context, error, Toast.LENGTH_LONG)
                                .show();

                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                    ACRA.getErrorReporter().handleException(e);
                    //display message
                    Intent i1 = new Intent(context
                            .getApplicationContext().getPackageName()
                            + ".DISPLAY_MESSAGE");
                    i1.putExtra("JsonException", true);
                    context.sendBroadcast(i1);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Nzm", "Error: " + error.getMessage());
                GCMRegistrar.setRegisteredOnServer(context, false);
                //display message
                Intent i1 = new Intent(context
                        .getPackageName() + ".DISPLAY_MESSAGE");
                i1.putExtra("ErrorResponse", true);
                context.sendBroadcast(i1);
            }
        });

        strReq.setRetryPolicy(new DefaultRetryPolicy(
                60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq,
                "Get_Update_Req");
    }

    /**
     * Refreshes the registered number from the db field, fetches the settings and banners for this
     * screen size, stores them, and then starts makeUpdateRequest. Unlike the other two URLs,
     * phone1 has no line-number fallback here, so a missing registration is sent as "null".
     */
    public void getMyBackgroundDash() {
        db.open();
        AppController.phoneNumber1 = db.getRegisteredMobileNo();
        db.close();
        String url = "https://backend.example/api.php?api=get_settings_2&appid="+AppController.app_id+"&phone1="+AppController.phoneNumber1+"&screen="+getWidhtXHeight()+"&uuid="+UUID;
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // A non-ok status skips all storing but still falls through to
                    // makeUpdateRequest; only a parse error or a network error stops the chain at
                    // this step.
                    if (obj.getString("status").equalsIgnoreCase("ok")) {
                        JSONArray urlarr = obj.getJSONArray("result");
                        for (int i = 0; i < urlarr.length(); i++) {
                            JSONObject o = urlarr.getJSONObject(i);

                            // Properties are matched ignoring case, and entries with any other
                            // property are skipped. clearSettings runs before each dashboard
                            // insert.
                            if (o.optString("property").equalsIgnoreCase("dashboard")) {
                                db.open();
                                db.clearSettings();
                                db.insertSettings(o.optString("id"), o.optString("property"), o.optString("value"));
                                db.close();
                            } else if (o.optString("property").equalsIgnoreCase("background_image")) {
                                // Stored in its own preferences file named "background", not in
                                // "indigo".
                                String background = o.optString("value");
                                SharedPreferences.Editor editor = context.getSharedPreferences("background",
                                        Context.MODE_PRIVATE).edit();
                                editor.putString("background",
                                        background);
                                editor.commit();
                            } else if (o.optString("property").equalsIgnoreCase("background_thumbnail")) {
                                final String bg_thumb = o.optString("value");
                                SharedPreferences.Editor editor = context.getSharedPreferences("background_thumbnail",
                                        Context.MODE_PRIVATE).edit();
                                editor.putString("background_thumbnail",
                                        bg_thumb);
                                editor.commit();

                                // execute returns at once, so the chain goes on without waiting
                                // for the thumbnail task.
                                BlurredAsynctask blurTask = new BlurredAsynctask(context, 25);
                                blurTask.execute(bg_thumb);

                            }
                        }
                        ArrayList<String> banner_images, banner_sort;
                        banner_images = new ArrayList<String>();
                        banner_sort = new ArrayList<String>();
                        // banners is required: if it is missing, the JSONException branch runs and
                        // the content download never starts, even though settings may already be
                        // stored.
                        JSONArray banner_array = obj.getJSONArray("banners");
                        for (int i = 0; i < banner_array.length(); i++) {
                            JSONObject o = banner_array.getJSONObject(i);
                            // Two parallel lists matched by index, so the nth sort value belongs
                            // to the nth image; missing keys become "".
                            banner_images.add(o.optString("image"));
                            banner_sort.add(o.optString("sort"));
                        }
                        MySQLiteHelper db = new MySQLiteHelper(context, verCode);
                        db.open();
                        // clearBanners runs only after the whole banner array has been read, so a
                        // parse error above leaves the stored banners untouched.
                        db.clearBanners();
                        db.insertBanners(banner_sort, banner_images);
                        db.close();

                    }
                    makeUpdateRequest();

                } catch (JSONException e) {
                    e.printStackTrace();
                    ACRA.getErrorReporter().handleException(e);
                    //display message
                    Intent i1 = new Intent(context.getApplicationContext()
                            .getPackageName()
                            + ".DISPLAY_MESSAGE");
                    i1.putExtra("JsonException", true);
                    context.sendBroadcast(i1);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Nzm", "Error: " + error.getMessage());
                GCMRegistrar.setRegisteredOnServer(context, false);
                //display message
                Intent i1 = new Intent(context
                        .getPackageName() + ".DISPLAY_MESSAGE");
                i1.putExtra("ErrorResponse", true);
                context.sendBroadcast(i1);

            }
        });

        strReq.setRetryPolicy(new DefaultRetryPolicy(
                60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq,
                "Get_Settings_Req");
    }

    /**
     * Builds the screen= value with height first, for example "h:1920w:1080" for a 1080 by 1920
     * portrait display, using pixel sizes from the default display.
     */
    private String getWidhtXHeight() {
        Display d = null;

        int measuredWidth = 0;
        int measuredHeight = 0;
        Point size = new Point();

        WindowManager w = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // API 13 and above: Display.getSize

            w.getDefaultDisplay().getSize(size);
            measuredWidth = size.x;
            measuredHeight = size.y;

        } else {
            // older APIs: deprecated getWidth/getHeight
            d = w.getDefaultDisplay();
            measuredWidth = d.getWidth();
            measuredHeight = d.getHeight();
        }
        return "h:"+measuredHeight+"w:"+ measuredWidth;
    }

    /**
     * Picks one of three widths by comparing the image width to the device width. With
     * device_width 1080, an image of 900 reaches 0.75×1080 = 810 and gets 1080; an image of 600
     * reaches 540 and gets 2160/4 = 540; an image of 300 gets 1080/3 = 360. Integer division
     * truncates, so a device width of 1000 gives 333 in the last case.
     */
    public int get_image_Size(int device_width, int image_width ){
        int new_img_width;
        if(image_width >= (device_width * 0.75)){
            new_img_width = device_width;
        } else if(image_width >= (device_width * 0.5)){
            new_img_width = (device_width * 2)/4;
        } else {
            new_img_width = (device_width * 1)/3;
        }

        return new_img_width;
    }

    /**
     * Downloads and decodes the one image URL given to the constructor, ignoring any execute()
     * arguments. It returns null when the connection throws an IOException or when BitmapFactory
     * cannot decode the stream, and the caller turns either case into empty bytes.
     */
    private class bitmapconvert extends AsyncTask <String, Void, Bitmap> {

        String image;
        DashboardModel model;
        /**
         * Stays null unless decoding succeeds, and doInBackground returns it as it stands.
         */
        Bitmap bitmap;
        public bitmapconvert(String image, DashboardModel model) {
            this.image = image;
            this.model = model;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it is
            // caught below like a network error.
            URL url = new URL(image);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);

            } catch (IOException e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }
}
