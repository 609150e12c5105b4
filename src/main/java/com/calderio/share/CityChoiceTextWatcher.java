/*
 * Rebuilds the city list on each text change. It reloads matching cities from messageStore using
 * the typed text as the filter, then installs a fresh adapter on the list view.
 */
package com.calderio.share;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorsazo.enterprise.adapter.CityAdapter;

final class CityChoiceTextWatcher implements TextWatcher {
	final CityChoiceActivity activity;
	
	CityChoiceTextWatcher(CityChoiceActivity activity) {
    	this.activity = activity;
    }
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// The list is cleared first because loadCities fills the same list, and without this each
		// keystroke would add to the previous results.
		activity.cities.clear();
		activity.messageStore.loadCities(activity.cities, s.toString());
		activity.cityAdapter = new CityAdapter(activity,activity.cities);
		activity.cityListView.setAdapter(activity.cityAdapter);
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
