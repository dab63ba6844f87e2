/*
 * On create it sets up the toolbar and background, reads the version code, then checks the
 * registration status stored in the database. Any status other than SUCCESS, ignoring case,
 * records "Messages" in AppController.verificationActivity, starts RegisterActivity and closes
 * this screen. Otherwise the stored messages are shown at once, and a MessageOps download starts
 * whose finish callback rebuilds the list. Sending URL-encodes the trimmed text as a form
 * parameter, starts an upload and queues another refresh.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The stored messages, newest first, refreshed from the server by MessageOps; a send box posts a
 * new one. Needs a verified phone number: otherwise RegisterActivity verifies it and
 * ManualVerification comes back here. The first visit, and the toolbar item, open MessageFilter.
 */
public class Messages extends AppCompatActivity implements OnServiceFinishListener {
    ListView list;
    EditText messageText;
    /**
     * App versionCode, passed to every MySQLiteHelper here; it stays 0 if the lookup throws.
     */
    int verCode;
    AppUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messages);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(this));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
        // Callers such as MessageFilter and ManualVerification pass no title.
        String title = "Messages";
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        actionBar.setTitle(title);

        ImageView background_image = (ImageView) findViewById(R.id.background);
        SharedPreferences pref = getSharedPreferences("background", MODE_PRIVATE);
        if (pref.getString("background", "background").equals("background"))
            background_image.setBackgroundResource(R.drawable.bgimage);
        else
            BlurredAsynctask.SetBg_Image(background_image, this);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        utils = new AppUtils(this);

        list = (ListView) findViewById(android.R.id.list);
        // The empty view shows whenever the adapter holds no messages, including before the first
        // download ends.
        list.setEmptyView(findViewById(android.R.id.empty));
        messageText = (EditText) findViewById(R.id.message_text);

        //.. Messages need a verified number ..//
        MySQLiteHelper db = new MySQLiteHelper(this, verCode);
        db.open();
        String status = db.getRegStatus();
        db.close();
        // equalsIgnoreCase is called on the literal, so a null status counts as unverified instead
        // of throwing.
        if (!"SUCCESS".equalsIgnoreCase(status)) {
            AppController.verificationActivity = "Messages";
            startActivity(new Intent(this, RegisterActivity.class));
            finish();
            // finish only schedules the close; this return keeps onCreate from showing messages or
            // starting a download.
            return;
        }

        // Stored rows are shown first, so the list has content before the download ends;
        // onServiceFinish then rebuilds it.
        showMessages();
        refresh();
        //.. first visit: choose the groups ..//
        if (utils.getGroups_first_time().equals("1")) {
            startActivity(new Intent(this, MessageFilter.class));
        }
    }

    private void refresh() {
        MessageOps download = new MessageOps(this, MessageOps.MESSAGE_DOWNLOAD);
        // Only the download registers for the finish callback; the upload in sendOnclick does not,
        // so its end alone never rebuilds the list.
        download.initServiceFinishListener();
        download.execute();
    }

    private void showMessages() {
        MySQLiteHelper db = new MySQLiteHelper(this, verCode);
        db.open();
        ArrayList<MessageModel> messages = db.getMessages();
        db.close();
        // A new adapter on each call replaces the whole list with what the database now holds.
        list.setAdapter(new ArrayAdapter<MessageModel>(this, R.layout.message_row, messages) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // A row is inflated only when no recycled one is offered; recycled rows have every
                // field rewritten below.
                if (row == null)
                    row = getLayoutInflater().inflate(R.layout.message_row, parent, false);
                MessageModel msg = getItem(position);
                ((TextView) row.findViewById(R.id.message_heading)).setText(msg.getHead());
                ((TextView) row.findViewById(R.id.message_desc)).setText(msg.getDesc());
                ((TextView) row.findViewById(R.id.message_date)).setText(msg.getDate());
                // This runs for reused rows too, so a recycled row is pointed at this message's
                // thumbnail.
                EntityUtils.lazyImageLoad((ImageView) row.findViewById(R.id.message_thumb), msg.getThumb_url());
                return row;
            }
        });
    }

    @Override
    public void onServiceFinish() {
        // Reloads from the database rather than from any task result, so it shows whatever
        // MessageOps stored.
        showMessages();
    }

    public void sendOnclick(View v) {
        String text = messageText.getText().toString().trim();
        // The text is trimmed first, so a message of only spaces is refused too.
        if (text.length() == 0) {
            Toast.makeText(this, "Please enter a message", Toast.LENGTH_SHORT).show();
            return;
        }
        MessageOps upload = new MessageOps(this, MessageOps.MESSAGE_UPLOAD);
        try {
            // Encoded as UTF-8 form data, so "hi there & more" becomes "message=hi+there+%26+more"
            // and an & or = in the text cannot split the parameters.
            upload.setParams("message=" + URLEncoder.encode(text, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        upload.execute();
        // The box is cleared right after execute, before the upload's outcome is known.
        messageText.setText("");
        //.. AsyncTasks run one after another, so this refresh follows the upload ..//
        refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.messages, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_groups:
                startActivity(new Intent(this, MessageFilter.class));
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
