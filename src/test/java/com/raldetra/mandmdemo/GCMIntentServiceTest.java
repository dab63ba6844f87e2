/*
 * Drives GCMIntentService through GCMRegistrar calls, first for registration and then for incoming
 * pushes. A registration must store the id in three places and broadcast DISPLAY_MESSAGE with a
 * "loading" extra. A push must raise a notification whose saved content intent routes through the
 * app; once muted through AppUtils, no notification appears. The push helper builds the bundle the
 * service reads, and notifications() lists what the notification manager holds.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

	@Test
	public void registrationKeepsTheIdAndTellsFlashToLoad() {
		GCMRegistrar.register(AppHost.app(), "YOUR_GCM_SENDER_ID");
		String id = GCMRegistrar.getRegistrationId(AppHost.app());
		// the service runs on its own thread: wait for its last step, the broadcast
		assertTrue(AppHost.waitFor(() -> shadowOf(AppHost.app()).getBroadcastIntents().stream().anyMatch(i ->
				i.getAction().equals("com.raldetra.mandmdemo.DISPLAY_MESSAGE") && i.hasExtra("loading")), 5000));
		// The same id must appear in the "indigo" preferences under "gcmkey", in
		// GCMIntentService.regID and in AppController.gcm_key.
		assertEquals(id, AppHost.app().getSharedPreferences("indigo", Context.MODE_PRIVATE).getString("gcmkey", ""));
		assertEquals(id, GCMIntentService.regID);
		assertEquals(id, AppController.gcm_key);
	}

	@Test
	public void tappingAMessageOpensTheUpdatedItem() {
		AppHost.firstRun();
		AppHost.drain();
		// Moves the backend's last-update stamp so the tapped item is seen as updated content.
		AppHost.backend().bumpLastUpdate();
		push("menu", "103", "Notices");
		AppHost.waitFor(() -> !notifications().isEmpty(), 5000);
		Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		assertEquals("Notices", tap.getStringExtra("title"));
		AppHost.open(tap);
		// Waits up to 60 seconds, since routing the tap may involve a download before the target
		// screen starts.
		Intent routed = AppHost.awaitStarted(60000);
		assertEquals(WebActivity.class.getName(), routed.getComponent().getClassName());
		assertEquals("https://backend.example/pages/notices.html", routed.getStringExtra("url"));
		// Clears the first notification so get(0) below is the one from the second push.
		notificationManager().cancelAll();
		AppHost.backend().bumpLastUpdate();
		push("menu", "122", "Youth Meet Report");
		AppHost.waitFor(() -> !notifications().isEmpty(), 5000);
		AppHost.open(shadowOf(notifications().get(0).contentIntent).getSavedIntent());
		// Item 122 routes to Flash rather than directly to a screen of its own.
		assertEquals(Flash.class.getName(), AppHost.awaitStarted(60000).getComponent().getClassName());
	}

	@Test
	public void mutedMessagesShowNoNotification() {
		push("message", "", "News");
		assertTrue(AppHost.waitFor(() -> notifications().size() == 1, 5000));
		new AppUtils(AppHost.app()).setMute("mute");
		notificationManager().cancelAll();
		push("message", "", "News");
		// With nothing to wait for, a fixed second gives the service time to post a notification
		// if it were going to.
		AppHost.settle(1000);
		assertTrue(notifications().isEmpty());
	}

	private static void push(String updateType, String menuId, String title) {
		Bundle data = new Bundle();
		data.putString("update_type", updateType);
		data.putString("menu_id", menuId);
		data.putString("title", title);
		// The message text is the title plus " updated", e.g. "News updated".
		data.putString("message", title + " updated");
		GCMRegistrar.sendMessage(AppHost.app(), data);
	}

	private static NotificationManager notificationManager() {
		return (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static List<Notification> notifications() {
		return shadowOf(notificationManager()).getAllNotifications();
	}
}
