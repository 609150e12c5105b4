/*
 * Thin wrapper over AlertDialog.Builder: set the title, message and buttons first, since show
 * builds a fresh dialog from the builder's current state.
 */
package com.lorsazo.enterprise.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框：标题、内容、确定和取消按钮
 */
public final class MessageDialog {
	private final AlertDialog.Builder builder;
	private AlertDialog dialog;

	public MessageDialog(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public void setTitle(String title) {
		builder.setTitle(title);
	}

	public void setMessage(String message) {
		builder.setMessage(message);
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
	}

	public void show() {
		dialog = builder.create();
		dialog.show();
	}

	public void dismiss() {
		// Before show this does nothing; after several shows it closes only the most recent
		// dialog.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
