/*
 * Keeps the count button on the publish screen showing how many of 140 characters remain.
 */
package com.calderio.share;

import android.text.Editable;
import android.text.TextWatcher;

final class PublishTextWatcher implements TextWatcher {
	final PublishActivity activity;

	PublishTextWatcher(PublishActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Shows 140 minus the current length plus a fixed suffix; after 25 characters it shows
		// 115, and past 140 the number goes negative.
		this.activity.numberButton.setText(String.valueOf(140 - s.length())
				+ "\u5B57");
	}

}
