/*
 * Passes the text of each non-null message payload to MoreActivity.parseMoreData; messages with a
 * null payload are dropped.
 */
package com.calderio.share;

import android.os.Handler;
import android.os.Message;

final class MoreHandler extends Handler {

	MoreHandler(MoreActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.obj != null) {
			String result = message.obj.toString();
			MoreActivity.parseMoreData(activity, result);
		}
	}

	final MoreActivity activity;
}
