/*
 * Stores a completed Weibo authorization for the send screen by installing the token on
 * activity.weibo and saving it in preferences. Unlike the content screen, it opens nothing
 * afterwards. Cancel and failures show long toasts.
 */
package com.calderio.share;

import android.os.Bundle;
import android.widget.Toast;

import com.weibo.net.AccessToken;
import com.weibo.net.DialogError;
import com.weibo.net.WeiboDialogListener;
import com.weibo.net.WeiboException;

final class ShareSendAuthListener implements WeiboDialogListener {
	final ShareSendActivity activity;
	
	ShareSendAuthListener(ShareSendActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onCancel() {
		Toast.makeText(activity.getApplicationContext(), "Auth cancel",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onComplete(Bundle values) {
		// expires_in is kept as the string received and parsed by AccessToken.setExpiresIn.
		String token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		AccessToken accessToken = new AccessToken(token, "YOUR_WEIBO_APP_SECRET");
		accessToken.setExpiresIn(expires_in);
	    activity.weibo.setAccessToken(accessToken);
	    activity.prefsEditor.putString("access_token", token);
		activity.prefsEditor.putString("expires_in", expires_in);
		// commit writes the saved token synchronously, so a later read of "access_token" sees it.
		activity.prefsEditor.commit();
	}

	/**
	 * Only the message text of the error is shown, and the stored token is left unchanged.
	 */
	@Override
	public void onError(DialogError e) {
		Toast.makeText(activity.getApplicationContext(), "Auth error : " + e.getMessage(),
				Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(activity.getApplicationContext(), "Auth exception : " + e.getMessage(),
				Toast.LENGTH_LONG).show();
	}
}
