/*
 * Keeps the name view of a search_ch_item row for CityAdapter to reuse.
 */
package com.lorsazo.enterprise.adapter;

import android.widget.TextView;

final class ChineseSearchHolder {

	final CityAdapter owner;
	public TextView nameText;

	ChineseSearchHolder(CityAdapter owner) {
		this.owner = owner;
	}
}
