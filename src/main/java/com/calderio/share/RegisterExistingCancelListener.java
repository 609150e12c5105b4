/*
 * Dialog button handler for the "existing user" prompt whose click does nothing.
 */
package com.calderio.share;

import android.content.DialogInterface;

final class RegisterExistingCancelListener implements
		DialogInterface.OnClickListener {
	final RegisterExistingUserHandler parent;

	RegisterExistingCancelListener(RegisterExistingUserHandler parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {}

}
