/*
 * Forwards each non-null, non-empty reply to DynamicActivity.dynamicResult, adding to the current
 * list.
 */
package com.calderio.share;

import android.os.Handler;
import android.os.Message;

final class DynamicHandler extends Handler {
	final DynamicActivity activity;
	
	DynamicHandler(DynamicActivity activity) {
    	this.activity = activity;
    }
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.obj != null) {
			String result = msg.obj.toString();
			if(!"".equals(result)) {
				activity.dynamicResult(result);
			}
		}
	}
}
