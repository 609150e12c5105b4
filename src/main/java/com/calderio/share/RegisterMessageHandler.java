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
		Message message = msg;
		super.handleMessage(message);
		if (message.obj != null) {
			String result = message.obj.toString();
			activity.showUserInfo(result);
		}
	}

}
