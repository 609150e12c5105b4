/*
 * Caches the icon and two text views of a public_item row for ContactAdapter.
 */
package com.lorsazo.enterprise.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ContactHolder {
	public TextView bottomText;
	public TextView topText;
	final ContactAdapter owner;
	ImageView icon;

	ContactHolder(ContactAdapter owner) {
		this.owner = owner;
	}
}
