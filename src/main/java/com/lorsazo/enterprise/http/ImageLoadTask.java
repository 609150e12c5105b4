/*
 * Fetches one image for a list row, shows it at half the screen width, and saves it through
 * ImageUtil. The outcome is recorded either in the Profile at position in items or in the "info"
 * preferences. Only the first RequestData and its "get" method are handled. The view update is
 * queued on the UI thread before the save, so display does not wait on it. The constructor opens
 * the preferences and editor, so activity must be non-null.
 */
package com.lorsazo.enterprise.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lorsazo.enterprise.model.Profile;
import com.lorsazo.enterprise.utils.AppConfig;
import com.lorsazo.enterprise.utils.ImageUtil;
import com.calderio.share.CommonActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public final class ImageLoadTask implements Runnable {
	

	boolean done;
	ImageView imageView;
	RequestData [] requests;
	Bitmap bitmap;
	
	//日志列表需要信息
	ArrayList items;
	int position;
	
	
	CommonActivity activity;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	public  ImageLoadTask(RequestData [] requests, ImageView imageView, CommonActivity activity, ArrayList items, int position) {
		super();
		this.requests = requests;
		this.imageView = imageView;
		this.done = false;
		this.items = items;
		this.position = position;
		
		this.activity = activity;
		prefs = activity.getSharedPreferences("info", Context.MODE_PRIVATE);
		editor = prefs.edit();
		
	}
	
	public void run() {
		RequestData request = requests[0];
		if (request.method.equals("get")) {
			//使用get方法异步访问网络
			HttpClient httpClient = null;
			try{
				httpClient = new DefaultHttpClient();
				HttpParams httpParams = null;
				HttpResponse response = null;
				HttpGet httpGet = new HttpGet(request.url);
				httpParams = httpGet.getParams();
				httpParams.setParameter(
						org.apache.http.params.CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				httpParams.setParameter(
						org.apache.http.params.CoreConnectionPNames.SO_TIMEOUT, 10000);
				//得到服务器的相应
				response = httpClient.execute(httpGet);
				HttpEntity httpEntity = response.getEntity();
				if (httpEntity != null) {
					stream = httpEntity.getContent();
				}
				// Reads through ItemBitmapStreamSkipper so the decoder's skips are fully carried
				// out.
				bitmap = BitmapFactory.decodeStream(new ItemBitmapStreamSkipper(this, stream));
				if (bitmap != null) {
					bitmap = ImageUtil.scaleBitmap(
							bitmap,
							AppConfig.getScreenWidth(activity) / 2);
					//设置图片
					activity.runOnUiThread(new BitmapViewSetter(this));
					//缓存图片
					boolean flag = ImageUtil.saveImage(bitmap, ((Profile)items.get(position)).getAddress(), editor, ((Profile)items.get(position)).getZipCode());
					// On success the row's province becomes "0". On failure debugMode is turned on
					// and channelId is stored under "updatedate"; commit writes synchronously on
					// this worker thread.
					if (flag) {
						((Profile)items.get(position)).setProvince("0");
					} else {
						AppConfig.debugMode = true;
						editor.putString("updatedate", AppConfig.channelId);
						editor.commit();
					}
				}
			}catch (IOException e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			
		}
	
	}
	
	private InputStream stream;
	
}
