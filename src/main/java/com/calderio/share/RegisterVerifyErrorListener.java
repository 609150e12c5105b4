/*
 * Dialog button handler for the code verification failure dialog whose click does nothing.
 */
package com.calderio.share;

import android.content.DialogInterface;

final class RegisterVerifyErrorListener implements
		DialogInterface.OnClickListener {
	final RegisterVerifyHandler parent;

	RegisterVerifyErrorListener(RegisterVerifyHandler parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {

	}

}
