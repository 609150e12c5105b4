/*
 * Applies the chosen industry on the register screen.
 */
package com.calderio.share;

import android.content.DialogInterface;

final class RegisterAreaSelectListener implements
		DialogInterface.OnClickListener {
	final RegisterActivity activity;

	RegisterAreaSelectListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The index from the dialog indexes industryNames; the button label and the industry field
		// both get the same name.
		this.activity.industryButton.setText(this.activity.industryNames[which]);
		this.activity.industry = this.activity.industryNames[which];
	}

}
