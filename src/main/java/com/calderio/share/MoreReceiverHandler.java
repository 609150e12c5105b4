/*
 * Updates MoreActivity when a new message arrives. On actionMessage it cancels MyService's
 * notification, sets the stored notification's number back to 1 and calls refreshBadge. Any other
 * action this instance is registered for is ignored.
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
 * 接收器处理
 * 
 */
public class MoreReceiverHandler extends BroadcastReceiver {
	final MoreActivity activity;
	Context context = null;

	public MoreReceiverHandler(MoreActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	public final void registerAction(String action) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		// Each call registers this same receiver again, with a filter holding only that one
		// action.
		this.context.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(AppConfig.actionMessage)) {
			NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(MyService.notificationId);// 将本页面启动的消息提示关闭
			if (MyService.notification != null)
				MyService.notification.number = 1;
			activity.refreshBadge();
		}
	}
}
