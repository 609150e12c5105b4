/*
 * Applies the chosen sex option on the register screen.
 */
package com.calderio.share;

import android.content.DialogInterface;

final class RegisterOptionSelectListener implements
		DialogInterface.OnClickListener {
	final RegisterActivity activity;

	RegisterOptionSelectListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The index from the dialog indexes sexOptions; the same value goes to the button label
		// and to tempText.
		this.activity.sexButton.setText(this.activity.sexOptions[which]);
		this.activity.tempText = this.activity.sexOptions[which];
	}

}
