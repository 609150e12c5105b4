/*
 * Chooses the action for a tapped row on the serve screen by its position alone. Row 0 asks for
 * confirmation and then calls the number held in its Profile's province field. Row 1 opens
 * ShareSendActivity in "sendEmail" mode with that same field as the address. Every other row opens
 * MapSearchActivity with the row's Profile. So the first two entries in the activity's items must
 * stay in this order for the actions to match.
 */
package com.calderio.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorsazo.enterprise.model.Profile;
import com.lorsazo.enterprise.view.MessageDialog;

final class ServeItemClickListener implements AdapterView.OnItemClickListener {
	final ServeActivity activity;

	ServeItemClickListener(ServeActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// Guards against a list that is not yet built and against a null entry at the tapped
		// position.
		if (activity.items != null && activity.items.get(position) != null) {
			Profile pvo = (Profile) activity.items.get(position);

			// Row 0 calls only through ServeCallClickListener once the dialog is confirmed;
			// ServeCallCancelListener does nothing.
			if (position == 0) {
				activity.dialog = new MessageDialog(activity);
				activity.dialog.setTitle("\u64CD\u4F5C\u63D0\u793A\uFF1A");
				activity.dialog
						.setMessage("\u786E\u5B9A\u8981\u62E8\u6253\u5BA2\u670D\u7535\u8BDD\u5417?");
				activity.dialog.setPositiveButton("\u62E8\u6253",
						new ServeCallClickListener(this, pvo));
				activity.dialog.setNegativeButton("\u53D6\u6D88",
						new ServeCallCancelListener(this));
				activity.dialog.show();
			} else if (position == 1) {
				Intent intent = new Intent(activity,
						ShareSendActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "sendEmail");
				bundle.putString("email", pvo.getProvince());
				bundle.putString("content", "");
				bundle.putSerializable("image", "");
				intent.putExtras(bundle);
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(activity,
						MapSearchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("pvo", pvo);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		}
	}
}
