/*
 * Handles the success alert's button by broadcasting an intent with AppConfig.actionPublic and
 * then finishing the activity that submitted the form.
 */
package com.lorsazo.enterprise.http;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorsazo.enterprise.utils.AppConfig;

		class SuccessClickListener implements DialogInterface.OnClickListener{
			private final SubmitSuccessDialog submitSuccessDialog;
			SuccessClickListener(SubmitSuccessDialog submitSuccessDialog) {
				this.submitSuccessDialog = submitSuccessDialog;
			}
			
			
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent updateIntent = new Intent(AppConfig.actionPublic);
				submitSuccessDialog.formSubmitTask.activity.sendBroadcast(updateIntent);
				// Finishing here means the submitting activity closes only after the user
				// acknowledges success, and after the broadcast has been sent.
				submitSuccessDialog.formSubmitTask.activity.finish();
			}
	
		}
