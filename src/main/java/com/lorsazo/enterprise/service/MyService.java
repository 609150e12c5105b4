/*
 * Background service that keeps a MINA connection to the push server and turns each pushed XML
 * document into a stored, acknowledged and notified message. onCreate creates the message store,
 * registers a receiver for stop and reconnect broadcasts, schedules AlarmReceiver every minute and
 * connects with a login element carrying the saved user id. Incoming XML reaches messageHandler,
 * which drops server acknowledgements. Every other document is parsed, inserted and answered with
 * a recorded receipt, and then updates the single notification and broadcasts
 * AppConfig.actionMessage. connector, session and notification are static and shared with the
 * connection classes.
 */
package com.lorsazo.enterprise.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.calderio.share.MainActivity;
import com.calderio.share.R;
import com.lorsazo.enterprise.database.MessageStore;
import com.lorsazo.enterprise.mina.AlarmReceiver;
import com.lorsazo.enterprise.mina.ConnectorTask;
import com.lorsazo.enterprise.mina.PendingMessages;
import com.lorsazo.enterprise.mina.ReconnectThread;
import com.lorsazo.enterprise.model.PushMessage;
import com.lorsazo.enterprise.utils.AppConfig;

import java.io.ByteArrayInputStream;
import java.util.concurrent.ExecutorService;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.executor.OrderedThreadPoolExecutor;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 消息推送服务：用MINA连接推送服务器，第一条消息报上用户编号；
 * 收到的消息存入消息表，回执服务器，通知栏提示并广播AppConfig.actionMessage
 */
public class MyService extends Service {
	public static final int notificationId = 1;
	public static Notification notification;
	public static final String stopAction = "com.lorsazo.enterprise.service.STOP";
	public static final String reconnectAction = "com.lorsazo.enterprise.service.RECONNECT";
	public static NioSocketConnector connector;
	public static IoSession session;
	/**
	 * OrderedThreadPoolExecutor keeps the events of one session in order while different sessions
	 * may run in parallel.
	 */
	public static ExecutorService threadPool = new OrderedThreadPoolExecutor();

	public ReconnectThread reconnectThread;
	BroadcastReceiver receiver;

	/**
	 * 处理服务器推送的消息：服务器对回执的确认只清掉待确认的回执，其它的是新消息
	 */
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String xml = msg.obj.toString();
			if (PendingMessages.removeByXml(xml))
				return;
			try {
				// The string is encoded as UTF-8 so the parser reads the same characters it holds;
				// a parse failure falls to the catch below, and nothing is stored or acknowledged.
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
				// Missing tags yield empty strings through text, so a sparse message is still
				// stored.
				String key = text(root, "message_key");
				PushMessage message = new PushMessage();
				message.setName(text(root, "name"));
				message.setMessageType(text(root, "type")); // 消息页面的路径
				message.setMessageContent(text(root, "content"));
				message.setTime(text(root, "time"));
				message.setGroupId(text(root, "groupid"));
				message.setIsRead("false");
				MessageStore.insertMessage(message);
				// 回执在服务器确认前留在PendingMessages里，重连后MinaHandler再发一次
				String receipt = "<receipt><client_receive_message_key>" + key + "</client_receive_message_key></receipt>";
				PendingMessages.pending.put(key, receipt);
				// With no session the receipt stays only in PendingMessages until a later
				// connection sends it.
				if (session != null)
					session.write(receipt);
				showNotification(message, key);
				sendBroadcast(new Intent(AppConfig.actionMessage));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * getElementsByTagName searches the whole tree in document order, so a tag nested at any depth
	 * counts and the first match wins; for example <m><a><name>x</name></a></m> gives "x" for
	 * name.
	 */
	static String text(Element root, String tag) {
		NodeList list = root.getElementsByTagName(tag);
		return list.getLength() == 0 ? "" : list.item(0).getTextContent();
	}

	/**
	 * 通知栏提示，点开进入MainActivity的“更多”页；number是自上次查看以来的消息数
	 */
	void showNotification(PushMessage message, String key) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel with an id that already exists leaves it in place, so calling this
		// for every message is allowed.
		manager.createNotificationChannel(new NotificationChannel("message", "消息", NotificationManager.IMPORTANCE_DEFAULT));
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("messageid", key);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one PendingIntent
		// whose messageid extra is replaced by the newest key.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The number comes from the previous notification. The first message shows 1 and stores 2,
		// the next shows 2 and stores 3, and so on while the static field lives.
		int number = notification == null ? 1 : notification.number;
		notification = new Notification.Builder(this, "message")
				.setSmallIcon(R.drawable.x_qiyelogo)
				.setTicker(message.getName())
				.setContentTitle(message.getName())
				.setContentText(message.getMessageContent())
				.setNumber(number)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		manager.notify(notificationId, notification);
		// Set after notify, so the posted notification keeps number while the stored object
		// carries the count for the next message.
		notification.number = number + 1;
	}

	/**
	 * 连接推送服务器，第一条消息报上保存的用户编号
	 */
	public void startSocket() {
		String userId = getSharedPreferences("info", Context.MODE_PRIVATE).getString("userid", "");
		// The user id sits in CDATA so its text is taken literally inside the login element.
		new ConnectorTask(this).connectAndSend("<login><userid><![CDATA[" + userId + "]]></userid></login>");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is discarded; it is built for its constructor's effect before the
		// connection starts.
		new MessageStore(this);
		// 登录后(stopAction)关闭连接，MinaHandler.sessionClosed以新的用户编号重连；
		// 定时的reconnectAction在连接断开时重连
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (stopAction.equals(intent.getAction()) && session != null && session.isConnected()) {
					session.close(true);
				} else {
					// Every other case, a reconnect broadcast or a stop with no live session,
					// replaces the reconnect thread: the old one is told to stop through its
					// running flag and a new one starts.
					if (reconnectThread != null)
						reconnectThread.running = false;
					reconnectThread = new ReconnectThread(MyService.this);
					reconnectThread.start();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(stopAction);
		filter.addAction(reconnectAction);
		registerReceiver(receiver, filter);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		PendingIntent alarm = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class),
				PendingIntent.FLAG_IMMUTABLE);
		// RTC_WAKEUP wakes the device; the first alarm fires 60000 ms after creation and then
		// every 60000 ms.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000L, 60000L, alarm);
		startSocket();
	}

	@Override
	public void onDestroy() {
		// The receiver registered in onCreate is released here; leaving it registered after the
		// service ends makes the platform report a leaked receiver.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
