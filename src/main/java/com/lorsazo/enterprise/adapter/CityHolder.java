/*
 * Keeps the name view of a searchcity_item row so CityAdapter can reuse it.
 */
package com.lorsazo.enterprise.adapter;

import android.widget.TextView;

final class CityHolder {

	final CityAdapter owner;
	public TextView nameText;

	CityHolder(CityAdapter owner) {
		this.owner = owner;
	}
}
