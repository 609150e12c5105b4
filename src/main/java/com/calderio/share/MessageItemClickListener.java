/*
 * Opens a tapped push message: marks its group read through the activity's dataHelper, starts
 * MessageContentActivity for it, then sends the AppConfig.actionMessage broadcast.
 */
package com.calderio.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorsazo.enterprise.model.PushMessage;
import com.lorsazo.enterprise.utils.AppConfig;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {

	MessageItemClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View v, int position,
			long id) {
		// The tap is ignored when the list is missing, the position is past its end, or the entry
		// at that position is null.
		if (activity.messages != null && position < activity.messages.size() && activity.messages.get(position) != null) {
			activity.dataHelper.markGroupRead(((PushMessage)activity.messages.get(position)).getGroupId());
			Intent intent = new Intent(activity, MessageContentActivity.class);
			Bundle b = new Bundle();
			// The content screen's "url" extra is filled from getMessageType of the tapped
			// message.
			b.putString("url", ((PushMessage)activity.messages
					.get(position)).getMessageType());
			intent.putExtras(b);
			activity.startActivity(intent);
			
			Intent intent2 = new Intent(AppConfig.actionMessage);
			activity.sendBroadcast(intent2);
		}
	}

	final MessageActivity activity;
}
