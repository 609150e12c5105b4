/*
 * Logs in as the existing account found by the phone number check, then closes registration.
 */
package com.calderio.share;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorsazo.enterprise.utils.AppConfig;

final class RegisterLoginListener implements DialogInterface.OnClickListener {
	final RegisterExistingUserHandler parent;

	RegisterLoginListener(RegisterExistingUserHandler parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Index 1 of the reply split in RegisterExistingUserHandler is the user id saved here.
		parent.activity.prefsEditor.putString("userid",
				parent.activity.tempArray[1]);
		parent.activity.prefsEditor.putBoolean("login", true);
		// commit() writes synchronously, so the id and login flag are stored before the broadcast
		// goes out and the activity finishes.
		parent.activity.prefsEditor.commit();
		Intent intent = new Intent(AppConfig.actionRegister);
		parent.activity.sendBroadcast(intent);
		parent.activity.finish();
	}

}
