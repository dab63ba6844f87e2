package com.raldetra.mandmdemo;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Helpers shared by the screens: action bar and background images, and the columns of an
 * Entities cursor.
 */
public class EntityUtils {

	/** Font of the dashboard rows; null keeps the default one. */
	public static Typeface app_font;

	/** The dark overlay, repeated across the action bar. */
	public static Drawable getActionBarBgImage(Context context) {
		BitmapDrawable background = new BitmapDrawable(context.getResources(),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.translusant_dark_overlay));
		background.setTileModeX(Shader.TileMode.REPEAT);
		return background;
	}

	/** The blurred background stored by BlurredAsynctask, or bgimage. */
	public static Drawable getBlurredImage(Context context) {
		return BlurredAsynctask.getBlurredDrawable(context);
	}

	public static ArrayList<String> getProperties(Cursor c) {
		return getColumn(c, "property");
	}

	public static ArrayList<String> getValues(Cursor c) {
		return getColumn(c, "value");
	}

	public static ArrayList<String> getTailValue(Cursor c) {
		return getColumn(c, "tail");
	}

	/** Reads one column of every row, from the first; the cursor stays open for the next read. */
	private static ArrayList<String> getColumn(Cursor c, String column) {
		ArrayList<String> list = new ArrayList<String>();
		int index = c.getColumnIndex(column);
		if (c.moveToFirst()) {
			do {
				list.add(c.getString(index));
			} while (c.moveToNext());
		}
		return list;
	}

	public static void lazyImageLoad(ImageView imageView, String url) {
		Glide.with(imageView.getContext()).load(url).into(imageView);
	}
}
