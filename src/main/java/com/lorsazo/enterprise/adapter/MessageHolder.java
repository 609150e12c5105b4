/*
 * Caches the icon and the three text views of a message_item row for MessageAdapter.
 */
package com.lorsazo.enterprise.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MessageHolder {

	final MessageAdapter owner;
	ImageView icon;
	TextView topText;
	TextView bottomText;
	TextView rightText;

	MessageHolder(MessageAdapter owner) {
		this.owner = owner;
	}
}
