/*
 * Dialog button handler that broadcasts the app's exit action from the products screen, whichever
 * button index is passed.
 */
package com.calderio.share;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorsazo.enterprise.utils.AppConfig;

final class ProductsBroadcastClickListener implements
		DialogInterface.OnClickListener {
	final ProductsActivity activity;

	ProductsBroadcastClickListener(ProductsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {

		Intent intent = new Intent(AppConfig.actionExit);
		activity.sendBroadcast(intent);
	}

}
