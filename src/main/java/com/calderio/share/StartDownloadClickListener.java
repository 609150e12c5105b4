/*
 * Opens the download link from versionInfo[1] in whatever app handles ACTION_VIEW for that URI.
 */
package com.calderio.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class StartDownloadClickListener implements DialogInterface.OnClickListener {
	final StartActivity activity;
	
	StartDownloadClickListener(StartActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// versionInfo must already be parsed and hold at least two entries before this button is
		// pressed.
		Uri uri = Uri.parse(activity.versionInfo[1]);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

}
