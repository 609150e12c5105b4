/*
 * Handler that keeps a reference to a CommonActivity and passes every message to the base Handler,
 * which ignores it.
 */
package com.calderio.share;

import android.os.Handler;
import android.os.Message;

/**
 * Holds the activity and adds nothing beyond the base Handler.
 */
final class CommonHandler extends Handler {
	final CommonActivity activity;
	
	CommonHandler(CommonActivity activity) {
    	this.activity = activity;
    }
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
