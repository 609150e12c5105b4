/*
 * Keeps at most one progress dialog: show closes any earlier one first, and dismiss clears the
 * reference even when the dialog was already closed.
 */
package com.lorsazo.enterprise.view;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 网络请求时的等待框
 */
@SuppressWarnings("deprecation")
public final class LoadingDialog {
	private static ProgressDialog dialog;

	public static void show(Activity activity, String message) {
		dismiss();
		dialog = ProgressDialog.show(activity, null, message, true, true);
	}

	public static void dismiss() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
