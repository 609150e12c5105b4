/*
 * When the dialog button is clicked, sends the AppConfig.actionExit broadcast from the More
 * activity; the button index is not used.
 */
package com.calderio.share;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorsazo.enterprise.utils.AppConfig;

final class MoreBroadcastListener implements DialogInterface.OnClickListener {

	MoreBroadcastListener(MoreActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		Intent intent = new Intent(AppConfig.actionExit);
		activity.sendBroadcast(intent);
	}

	final MoreActivity activity;
}
