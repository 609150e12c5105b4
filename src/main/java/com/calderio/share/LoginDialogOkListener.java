/*
 * Dialog button handler that holds the login activity; its click callback has an empty body, so
 * clicks do nothing here.
 */
package com.calderio.share;

import android.content.DialogInterface;

final class LoginDialogOkListener implements DialogInterface.OnClickListener {

	LoginDialogOkListener(LoginActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
	}

	final LoginActivity activity;
}
