/*
 * Turns a server reply into a content URL and shows the activity's web view on the UI thread.
 */
package com.calderio.share;

import android.os.Handler;
import android.os.Message;

import com.lorsazo.enterprise.utils.AppConfig;

final class DynamicContentHandler extends Handler {
	final DynamicContentActivity activity;
	
	DynamicContentHandler(DynamicContentActivity activity) {
    	this.activity = activity;
    }
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.obj != null) {
			String result = msg.obj.toString();
			if(!"".equals(result)) {
				// The "hasNet" reply is skipped, so no URL is built from it.
				if(!"hasNet".equals(result)) {
					activity.contentItem.setStatus("1");
					// The reply is appended with no separator. For example, a reply of "/a/1.html"
					// is added directly to AppConfig.serverUrl.
					activity.contentUrl = AppConfig.serverUrl+result;
					// The content item's status is set to "1" before the page is loaded.
					activity.runOnUiThread(new DynamicContentRunnable(this));
				}
			}
		}
	}
}
