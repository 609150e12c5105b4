/*
 * Dialog button handler for the call confirmation whose click does nothing.
 */
package com.calderio.share;

import android.content.DialogInterface;

final class ServeCallCancelListener implements DialogInterface.OnClickListener {
	final ServeItemClickListener parent;

	ServeCallCancelListener(ServeItemClickListener parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {

	}

}
