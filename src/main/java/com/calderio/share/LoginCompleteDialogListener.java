package com.calderio.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * The "complete profile" choice from the login dialog.
 */
final class LoginCompleteDialogListener implements DialogInterface.OnClickListener {
	final LoginResultHandler listener;
	
	LoginCompleteDialogListener(LoginResultHandler listener) {
    	this.listener = listener;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(listener.activity,RegisterActivity.class);
		Bundle bundle = new Bundle();
		// This is the same resultParts[1] that was saved as "userid", so the register screen matches
		// the stored login.
		bundle.putString("userid", listener.activity.resultParts[1]);
		intent.putExtras(bundle);
		listener.activity.startActivity(intent);
		// Finishing the login activity means Back does not return to it.
		listener.activity.finish();
	}

}
