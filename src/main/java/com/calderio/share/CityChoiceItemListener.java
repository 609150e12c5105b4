/*
 * Handles a tap in the city picker list. Header rows are ignored and the picker stays open. A tap
 * on a real city returns its name to the calling screen and closes the picker.
 */
package com.calderio.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CityChoiceItemListener implements AdapterView.OnItemClickListener {
	final CityChoiceActivity activity;
	
	CityChoiceItemListener(CityChoiceActivity activity) {
    	this.activity = activity;
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This runs before the header check, so tapping a letter header still replaces
		// selectedCity with that header entry.
		activity.selectedCity = activity.cities.get(position);
		String cityName = activity.selectedCity.getName();
		// single letters are index headers, not cities
		if ("a".equals(cityName) || "b".equals(cityName) || "c".equals(cityName)
				|| "d".equals(cityName) || "e".equals(cityName) || "f".equals(cityName)
				|| "g".equals(cityName) || "h".equals(cityName) || "i".equals(cityName)
				|| "j".equals(cityName) || "k".equals(cityName) || "l".equals(cityName)
				|| "m".equals(cityName) || "n".equals(cityName) || "o".equals(cityName)
				|| "p".equals(cityName) || "q".equals(cityName) || "r".equals(cityName)
				|| "s".equals(cityName) || "t".equals(cityName) || "u".equals(cityName)
				|| "v".equals(cityName) || "w".equals(cityName) || "x".equals(cityName)
				|| "y".equals(cityName) || "z".equals(cityName)) {
		} else {
			// The name travels under the "city" extra. The screen that launched the picker reads
			// it in onActivityResult when the code is RESULT_OK.
			Intent intent = new Intent();
			intent.putExtra(
					"city", cityName);
			// setResult must come before finish, or the caller gets no data. For example, tapping
			// "c" skips this branch, while tapping any longer name reaches it.
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
		
	}

}
