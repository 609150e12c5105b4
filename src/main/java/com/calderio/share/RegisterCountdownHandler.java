/*
 * Runs the resend countdown on the register screen's code button, one tick per message with what
 * equal to 1.
 */
package com.calderio.share;

import android.os.Handler;
import android.os.Message;

final class RegisterCountdownHandler extends Handler {
	final RegisterActivity activity;

	RegisterCountdownHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Counts down while at least 2 seconds are left; from 3, this tick makes it 2, shows
			// it and schedules the next tick.
			if (activity.secondsLeft >= 2) {
				activity.secondsLeft--;
				if (this.activity.sendCodeButton != null) {
					this.activity.sendCodeButton.setText("\u91CD\u65B0\u83B7\u53D6"
							+ "("
							+ this.activity.secondsLeft
							+ ")");
				}
				// Re-posting through the activity's countdownHandler field keeps the loop going,
				// one second per tick.
				activity.countdownHandler.sendEmptyMessageDelayed(1, 1000L);

			} else {
				// Once the count reaches 1 or less, the button is re-enabled a single time; a
				// button that is missing or already enabled is left alone.
				if ((activity.sendCodeButton == null)
						|| (activity.sendCodeButton.isEnabled()))
					return;
				this.activity.sendCodeButton.setEnabled(true);
				this.activity.sendCodeButton.setTextColor(this.activity.getResources().getColor(
						R.color.darkgray));
				this.activity.sendCodeButton.setText("\u83B7\u53D6\u9A8C\u8BC1\u7801");
			}
			break;
		}
	}

}
