/*
 * Follows push messages from the server through MyService into MessageStore, the notification, the
 * badges on MainActivity and MoreActivity, and MessageActivity's list. connect stores a new user
 * id, creates the service and waits until the push log records that login; send queues a message
 * over HTTP and returns its key; pushLog and count read push.txt, the server's log of logins,
 * pushes and receipts. PendingMessages.pending and MyService.notification are static, so @Before
 * clears them between tests. Reconnecting is driven by firing the service's scheduled alarm by
 * hand.
 */
package com.calderio.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.lorsazo.enterprise.database.MessageStore;
import com.lorsazo.enterprise.mina.PendingMessages;
import com.lorsazo.enterprise.model.PushMessage;
import com.lorsazo.enterprise.service.MyService;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.PushServer;

/** Push messages: their arrival, the message list and the unread badges, the connection coming back. */
public class PushTest extends AppTestBase {

	@Before
	public void clearPushState() {
		PendingMessages.pending.clear();
		MyService.notification = null;
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Logs in as a user of its own and starts the service as MainActivity asks for it. */
	private static String connect(Intent started) throws Exception {
		// nanoTime makes a new id on each call, so log counts match only this connection's lines.
		String user = "u" + System.nanoTime();
		app().getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("userid", user).commit();
		Robolectric.buildService(MyService.class, started).create();
		// Exactly one login line means the service has connected once with this id.
		waitUntil(() -> count(pushLog(), "login\t" + user) == 1);
		return user;
	}

	/** Queues a message through the server's route and answers its key. */
	private static String send(String user, String name, String type, String group) throws Exception {
		// Name and content are URL-encoded as UTF-8; content is the name plus a fixed suffix,
		// which the list check expects later.
		String query = "userid=" + user + "&name=" + URLEncoder.encode(name, "UTF-8") + "&type=" + type
				+ "&content=" + URLEncoder.encode(name + "的内容", "UTF-8") + "&groupid=" + group;
		try (InputStream in = new URL(server.url() + "sendmessage.shtml?" + query).openStream()) {
			// The key comes back inside CDATA; the greedy leading .* keeps the last CDATA section
			// of a line.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll(".*CDATA\\[(.*?)\\]\\].*", "$1");
		}
	}

	/** What the push server kept: logins, pushes and receipts. */
	private static String pushLog() {
		try {
			// A missing or unreadable log reads as "", so waits keep polling rather than failing.
			return new String(Files.readAllBytes(new File(server.store, "push.txt").toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	private static int count(String text, String part) {
		// split with limit -1 keeps trailing empty pieces, so pieces minus one is the count:
		// "a-b-" split on "-" gives ["a","b",""], so 2. The part is a regex.
		return text.split(part, -1).length - 1;
	}

	/** The server goes down and comes back on its port; the app's alarm then reconnects it. */
	private static void restartServerAndFireAlarm() throws Exception {
		// The server comes back on the same port so the address the app uses reaches it again.
		int port = server.push().port();
		PushServer.start(server, port);
		fireAlarm();
	}

	/** The service's repeating alarm, as the host fires it each minute. */
	private static void fireAlarm() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		// Fires the next scheduled alarm as if its time had come, which delivers its PendingIntent
		// to the service.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
	}

	private static int icon(MessageActivity list, int position) {
		// Builds the row straight from the adapter and reads which drawable resource its icon was
		// made from: noread or feedback.
		View row = list.adapter.getView(position, null, list.listView);
		return shadowOf(((ImageView) row.findViewById(R.id.icon)).getBackground()).getCreatedFromResId();
	}

	@Test
	public void aQueuedMessageArrivesIsStoredNotifiedAndCounted() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Robolectric only records the service start MainActivity asks for; connect then creates
		// the service from that intent.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MyService.class.getName(), started.getComponent().getClassName());
		String user = connect(started);

		String key = send(user, "新品上市", "pages/shop.html", "g1");
		// The badge becomes visible only after the message is stored, so its count is read after
		// the wait.
		waitUntil(() -> main.badgeView.isShown());
		assertEquals("1", main.badgeView.getText().toString());
		Notification notification = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(MyService.notificationId);
		assertEquals("新品上市", shadowOf(notification).getContentTitle().toString());
		// Tapping the notification opens MainActivity with the message key as "messageid".
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(key, tap.getStringExtra("messageid"));
		// the receipt is confirmed, and the confirmation itself is no message
		waitUntil(() -> PendingMessages.pending.isEmpty() && pushLog().contains("receipt\t" + user + "\t" + key));

		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals("1", more.badgeView.getText().toString());
		MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
		assertEquals(1, list.messages.size());
		PushMessage message = (PushMessage) list.messages.get(0);
		assertEquals("新品上市", message.getName());
		assertEquals("pages/shop.html", message.getMessageType());
		assertEquals("新品上市的内容", message.getMessageContent());
		assertEquals("g1", message.getGroupId());
		assertEquals(R.drawable.noread, icon(list, 0));

		// a message arriving while the list is open refreshes it and both badges
		send(user, "限时优惠", "pages/collection.html", "g2");
		waitUntil(() -> list.messages.size() == 2);
		assertEquals("限时优惠", ((PushMessage) list.messages.get(0)).getName());
		assertEquals("2", more.badgeView.getText().toString());
		assertEquals("2", main.badgeView.getText().toString());
	}

	@Test
	public void messageListPagesNewestFirstAndATapMarksTheGroupRead() throws Exception {
		new MessageStore(app());
		// 21 messages with times increasing with i; messages 19 and 20 share group "g", and every
		// other one has its own group. Message 15 is already read, so 20 are unread.
		for (int i = 0; i < 21; i++) {
			PushMessage message = new PushMessage();
			message.setName("消息" + i);
			message.setMessageType("pages/p" + i + ".html");
			message.setMessageContent("内容" + i);
			message.setTime("2024-01-01 10:" + (10 + i));
			message.setGroupId(i >= 19 ? "g" : "h" + i);
			message.setIsRead(i == 15 ? "true" : "false");
			MessageStore.insertMessage(message);
		}
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals("20", more.badgeView.getText().toString());
		MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
		assertEquals(20, list.messages.size());
		// Newest first: position k holds message 20 minus k, so position 5 is the read message 15
		// with the feedback icon.
		assertEquals("消息20", ((PushMessage) list.messages.get(0)).getName());
		assertEquals(R.drawable.noread, icon(list, 0));
		assertEquals(R.drawable.feedback, icon(list, 5));

		// scrolled to the end, the next page follows
		list.listView.setSelection(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
		listener.setAccessible(true);
		((AbsListView.OnScrollListener) listener.get(list.listView)).onScrollStateChanged(list.listView,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page adds the oldest message, message 0, at index 20.
		assertEquals(21, list.messages.size());
		assertEquals("消息0", ((PushMessage) list.messages.get(20)).getName());
		list.listView.performItemClick(null, 21, 0); // the loading row opens nothing

		// a tap opens the message's page and marks its group (two messages) read
		list.listView.performItemClick(null, 0, 0);
		Intent page = shadowOf(list).getNextStartedActivity();
		assertEquals(MessageContentActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("pages/p20.html", page.getStringExtra("url"));
		// Group "g" held two unread messages, so the badge drops from 20 to 18; the list reloads
		// its first 20, and only the first two rows turn read.
		waitUntil(() -> "18".equals(more.badgeView.getText().toString()));
		assertEquals(20, list.messages.size());
		assertEquals(R.drawable.feedback, icon(list, 0));
		assertEquals(R.drawable.feedback, icon(list, 1));
		assertEquals(R.drawable.noread, icon(list, 2));
	}

	@Test
	public void theConnectionComesBackAfterTheServerDropsItAndAfterALogin() throws Exception {
		// An explicit intent for MyService takes the place of MainActivity's start request.
		String user = connect(new Intent(app(), MyService.class));
		server.push().stop();
		// the app's own retry finds the server down
		Thread.sleep(1000);
		// After the first retry has failed, the alarm is what brings the second login.
		restartServerAndFireAlarm();
		waitUntil(() -> count(pushLog(), "login\t" + user) == 2);

		// a login stores the new id and asks the service to connect again
		String next = "u" + System.nanoTime();
		// The new id is stored before the stop broadcast, so the next connection logs in with it.
		app().getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("userid", next).commit();
		app().sendBroadcast(new Intent(MyService.stopAction));
		// the closed session's own retry may still find its connector active; the next alarm reconnects then
		waitUntil(() -> !MyService.session.isConnected() || pushLog().contains("login\t" + next));
		// The pause lets the closed session's retry finish before the alarm starts a new
		// connection.
		Thread.sleep(500);
		fireAlarm();
		waitUntil(() -> pushLog().contains("login\t" + next));
	}

	@Test
	public void anUnconfirmedReceiptIsSentAgainAfterLoginok() throws Exception {
		String user = connect(new Intent(app(), MyService.class));
		String key = send(user, "活动通知", "pages/shop.html", "g2");
		// The push line shows the server delivered the message before it goes down.
		waitUntil(() -> pushLog().contains("push\t" + user + "\t" + key));
		// the server goes down before the app's receipt reaches it
		server.push().stop();
		// With the server gone the receipt cannot be confirmed and stays in pending under its key.
		waitUntil(() -> PendingMessages.pending.containsKey(key));
		Thread.sleep(1000);
		assertFalse(pushLog().contains("receipt\t" + user));

		// After the server restarts and the alarm fires, the service logs in again, and the
		// pending receipt is sent and confirmed, which empties pending.
		restartServerAndFireAlarm();
		waitUntil(() -> PendingMessages.pending.isEmpty());
		String log = pushLog();
		assertTrue(log.contains("receipt\t" + user + "\t" + key));
		// confirmed before the server would push it again
		assertEquals(1, count(log, "push\t" + user + "\t" + key));
		// Two logins: the first connection and the one after the restart.
		assertEquals(2, count(log, "login\t" + user));
	}
}
