/*
 * On a non-empty result, adds the parsed entries to the serve list through appendItems without
 * clearing it.
 */
package com.calderio.share;

import android.os.Handler;
import android.os.Message;

final class ServeLoadHandler extends Handler {
	final ServeActivity activity;

	ServeLoadHandler(ServeActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.obj != null) {
			String result = msg.obj.toString();
			if (!"".equals(result)) {
				// 加载数据
				activity.appendItems(result);
			}
		}
	}
}
