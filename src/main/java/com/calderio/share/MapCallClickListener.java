/*
 * Starts a phone call for the current map result, either directly or after the user picks one of
 * several numbers.
 */
package com.calderio.share;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MapCallClickListener implements View.OnClickListener {

	MapCallClickListener(MapSearchActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// The list is shown only when parts has more than one entry and a non-empty first one,
		// with the first entry preselected. Otherwise the call goes straight to the POI's
		// getAddress() value.
		if (activity.parts != null && activity.parts[0] != null
				&& !"".equals(activity.parts[0]) && activity.parts.length > 1) {
			activity.dialogBuilder = new AlertDialog.Builder(activity);
			activity.dialogBuilder.setTitle("选择拨号").setSingleChoiceItems(
					activity.parts, 0, new MapCallChoiceListener(this));
			activity.dialogBuilder.show();
		} else {
			Uri uri = Uri.parse("tel:" + activity.poi.getAddress());
			Intent intent = new Intent("android.intent.action.CALL", uri);
			activity.startActivity(intent);
		}
	}

	final MapSearchActivity activity;
}
