/*
 * Queued after an HttpRequestTask ends; it hides the shared loading dialog only if that task's
 * activity exists and is not finishing.
 */
package com.lorsazo.enterprise.http;

import com.lorsazo.enterprise.view.LoadingDialog;

	class ProgressDismisser implements Runnable {
		private final HttpRequestTask httpRequestTask;
		ProgressDismisser(HttpRequestTask httpRequestTask) {
			this.httpRequestTask = httpRequestTask;
		}
		public void run() {
			if (httpRequestTask.activity != null && !httpRequestTask.activity.isFinishing())
				LoadingDialog.dismiss();
		}
	}
