/*
 * Stand-in for CameraActivity of SquareCamera (com.desmond:squarecamera, served only by the closed
 * JCenter): there is no camera here, so it "takes" a small square picture made in code, stores it
 * as a JPEG in the app's cache and returns its Uri, as the real screen returns the photo taken.
 */
package com.desmond.squarecamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {

	private static final int SIZE = 120;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// a blue square with a lighter disc in it
		Bitmap photo = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(photo);
		canvas.drawColor(Color.rgb(10, 53, 104));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(240, 200, 120));
		canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 3f, paint);

		File file = new File(getCacheDir(), "squarecamera_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			// the file Uri stays inside this app, so the result names the app's package
			Intent result = new Intent().setData(Uri.fromFile(file)).setPackage(getPackageName());
			setResult(RESULT_OK, result);
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
