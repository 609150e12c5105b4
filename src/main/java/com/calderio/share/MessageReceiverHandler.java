/*
 * Lets MessageActivity react to new-message broadcasts. registerAction registers this one instance
 * for a single action. On actionMessage, onReceive cancels the service's notification, resets its
 * number, clears the activity's messages and calls refreshList.
 */
package com.calderio.share;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorsazo.enterprise.service.MyService;
import com.lorsazo.enterprise.utils.AppConfig;

/**
 * Receiver owned by MessageActivity that reacts to actionMessage only.
 */
public class MessageReceiverHandler extends BroadcastReceiver {
	Context context = null;
	final MessageActivity activity;

	public MessageReceiverHandler(MessageActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public final void registerAction(String action) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(action);
		context.registerReceiver(this, intentFilter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(AppConfig.actionMessage)) {
			NotificationManager manager = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// While the list is on screen, each new message also cancels the notification and
			// resets its number.
			manager.cancel(MyService.notificationId);
			// The static notification may not have been created yet, so the number reset is
			// skipped when it is null.
			if (MyService.notification != null) {
				MyService.notification.number = 1;
			}
			// Emptied before refreshList reloads into the same list, matching the empty list
			// onCreate passes on the first load.
			activity.messages.clear();
			activity.refreshList();
		}
	}
}
