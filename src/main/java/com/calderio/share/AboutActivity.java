/*
 * Shows an in-app page picked from the "more" list. The screen reads the item's url and title from
 * the intent extras and shows the title. It then asks the server for the page through
 * getAbout.shtml, passing the item url as a query parameter. The reply goes to an AboutHandler,
 * and an AboutWebChromeClient is attached to the WebView; both are given this activity.
 */
package com.calderio.share;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsazo.enterprise.http.RequestData;
import com.lorsazo.enterprise.http.RequestStarter;
import com.lorsazo.enterprise.utils.AppConfig;

/**
 * “更多”列表里在应用内打开的页面（关于我们等），页面文件由服务器给出
 */
public class AboutActivity extends CommonActivity implements
		View.OnClickListener {
	Button backButton; // 返回按钮
	TextView titleView; // 标题
	WebView contentView; // 页面
	ProgressBar progressBar; // 页面加载进度
	String url = ""; // 列表项的链接，服务器答复后是页面地址
	String title = ""; // 标题

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		// Each extra is checked for null on its own, so a missing url or title keeps the
		// empty-string default rather than becoming null.
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString("url") != null)
			url = extras.getString("url");
		if (extras != null && extras.getString("title") != null)
			title = extras.getString("title");
		// handler must be replaced before the request is built, because data.setHandler reads the
		// field at that point; otherwise the base CommonHandler would get the reply.
		handler = new AboutHandler(this);
		titleView = (TextView) findViewById(R.id.title);
		backButton = (Button) findViewById(R.id.back);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		contentView = (WebView) findViewById(R.id.webview);
		titleView.setText(title);
		backButton.setOnClickListener(this);
		contentView.setWebChromeClient(new AboutWebChromeClient(this));
		// 向服务器取页面文件
		RequestData data = new RequestData();
		data.setUrl(AppConfig.serverUrl + "getAbout.shtml?userid="
				+ AppConfig.appId + "&url=" + url);
		data.setMethod("get");
		data.setActivity(this);
		data.setHandler(handler);
		// Both display flags are off, so this fetch shows no progress bar or dialog of its own.
		data.setShowProgress(false);
		data.setShowDialog(false);
		(new RequestStarter(data)).start();
	}
}
