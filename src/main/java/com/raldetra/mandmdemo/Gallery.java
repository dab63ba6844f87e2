/*
 * Reads the gallery rows for one menu id from the local database into Gallery_Model objects. It
 * binds them to a grid of centre-cropped thumbnails that are loaded lazily. When the query returns
 * nothing, the screen closes with a "No items found" message. A tap opens a full-screen dialog for
 * that entry, which loads the full image and shows its caption and date.
 */
package com.raldetra.mandmdemo;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the images of one gallery menu item (the "id" extra) as a grid of thumbnails; a tap
 * shows the full image with its caption and date.
 */
public class Gallery extends AppCompatActivity {

	GridView grid;
	ArrayList<Gallery_Model> images = new ArrayList<Gallery_Model>();
	/**
	 * verCode is the app's versionCode, passed to MySQLiteHelper; it stays 0 if the package lookup
	 * throws.
	 */
	int id, verCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);

		//Setting up action bar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(this));
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
		String title = "Gallery";
		if (getIntent().hasExtra("title")) {
			title = getIntent().getStringExtra("title");
		}
		actionBar.setTitle(title);

		// Setting Background based on preference.
		ImageView background = (ImageView) findViewById(R.id.background);
		SharedPreferences spbg = getSharedPreferences("background", MODE_PRIVATE);
		// Any stored value other than the default "background" hands the view to
		// BlurredAsynctask.SetBg_Image instead of the bundled drawable.
		if (spbg.getString("background", "background").equals("background")) {
			background.setBackgroundResource(R.drawable.bgimage);
		} else {
			BlurredAsynctask.SetBg_Image(background, this);
		}

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			verCode = pInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The id comes as an int from tiles and menus, as a String from a notification.
		try {
			// When the extra was put as an int, getStringExtra returns null and parseInt(null)
			// throws NumberFormatException, so the catch reads the int form. A missing id ends up
			// as 0.
			id = Integer.parseInt(getIntent().getStringExtra("id"));
		} catch (NumberFormatException nfe) {
			id = getIntent().getIntExtra("id", 0);
		}

		MySQLiteHelper db = new MySQLiteHelper(this, verCode);
		db.open();
		Cursor c = db.getGallery(id);
		while (c.moveToNext()) {
			Gallery_Model model = new Gallery_Model();
			model.setImage(c.getString(c.getColumnIndex("image")));
			model.setCaption(c.getString(c.getColumnIndex("caption")));
			model.setAdded_on(c.getString(c.getColumnIndex("added_on")));
			model.setThumbnail(c.getString(c.getColumnIndex("thumbnail")));
			images.add(model);
		}
		// The cursor and the database are both closed before the early exit below, so the empty
		// case leaves neither open.
		c.close();
		db.close();
		if (images.isEmpty()) {
			Dashboard_CommonThings.no_item_msg(this, "No items found");
			finish();
			// finish only schedules the close, so this return keeps the grid from being set up
			// over an empty list.
			return;
		}

		grid = (GridView) findViewById(R.id.gallery_grid);
		grid.setAdapter(new ArrayAdapter<Gallery_Model>(this, 0, images) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled cells arrive as convertView and are reused as they are. Only new cells
				// get the fixed height, which is 110 dp in pixels (330 px at density 3.0), and
				// centre cropping.
				ImageView thumb = (ImageView) convertView;
				if (thumb == null) {
					thumb = new ImageView(Gallery.this);
					int size = (int) (110 * getResources().getDisplayMetrics().density);
					thumb.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
					thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				// This also runs for reused cells, so a recycled view is pointed at its new
				// position's thumbnail.
				EntityUtils.lazyImageLoad(thumb, getItem(position).getThumbnail());
				return thumb;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				// position indexes images directly because the adapter wraps that same list in the
				// same order.
				showImage(images.get(position));
			}
		});
	}

	/** Shows one image at full size with its caption and date; Back closes it. */
	void showImage(Gallery_Model model) {
		Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.gallery_image);
		EntityUtils.lazyImageLoad((ImageView) dialog.findViewById(R.id.full_image), model.getImage());
		((TextView) dialog.findViewById(R.id.caption)).setText(model.getCaption());
		((TextView) dialog.findViewById(R.id.added_on)).setText(model.getAdded_on());
		dialog.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
