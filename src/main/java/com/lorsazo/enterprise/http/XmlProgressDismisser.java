/*
 * Queued by XmlUploadTask once the upload ends, whether it succeeded or not, to hide the shared
 * loading dialog.
 */
package com.lorsazo.enterprise.http;

import com.lorsazo.enterprise.view.LoadingDialog;

	class XmlProgressDismisser implements Runnable {
		private final XmlUploadTask xmlUploadTask;
		XmlProgressDismisser(XmlUploadTask xmlUploadTask) {
			this.xmlUploadTask = xmlUploadTask;
		}
		public void run() {
			LoadingDialog.dismiss();
		}
	}
