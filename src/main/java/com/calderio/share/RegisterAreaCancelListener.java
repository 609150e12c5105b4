/*
 * Dialog button handler for the industry chooser on the register screen whose click does nothing.
 */
package com.calderio.share;

import android.content.DialogInterface;

final class RegisterAreaCancelListener implements
		DialogInterface.OnClickListener {
	final RegisterActivity activity;

	RegisterAreaCancelListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog,
			int which) {

	}

}
