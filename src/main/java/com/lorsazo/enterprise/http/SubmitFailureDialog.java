/*
 * Queued on the UI thread by FormSubmitTask when the reply is not "ok" or an exception occurred.
 * It dismisses the loading dialog and shows an alert whose single button does nothing more.
 */
package com.lorsazo.enterprise.http;

import android.app.AlertDialog;

import com.lorsazo.enterprise.view.LoadingDialog;
import com.calderio.share.R;

	class SubmitFailureDialog implements Runnable {
		private final FormSubmitTask formSubmitTask;
		SubmitFailureDialog(FormSubmitTask formSubmitTask) {
			this.formSubmitTask = formSubmitTask;
		}
		
		public void run() {
			LoadingDialog.dismiss();
			new AlertDialog.Builder(formSubmitTask.activity)
			.setTitle("温馨提示")
			.setMessage("由于网络原因，发送失败")
			.setPositiveButton(R.string.ok, new NoopClickListener(this))
			.create()
			.show();
		}
	}
