/*
 * Saves a user id returned by the server under "userid" in the start activity's preferences.
 */
package com.calderio.share;

import android.os.Handler;
import android.os.Message;

final class StartUserIdHandler extends Handler {
	final StartActivity activity;
	
	StartUserIdHandler(StartActivity activity) {
    	this.activity = activity;
    }
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.obj != null) {
			String result = msg.obj.toString();
			// Empty or null replies leave any existing stored user id unchanged.
			if(!"".equals(result)) {
				activity.prefsEditor.putString("userid", result);
				activity.prefsEditor.commit();
			}
		}
	}
}
