/*
 * Dialog button handler for the products screen whose click does nothing.
 */
package com.calderio.share;

import android.content.DialogInterface;

final class ProductsCancelListener implements DialogInterface.OnClickListener {
	final ProductsActivity activity;

	ProductsCancelListener(ProductsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {}

}
