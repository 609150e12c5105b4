/*
 * Share menu screen: onCreate reads the title, type and id from the launching intent and wires
 * four buttons to onClick. SMS, and Sina when an access_token is already saved, go straight to
 * ShareSendActivity through openSend. Without a saved token, Sina authorization runs first. The
 * Tencent button fetches a request token and opens MyWebView on the authorization page. It leaves
 * the token and client in static fields for that screen to read, so every Tencent click overwrites
 * them.
 */
package com.calderio.share;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lorsazo.enterprise.utils.AppConfig;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.OAuthClient;
import com.weibo.net.Weibo;

/**
 * 我要分享：新浪微博、腾讯微博、短信
 */
public class ShareContentActivity extends CommonActivity implements
		View.OnClickListener {
	static OAuth oauthInfo; // 腾讯微博认证信息，MyWebView取用
	static OAuthClient oauthClient; // 腾讯微博OAuth客户端，MyWebView取用
	Button backButton; // 返回按钮
	Button sinaButton; // 新浪微博
	Button tencentButton; // 腾讯微博
	Button smsButton; // 短信
	String title = ""; // 分享内容的标题
	String type = ""; // 分享内容的类型
	String categoryId = ""; // 分享内容的id
	Weibo weibo; // 新浪微博
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.sina) {
			// 已授权时直接进入发送页面，否则先授权（ShareContentAuthListener授权后打开发送页面）
			if (!"".equals(prefs.getString("access_token", ""))) {
				openSend("sina");
			} else {
				weibo.authorize(this, new ShareContentAuthListener(this));
			}
		} else if (v.getId() == R.id.tencent) {
			// 取得request token后打开授权页面，授权页面回到回调地址时由MyWebView取得access token
			oauthInfo = new OAuth(AppConfig.serverUrl + "share_callback.html");
			oauthClient = new OAuthClient();
			try {
				oauthInfo = oauthClient.requestToken(oauthInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(this, MyWebView.class);
			// The callback is URL-encoded because it is itself a URL carried inside a query
			// parameter.
			intent.putExtra("URL", AppConfig.serverUrl
					+ "shareAuthorize.shtml?oauth_token=" + oauthInfo.getOauth_token()
					+ "&oauth_callback=" + Uri.encode(oauthInfo.getOauth_callback()));
			startActivity(intent);
		} else if (v.getId() == R.id.sms) {
			openSend("sms");
		}
	}

	/**
	 * 打开发送页面
	 */
	final void openSend(String tag) {
		Intent intent = new Intent(this, ShareSendActivity.class);
		Bundle bundle = new Bundle();
		// ShareSendActivity as shown reads only tag, email and title from this bundle; the other
		// keys travel along unused by it.
		bundle.putString("tag", tag);
		bundle.putString("title", title);
		bundle.putString("type", type);
		bundle.putString("cid", categoryId);
		bundle.putSerializable("image", "");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 打开页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since the platform rejects window features requested
		// after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_content);
		// 必要数据的初始化：从详细页面打开时带有标题、类型和id
		Bundle b = getIntent().getExtras();
		// Missing extras or keys leave the fields as empty strings, so openSend never puts null
		// into its bundle.
		if (b != null && b.getString("title") != null)
			title = b.getString("title");
		if (b != null && b.getString("type") != null)
			type = b.getString("type");
		if (b != null && b.getString("cid") != null)
			categoryId = b.getString("cid");
		prefs = getSharedPreferences("info", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		weibo = Weibo.getInstance();
		// 关联页面组件
		backButton = (Button) findViewById(R.id.back);
		sinaButton = (Button) findViewById(R.id.sina);
		tencentButton = (Button) findViewById(R.id.tencent);
		smsButton = (Button) findViewById(R.id.sms);
		// 监听
		backButton.setOnClickListener(this);
		sinaButton.setOnClickListener(this);
		tencentButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);
	}
}
