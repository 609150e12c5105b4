/*
 * Passes a result that is neither empty nor the "hasNet" marker to loadGroups on the register
 * screen.
 */
package com.calderio.share;

import android.os.Handler;
import android.os.Message;

final class RegisterResultHandler extends Handler {
	final RegisterActivity activity;

	RegisterResultHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.obj != null) {
			String result = msg.obj.toString();
			if (!"".equals(result)) {
				if (!"hasNet".equals(result)) {
					activity.loadGroups(result);
				}
			}
		}
	}

}
