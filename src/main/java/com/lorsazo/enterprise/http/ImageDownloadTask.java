/*
 * Downloads one image with GET, decodes it, scales it to the screen width, caches it, and shows it
 * in imageView on the UI thread. Only the first RequestData is read, and only its "get" method
 * does anything. request.url is fetched, while the constructor's url is the cache key. If decoding
 * yields null, nothing is cached or shown.
 */
package com.lorsazo.enterprise.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lorsazo.enterprise.utils.AppConfig;
import com.lorsazo.enterprise.utils.ImageUtil;
import com.lorsazo.enterprise.utils.MyApplication;
import com.calderio.share.CommonActivity;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * 图片下载
 * 
 */
public final class ImageDownloadTask implements Runnable {
	String url;
	RequestData [] requests;
	boolean done;
	ImageView imageView;
	Bitmap bitmap;
	CommonActivity activity;
	MyApplication app;
	
	public  ImageDownloadTask(String url, RequestData [] requests, ImageView imageView, CommonActivity activity) {
		super();
		this.url = url;
		this.requests = requests;
		this.imageView = imageView;
		this.done = false;
		this.activity = activity;
		this.app = MyApplication.getInstance();
		
		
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
				//得到服务器的响应
				response = httpClient.execute(httpGet);
				HttpEntity httpEntity = response.getEntity();
				if (httpEntity != null) {
					stream = httpEntity.getContent();
				}
				// The decoder reads through BitmapStreamSkipper so each skip it asks for is
				// carried out in full, even when the network stream skips partially.
				bitmap = BitmapFactory.decodeStream(new BitmapStreamSkipper(this, stream));
				if (bitmap != null) {
					bitmap = ImageUtil.scaleBitmap(
							bitmap,
							AppConfig.getScreenWidth(activity));
					//将图片添加入缓存
					app.putBitmap(url, bitmap);
					activity.runOnUiThread(new ImageViewUpdater(this));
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
