/*
 * Supplies a gallery that repeats five prebuilt banner image views without end. loadImages must
 * run before the gallery asks for views: it fills imageViews from the given bitmaps, or from the
 * x_adv drawable where a slot has no bitmap, and getView only returns those prebuilt views. A
 * getView call may also queue an ImageLoadTask on a two-thread pool, handing it the slot's view,
 * the item list and the slot index.
 */
package com.lorsazo.enterprise.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorsazo.enterprise.http.ImageLoadTask;
import com.lorsazo.enterprise.http.RequestData;
import com.lorsazo.enterprise.model.Profile;
import com.lorsazo.enterprise.utils.AppConfig;
import com.lorsazo.enterprise.utils.ImageUtil;
import com.calderio.share.CommonActivity;
import com.calderio.share.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BannerGalleryAdapter extends BaseAdapter {
	/**
	 * Five slots; this length drives the loop in loadImages, so bitmaps must hold at least as many
	 * entries.
	 */
	private Integer[] imageResIds = { R.drawable.x_adv, R.drawable.x_adv,
			R.drawable.x_adv, R.drawable.x_adv, R.drawable.x_adv };
	private CommonActivity context;
	private ImageView[] imageViews;
	private ArrayList items;
	private Bitmap[] bitmaps;
	ExecutorService executor = Executors.newFixedThreadPool(2);

	public BannerGalleryAdapter(CommonActivity activity, ArrayList items,
			Bitmap[] bitmaps) {
		this.context = activity;
		this.items = items;
		this.bitmaps = bitmaps;
		// Sized to match imageResIds; the modulo in getView uses this length.
		this.imageViews = new ImageView[5];
	}

	public boolean loadImages() {
		for (int k = 0; k < imageResIds.length; k++) {
			int resId = imageResIds[k];
			if (bitmaps[k] != null) {

				// Scaled to half the screen width. The view's box is half the width by half the
				// height minus a fifteenth, using integer division, so a 1080x1920 screen gives
				// 540 by 960 - 128 = 832.
				Bitmap bitmap = ImageUtil.scaleBitmap(bitmaps[k],
						AppConfig.getScreenWidth(context) / 2);
				ImageView imageView = new ImageView(this.context);
				imageView.setImageBitmap(bitmap);
				imageView
				.setLayoutParams(new android.widget.Gallery.LayoutParams(
						AppConfig.getScreenWidth(context) / 2, AppConfig
								.getScreenHeight(context) / 2
								- AppConfig.getScreenHeight(context) / 15));
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
				imageViews[k] = imageView;
			} else {
				// no downloaded bitmap yet: use the bundled placeholder
				Bitmap bitmap = ImageUtil.scaleBitmap(BitmapFactory
						.decodeResource(this.context.getResources(), resId),
						AppConfig.getScreenWidth(context) / 2);
				ImageView imageView = new ImageView(this.context);
				imageView.setImageBitmap(bitmap);
				imageView
						.setLayoutParams(new android.widget.Gallery.LayoutParams(
								AppConfig.getScreenWidth(context) / 2, AppConfig
										.getScreenHeight(context) / 2
										- AppConfig.getScreenHeight(context)
										/ 15));
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
				imageViews[k] = imageView;
			}

		}

		return true;
	}

	// effectively endless so the gallery can keep scrolling
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	public Object getItem(int i) {
		return i;
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		// Maps any position onto the five slots, so position 12 shows slot 2; items must therefore
		// hold at least five Profile entries.
		int k = i % imageViews.length;
		Profile item = (Profile) items.get(k);
		// A province of "1" or a missing bitmap queues a fresh load for this slot; the URL is the
		// server base followed by the item's email field.
		if (item.getProvince().equals("1") || bitmaps[k] == null) {
			RequestData[] requestDatas = new RequestData[1];
			RequestData requestData = new RequestData();
			requestData.setUrl(AppConfig.serverUrl
					+ item.getEmail());
			requestData.setMethod("get");
			requestDatas[0] = requestData;
			ImageLoadTask loadTask = new ImageLoadTask(requestDatas,
					imageViews[k], context, items, k);
			executor.execute(loadTask);
		}
		return imageViews[k];
	}
}
