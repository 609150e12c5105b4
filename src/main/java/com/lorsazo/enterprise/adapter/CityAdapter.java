/*
 * Lists City entries in two row styles chosen per row. Names that AppConfig.isSingleLetter accepts
 * use the search_ch_item layout, and the rest use searchcity_item. getItemViewType decides the
 * style, and getView creates or reuses a row and its holder for that style before setting the
 * name.
 */
package com.lorsazo.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsazo.enterprise.model.City;
import com.lorsazo.enterprise.utils.AppConfig;
import com.calderio.share.R;

import java.util.ArrayList;

public final class CityAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	private Context context;

	private ArrayList items;

	public CityAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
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

	final int cityType = 0;// 普通城市列表
	final int chineseType = 1;// 英文字母列表

	@Override
	public int getViewTypeCount() {
		// Two view types let the list recycle rows per style, so a convertView's tag matches the
		// type being bound.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		boolean isSingle = AppConfig.isSingleLetter(((City) items
				.get(position)).getName());
		return isSingle ? chineseType : cityType;
	}

	/**
	 * Both holder fields are reassigned on every getView call and hold only the most recent row's
	 * holder.
	 */
	CityHolder cityHolder = null;
	ChineseSearchHolder chineseHolder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View view = null;
		if (convertView == null) {
			switch (type) {
			// The type constants are final with constant initialisers, which lets them serve as
			// case labels.
			case cityType:
				view = inflater.inflate(R.layout.searchcity_item, null);
				cityHolder = new CityHolder(this);
				cityHolder.nameText = (TextView) view.findViewById(R.id.name);
				view.setTag(cityHolder);
				break;
			case chineseType:
				view = inflater.inflate(R.layout.search_ch_item, null);
				chineseHolder = new ChineseSearchHolder(this);
				chineseHolder.nameText = (TextView) view.findViewById(R.id.name);
				view.setTag(chineseHolder);
				break;
			}
		} else {
			view = convertView;
			switch (type) {
			case cityType:
				cityHolder = (CityHolder) view.getTag();
				break;
			case chineseType:
				chineseHolder = (ChineseSearchHolder) view.getTag();
				break;
			}
		}
		switch (type) {
		case cityType:
			// Both branches set the same name; they differ only in which holder's view receives
			// it.
			cityHolder.nameText.setText(((City) items.get(position)).getName());
			break;
		case chineseType:
			chineseHolder.nameText.setText(((City) items.get(position))
					.getName());
			break;
		}
		return view;
	}

}
