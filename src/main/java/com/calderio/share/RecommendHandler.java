package com.calderio.share;

import android.os.Handler;
import android.os.Message;

/**
 * Passes any non-null result to RecommendActivity.showUserInfo, an empty string included.
 */
final class RecommendHandler extends Handler {
	final RecommendActivity parent;

	RecommendHandler(RecommendActivity parent) {
		this.parent = parent;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.obj != null) {
			String result = msg.obj.toString();
			RecommendActivity.showUserInfo(parent, result);
		}
	}
}
