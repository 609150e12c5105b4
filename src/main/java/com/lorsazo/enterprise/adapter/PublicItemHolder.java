/*
 * Caches the icon and two text views of a public_item row for PublicItemAdapter.
 */
package com.lorsazo.enterprise.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PublicItemHolder {
	public TextView bottomText;
	public TextView topText;
	final PublicItemAdapter owner;
	ImageView icon;

	PublicItemHolder(PublicItemAdapter owner) {
		this.owner = owner;
	}
}
