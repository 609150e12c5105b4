/*
 * Opens a message page in a WebView. The path from the "url" extra is appended to
 * AppConfig.serverUrl and loaded directly, with no server request first. A
 * MessageContentChromeClient, given this activity, is attached for page events, and the back
 * button closes the screen.
 */
package com.calderio.share;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lorsazo.enterprise.utils.AppConfig;

/**
 * 消息内容：消息列表传来的页面路径(url)，在服务器上打开
 */
public class MessageContentActivity extends CommonActivity implements
		View.OnClickListener {
	Button backButton; // 返回按钮
	WebView webView; // 消息页面
	ProgressBar progressBar; // 页面加载进度
	String url = ""; // 消息页面的路径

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
		setContentView(R.layout.message_content);
		Bundle extras = getIntent().getExtras();
		// With no extra the path stays empty, so the server base URL itself is loaded.
		if (extras != null && extras.getString("url") != null)
			url = extras.getString("url");
		backButton = (Button) findViewById(R.id.back);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.webview);
		backButton.setOnClickListener(this);
		webView.setWebChromeClient(new MessageContentChromeClient(this));
		webView.loadUrl(AppConfig.serverUrl + url);
	}
}
