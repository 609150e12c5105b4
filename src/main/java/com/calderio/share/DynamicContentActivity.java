/*
 * Shows one item passed in as the serializable "pvo" Profile. onCreate shows the item's phone
 * field as the title and asks getContent.shtml for the content page. The reply goes to a
 * DynamicContentHandler, and a DynamicContentChromeClient is attached to the WebView; both are
 * given this activity. The comment and share buttons forward the item to CommentActivity and
 * ShareContentActivity.
 */
package com.calderio.share;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsazo.enterprise.http.RequestData;
import com.lorsazo.enterprise.http.RequestStarter;
import com.lorsazo.enterprise.model.Profile;
import com.lorsazo.enterprise.utils.AppConfig;

/**
 * 详细页面：产品(city "1")、新闻(city "2")或banner图片的内容页，由服务器给出页面地址
 */
public class DynamicContentActivity extends CommonActivity implements
		View.OnClickListener {
	Button backButton; // 返回按钮
	Button commentButton; // 评论
	Button shareButton; // 分享
	TextView titleView; // 标题
	WebView detailView; // 内容页面
	ProgressBar progressBar; // 页面加载进度
	Profile contentItem; // 列表传来的项目
	String contentUrl = ""; // 内容页面地址
	SharedPreferences prefs;
	String userId = ""; // 登录ID

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.comment) {
			Intent intent = new Intent(this, CommentActivity.class);
			Bundle b = new Bundle();
			// The item's code and city become CommentActivity's id and type, the same pair sent as
			// cid and type in the content request below.
			b.putString("id", contentItem.getCode());
			b.putString("type", contentItem.getCity());
			intent.putExtras(b);
			startActivity(intent);
		} else if (v.getId() == R.id.share) {
			Intent intent = new Intent(this, ShareContentActivity.class);
			Bundle b = new Bundle();
			// In the rows DynamicActivity builds, phone holds the news title, which is why it is
			// used as the title here.
			b.putString("title", contentItem.getPhone());
			b.putString("type", contentItem.getCity());
			b.putString("cid", contentItem.getCode());
			intent.putExtras(b);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dynamic_content);
		// contentItem is used below without a null check, so callers must always pass a Profile
		// under "pvo".
		contentItem = (Profile) getIntent().getSerializableExtra("pvo");
		prefs = getSharedPreferences("info", Context.MODE_PRIVATE);
		// With nobody logged in, userid is empty and is sent as an empty id.
		userId = prefs.getString("userid", "");
		handler = new DynamicContentHandler(this);
		// 关联页面组件
		backButton = (Button) findViewById(R.id.back);
		commentButton = (Button) findViewById(R.id.comment);
		shareButton = (Button) findViewById(R.id.share);
		titleView = (TextView) findViewById(R.id.title);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		detailView = (WebView) findViewById(R.id.webview);
		detailView.setWebChromeClient(new DynamicContentChromeClient(this));
		titleView.setText(contentItem.getPhone());
		// 监听
		backButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		// 向服务器取内容页面的地址
		RequestData data = new RequestData();
		// Example: code "42" and city "2" make the query end in &cid=42&type=2.
		data.setUrl(AppConfig.serverUrl + "getContent.shtml?userid="
				+ AppConfig.appId + "&id=" + userId + "&cid="
				+ contentItem.getCode() + "&type=" + contentItem.getCity());
		data.setMethod("get");
		data.setActivity(this);
		data.setHandler(handler);
		data.setShowProgress(false);
		data.setShowDialog(false);
		(new RequestStarter(data)).start();
	}
}
