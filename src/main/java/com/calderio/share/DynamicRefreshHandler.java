/*
 * Handles a refresh reply. It empties dynamicList and then refills it through dynamicResult.
 */
package com.calderio.share;

import android.os.Handler;
import android.os.Message;

final class DynamicRefreshHandler extends Handler {
	final DynamicActivity activity;
	
	DynamicRefreshHandler(DynamicActivity activity) {
    	this.activity = activity;
    }
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.obj != null) {
			String result = msg.obj.toString();
			if(!"".equals(result)) {
				// This clear happens only for non-empty replies, so a failed or empty refresh
				// keeps the old list.
				activity.dynamicList.clear();
				activity.dynamicResult(result);
			}
		}
	}
}
