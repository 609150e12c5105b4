/*
 * Turns a message carrying a file name into the activity's url and shows the view on the UI
 * thread.
 */
package com.calderio.share;

import android.os.Handler;
import android.os.Message;

import com.lorsazo.enterprise.utils.AppConfig;

final class AboutHandler extends Handler {
	final AboutActivity activity;

	AboutHandler(AboutActivity act) {
		this.activity = act;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.obj != null) {
			String fileName = msg.obj.toString();
			// An empty name or the "hasNet" marker ends handling and leaves the url as it was.
			if ("".equals(fileName))
				return;
			if ("hasNet".equals(fileName))
				return;
			activity.url = AppConfig.serverUrl + fileName;
			activity.runOnUiThread(new ShowViewRunnable(this));
		}
	}
}
