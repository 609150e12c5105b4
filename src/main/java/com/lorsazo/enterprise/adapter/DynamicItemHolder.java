/*
 * Caches the icon and the top, right and bottom text views of a dynamic_item row for
 * DynamicItemAdapter.
 */
package com.lorsazo.enterprise.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class DynamicItemHolder {
	public TextView bottomText;
	public TextView topText;
	public TextView rightText;
	final DynamicItemAdapter owner;
	ImageView icon;

	DynamicItemHolder(DynamicItemAdapter owner) {
		this.owner = owner;
	}
}
