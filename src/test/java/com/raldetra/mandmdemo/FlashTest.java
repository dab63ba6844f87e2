package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlashTest {
	@Test
	public void splashShowsTheVersion() {
		AppHost.backend();
		Flash flash = AppHost.launch(Flash.class);
		assertEquals("V 1.0", ((TextView) flash.findViewById(R.id.textView2)).getText().toString());
	}

	@Test
	public void firstRunOpensTheDashboard() {
		assertEquals(Dashboard_Grid_Two_Banner.class, AppHost.firstRun().getClass());
	}
}
