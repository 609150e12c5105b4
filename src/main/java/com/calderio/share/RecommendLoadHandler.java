package com.calderio.share;

import android.os.Handler;
import android.os.Message;

/**
 * Hands a non-empty result to showPhotos, which replaces the recommendation list.
 */
final class RecommendLoadHandler extends Handler {
	final RecommendActivity activity;

	RecommendLoadHandler(RecommendActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.obj != null) {
			String result = msg.obj.toString();
			if (!"".equals(result)) {
				// 加载数据
				RecommendActivity.showPhotos(activity, result);
			}
		}
	}

}
