/*
 * Passes each non-null, non-empty reply to DynamicActivity.dynamicLoadResult.
 */
package com.calderio.share;

import android.os.Handler;
import android.os.Message;

final class DynamicLoadHandler extends Handler {
	final DynamicActivity activity;
	
	DynamicLoadHandler(DynamicActivity activity) {
    	this.activity = activity;
    }
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.obj != null) {
			String result = msg.obj.toString();
			// Null and empty replies are dropped, so dynamicLoadResult never receives "".
			if(!"".equals(result)) {
				activity.dynamicLoadResult(result);
			}
		}
	}
}
