/*
 * Registers a phone number by getting a six-digit validation code and then running a 40-second
 * countdown while verification is awaited. VerifyClick on Android M and later goes through
 * isSMSSendPermissionGranted and onRequestPermissionsResult to getnum_and_submit; below M it
 * builds the same confirmation dialog itself. Confirming takes one of two paths chosen by string
 * resources: local verification makes a code and texts it with SmsManager, while server
 * verification posts the number and takes the code from the JSON reply. Both paths end in
 * timerFunction, which stores the code and number before starting the countdown, whose end offers
 * manual verification or a retry.
 */
package com.raldetra.mandmdemo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.json.JSONObject;

public class RegisterActivity extends Activity {
    EditText et_phonenumber;
    Button btn_verify;
    String message;
    int verCode;
    String versionname;
    /**
     * Code the user is expected to match. It stays empty until sendSmsByManager or the server
     * reply sets it, and it is set back to empty when sending the SMS throws.
     */
    String validateCode ="";
    ProgressDialog d;
    LinearLayout progress_layout,verify_layout;

    private ProgressBar mProgressBar;
    private TextView progress_text;
    private CountDownTimer mCountDownTimer;
    /**
     * Seconds shown on the progress bar and in progress_text; timerFunction and editOnclick reset
     * it to 0.
     */
    private int counter = 0;
    TextView tv_verifying_phone;
    AppUtils utils;
    ProgressDialog mProgressBarHandler;
    RelativeLayout layout;

    /**
     * Resource strings compared with "true". When both are "true" the local path wins; when
     * neither is, confirming only closes the dialog.
     */
    String local_verification;
    String server_verification;
    /**
     * Request code for READ_SMS. onRequestPermissionsResult only handles the SEND_SMS code below.
     */
    final int MY_PERMISSIONS_REQUEST_READ_SMS = 1;
    final int MY_PERMISSIONS_REQUEST_SEND_SMS = 2;
    /**
     * Back-press gate: 1 lets onBackPressed proceed, each onTick sets 0, and onFinish sets it back
     * to 1.
     */
    int first_registerActivity =1; ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        et_phonenumber = (EditText)findViewById(R.id.et_phonenumber);
        btn_verify = (Button)findViewById(R.id.btn_verify);
        progress_layout = (LinearLayout)findViewById(R.id.progress_layout);
        verify_layout = (LinearLayout)findViewById(R.id.verify_layout);
        mProgressBar = (ProgressBar)findViewById(R.id.progressbar);
        progress_text = (TextView)findViewById(R.id.progress_text);
        tv_verifying_phone = (TextView)findViewById(R.id.tv_verifying_phone);
        layout = (RelativeLayout)findViewById(R.id.layout);
        utils = new AppUtils(this);

        local_verification = getResources().getString(R.string.local_verification);
        server_verification = getResources().getString(R.string.server_verification);

