/*
 * The click does nothing in this code, which leaves the login screen open after the wrong-code
 * dialog.
 */
package com.calderio.share;

import android.content.DialogInterface;

final class LoginRetryDialogListener implements DialogInterface.OnClickListener {
	final LoginResultHandler listener;
	
	LoginRetryDialogListener(LoginResultHandler listener) {
    	this.listener = listener;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
