/*
 * Passes each non-null, non-empty reply to CommentActivity.commentResult, adding to the comments
 * already shown.
 */
package com.calderio.share;

import android.os.Handler;
import android.os.Message;

final class CommentHandler extends Handler {
	final CommentActivity activity;
	
	CommentHandler(CommentActivity activity) {
    	this.activity = activity;
    }
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.obj != null) {
			String result = msg.obj.toString();
			if(!"".equals(result)) {
				activity.commentResult(result);
			}
		}
	}
}
