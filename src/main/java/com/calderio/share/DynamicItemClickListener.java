/*
 * Opens DynamicContentActivity for the tapped entry of dynamicList, passing the Profile serialized
 * in a Bundle.
 */
package com.calderio.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorsazo.enterprise.model.Profile;

final class DynamicItemClickListener implements AdapterView.OnItemClickListener {
	final DynamicActivity activity;
	
	DynamicItemClickListener(DynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Only the element is checked for null. A position outside the list would still make get
		// throw.
		if(activity.dynamicList != null && 
				activity.dynamicList.get(position) != null) {
			Profile pvo = activity.dynamicList.get(position);
			// This changes the Profile object held in dynamicList itself, so the "2" stays in the
			// list after the new screen opens.
			pvo.setCity("2");
			Intent intent = new Intent(activity, DynamicContentActivity.class);
			Bundle bundle = new Bundle();
			// The detail screen reads the Profile back from the "pvo" key.
			bundle.putSerializable("pvo", pvo);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}

}
