/*
 * Skipping the profile step just closes the login activity.
 */
package com.calderio.share;

import android.content.DialogInterface;

final class LoginSkipDialogListener implements DialogInterface.OnClickListener {
	final LoginResultHandler listener;
	
	LoginSkipDialogListener(LoginResultHandler listener) {
    	this.listener = listener;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The user id and login flag were already committed before this dialog was shown.
		listener.activity.finish();
	}

}
