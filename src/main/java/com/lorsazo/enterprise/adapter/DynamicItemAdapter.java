/*
 * Binds Profile entries to dynamic_item rows: phone on top, address at the right, email at the
 * bottom, and an icon background that alternates by position. Rows are reused through the
 * DynamicItemHolder stored as their tag.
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

public final class DynamicItemAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Activity activity;
	private ArrayList items;
    /**
     * Reassigned on every getView call; it refers only to the row most recently bound.
     */
    DynamicItemHolder holder =null;
	public DynamicItemAdapter(Activity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
		inflater = LayoutInflater.from(activity);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Profile item = (Profile) items.get(position);
		View view = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.dynamic_item, null);
			holder = new DynamicItemHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.topText = (TextView) view.findViewById(R.id.item_top);
			holder.rightText = (TextView) view.findViewById(R.id.item_right);
			holder.bottomText = (TextView) view.findViewById(R.id.item_bottom);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (DynamicItemHolder) view.getTag();
		}
		// Even positions get tip01 and odd ones tip02, so positions 0, 1, 2 show tip01, tip02,
		// tip01. Both branches set a background, so a recycled row never keeps a stale one.
		if (position % 2 == 0) {
			holder.icon.setBackgroundResource(R.drawable.tip01);
		} else {
			holder.icon.setBackgroundResource(R.drawable.tip02);
		}
		holder.topText.setText(item.getPhone());
		holder.rightText.setText(item.getAddress());
		holder.bottomText.setText(item.getEmail());
		return view;
	}

}
