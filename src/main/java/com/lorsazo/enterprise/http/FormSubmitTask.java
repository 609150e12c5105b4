/*
 * Sends one form POST built from the first RequestData's userId, fatherId, type, content and id,
 * then reports the reply. The constructor queues a progress dialog on the UI thread. run does the
 * network call on the calling thread and sends the response text to the handler. Then, unless the
 * activity is finishing, it queues either the success dialog or the failure dialog. Success needs
 * the body to equal "ok" and the static error to be empty.
 */
package com.lorsazo.enterprise.http;

import android.os.Handler;
import android.os.Message;

import com.calderio.share.CommonActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public final class FormSubmitTask implements Runnable {
	/**
	 * Shared by all instances. It is set to "timeout" on any exception and cleared on the failure
	 * path.
	 */
	public static String error = "";
	/**
	 * Starts as "0" and is replaced only by the body of a 200 response, so a failed or non-200
	 * request sends "0" to the handler.
	 */
	String result;
	RequestData[] requests;
	Handler handler;
	CommonActivity activity;

	public  FormSubmitTask(RequestData[] requests, CommonActivity activity, Handler handler ) {
		super();
		this.result = "0";
		this.requests = requests;
		this.activity = activity;
		this.handler = handler;
		
		// Queued in the constructor, so the loading dialog shows before run starts; the success
		// and failure dialogs both dismiss it.
		activity.runOnUiThread(new SubmitProgressShower(this));
	}

	public void run() {
		RequestData request = requests[0];
		try {
			HttpPost httpRequest = new HttpPost(request.url);
			System.out.println(request.url);
			HttpParams params = httpRequest.getParams();
			
			// Ten-second limits for connecting and for waiting on data; hitting either throws into
			// the catch below.
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			// 建立提交表单
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("userid", request.userId));
			nameValuePairs.add(new BasicNameValuePair("fatherid", request.fatherId));
			nameValuePairs.add(new BasicNameValuePair("type", request.type));
			nameValuePairs.add(new BasicNameValuePair("content", request.content));
			nameValuePairs.add(new BasicNameValuePair("id", request.id));
			
			 
			httpRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
			//发送请求并得到响应
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
			//等于200则表示请求响应成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				//获取返回的字符串
				result = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			error = "timeout";
			e.printStackTrace();
		}
		Message msg = Message.obtain();
		msg.obj = result;
		handler.sendMessage(msg);
		
		if ("ok".equals(result) && "".equals(error)) {
			if (!activity.isFinishing())
				activity.runOnUiThread(new SubmitSuccessDialog(this));
		}
		
		// This is the complement of the success test, so exactly one dialog is chosen. error is
		// reset even when the activity is finishing, so one task's exception does not mark a later
		// task as failed.
		if (!("ok").equals(result) || !("").equals(error)) {
			if (!activity.isFinishing()) {
				activity.runOnUiThread(new SubmitFailureDialog(this));
			}
			error = "";
		}
	}
	
	
}
