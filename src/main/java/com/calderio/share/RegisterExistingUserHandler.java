/*
 * Reads the server's reply to the phone number check during registration. A reply of "true_old"
 * raises a dialog that lets the user log in as the existing account through RegisterLoginListener.
 * A reply of "true_new" keeps the new user id for RegisterVerifyHandler to save after
 * verification.
 */
package com.calderio.share;

import android.os.Handler;
import android.os.Message;

import com.lorsazo.enterprise.view.MessageDialog;

final class RegisterExistingUserHandler extends Handler {
	final RegisterActivity activity;

	RegisterExistingUserHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.obj != null) {
			// Ignores the "hasNet", empty and "false" replies.
			if (!"hasNet".equals(msg.obj.toString())) {
				if (!"".equals(msg.obj.toString())) {
					if (!"false".equals(msg.obj.toString())) {
						String selectResult = (String) msg.obj;
						try {
							// The split fields stay on the activity because RegisterLoginListener
							// reads index 1 after the dialog closes.
							activity.tempArray = selectResult.split(",");
							if (activity.tempArray[0].equals("true_old")) {
								activity.dialog = new MessageDialog(activity);
								activity.dialog.setTitle("\u6E29\u99A8\u63D0\u793A");
								activity.dialog
										.setMessage("\u60A8\u7684\u624B\u673A\u53F7\u7801\u5DF2\u5B58\u5728\uff0C\u662F\u5426\u7ACB\u5373\u767B\u5F55\uff1F");
								activity.dialog.setPositiveButton(
										"\u767B\u5F55",
										new RegisterLoginListener(this));
								activity.dialog.setNegativeButton(
										"\u53D6\u6D88",
										new RegisterExistingCancelListener(
												this));
								activity.dialog.show();
								return;
							}
							if (activity.tempArray[0].equals("true_new")) {
								// storedUserId is written to preferences later, when
								// RegisterVerifyHandler gets "true".
								activity.storedUserId = activity.tempArray[1];
								return;
							}
						} catch (Exception e) {
							return;
						}
					}
				}
			}
		}
	}

}
