/*
 * Leaves the start screen for MainActivity, and finish removes the start screen from the back
 * stack.
 */
package com.calderio.share;

import android.content.DialogInterface;
import android.content.Intent;

final class StartMainClickListener implements DialogInterface.OnClickListener {
	final StartActivity activity;
	
	StartMainClickListener(StartActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
