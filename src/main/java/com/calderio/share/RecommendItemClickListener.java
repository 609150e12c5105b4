/*
 * Opens DynamicContentActivity for the tapped recommendation, passing its Profile as the "pvo"
 * extra.
 */
package com.calderio.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorsazo.enterprise.model.Profile;

final class RecommendItemClickListener implements AdapterView.OnItemClickListener {
	final RecommendActivity activity;

	RecommendItemClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		// The size check also keeps the modulo below from dividing by zero.
		if (activity.items != null && activity.items.size() > 0) {
			// Wraps the position by the list size so a position past the end maps back into the
			// list; with 5 items, position 12 opens item 2.
			int pos = position % activity.items.size();
			if (activity.items.get(pos) != null) {
				Profile pvo = (Profile) activity.items.get(pos);
				Intent intent = new Intent(activity,
						DynamicContentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("pvo", pvo);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		}
	}

}
