/*
 * Runs one of two message operations, chosen by the option passed to the constructor: uploading a
 * form-encoded body by POST, or fetching the message list and replacing the local database copy.
 * An upload calls setParams before execute, and doInBackground returns true only when the server
 * answers with status "ok". A download only queues a Volley request and returns false at once; its
 * result is reported later through listener.onServiceFinish. initServiceFinishListener must
 * therefore run before that callback, and the context must be a Messages activity.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageOps extends AsyncTask<Integer, Integer, Boolean> {
    /**
     * Values for option; any value other than MESSAGE_DOWNLOAD is treated as an upload.
     */
    public static final int MESSAGE_UPLOAD = 0, MESSAGE_DOWNLOAD= 1;
    String msgGet="https://server.example/api.php?api=get_messages_2",
            msgUpload="https://server.example/api.php?api=send_message",
            postBody, versionname, UUID;
    int option, verCode;
    Context context;
    OnServiceFinishListener listener;
    AppUtils utils;

    /**
     * verCode is read here because the download path passes it to MySQLiteHelper; if the lookup
     * fails it stays 0.
     */
    public MessageOps(Context context, int option){
        this.context=context;
        this.option=option;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        }  catch(Exception e) {
            e.printStackTrace();
        }
        utils = new AppUtils(context);
        UUID=utils.getUUID();
    }

    public void setParams(String nvp){
        postBody=nvp;
    }

    public String getParams(){
        return postBody;
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        // false here does not mean failure: the download completes later in the Volley listener,
        // not via this return value.
        if(option==MESSAGE_DOWNLOAD){
            getMessages();
            return false;
        } else {
            return putMessage();
        }
    }

    private boolean putMessage(){
        // Identity goes in the query string, while the message itself travels in postBody.
        msgUpload += "&appid="+AppController.app_id+"&phone1="+AppController.phoneNumber1+"&uuid="+UUID;

        try {
            URL url = new URL(msgUpload);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded" );
            conn.setRequestProperty("Accept", "HTTP");
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            // postBody is sent as-is, so it must already be form-encoded; a null body makes write
            // throw, which the catch below turns into false.
            writer.write(postBody);

            writer.flush();
            writer.close();
            os.close();
            // getOutputStream has already opened the connection, so this call has no further
            // effect.
            conn.connect();

            InputStream inputStream = new BufferedInputStream(conn.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringbuilder = new StringBuilder();
            String line;

            // readLine strips line breaks, so lines are joined without separators; this does not
            // affect JSON parsing.
            while((line = reader.readLine()) != null)
            {
                stringbuilder.append(line);
            }
            reader.close();
            conn.disconnect();

            String response = stringbuilder.toString();
            JSONObject jobj = new JSONObject(response);
            String status = jobj.getString("status");
            // Any other status, an HTTP error status (getInputStream throws then), or a parse
            // failure all end in false.
            if(status.equalsIgnoreCase("ok"))
                return true;
        }  catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void getMessages(){
        // Sends the stored last update time along with the identity values.
        msgGet+="&appid="+AppController.app_id + "&gcmid="+AppController.gcm_key+ "&phone1="+AppController.phoneNumber1 + "&phone2="+AppController.phoneNumber2 + "&time="+AppController.last_update_time+ "&uuid="+UUID;

        StringRequest strReq = new StringRequest(Request.Method.GET,
                msgGet, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj=new JSONObject(response);
                    String result_status=obj.getString("status");

                    if(result_status.equalsIgnoreCase("ok")){
                        JSONArray result=obj.getJSONArray("result");
                        ArrayList<MessageModel> list= new ArrayList<MessageModel>();
                        for(int i=0;i<result.length();i++){
                            JSONObject model_obj=result.getJSONObject(i);
                            // Each entry's string "id" is parsed to int; the Java literal "\\'" is
                            // a backslash followed by a quote, which is turned into a plain quote
                            // in heading and description.
                            MessageModel model=new MessageModel(Integer.parseInt(model_obj.getString("id")),
                                    model_obj.getString("heading").replace("\\'","'"),
                                    model_obj.getString("description").replace("\\'","'"),
                                    model_obj.getString("date"),
                                    model_obj.getString("image"),
                                    model_obj.getString("thumbnail"));
                            list.add(model);
                        }
                        // Stored messages are replaced wholesale, so an "ok" reply with an empty
                        // result empties the local table.
                        MySQLiteHelper db=new MySQLiteHelper(context,verCode);
                        db.open();
                        db.clearMessages();
                        db.insertMessages(list);
                        db.close();
                    } else {
                        // A non-ok reply must carry "remark"; if it is missing, the JSONException
                        // is caught and no toast is shown.
                        String error = obj.getString("remark");
                        Toast.makeText(context,error, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called on every success and parse-failure path, and also from the error
                // listener, so the caller always hears back.
                listener.onServiceFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Nzm", "Error: " + error.getMessage());
                listener.onServiceFinish();
            }
        });

        AppController.getInstance().addToRequestQueue(strReq,
                "tag_string_req");
    }

    public void initServiceFinishListener(){
        // The cast throws ClassCastException if the context is not a Messages activity.
        listener=(Messages)context;
    }
}
