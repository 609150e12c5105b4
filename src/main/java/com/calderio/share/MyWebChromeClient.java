/*
 * Watches the authorization page in a MyWebView and, once a callback page has finished loading,
 * fetches the access token and closes the screen.
 */
package com.calderio.share;

import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 腾讯微博授权页面的chrome client：页面回到回调地址时，用地址中的verifier和token取得access token
 */
final class MyWebChromeClient extends WebChromeClient {
	final MyWebView activity;

	MyWebChromeClient(MyWebView activity) {
		this.activity = activity;
	}

	public final void onProgressChanged(WebView view, int progress) {
		String url = view.getUrl();
		// getUrl can be null before any page has loaded, hence the check before startsWith.
		if (progress == 100 && url != null
				&& url.startsWith(activity.oauth.getOauth_callback())) {
			Uri uri = Uri.parse(url);
			activity.fetchAccessToken(uri.getQueryParameter("oauth_verifier"),
					uri.getQueryParameter("oauth_token"));
			activity.finish();
		}
	}
}
