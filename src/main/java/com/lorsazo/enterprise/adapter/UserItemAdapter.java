/*
 * Binds Profile entries to public_item1 rows: phone and name together on top, address at the
 * right, email at the bottom, and an icon background that alternates by position. Each row keeps
 * its UserItemHolder as a tag, so later binds skip the view lookups.
 */
package com.lorsazo.enterprise.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsazo.enterprise.model.Profile;
import com.calderio.share.R;

import java.util.ArrayList;

public final class UserItemAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Activity activity;
	private ArrayList items;
	UserItemHolder holder = null;

	public UserItemAdapter(Activity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Profile item = (Profile) items.get(position);
		View view = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.public_item1, null);
			holder = new UserItemHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.topText = (TextView) view.findViewById(R.id.item_top);
			holder.rightText = (TextView) view.findViewById(R.id.item_right);
			holder.bottomText = (TextView) view.findViewById(R.id.item_bottom);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (UserItemHolder) view.getTag();
		}
		// Even positions get user01 and odd ones user02; position 3 gives 3 % 2 = 1, so it shows
		// user02.
		if (position % 2 == 0) {
			holder.icon.setBackgroundResource(R.drawable.user01);
		} else {
			holder.icon.setBackgroundResource(R.drawable.user02);
		}
		// The name goes in brackets after the phone, so phone "A" and name "B" show as "A(B)"; a
		// null part appears as the text "null".
		holder.topText.setText(item.getPhone() + "(" + item.getName() + ")");
		holder.rightText.setText(item.getAddress());
		holder.bottomText.setText(item.getEmail());
		return view;
	}

}
