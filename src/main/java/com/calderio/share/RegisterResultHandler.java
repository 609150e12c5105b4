package com.calderio.share;

import android.os.Handler;
import android.os.Message;

/**
 * Loads groups from the result, ignoring empty strings and the "hasNet" status value.
 */
final class RegisterResultHandler extends Handler {
	final RegisterActivity activity;

	RegisterResultHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		Message message = msg;
		super.handleMessage(message);
		if (message.obj != null) {
			String result = message.obj.toString();
			if (!"".equals(result)) {
				if (!"hasNet".equals(result)) {
					activity.loadGroups(result);
				}
			}
		}
	}

}
