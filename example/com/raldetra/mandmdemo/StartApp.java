/*
 * Drives the app through its first run as a JUnit test under Robolectric, after starting the
 * backend in the same process, and turns the test result into the process exit status. The loop in
 * Run opens Flash, saves a PNG of each screen it lands on, acts on the registration and manual
 * verification screens, and stops at the first screen that is none of Flash, RegisterActivity or
 * ManualVerification. The count field numbers the pictures in the order the screens were reached.
 */
package com.raldetra.mandmdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.raldetra.backend.Backend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start command of the README: starts the backend stand-in, then runs the app in Robolectric
 * from Flash to the dashboard as a new user would, saving a picture of each screen it reaches.
 */
public class StartApp {

	public static void main(String[] args) {
		// Started before the JUnit run, so it is up before any screen is launched.
		Backend.start();
		Result result = JUnitCore.runClasses(Run.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		// Exit status is 0 only when every test passed and 1 otherwise, after each failure's stack
		// trace is printed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Run {
		/**
		 * The "screens.dir" system property picks the folder; without it the relative path
		 * target/screens is used.
		 */
		private final File dir = new File(System.getProperty("screens.dir", "target/screens"));
		private int count;

		@Test
		public void fromFlashToTheDashboard() throws IOException {
			dir.mkdirs();
			Activity screen = AppHost.launch(Flash.class);
			while (screen != null) {
				// Every screen except these three gets 3000 to settle before its picture is taken.
				if (!(screen instanceof Flash) && !(screen instanceof RegisterActivity) && !(screen instanceof ManualVerification)) {
					AppHost.settle(3000);
				}
				save(screen);
				if (screen instanceof RegisterActivity) {
					AppHost.registerAs(screen, AppHost.PHONE);
					View timer = screen.findViewById(R.id.progress_layout);
					// After registering, the run waits up to 10000 for the progress layout to
					// show, then advances the main looper's clock by 41 seconds and presses the
					// dialog's OK button.
					AppHost.waitFor(() -> timer.getVisibility() == View.VISIBLE, 10000);
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
					AppHost.clickDialogButton(R.id.btn_ok);
				} else if (screen instanceof ManualVerification) {
					AppHost.verify(screen, AppHost.backend().codeFor(AppHost.PHONE));
				} else if (!(screen instanceof Flash)) {
					// The first screen outside the three handled kinds ends the run, after its
					// picture is saved.
					return;
				}
				// A null screen ends the loop; 60000 is the limit passed for reaching the next
				// screen.
				screen = AppHost.follow(60000);
			}
		}

		private void save(Activity screen) throws IOException {
			String name = screen.getClass().getSimpleName();
			System.out.println("screen: " + name);
			View decor = screen.getWindow().getDecorView();
			// Needs a laid-out decor view, since Bitmap.createBitmap throws on a width or height
			// of zero.
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			// The prefix increments before use, so the third screen reached, say RegisterActivity,
			// is saved as 3-RegisterActivity.png.
			try (FileOutputStream out = new FileOutputStream(new File(dir, ++count + "-" + name + ".png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
