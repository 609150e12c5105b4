package com.oauth.store;

import android.content.Context;
import android.preference.PreferenceManager;

import com.tencent.weibo.beans.OAuth;

/**
 * Stand-in for the OAuth helper library's token store: keeps the access token pair in the app's
 * default shared preferences under "oauth_token" and "oauth_token_secret".
 */
public class TokenStore {
	public static void saveOAuth(Context context, OAuth oauth) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("oauth_token", oauth.getOauth_token())
				.putString("oauth_token_secret", oauth.getOauth_token_secret())
				.commit();
	}
}
