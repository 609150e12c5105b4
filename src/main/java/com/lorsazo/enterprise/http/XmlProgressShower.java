/*
 * Queued from the XmlUploadTask constructor to show the shared loading dialog with a fixed wait
 * message on that task's activity.
 */
package com.lorsazo.enterprise.http;

import com.lorsazo.enterprise.view.LoadingDialog;

	class XmlProgressShower implements Runnable {
		private final XmlUploadTask xmlUploadTask;
		XmlProgressShower(XmlUploadTask xmlUploadTask) {
			this.xmlUploadTask = xmlUploadTask;
		}

		public void run() {
			LoadingDialog.show(xmlUploadTask.activity, "请稍候");
		}
	}
