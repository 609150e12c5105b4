/*
 * Dialog button handler that holds the login activity; its click callback is empty, so a click
 * runs no code here.
 */
package com.calderio.share;

import android.content.DialogInterface;

final class LoginDialogCancelListener implements DialogInterface.OnClickListener {

	LoginDialogCancelListener(LoginActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
	}

	final LoginActivity activity;
}
