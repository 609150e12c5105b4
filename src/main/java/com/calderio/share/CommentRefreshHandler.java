/*
 * Handles a refreshed comment reply. Any non-null, non-empty result replaces the activity's
 * comment list instead of adding to it.
 */
package com.calderio.share;

import android.os.Handler;
import android.os.Message;

final class CommentRefreshHandler extends Handler {
	final CommentActivity activity;
	
	CommentRefreshHandler(CommentActivity activity) {
    	this.activity = activity;
    }
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.obj != null) {
			String result = msg.obj.toString();
			if(!"".equals(result)) {
				// Clearing before commentResult makes the new reply the whole list; null or empty
				// replies leave the old comments untouched.
				activity.commentList.clear();
				activity.commentResult(result);
			}
		}
	}
}
