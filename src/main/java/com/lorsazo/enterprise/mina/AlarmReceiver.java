/*
 * Turns every broadcast it receives into a new broadcast with MyService.reconnectAction, so
 * whatever registers for that action handles the reconnect.
 */
package com.lorsazo.enterprise.mina;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorsazo.enterprise.service.MyService;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent sintent = new Intent();
		sintent.setAction(MyService.reconnectAction);
		context.sendBroadcast(sintent);
	}
}
