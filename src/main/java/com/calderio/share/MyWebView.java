/*
 * Shows, in a WebView, the URL passed as the "URL" extra, and holds the OAuth objects owned by
 * ShareContentActivity. fetchAccessToken adds the verifier and request token to that OAuth object,
 * exchanges it for an access token and saves the result with TokenStore. It depends on onCreate
 * having copied oauth and oauthClient first.
 */
package com.calderio.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.oauth.store.TokenStore;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.OAuthClient;

/**
 * 用于显示网页的webview，用于鉴权页面的显示并取得access token
 * 
 */
public class MyWebView extends Activity {

	WebView webView;
	OAuth oauth;// oauth认证
	private OAuthClient oauthClient;// 获取OAuth客户端连接

	/**
	 * 用 verifier 和 token 取得 access token
	 * 
	 */
	public final void fetchAccessToken(String verifier, String strToken) {
		System.out.println("这里是getToken:");
		oauth.setOauth_verifier(verifier);
		oauth.setOauth_token(strToken);
		try {
			// oauth is replaced by the client's result. On an exception the old object keeps the
			// verifier and token just set, and nothing is saved.
			oauth = oauthClient.accessToken(oauth);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// A status of 2 is treated as failure, and the token is not stored.
		if (oauth.getStatus() == 2) {
			System.out.println("Get Access Token failed!");
		} else {
			TokenStore.saveOAuth(this, oauth);
			System.out.println("SUCCESS_GET_ACCESS!!!!!!!!");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();//取得URL路径 
        String url = intent.getStringExtra("URL");
        webView = new WebView(MyWebView.this);
        webView.setWebChromeClient(new MyWebChromeClient(this));
        webView.loadUrl(url);
        // These are static fields of ShareContentActivity, read once here; they must be set before
        // this activity starts.
        oauth = ShareContentActivity.oauthInfo;
        oauthClient = ShareContentActivity.oauthClient;
	    setContentView(webView);
	}
	

}
