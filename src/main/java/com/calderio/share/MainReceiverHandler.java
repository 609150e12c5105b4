/*
 * Receives app-wide broadcasts for MainActivity and turns each into an action on it. actionBase
 * selects tab 0 and actionServe selects tab 3. actionMessage calls updateBadge, and actionExit
 * stores the exit time, clears caches, exits the application and finishes the activity. The one
 * instance is registered once per action through registerAction.
 */
package com.calderio.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorsazo.enterprise.utils.AppConfig;
import com.lorsazo.enterprise.utils.MyApplication;

/**
 * Receiver owned by MainActivity that reads the activity's tabHost and editor fields directly.
 */
public class MainReceiverHandler extends BroadcastReceiver {
	Context context = null;
	final MainActivity activity;

	public MainReceiverHandler(MainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Each call adds a separate registration of this same instance, with one action per filter.
	 */
	public final void registerAction(String action) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(action);
		context.registerReceiver(this, intentFilter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions are compared by equals against the AppConfig strings, so each must match
		// exactly; any other action does nothing.
		if (intent.getAction().equals(AppConfig.actionBase)) {
			activity.tabHost.setCurrentTab(0);
		} else if (intent.getAction().equals(AppConfig.actionExit)) {
			String exittime = System.currentTimeMillis() + "";
			activity.editor.putString("exittime", exittime);
			// commit writes synchronously, so the exit time is stored as a millisecond string
			// before clearCache and exit run.
			activity.editor.commit();
			MyApplication.clearCache();
			MyApplication.exit();
			activity.finish();
		} else if (intent.getAction().equals(AppConfig.actionServe)) {
			activity.tabHost.setCurrentTab(3);
		} else if (intent.getAction().equals(AppConfig.actionMessage)) {
			activity.updateBadge();
		}
	}
}
