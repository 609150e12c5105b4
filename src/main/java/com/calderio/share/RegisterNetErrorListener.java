/*
 * Dialog button handler for the register screen's network failure dialog whose click does nothing.
 */
package com.calderio.share;

import android.content.DialogInterface;

final class RegisterNetErrorListener implements DialogInterface.OnClickListener {
	final RegisterVerifyHandler parent;

	RegisterNetErrorListener(RegisterVerifyHandler parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {

	}

}
