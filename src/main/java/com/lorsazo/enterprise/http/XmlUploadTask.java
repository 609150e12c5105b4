/*
 * Posts the first RequestData's content in a form field named xml and passes the response body to
 * the handler. The constructor queues a progress dialog on the UI thread. run performs the POST on
 * the calling thread, always queues the dismisser, and then sends the message. The handler
 * receives an empty string after any exception or non-200 status.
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

public final class XmlUploadTask implements Runnable {
	String result;
	RequestData[] requests;
	Handler handler;
	CommonActivity activity;

	public XmlUploadTask(RequestData[] requests, CommonActivity activity,
			Handler handler) {
		super();
		this.result = "";
		this.requests = requests;
		this.activity = activity;
		this.handler = handler;

		activity.runOnUiThread(new XmlProgressShower(this));
	}

	public void run() {
		RequestData request = requests[0];
		try {
			HttpPost httpRequest = new HttpPost(request.url);
			HttpParams params = httpRequest.getParams();

			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			// 建立提交表单
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			// isupdate is sent only when type is non-null, so the form carries either one field or
			// two.
			if (request.type != null)
				nameValuePairs.add(new BasicNameValuePair("isupdate",
						request.type));
			nameValuePairs.add(new BasicNameValuePair("xml", request.content));
			// Add your data
			httpRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			// 发送请求并得到响应
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);
			// 等于200则表示请求响应成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 获取返回的字符串
				result = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			// Sets the empty result on failure, the same value a non-200 response leaves.
			result = "";
			e.printStackTrace();
		}
		// Dismissed before the message is sent, whatever the outcome of the POST.
		activity.runOnUiThread(new XmlProgressDismisser(this));

		Message msg = Message.obtain();
		msg.obj = result;
		handler.sendMessage(msg);

	}
}
