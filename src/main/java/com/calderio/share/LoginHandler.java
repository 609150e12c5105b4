/*
 * Reads the login check reply carried in a message and records on the activity whether the server
 * reported the old or the new version.
 */
package com.calderio.share;

import android.os.Handler;
import android.os.Message;

final class LoginHandler extends Handler {

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);

		// Null payloads and the texts "hasNet", "" and "false" are ignored. Anything else is split
		// on commas, e.g. "true_new,x" gives two parts and sets oldVersion false; a first part
		// other than true_old or true_new leaves oldVersion unchanged.
		if (message.obj != null && !"hasNet".equals(message.obj.toString())
				&& !"".equals(message.obj.toString()) && !"false".equals(message.obj.toString())) {
			String result = message.obj.toString();
			activity.resultParts = result.split(",");
			if (activity.resultParts[0].equals("true_old")) {
				activity.oldVersion = true;
			} else if (activity.resultParts[0].equals("true_new")) {
				activity.oldVersion = false;
			}
		}
	}

	final LoginActivity activity;

}
