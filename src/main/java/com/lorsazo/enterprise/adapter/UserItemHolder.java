/*
 * Caches the icon and the top, right and bottom text views of a public_item1 row for
 * UserItemAdapter.
 */
package com.lorsazo.enterprise.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class UserItemHolder {
	public TextView bottomText;
	public TextView topText;
	public TextView rightText;
	final UserItemAdapter owner;
	ImageView icon;

	UserItemHolder(UserItemAdapter owner) {
		this.owner = owner;
	}
}
