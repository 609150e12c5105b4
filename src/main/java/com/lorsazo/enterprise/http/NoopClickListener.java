/*
 * Button handler for the failure alert; its empty body leaves pressing the button to simply close
 * the alert.
 */
package com.lorsazo.enterprise.http;

import android.content.DialogInterface;

		class NoopClickListener implements DialogInterface.OnClickListener {
			private final SubmitFailureDialog submitFailureDialog;
			NoopClickListener(SubmitFailureDialog submitFailureDialog) {
				this.submitFailureDialog = submitFailureDialog;
			}
			public void onClick(DialogInterface dialog, int whichButton) {
				
			}
		}
