/*
 * Mutable holder for one request's settings, read directly by the task classes in this package.
 * Most fields have a setter. HttpRequestTask uses method, url, value, handler, activity and the
 * two flags. FormSubmitTask uses userId, fatherId, type, content and id. XmlUploadTask uses type
 * and content, and the image tasks use method and url.
 */
package com.lorsazo.enterprise.http;

import android.os.Handler;

import com.calderio.share.CommonActivity;

/**
 * 
 * 用来处理一次网络请求所需要的相关信息
 * 
 */
public final class RequestData {

	String content;
	/**
	 * Sent as the single POST field by HttpRequestTask; it has no setter, so only code in this
	 * package assigns it.
	 */
	String value;
	String url;
	String method;

	/**
	 * 返回的文本信息存放在这里
	 */
	Handler handler;

	String id;
	String type;
	String userId;
	String fatherId;
	boolean showDialog;
	boolean showProgress;
	
	CommonActivity activity;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setActivity(CommonActivity activity) {
		this.activity = activity;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setFatherId(String fatherId) {
		this.fatherId = fatherId;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
