/*
 * Handles the result of code verification during registration. An exact "true" saves storedUserId
 * and the login flag, commits them, broadcasts the register action and closes the screen. Any
 * other non-null result and a null result each show their own fixed message dialog.
 */
package com.calderio.share;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lorsazo.enterprise.utils.AppConfig;
import com.lorsazo.enterprise.view.MessageDialog;

final class RegisterVerifyHandler extends Handler {
	final RegisterActivity activity;

	RegisterVerifyHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.obj != null) {
			// Only the exact text "true" counts as success; "TRUE" or "true_new" both go to the
			// failure dialog.
			if (msg.obj.toString().equals("true")) {
				// storedUserId is set by RegisterExistingUserHandler on a "true_new" reply; if
				// that never ran, whatever the field already holds is saved.
				activity.prefsEditor.putString("userid",
						activity.storedUserId);
				activity.prefsEditor.putBoolean("login", true);
				// The commit comes before the broadcast so any receiver reading preferences sees
				// the new login.
				activity.prefsEditor.commit();
				Intent intent = new Intent(AppConfig.actionRegister);
				activity.sendBroadcast(intent);
				activity.finish();
			} else {
				// The dialog is kept on the activity's dialog field, replacing any earlier dialog
				// stored there.
				activity.dialog = new MessageDialog(activity);
				activity.dialog.setTitle("\u6E29\u99A8\u63D0\u793A");
				activity.dialog
						.setMessage("\u62B1\u6B49\uFF0C\u9A8C\u8BC1\u7801\u586B\u5199\u9519\u8BEF\uFF0C\u8BF7\u786E\u8BA4\u540E\u91CD\u8BD5\uFF0C\u6216\u91CD\u65B0\u83B7\u53D6\u9A8C\u8BC1\u7801\u3002");
				activity.dialog.setPositiveButton("\u786E\u5B9A",
						new RegisterVerifyErrorListener(this));
				activity.dialog.show();
			}

		} else {
			// A null result gets a different fixed message and button handler than a wrong code.
			activity.dialog = new MessageDialog(activity);
			activity.dialog.setTitle("\u6E29\u99A8\u63D0\u793A");
			activity.dialog
					.setMessage("\u7531\u4E8E\u7F51\u7EDC\u539F\u56E0\uFF0C\u6CE8\u518C\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5\uFF01");
			activity.dialog.setPositiveButton("\u786E\u5B9A",
					new RegisterNetErrorListener(this));
			activity.dialog.show();
		}
	}

}