        // verCode is later passed to MySQLiteHelper; if the lookup throws, it keeps its default of
        // 0.
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void VerifyClick(View v)
    {
        // On M and later all work is handed to the permission check and its return value is
        // ignored. When the permission is missing, the dialog appears only after the user grants
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            isSMSSendPermissionGranted();

        }
        else
        {
            // Only empty input is rejected; any non-empty text, even spaces, reaches the dialog.
            if(et_phonenumber.getText().toString().length()==0)
            {
                Toast.makeText(getApplicationContext(),"Enter valid mobile number!",Toast.LENGTH_LONG).show();

            }

            else {
                LayoutInflater inflater = LayoutInflater.from(RegisterActivity.this);
                final View dialogLayout = inflater.inflate(R.layout.custom_alertdialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                builder.setView(dialogLayout);
                final AlertDialog customAlertDialog = builder.create();
                TextView text = (TextView) dialogLayout.findViewById(R.id.text);
                TextView tv_phonenumber_text = (TextView) dialogLayout.findViewById(R.id.tv_phonenumber_text);
                TextView tv_phonenumber = (TextView) dialogLayout.findViewById(R.id.tv_phonenumber);
                text.setText("Number Verification");
                tv_phonenumber_text.setText("Are you sure your phone number is");
                tv_phonenumber.setText(et_phonenumber.getText().toString());
                Button btn_edit = (Button) dialogLayout.findViewById(R.id.btn_edit);
                Button btn_ok = (Button) dialogLayout.findViewById(R.id.btn_ok);
                btn_edit.setText("Edit");
                btn_ok.setText("Ok");
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customAlertDialog.dismiss();
                        String phoneNumber = et_phonenumber.getText().toString();

                        if(local_verification.equals("true"))
                        {
                            // The code must be assigned before timerFunction, because
                            // timerFunction copies validateCode into AppController and the
                            // database.
                            validateCode = sendSmsByManager();
                            timerFunction(phoneNumber);
                        }

                        else if(server_verification.equals("true"))
                        {
                            serverVerification(phoneNumber);
                        }

                    }
                });
                btn_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customAlertDialog.dismiss();
                    }
                });
                customAlertDialog.show();


            }
        }
    }

    /**
     * Stops the countdown and returns to the number-entry layout with the bar at zero;
     * first_registerActivity is not changed here.
     */
    public void editOnclick(View v)
    {
         mCountDownTimer.cancel();
        progress_layout.setVisibility(View.GONE);
        verify_layout.setVisibility(View.VISIBLE);
        counter = 0;
        mProgressBar.setProgress(counter);

    }

    public String sendSmsByManager() {
        // nextInt(900000) gives 0 to 899999, so the code spans 100000 to 999999 and always has six
        // digits; for example 23456 becomes 123456.
        int validation_code= 100000+new SecureRandom().nextInt(900000);
        String result="";
        try {
            // Get the default instance of the SmsManager
            String msg_content = "Your mobile app validation code: "+ validation_code;
            SmsManager smsManager = SmsManager.getDefault();
            // Sends to the raw field text; the null intents mean no sent or delivery callback
            // comes back.
            smsManager.sendTextMessage(et_phonenumber.getText().toString(), null , msg_content, null,null);
            // Reached only when sendTextMessage returns without throwing; otherwise the caller
            // gets "" and still starts the timer.
            result = ""+validation_code;
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "Your sms has failed...",
                    Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true when the permission is already granted or the SDK is below M, and returns false
     * after asking for it. Only the granted branch on M and later calls getnum_and_submit.
     */
    public boolean isSMSSendPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.SEND_SMS)
                    == PackageManager.PERMISSION_GRANTED) {

                getnum_and_submit();
                return true;
            } else {

                requestPermissions(new String[]{Manifest.permission.SEND_SMS}, MY_PERMISSIONS_REQUEST_SEND_SMS);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating views or building a dialog after the
        // activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_SEND_SMS: {

                // A denied or cancelled request (empty grantResults) does nothing, so the user
                // must tap verify again.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    getnum_and_submit();
                }
            }
        }
    }

    /**
     * Same empty check and confirmation dialog as the pre-M branch of VerifyClick; the permission
     * paths call it once SEND_SMS is granted.
     */
    public void getnum_and_submit()
    {
        if(et_phonenumber.getText().toString().length()==0)
        {
            Toast.makeText(getApplicationContext(),"Enter valid mobile number!",Toast.LENGTH_LONG).show();

        }

        else {
            LayoutInflater inflater = LayoutInflater.from(RegisterActivity.this);
            final View dialogLayout = inflater.inflate(R.layout.custom_alertdialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
            builder.setView(dialogLayout);
            final AlertDialog customAlertDialog = builder.create();
            TextView text = (TextView) dialogLayout.findViewById(R.id.text);
            TextView tv_phonenumber_text = (TextView) dialogLayout.findViewById(R.id.tv_phonenumber_text);
            TextView tv_phonenumber = (TextView) dialogLayout.findViewById(R.id.tv_phonenumber);
            text.setText("Number Verification");
            tv_phonenumber_text.setText("Are you sure your phone number is");
            tv_phonenumber.setText(et_phonenumber.getText().toString());
            Button btn_edit = (Button) dialogLayout.findViewById(R.id.btn_edit);
            Button btn_ok = (Button) dialogLayout.findViewById(R.id.btn_ok);
            btn_edit.setText("Edit");
            btn_ok.setText("Ok");
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customAlertDialog.dismiss();
                    String phoneNumber = et_phonenumber.getText().toString();
                    if(local_verification.equals("true"))
                    {
                        validateCode = sendSmsByManager();
                        timerFunction(phoneNumber);
                    }

                    else if(server_verification.equals("true"))
                    {
                        serverVerification(phoneNumber);
                    }

                }
            });
            btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customAlertDialog.dismiss();
                }
            });
            customAlertDialog.show();


        }
    }

    public void timerFunction(final String phoneNumber)
    {
        // Static AppController fields hand the code and number to other screens; AppUtils keeps
        // the number as well.
        AppController.validationCode = validateCode;
        utils.setPhoneNumber(phoneNumber);
        AppController.phoneNumber1 = phoneNumber;
        MySQLiteHelper db =new MySQLiteHelper(this,verCode);
        db.open();
        // Records the number and code with status "SENT"; the connection is opened and closed
        // around this single insert.
        db.insertRegDetails(phoneNumber, validateCode, "SENT");
        db.close();

        verify_layout.setVisibility(View.GONE);
        progress_layout.setVisibility(View.VISIBLE);
        tv_verifying_phone.setText(phoneNumber);

        // Resetting here means a second verification starts from 0/40 rather than continuing from
        // the previous run.
        counter = 0;
        mProgressBar.setProgress(counter);
        progress_text.setText("0/40 Sec");

        // 40000 ms total with a 1000 ms interval, so the text counts up about once per second
        // toward 40 before onFinish.
        mCountDownTimer=new CountDownTimer(40000,1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Any tick blocks the back button until onFinish runs.
                first_registerActivity = 0;
                counter++;
                mProgressBar.setProgress(counter);
                progress_text.setText(counter + "/40 Sec");
            }

            @Override
            public void onFinish() {
                first_registerActivity= 1;
                // One extra step on finish so the bar shows its final position after the last
                // tick.
                counter++;
                mProgressBar.setProgress(counter);

                LayoutInflater inflater = LayoutInflater.from(RegisterActivity.this);
                final View dialogLayout = inflater.inflate(R.layout.custom_alertdialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                builder.setView(dialogLayout);
                final AlertDialog customAlertDialog = builder.create();
                TextView text = (TextView) dialogLayout.findViewById(R.id.text);
                TextView tv_phonenumber_text = (TextView) dialogLayout.findViewById(R.id.tv_phonenumber_text);
                TextView tv_phonenumber = (TextView) dialogLayout.findViewById(R.id.tv_phonenumber);
                text.setVisibility(View.GONE);
                // Reuses the confirmation layout with the title and number hidden, leaving only
                // the failure message.
                tv_phonenumber_text.setText(R.string.verification_fail_msg);
                tv_phonenumber.setVisibility(View.GONE);
                Button btn_edit = (Button) dialogLayout.findViewById(R.id.btn_edit);
                Button btn_ok = (Button) dialogLayout.findViewById(R.id.btn_ok);
                // Retry relaunches RegisterActivity and finishes this one, so every field starts
                // fresh.
                btn_edit.setText("Retry");
                btn_ok.setText("Proceed");
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customAlertDialog.dismiss();
                        final Intent in = new Intent(RegisterActivity.this, ManualVerification.class);
                        startActivity(in);
                        finish();

                    }
                });
                btn_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customAlertDialog.dismiss();
                        final Intent in = new Intent(RegisterActivity.this, RegisterActivity.class);
                        startActivity(in);
                        finish();
                    }
                });
                customAlertDialog.show();
            }
        };
        mCountDownTimer.start();
    }


    /**
     * A non-cancelable progress dialog blocks the screen until either the response or the error
     * listener dismisses it.
     */
    public void serverVerification(final String phoneNumber)
    {
        mProgressBarHandler = new ProgressDialog(RegisterActivity.this);
        mProgressBarHandler.setMessage("Loading");
        mProgressBarHandler.setProgressStyle(android.R.attr.progressBarStyle);
        mProgressBarHandler.setIndeterminate(true);
        mProgressBarHandler.setCancelable(false);
        mProgressBarHandler.show();

        // The number is URL-encoded into the query string, and the app id comes from
        // AppController; the request body carries nothing.
        String url = "https://register.example/api.php?api=register&appid="+AppController.app_id+"&phone1="+Uri.encode(phoneNumber);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mProgressBarHandler.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A status of "ok" in any letter case makes "result" the expected code
                            // and starts the same countdown as the local path.
                            if (obj.getString("status").equalsIgnoreCase("ok")) {
                                String result = obj.getString("result");
                                String remark = obj.getString("remark");
                                validateCode = result;

                                timerFunction(phoneNumber);
                            }
                            else if(obj.getString("status").equalsIgnoreCase("error"))
                            {
                                String result = obj.getString("result");
                                String remark = obj.getString("remark");
                                // Only this exact remark sends the user to Flash with the
                                // Unauthorized extra; any other error leaves the screen as it is.
                                if(remark.equals("You are not authorised to view this content"))
                                {
                                    RegisterActivity.this.finish();
                                    Intent intent = new Intent(RegisterActivity.this, Flash.class);
                                    intent.putExtra("Unauthorized", true);
                                    RegisterActivity.this.startActivity(intent);


                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure only removes the progress dialog; the user sees no
                        // message.
                        mProgressBarHandler.dismiss();
                    }
                });

        // Builds a new request queue on every call rather than sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }


    /**
     * Returns the MD5 of the string's default-charset bytes as 32 lowercase hex characters, or ""
     * if MD5 is unavailable.
     */
    public final static String md5(final String s) {
        final String MD5 = "MD5";
        try {

            MessageDigest digest = MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();


            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF stops negative bytes from sign-extending; a byte of -1 gives
                // 255 and becomes "ff".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                // Pads single digits; a byte of 10 gives "a" and is written as "0a", so each byte
                // adds exactly two characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        // Ignores back once the countdown has ticked and until it finishes; editOnclick does not
        // reopen it.
        if(first_registerActivity !=0) {
            super.onBackPressed();
        }
    }
}
