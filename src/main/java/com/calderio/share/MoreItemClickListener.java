/*
 * Handles taps on the More list by opening the tapped Profile's link, either inside AboutActivity
 * or through MoreActivity.openUrl, depending on its city code.
 */
package com.calderio.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorsazo.enterprise.model.Profile;

final class MoreItemClickListener implements AdapterView.OnItemClickListener {

	MoreItemClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View v, int position,
			long id) {
		// Entries with a null or empty name are skipped, since the name is the link that gets
		// opened.
		if (activity.newsList != null && activity.newsList.get(position) != null && ((Profile)activity.newsList
				.get(position)).getName()!=null && !"".equals(((Profile)activity.newsList.get(position)).getName())) {
			// City "1" opens AboutActivity with the name as "url" and the phone as "title"; "0"
			// hands the name to openUrl; any other value does nothing.
			if (((Profile) activity.newsList
					.get(position)).getCity().equals("1")) {
				Intent intent = new Intent(activity, AboutActivity.class);
				Bundle b = new Bundle();
				b.putString("url", ((Profile)activity.newsList
						.get(position)).getName());
				b.putString("title",((Profile) activity.newsList
						.get(position)).getPhone());
				intent.putExtras(b);
				activity.startActivity(intent);
			} else if (((Profile) activity.newsList
					.get(position)).getCity().equals("0"))
				MoreActivity.openUrl(activity, ((Profile) activity.newsList
						.get(position)).getName());
		}
	}

	final MoreActivity activity;
}
