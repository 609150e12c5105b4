/*
 * Binds Profile entries to public_item rows, with the phone on top, the province below and an icon
 * background picked by the city field. Rows are reused through their ContactHolder tag, and the
 * holder field keeps only the latest row's holder.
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

public final class ContactAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Activity activity;
	private ArrayList items;
	ContactHolder holder = null;

	public ContactAdapter(Activity activity, ArrayList items) {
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
			// Inflated without a parent; the view and its holder are built once and found again
			// through setTag.
			view = inflater.inflate(R.layout.public_item, null);
			holder = new ContactHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.topText = (TextView) view.findViewById(R.id.item_top);
			holder.bottomText = (TextView) view.findViewById(R.id.item_bottom);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ContactHolder) view.getTag();
		}
		// Codes "1", "2" and "3" each pick a drawable. Any other value sets no background, so a
		// recycled row keeps the one it had. A null city throws here.
		if (item.getCity().equals("1")) {
			holder.icon.setBackgroundResource(R.drawable.kefu);
		} else if (item.getCity().equals("2")) {
			holder.icon.setBackgroundResource(R.drawable.email);
		} else if (item.getCity().equals("3")) {
			holder.icon.setBackgroundResource(R.drawable.x_qiyelogo);
		}
		holder.topText.setText(item.getPhone());
		holder.bottomText.setText(item.getProvince());
		return view;
	}

}
