/*
 * Sends the text typed in the share screen as SMS to contactPhone when it receives a what=0
 * message, then closes the screen.
 */
package com.calderio.share;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsManager;

final class SmsSendHandler extends Handler {
	final ShareSendActivity activity;
	
	/**
	 * handleMessage runs on the given looper's thread rather than the creating thread.
	 */
	SmsSendHandler(ShareSendActivity activity, Looper looper) {
		super(looper);
    	this.activity = activity;
    }
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			try {
				String contents = activity.editText.getText().toString();
				SmsManager manager = SmsManager.getDefault();
	            // Text over 70 characters is split by divideMessage, and each part is sent as its
	            // own SMS. For example, 150 characters are sent as several parts.
	            if(contents.length()>70) {
					for (String text : manager.divideMessage(contents)) {
						manager.sendTextMessage(activity.contactPhone, null, text, null, null);
		            }
	            } else {
	            	manager.sendTextMessage(activity.contactPhone, null, contents, null, null);
	            }
	            // The screen closes only after every send call returns. An exception skips finish,
	            // so the screen stays open.
	            activity.finish();
			} catch (Exception e) {
			}
			break;
		}
	}
}
