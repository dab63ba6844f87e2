/*
 * Collects a family contact's details on a form, lets the user attach a photo from a camera screen
 * or from a chosen file, and posts everything to a server. onCreate binds the views, picks the
 * background and wires three paths. The photo icon opens a two-item menu, and each menu choice
 * goes through a permission check to launch() or SelectPicture(). onActivityResult then decodes
 * the returned picture into the Base64 string held in image. The submit button copies every field
 * into string fields, checks connectivity and emptiness, and only then calls addpeople_submit(),
 * whose request reads those same fields when Volley builds the form body; an "ok" status closes
 * the screen.
 */
package com.raldetra.mandmdemo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.desmond.squarecamera.CameraActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.iharder.Base64;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class Addpeople extends AppCompatActivity {

    /**
     * Dialog id passed to showDialog; onCreateDialog answers this id with the icon menu, so both
     * places must use the same constant.
     */
    private final int CONTEXT_MENU_ID = 1;
    private IconContextMenu iconContextMenu = null;
    /**
     * Action ids handed back by the icon menu's click listener; each one selects the camera branch
     * or the gallery branch in onCreate.
     */
    private final int MENU_ITEM_1_ACTION = 1;
    private final int MENU_ITEM_2_ACTION = 2;
    ImageView background, profilepic;
    Button submit_btn;
    EditText et_name, et_mobile, et_landline, et_email, et_dob, et_education, et_details;
    Spinner spinner_maritalstatus, spinner_bloodgroup, spinner_relatedto;
    /**
     * Form values are copied from the views at submit time, and getParams reads them later, so
     * they must be set before addpeople_submit runs; image stays null until a picture has been
     * decoded.
     */
    String UUID, maritalstatus, bloodgroup, relatedto, relation, details, name, mobile, landline, education, email, dob, gender, currentlocation, image;
    RadioGroup radioSex;
    RadioButton radioMale, radioFemale, radioAbroad, radioIndia;
    ProgressDialog progressDialog;
    /**
     * PICK_FROM_CAMERA and PICK_FROM_FILE serve both as permission request codes and as activity
     * result codes, which is how onRequestPermissionsResult and onActivityResult route to the same
     * two picture paths.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int CROP_FROM_CAMERA = 2;
    private static final int PICK_FROM_FILE = 3;
    Bitmap SelectedImage;
    /**
     * Holds the uri of the last returned picture; being static, it is shared by every instance of
     * this screen.
     */
    public static Uri mImageCaptureUri;
    RadioGroup radioCurrentLocation;
    Spinner spinner_relation;
    AppUtils utils;
    /**
     * Items for the related-to spinner; onCreate adds a single entry, which also makes that
     * spinner non-clickable.
     */
    ArrayList<String> spinner_relatedtoArray = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar feature has to be requested before setContentView, otherwise the window
        // throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.addpeople);

        utils = new AppUtils(this);
        UUID = utils.getUUID();
        background = (ImageView) findViewById(R.id.background);
        profilepic = (ImageView) findViewById(R.id.profilepic);

        radioSex = (RadioGroup) findViewById(R.id.radioSex);
        radioMale = (RadioButton) findViewById(R.id.radioMale);
        radioFemale = (RadioButton) findViewById(R.id.radioFemale);
        radioCurrentLocation = (RadioGroup) findViewById(R.id.radioCurrentLocation);
        radioIndia = (RadioButton) findViewById(R.id.radioIndia);
        radioAbroad = (RadioButton) findViewById(R.id.radioAbroad);

        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_landline = (EditText) findViewById(R.id.et_landline);
        et_email = (EditText) findViewById(R.id.et_email);
        et_dob = (EditText) findViewById(R.id.et_dob);
        et_education = (EditText) findViewById(R.id.et_education);
        et_details = (EditText) findViewById(R.id.et_details);

        spinner_maritalstatus = (Spinner) findViewById(R.id.spinner_maritalstatus);
        spinner_bloodgroup = (Spinner) findViewById(R.id.spinner_bloodgroup);
        spinner_relation = (Spinner) findViewById(R.id.spinner_relation);
        spinner_relatedto = (Spinner) findViewById(R.id.spinner_relatedto);
        submit_btn = (Button) findViewById(R.id.submit_btn);

        // Only the exact stored value "background" uses the bundled image; any other value,
        // including the default returned when nothing is stored, hands the view to
        // BlurredAsynctask.
        SharedPreferences pref = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        String setBackground = pref.getString("background_thumbnail", "background_thumbnail");
        if (setBackground.equals("background")) {
            background.setBackgroundResource(R.drawable.bgimage);
        } else {
            BlurredAsynctask.SetBg_Image(background, this);
        }

        // The single entry is selected at index 0 so that getSelectedItem has a value for this
        // spinner on submit.
        spinner_relatedtoArray.add("Family Head");

        ArrayAdapter<String> spinnerRelatedtoArrayAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_item, spinner_relatedtoArray);
        spinnerRelatedtoArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        spinner_relatedto.setAdapter(spinnerRelatedtoArrayAdapter);
        spinner_relatedto.setSelection(0);

        // With one entry there is nothing to choose, so taps are disabled; with more entries the
        // spinner keeps its default clickable state.
        if (spinner_relatedtoArray.size() == 1) {
            spinner_relatedto.setClickable(false);
        }

        profilepic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // showDialog builds the dialog through onCreateDialog the first time and reuses
                // the same dialog afterwards.
                showDialog(CONTEXT_MENU_ID);
            }
        });

        Resources res = getResources();
        // Both labels get the same foreground colour over their whole length before being handed
        // to the menu.
        SpannableString c = new SpannableString("Camera");
        c.setSpan(new ForegroundColorSpan(Color.parseColor("#0a3568")), 0, c.length(), 0);
        SpannableString g = new SpannableString("Gallery");
        g.setSpan(new ForegroundColorSpan(Color.parseColor("#0a3568")), 0, g.length(), 0);

        iconContextMenu = new IconContextMenu(this, CONTEXT_MENU_ID);
        iconContextMenu.addItem(res, c, R.drawable.camera, MENU_ITEM_1_ACTION);
        iconContextMenu.addItem(res, g, R.drawable.gallery_pick, MENU_ITEM_2_ACTION);

        // Menu choices do not start pickers directly; each first passes its permission check,
        // which may defer the start until onRequestPermissionsResult.
        iconContextMenu.setOnClickListener(new IconContextMenu.IconContextMenuOnClickListener() {
            @Override
            public void onClick(int menuId) {
                switch (menuId) {
                    case MENU_ITEM_1_ACTION:
                        checkCameraPermission();
                        break;
                    case MENU_ITEM_2_ACTION:
                        checkGalleryPermission();
                        break;
                }
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are read at click time, so edits made after a failed validation are
                // picked up on the next tap.
                name = et_name.getText().toString();
                mobile = et_mobile.getText().toString();
                landline = et_landline.getText().toString();
                email = et_email.getText().toString();
                dob = et_dob.getText().toString();
                education = et_education.getText().toString();
                details = et_details.getText().toString();

                // Gender and location start empty and stay empty when no radio button is checked,
                // because getCheckedRadioButtonId then returns -1; the emptiness check below
                // rejects that case.
                gender = "";
                int selected_gender = radioSex.getCheckedRadioButtonId();
                if (selected_gender == R.id.radioMale) {
                    gender = "male";
                } else if (selected_gender == R.id.radioFemale) {
                    gender = "female";
                }

                currentlocation = "";
                int selected_currentlocation = radioCurrentLocation.getCheckedRadioButtonId();
                if (selected_currentlocation == R.id.radioIndia) {
                    currentlocation = "india";
                } else if (selected_currentlocation == R.id.radioAbroad) {
                    currentlocation = "abroad";
                }

                // These calls assume every spinner has a selected item, since toString is called
                // directly on the selection.
                maritalstatus = spinner_maritalstatus.getSelectedItem().toString();
                bloodgroup = spinner_bloodgroup.getSelectedItem().toString();
                relation = spinner_relation.getSelectedItem().toString();
                relatedto = spinner_relatedto.getSelectedItem().toString();

                // Connectivity is checked before the fields, so an offline user sees the settings
                // prompt even when the form is incomplete.
                if (NetworkInformation.isNetworkAvailable(Addpeople.this)) {
                    // Each of the thirteen values must be non-empty, although whitespace alone
                    // passes; the photo is not required, since image is not checked.
                    if (!name.isEmpty() && !mobile.isEmpty() && !landline.isEmpty() && !email.isEmpty() && !dob.isEmpty() &&
                            !education.isEmpty() && !details.isEmpty() && !gender.isEmpty() && !currentlocation.isEmpty() && !maritalstatus.isEmpty()
                            && !bloodgroup.isEmpty() && !relation.isEmpty() && !relatedto.isEmpty()) {
                        addpeople_submit();
                    } else {
                        new AlertDialog.Builder(Addpeople.this)
                                .setMessage("All the fields are mandatory...")
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        arg0.dismiss();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }
                } else {
                    new AlertDialog.Builder(Addpeople.this)
                            .setMessage("You are not connected to internet. Go to network settings?")
                            .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // Opens the system settings screen; onActivityResult only
                                    // handles the two picture codes, so returning from settings
                                    // does not resubmit and the user taps submit again.
                                    Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                                    startActivityForResult(settingsIntent, 9003);
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            }
        });
    }

    /**
     * Only the icon menu id is built here; any other id falls back to the default handling.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        return id == CONTEXT_MENU_ID ? iconContextMenu.createMenu() : super.onCreateDialog(id);
    }

    /**
     * Starts the camera screen at once if CAMERA is already granted, otherwise asks for it; a
     * later grant reaches launch() through onRequestPermissionsResult.
     */
    void checkCameraPermission() {
        if (ActivityCompat.checkSelfPermission(Addpeople.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            launch();
        }
    }

    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, PICK_FROM_CAMERA);
    }

    /**
     * Same pattern for the gallery: WRITE_EXTERNAL_STORAGE is checked or requested before
     * SelectPicture runs.
     */
    void checkGalleryPermission() {
        if (ActivityCompat.checkSelfPermission(Addpeople.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestGalleryPermission();
        } else {
            SelectPicture();
        }
    }

    private void requestGalleryPermission() {
        ActivityCompat.requestPermissions(this, new
                String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},PICK_FROM_FILE);
    }

    /**
     * Opens the squarecamera library's CameraActivity; the picture uri comes back in the result
     * intent's data under PICK_FROM_CAMERA.
     */
    private void launch() {
        Intent startCustomCameraIntent = new Intent(this, CameraActivity.class);
        startActivityForResult(startCustomCameraIntent, PICK_FROM_CAMERA);
    }

    /**
     * Lets the user pick any image content through a chooser; the chosen uri comes back under
     * PICK_FROM_FILE.
     */
    void SelectPicture() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_FILE);
    }

    /**
     * Only a single granted result counts; a denial, or an empty result array from a cancelled
     * request, shows a toast and starts nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PICK_FROM_CAMERA) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launch();
            } else {
                Toast.makeText(this, "You need to grant camera permission to use camera", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == PICK_FROM_FILE) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SelectPicture();
            } else {
                Toast.makeText(this, "You need to grant storage permission to use gallery", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * JPEG bytes of the last decoded picture; image holds the same bytes as Base64 text for the
     * request.
     */
    byte[] imageData = null;

    /**
     * Results other than RESULT_OK are ignored, leaving any earlier picture, imageData and image
     * in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_FROM_CAMERA:
                    try {
                        // The picture is read from the returned uri, decoded, then re-encoded as
                        // JPEG at quality 100, so the upload size depends on the decoded bitmap,
                        // not on the source file's size.
                        mImageCaptureUri = data.getData();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        InputStream stream = getContentResolver().openInputStream(mImageCaptureUri);
                        SelectedImage = BitmapFactory.decodeStream(stream);
                        assert stream != null;
                        stream.close();
                        // A stream that decodes to null is turned into an IOException, so the
                        // catch below skips the encoding and the preview; image then keeps its
                        // earlier value.
                        if (SelectedImage == null)
                            throw new IOException("Not an image: " + mImageCaptureUri);
                        SelectedImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        imageData = baos.toByteArray();
                        image = Base64.encodeBytes(imageData);
                        profilepic.setImageBitmap(SelectedImage);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException | OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    break;
                case PICK_FROM_FILE:
                    try {
                        mImageCaptureUri = data.getData();
                        // Unlike the camera branch, this branch keeps the old bitmap and recycles
                        // it only after the new one is in the view, freeing its pixels without
                        // affecting the bitmap now shown.
                        Bitmap previous = SelectedImage;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        InputStream stream = getContentResolver().openInputStream(mImageCaptureUri);
                        SelectedImage = BitmapFactory.decodeStream(stream);
                        assert stream != null;
                        stream.close();
                        if (SelectedImage == null)
                            throw new IOException("Not an image: " + mImageCaptureUri);
                        SelectedImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        imageData = baos.toByteArray();
                        image = Base64.encodeBytes(imageData);
                        profilepic.setImageBitmap(SelectedImage);
                        if (previous != null)
                            previous.recycle();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException | OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then queues a form-encoded POST on the shared
     * AppController queue; the success and error listeners both clear the dialog.
     */
    public void addpeople_submit() {
        try {
            progressDialog = new ProgressDialog(Addpeople.this);
            progressDialog.setMessage("Saving details....");
            progressDialog.show();
            progressDialog.setCancelable(false);
            String url = "https://admin.sample-host.example/api.php?api=add_family_contact";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Dismissed first, so every reply path, including one that fails to
                            // parse, clears the dialog.
                            progressDialog.dismiss();
                            JSONObject obj;
                            try {
                                obj = new JSONObject(response);
                                // Status "ok" shows a success toast and closes the screen, and
                                // "error" shows the server's remark; any other status leaves the
                                // screen open with no message.
                                if (obj.getString("status").equalsIgnoreCase("ok")) {
                                    Toast.makeText(Addpeople.this, R.string.detail_submit_success, Toast.LENGTH_SHORT).show();
                                    finish();
                                } else if (obj.getString("status").equalsIgnoreCase("error")) {
                                    if ((progressDialog != null) && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(Addpeople.this, obj.getString("remark"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that is not valid JSON or has no status field is not
                                // shown to the user; instead, a broadcast carrying
                                // loadingfinish=true is sent on the package-prefixed
                                // DISPLAY_MESSAGE action.
                                Intent msg = new Intent(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
                                msg.putExtra("loadingfinish", true);
                                sendBroadcast(msg);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure, including an HTTP error status from the server, ends
                    // here with the same no-network dialog.
                    if ((progressDialog != null) && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    new AlertDialog.Builder(Addpeople.this)
                            .setMessage(R.string.no_network_msg)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("phone_no", AppController.phoneNumber1);
                    params.put("appid", AppController.app_id);
                    params.put("menu_id", getIntent().getStringExtra("menu_id"));
                    params.put("image_15", image == null ? "" : image);
                    params.put("text_14", name);
                    params.put("text_16", mobile);
                    params.put("text_17", landline);
                    params.put("text_18", email);
                    params.put("text_20", dob);
                    params.put("text_26", gender);
                    params.put("text_22", maritalstatus);
                    params.put("text_21", bloodgroup);
                    params.put("text_23", education);
                    params.put("text_27", currentlocation);
                    params.put("text_24", details);
                    params.put("text_25", relatedto);
                    params.put("text_19", relation);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(stringRequest, "tag_string_req");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
