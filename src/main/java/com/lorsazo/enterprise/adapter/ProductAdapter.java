/*
 * Shows Profile entries as products_item rows, with the phone as text and an image keyed by the
 * email field. getView first looks the key up in the MyApplication bitmap store. On a miss it
 * queues an ImageDownloadTask on a four-thread pool with the key, a GET request for the server
 * base plus the key, and the row's icon. Entries with no key get the x_jpg image instead.
 */
package com.lorsazo.enterprise.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsazo.enterprise.http.ImageDownloadTask;
import com.lorsazo.enterprise.http.RequestData;
import com.lorsazo.enterprise.model.Profile;
import com.lorsazo.enterprise.utils.AppConfig;
import com.lorsazo.enterprise.utils.MyApplication;
import com.calderio.share.CommonActivity;
import com.calderio.share.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ProductAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * One pool per adapter; each cache miss while scrolling queues another task, with at most four
	 * running at once.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(4);
	private CommonActivity activity;
	private ArrayList items;
	ProductHolder holder = null;
	MyApplication application;

	public ProductAdapter(CommonActivity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
		inflater = LayoutInflater.from(activity);
		application = MyApplication.getInstance();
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
			view = inflater.inflate(R.layout.products_item, null);
			holder = new ProductHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.topText = (TextView) view.findViewById(R.id.item_top);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ProductHolder) view.getTag();
		}
		holder.topText.setText(item.getPhone());
		// Null and empty keys both fall through to the x_jpg image instead of making a request.
		if (item.getEmail() != null && !"".equals(item.getEmail())) {
			Bitmap bitmap = application.getBitmap(item.getEmail());
			if (bitmap != null) {
				holder.icon.setImageBitmap(bitmap);
			} else {
				// not cached yet: download it in the background
				RequestData[] requestDatas = new RequestData[1];
				RequestData requestData = new RequestData();
				requestData.setUrl(AppConfig.serverUrl + item.getEmail());
				requestData.setMethod("get");
				requestDatas[0] = requestData;
				// The icon is left unchanged on this path, so a recycled row still shows its
				// earlier image when the task is queued.
				ImageDownloadTask loadTask = new ImageDownloadTask(
						item.getEmail(), requestDatas, holder.icon, activity);
				executor.execute(loadTask);
			}
		} else {
			holder.icon.setImageResource(R.drawable.x_jpg);
		}
		return view;
	}

}
