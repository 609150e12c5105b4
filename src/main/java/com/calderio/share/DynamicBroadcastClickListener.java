/*
 * When the dialog button is pressed, sends a broadcast with AppConfig.actionExit, whichever button
 * was pressed.
 */
package com.calderio.share;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorsazo.enterprise.utils.AppConfig;

final class DynamicBroadcastClickListener implements DialogInterface.OnClickListener {
	final DynamicActivity activity;
	
	DynamicBroadcastClickListener(DynamicActivity activity) {
    	this.activity = activity;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This only reaches receivers registered for that action; the dialog's own activity is not
		// finished here.
		Intent broadCastIntent = new Intent(AppConfig.actionExit);
		activity.sendBroadcast(broadCastIntent);
	}

}
