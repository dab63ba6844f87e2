/*
 * Robolectric tests of the messages screen, reached from dashboard tile 8. They cover list order,
 * sending, the group-choosing screen on a first visit and from the toolbar, the redirect for an
 * unregistered phone, and how the database stores messages. openFromTile writes the first-visit
 * flag before the tap: "0" keeps the list on screen and "1" makes the screen start MessageFilter.
 * The tests share backend state through AppHost.backend(), so its message and group counts are
 * what the assertions read.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Test
	public void messageTileListsTheMessagesNewestFirst() {
		// Flag "0" keeps the group filter from starting, so the list itself stays on screen.
		Messages messages = openFromTile("0");
		// The rows arrive asynchronously, so the test waits for both before reading any heading.
		assertTrue(AppHost.waitFor(() -> list(messages).getCount() == 2, 20000));
		// Newest first puts "Annual meeting" at position 0 and "Welcome" at position 1.
		assertEquals("Annual meeting", heading(messages, 0));
		assertEquals("Welcome", heading(messages, 1));
	}

	@Test
	public void sentMessageAppearsInTheListAndEmptyOneIsRefused() {
		Messages messages = openFromTile("0");
		assertTrue(AppHost.waitFor(() -> list(messages).getCount() == 2, 20000));
		// With the text field still empty, the tap is refused with a toast and nothing is sent.
		messages.sendOnclick(null);
		assertEquals("Please enter a message", ShadowToast.getTextOfLatestToast());
		((EditText) messages.findViewById(R.id.message_text)).setText("See you at the hall");
		messages.sendOnclick(null);
		// A third row shows the message was accepted; newest first puts it at position 0, as the
		// next line checks.
		assertTrue(AppHost.waitFor(() -> list(messages).getCount() == 3, 20000));
		assertEquals("See you at the hall", ((MessageModel) list(messages).getItemAtPosition(0)).getDesc());
		// The backend count of 3 shows the message reached the backend, not just the local list.
		assertEquals(3, AppHost.backend().messages().size());
	}

	@Test
	public void firstVisitChoosesGroupsSeenByTheBackend() {
		// Flag "1" makes the messages screen start MessageFilter on its own.
		openFromTile("1");
		Intent filter = AppHost.awaitStarted(5000);
		assertEquals(MessageFilter.class.getName(), filter.getComponent().getClassName());
		Activity groups = AppHost.open(filter);
		LinearLayout boxes = (LinearLayout) groups.findViewById(R.id.filterrootlayout);
		// The backend offers three groups, shown as check boxes; box 1 stands for group "2", as
		// the assertion on selectedGroups shows.
		assertTrue(AppHost.waitFor(() -> boxes.getChildCount() == 3, 20000));
		((CheckBox) boxes.getChildAt(1)).setChecked(true);
		((MessageFilter) groups).submitOnclick(null);
		// Submitting finishes the filter screen and starts Messages again.
		assertTrue(AppHost.waitFor(() -> groups.isFinishing(), 20000));
		assertEquals(Messages.class.getName(), AppHost.awaitStarted(5000).getComponent().getClassName());
		assertEquals(Arrays.asList("2"), AppHost.backend().selectedGroups(AppHost.PHONE));
	}

	@Test
	public void groupsOpenOnTheFirstVisitOnlyAndFromTheToolbar() {
		// Starts from an empty backend and a registered phone, so the screen does not go to
		// registration as it does in unverifiedPhoneIsSentToRegistration.
		AppHost.backend().reset();
		AppHost.register(AppHost.PHONE);
		new AppUtils(AppHost.app()).setGroups_first_time("0");
		Messages messages = AppHost.launch(Messages.class);
		// With flag "0" the launch starts no other screen.
		assertNull(AppHost.nextStarted());
		// The toolbar groups action opens the filter whatever the flag says.
		shadowOf(messages).clickMenuItem(R.id.action_groups);
		assertEquals(MessageFilter.class.getName(), AppHost.nextStarted().getComponent().getClassName());
		// Setting the flag back to "1" makes the next launch start the filter by itself.
		new AppUtils(AppHost.app()).setGroups_first_time("1");
		AppHost.launch(Messages.class);
		assertEquals(MessageFilter.class.getName(), AppHost.nextStarted().getComponent().getClassName());
	}

	@Test
	public void unverifiedPhoneIsSentToRegistration() {
		// The backend is set up but the phone is not registered.
		AppHost.backend();
		AppController.verificationActivity = "";
		Messages messages = AppHost.launch(Messages.class);
		assertEquals(RegisterActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
		assertEquals("Messages", AppController.verificationActivity);
		assertTrue(messages.isFinishing());
	}

	@Test
	public void storedMessagesComeNewestFirstAndKeepTheirThumbnails() {
		ArrayList<MessageModel> in = new ArrayList<>();
		// Ids go in as 1, 3, 2 and their dates follow the same order, so sorting by either gives
		// 3, 2, 1; the apostrophe in "it's c" checks that quoted text survives storage.
		in.add(new MessageModel(1, "old", "a", "2017-01-01", "big1.png", "thumb1.png"));
		in.add(new MessageModel(3, "newest", "it's c", "2017-01-03", "big3.png", "thumb3.png"));
		in.add(new MessageModel(2, "middle", "b", "2017-01-02", "big2.png", "thumb2.png"));
		MySQLiteHelper db = new MySQLiteHelper(AppHost.app(), 1);
		db.open();
		db.insertMessages(in);
		List<MessageModel> out = db.getMessages();
		db.close();
		assertEquals(Arrays.asList(3, 2, 1), Arrays.asList(out.get(0).getId(), out.get(1).getId(), out.get(2).getId()));
		// Thumb and image are checked separately, so a swap of the two columns would fail.
		assertEquals("thumb3.png", out.get(0).getThumb_url());
		assertEquals("big3.png", out.get(0).getImage_url());
		assertEquals("it's c", out.get(0).getDesc());
	}

	/** After a first run, taps the dashboard's message tile (tile 8) with the given first-visit flag. */
	private static Messages openFromTile(String groupsFirstTime) {
		// The first run ends on the dashboard; the flag must be written before the tap, because
		// the messages screen reads it when it opens.
		Activity dash = AppHost.firstRun();
		new AppUtils(dash).setGroups_first_time(groupsFirstTime);
		Intent intent = AppHost.tapTile(dash, 8);
		assertEquals(Messages.class.getName(), intent.getComponent().getClassName());
		assertEquals("Messages", intent.getStringExtra("title"));
		return AppHost.open(intent);
	}

	private static ListView list(Activity messages) {
		// The message list uses the platform list id, android.R.id.list, not an app id.
		return (ListView) messages.findViewById(android.R.id.list);
	}

	private static String heading(Activity messages, int position) {
		return ((MessageModel) list(messages).getItemAtPosition(position)).getHead();
	}
}
