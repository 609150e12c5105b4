/*
 * Performs one GET or POST described by a RequestData and passes the response body as a String to
 * the request's handler. The constructor copies the handler and flags out of the request. When an
 * activity is given, it also queues ProgressShower on the UI thread. run does the network call on
 * the calling thread, queues ProgressDismisser when showProgress is set, and then sends the
 * message. Exceptions are printed and leave the body as an empty string.
 */
package com.lorsazo.enterprise.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 网路请求类，多是文本内容的下载，上传
 * 
 */
public final class HttpRequestTask implements Runnable {
	RequestData request;
	 private boolean showDialog;
	 boolean showProgress;
	 Activity activity; // 传过来调用本方法的Activity 
	 private Handler handler;
	 
	 public static String defaultResult = "";
	 
	public HttpRequestTask() {
		super();
	}
	
	public HttpRequestTask(RequestData request) {
		super();
		this.request = request;
		this.showProgress = request.showProgress;
		this.showDialog = request.showDialog;
		this.handler = request.handler;
	
		if (request.activity != null) {
			activity = request.activity;
			activity.runOnUiThread(new ProgressShower(this));
		}
	}

	public void run() {
		String response = "";
		// The comparison is case-sensitive: only "get" or "post" reach the network, and any other
		// value sends an empty body.
		if (request.method.equals("get")) {
			//使用get方法异步访问网络
			HttpClient httpClient = null;
			try{
				httpClient = new DefaultHttpClient();
				HttpParams httpParams = null;
				try {
					HttpGet httpGet = new HttpGet(request.url);
					httpParams = httpGet.getParams();
					httpParams.setParameter(
							org.apache.http.params.CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
					httpParams.setParameter(
							org.apache.http.params.CoreConnectionPNames.SO_TIMEOUT, 10000);
					HttpConnectionParams.setTcpNoDelay(httpParams, true);
					
					//得到服务器的响应
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					// BasicResponseHandler returns the body for statuses below 300 and throws for
					// 300 and above, so such responses end in the catch with response still "".
					response = httpClient.execute(httpGet, responseHandler);
					
					
				} catch (Exception e) {
					e.printStackTrace();
				} 
			
			}catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Shuts down the client's connection manager after every GET so its connections
				// are released.
				httpClient.getConnectionManager().shutdown();
			}
			
		} else if (request.method.equals("post")) {
			//使用post方法
			try {
				HttpPost httpRequest = new HttpPost(request.url);
				HttpParams params = httpRequest.getParams();
				HttpConnectionParams.setConnectionTimeout(params, 10000);
				HttpConnectionParams.setSoTimeout(params, 10000);
				// Add your data
		        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		        // The POST body has one UTF-8 form field, key, carrying request.value; only a 200
		        // status replaces the empty response.
		        nameValuePairs.add(new BasicNameValuePair("key", request.value));
		        httpRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
				//发送请求并得到相应
				HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
				//等于200则表示请求相应成功
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					//获取返回的字符串
					response = EntityUtils.toString(httpResponse.getEntity());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (showProgress) 
			activity.runOnUiThread(new ProgressDismisser(this));
		// Sent whether or not the call succeeded; when handler is null the result is dropped.
		Message msg = Message.obtain();
		msg.obj = response;
		if (handler != null)
			handler.sendMessage(msg);
		return ;
	}
	
	
	
}
