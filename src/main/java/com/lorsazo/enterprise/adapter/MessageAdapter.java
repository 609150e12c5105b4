/*
 * Binds each message to a message_item row: the name on top, the time at the right, the content
 * below, and an icon background that marks the read state. getView builds a row and its
 * MessageHolder once and tags the row with it. On reuse it fetches the holder back from the tag
 * before binding.
 */
package com.lorsazo.enterprise.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsazo.enterprise.model.PushMessage;
import com.calderio.share.CommonActivity;
import com.calderio.share.R;

import java.util.ArrayList;

/**
 * List adapter for PushMessage rows; every element of messages must be a PushMessage, since
 * getView casts it.
 */
public final class MessageAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	
	private CommonActivity context;
	
	ArrayList messages;
	
	/**
	 * Shared across calls and overwritten each time getView runs.
	 */
	MessageHolder holder;
	
	public MessageAdapter(CommonActivity context, ArrayList messages) {
		this.context = context;
		this.messages = messages;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PushMessage item = (PushMessage) messages.get(position);
		View view = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.message_item, null);
			holder = new MessageHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.topText = (TextView) view.findViewById(R.id.item_top);
			holder.bottomText = (TextView) view.findViewById(R.id.item_bottom);
			holder.rightText = (TextView) view.findViewById(R.id.item_right);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MessageHolder) view.getTag();
		}
		// The read state is a string. Only the exact value "false" selects noread, and anything
		// else, such as "true" or "False", selects feedback. A null value throws.
		if(item.getIsRead().equals("false")){
			holder.icon.setBackgroundResource(R.drawable.noread);
		}else{
			holder.icon.setBackgroundResource(R.drawable.feedback);
		}
		holder.topText.setText(item.getName());
		holder.rightText.setText(item.getTime());
		holder.bottomText.setText(item.getMessageContent());

		return view;
	}

}
