/*
 * Queued from the FormSubmitTask constructor to show the shared loading dialog with a fixed wait
 * message on that task's activity.
 */
package com.lorsazo.enterprise.http;

import com.lorsazo.enterprise.view.LoadingDialog;

	class SubmitProgressShower implements Runnable {
		private final FormSubmitTask formSubmitTask;
		SubmitProgressShower(FormSubmitTask formSubmitTask) {
			this.formSubmitTask = formSubmitTask;
		}
		public void run() {
			LoadingDialog.show(formSubmitTask.activity, "请稍候");
		}
	}
