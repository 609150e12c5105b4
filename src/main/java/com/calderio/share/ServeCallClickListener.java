/*
 * Dials the number kept in the entry's province field once the user confirms the call.
 */
package com.calderio.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorsazo.enterprise.model.Profile;

final class ServeCallClickListener implements DialogInterface.OnClickListener {
	final ServeItemClickListener parent;
	private final Profile entry;

	ServeCallClickListener(ServeItemClickListener parent, Profile entry) {
		this.parent = parent;
		this.entry = entry;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The field value becomes a tel: URI, e.g. "12345" gives "tel:12345".
		Uri telUri = Uri.parse("tel:" + this.entry.getProvince());
		// ACTION_CALL places the call directly rather than opening the dialer, which needs the
		// CALL_PHONE permission.
		Intent intent = new Intent("android.intent.action.CALL", telUri);
		parent.activity.startActivity(intent);
	}

}
