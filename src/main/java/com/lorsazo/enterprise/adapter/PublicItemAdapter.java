/*
 * Binds Profile entries to public_item rows with a fixed x_qiyelogo icon background, the phone on
 * top and the email below. Rows and their PublicItemHolder are created once and found again
 * through the view tag; the holder field keeps only the latest one.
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

public final class PublicItemAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Activity activity;
	private ArrayList items;
	/**
	 * Reassigned on every getView call, so it cannot be relied on between calls.
	 */
	PublicItemHolder holder = null;
	public PublicItemAdapter(Activity activity, ArrayList items) {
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

	public View getView(int position, View convertView, ViewGroup parent) {
		Profile item = (Profile) items.get(position);
		View view = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.public_item, null);
			holder = new PublicItemHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.topText = (TextView) view.findViewById(R.id.item_top);
			holder.bottomText = (TextView) view.findViewById(R.id.item_bottom);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (PublicItemHolder) view.getTag();
		}
		// Set on every bind, so a recycled row never carries another background.
		holder.icon.setBackgroundResource(R.drawable.x_qiyelogo);
		holder.topText.setText(item.getPhone());
		holder.bottomText.setText(item.getEmail());
		return view;
	}

}
