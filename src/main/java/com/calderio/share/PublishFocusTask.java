/*
 * Timer task that moves focus to the publish screen's content field and toggles the soft keyboard
 * through the input method service.
 */
package com.calderio.share;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class PublishFocusTask extends TimerTask {
	final PublishActivity activity;

	PublishFocusTask(PublishActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.contentEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.contentEdit
				.getContext().getSystemService("input_method");
		// Toggling shows the keyboard when it is hidden and hides it when it is shown.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
