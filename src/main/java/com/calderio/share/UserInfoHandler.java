package com.calderio.share;

import android.os.Handler;
import android.os.Message;

/**
 * Unlike the other handlers here, this one passes an empty reply through to showUserInfo. Only
 * null is skipped.
 */
final class UserInfoHandler extends Handler {
	final UserInfoActivity activity;
	
	UserInfoHandler(UserInfoActivity activity) {
    	this.activity = activity;
    }
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.obj != null) {
			String result = msg.obj.toString();
			UserInfoActivity.showUserInfo(activity, result);
		}
	}
}
