/*
 * Drives the one-second countdown on the verification-code button. Each what=1 message decrements
 * the count, updates the label and posts the next tick, until the count reaches 1.
 */
package com.calderio.share;

import android.os.Handler;
import android.os.Message;

final class LoginCountdownHandler extends Handler {
	final LoginActivity activity;
	
	LoginCountdownHandler(LoginActivity activity) {
    	this.activity = activity;
    }
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:// 倒计时
				// For example, with countdown at 3, the label shows (2) and another tick is
				// queued. At 1 the count stops decrementing and the button is restored.
				if (activity.countdown >= 2) {
					activity.countdown--;
					if (activity.codeButton != null) {
						activity.codeButton.setText("重新获取(" + activity.countdown+ ")");
					}
					// The next tick goes through activity.countdownHandler, which must point at a
					// handler that processes what=1 for the countdown to continue.
					activity.countdownHandler.sendEmptyMessageDelayed(1, 1000);
				} else {
					// The button is restored only while it is disabled, so extra ticks after the
					// reset change nothing.
					if (activity.codeButton != null && !activity.codeButton.isEnabled()) {
						activity.codeButton.setEnabled(true);
						activity.codeButton.setTextColor(activity.getResources().getColor(R.color.darkgray));
						activity.codeButton.setText("获取验证码");
					}
				}
				break;
			default:
				break;
		}
	}
}
