/*
 * On a non-empty result, parses product data into the activity without clearing the list first.
 */
package com.calderio.share;

import android.os.Handler;
import android.os.Message;

final class ProductsLoadHandler extends Handler {
	final ProductsActivity activity;

	ProductsLoadHandler(ProductsActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.obj != null) {
			String result = msg.obj.toString();
			if (!"".equals(result)) {
				// 加载数据
				ProductsActivity.parseProductData(activity, result);
			}
		}
	}

}
