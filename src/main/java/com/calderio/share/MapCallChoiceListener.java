/*
 * Dials the number the user picked from the single-choice list, using the chosen index into the
 * activity's parts array, then closes the dialog.
 */
package com.calderio.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MapCallChoiceListener implements DialogInterface.OnClickListener {

	MapCallChoiceListener(MapCallClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse("tel:" + clickListener.activity.parts[which]);
		Intent intent = new Intent("android.intent.action.CALL", uri);
		clickListener.activity.startActivity(intent);
		dialog.dismiss();
	}

	final MapCallClickListener clickListener;
}
