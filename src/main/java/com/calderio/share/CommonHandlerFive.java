package com.calderio.share;

import android.os.Handler;
import android.os.Message;

/**
 * Holds the activity and adds nothing beyond the base Handler.
 */
final class CommonHandlerFive extends Handler {
	final CommonActivity activity;
	
	CommonHandlerFive(CommonActivity activity) {
    	this.activity = activity;
    }
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
