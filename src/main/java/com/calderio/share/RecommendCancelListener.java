/*
 * Dialog button handler for the recommend screen whose click does nothing.
 */
package com.calderio.share;

import android.content.DialogInterface;

final class RecommendCancelListener implements DialogInterface.OnClickListener {
	final RecommendActivity activity;

	RecommendCancelListener(RecommendActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {}

}
