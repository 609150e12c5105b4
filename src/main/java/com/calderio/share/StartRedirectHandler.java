/*
 * Routes the start screen on the version-check reply. A non-empty reply goes to parseVersionInfo,
 * an empty one opens MainActivity, and a null obj does nothing.
 */
package com.calderio.share;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class StartRedirectHandler extends Handler {
	final StartActivity activity;
	
	StartRedirectHandler(StartActivity activity) {
    	this.activity = activity;
    }
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.obj != null) {
			String result = msg.obj.toString();
			// For example, any non-empty reply is handed to parseVersionInfo unchanged, and the
			// screen is not left from this handler.
			if(!"".equals(result)) {
				StartActivity.parseVersionInfo(activity, result);
			} else {
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}
}
