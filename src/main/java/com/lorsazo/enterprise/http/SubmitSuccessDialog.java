package com.lorsazo.enterprise.http;

import android.app.AlertDialog;

import com.lorsazo.enterprise.view.LoadingDialog;
import com.calderio.share.R;

	class SubmitSuccessDialog implements Runnable {
		/**
		 * Not private, because SuccessClickListener reaches the activity through this field.
		 */
		final FormSubmitTask formSubmitTask;
		SubmitSuccessDialog(FormSubmitTask formSubmitTask) {
			this.formSubmitTask = formSubmitTask;
		}
		/**
		 * The loading dialog is dismissed and the alert shown only while the activity is alive.
		 */
		public void run() {
			if (formSubmitTask.activity != null && !formSubmitTask.activity.isFinishing()) {
				LoadingDialog.dismiss();
				new AlertDialog.Builder(formSubmitTask.activity)
				.setTitle("温馨提示")
				.setMessage("发送成功")
				.setPositiveButton(R.string.ok, new SuccessClickListener(this))
				.create()
				.show();
			}
		}
	}
