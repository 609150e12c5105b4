/*
 * Queued from the HttpRequestTask constructor; shows the shared loading dialog with a fixed wait
 * message when showProgress is set.
 */
package com.lorsazo.enterprise.http;

import com.lorsazo.enterprise.view.LoadingDialog;

	class ProgressShower implements Runnable {
		private final HttpRequestTask httpRequestTask;
		ProgressShower(HttpRequestTask httpRequestTask) {
			this.httpRequestTask = httpRequestTask;
		}
		public void run() {
			if (httpRequestTask.showProgress)
				LoadingDialog.show(httpRequestTask.activity, "请稍候");
		}
	}
