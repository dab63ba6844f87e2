package com.raldetra.mandmdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the background image, blurs it and stores it in the app's files. Once stored, the
 * "indigo" preference "blurred_bg" holds the file's path, so the dashboards stop starting this
 * task until the next content update resets it.
 */
public class BlurredAsynctask extends AsyncTask<String, Void, Void> {

	private static final String FILE_NAME = "blurred_bg.jpg";
	Context context;
	int radius;

	public BlurredAsynctask(Context context, int radius) {
		this.context = context.getApplicationContext();
		this.radius = Math.max(1, radius);
	}

	@Override
	protected Void doInBackground(String... urls) {
		try {
			InputStream input = new URL(urls[0]).openStream();
			Bitmap image = BitmapFactory.decodeStream(input);
			input.close();
			if (image == null)
				return null;
			Bitmap blurred = blur(image, radius);
			// written aside first, so a reader never sees half a file
			File file = storedFile(context);
			File part = new File(file.getPath() + ".part");
			OutputStream out = new FileOutputStream(part);
			blurred.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			if (part.renameTo(file)) {
				context.getSharedPreferences("indigo", Context.MODE_PRIVATE).edit()
						.putString("blurred_bg", file.getPath()).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Shows the stored blurred image behind the view, or the bundled bgimage while none is stored. */
	public static void SetBg_Image(ImageView target, Context context) {
		target.setBackgroundDrawable(getBlurredDrawable(context));
	}

	static Drawable getBlurredDrawable(Context context) {
		File file = storedFile(context);
		Bitmap bitmap = null;
		if (file.exists()) {
			try {
				InputStream input = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(input);
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (bitmap == null)
			return context.getResources().getDrawable(R.drawable.bgimage);
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	private static File storedFile(Context context) {
		return new File(context.getFilesDir(), FILE_NAME);
	}

	/** Three box blurs of the given radius, across and down, which come close to a Gaussian blur. */
	static Bitmap blur(Bitmap source, int radius) {
		int w = source.getWidth(), h = source.getHeight();
		int[] pixels = new int[w * h];
		int[] temp = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, temp, w, h, radius, 1, w);
			boxBlur(temp, pixels, h, w, radius, w, 1);
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Averages each pixel of every line with its radius neighbours on both sides, edges repeated.
	 * step is the distance between two pixels of a line, lineStep between two lines.
	 */
	private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
		int size = 2 * radius + 1;
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[base + clamp(i, length) * step];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < length; i++) {
				out[base + i * step] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
				int leaving = in[base + clamp(i - radius, length) * step];
				int entering = in[base + clamp(i + radius + 1, length) * step];
				a += (entering >>> 24) - (leaving >>> 24);
				r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
				g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
				b += (entering & 0xff) - (leaving & 0xff);
			}
		}
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}
}
