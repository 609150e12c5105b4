/*
 * Caches the icon and text view of a products_item row for ProductAdapter.
 */
package com.lorsazo.enterprise.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ProductHolder {

	final ProductAdapter owner;
	ImageView icon;
	TextView topText;

	ProductHolder(ProductAdapter owner) {
		this.owner = owner;
	}
}
