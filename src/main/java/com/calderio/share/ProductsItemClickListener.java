/*
 * Opens DynamicContentActivity for the tapped product, passing its Profile as the serializable
 * "pvo" extra.
 */
package com.calderio.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorsazo.enterprise.model.Profile;

final class ProductsItemClickListener implements AdapterView.OnItemClickListener {
	final ProductsActivity activity;

	ProductsItemClickListener(ProductsActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		// Guards against a list that is not yet built and against a null entry at the tapped
		// position.
		if (activity.productItems != null
				&& activity.productItems.get(position) != null) {
			Profile pvo = (Profile) activity.productItems.get(position);
			// This sets the city on the very object held in productItems, not on a copy, so the
			// list entry changes too.
			pvo.setCity("1");
			Intent intent = new Intent(activity,
					DynamicContentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("pvo", pvo);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}

}
