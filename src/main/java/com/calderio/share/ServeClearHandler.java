/*
 * On a non-empty result, empties the serve list and refills it from the result through addItems.
 */
package com.calderio.share;

import android.os.Handler;
import android.os.Message;

final class ServeClearHandler extends Handler {
	final ServeActivity activity;

	ServeClearHandler(ServeActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.obj != null) {
			String result = msg.obj.toString();
			if (!"".equals(result)) {
				activity.items.clear();
				activity.addItems(result);
			}
		}
	}
}
