package com.calderio.share;

import android.os.Handler;
import android.os.Message;

/**
 * Passes any non-null result to showUserInfo, an empty string included.
 */
final class RegisterMessageHandler extends Handler {
	final RegisterActivity activity;

	RegisterMessageHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.obj != null) {
			String result = msg.obj.toString();
			activity.showUserInfo(result);
		}
	}

}
