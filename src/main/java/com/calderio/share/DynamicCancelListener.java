/*
 * The dialog button click does nothing in this code; any dismissal comes from the dialog itself.
 */
package com.calderio.share;

import android.content.DialogInterface;

final class DynamicCancelListener implements DialogInterface.OnClickListener {
	final DynamicActivity activity;
	
	DynamicCancelListener(DynamicActivity activity) {
    	this.activity = activity;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
