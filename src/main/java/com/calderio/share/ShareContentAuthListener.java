/*
 * Completes Weibo authorization for sharing content. On success it installs the returned token on
 * activity.weibo, stores it in preferences and opens ShareSendActivity with the item's details.
 * Cancel, dialog errors and Weibo exceptions each show a long toast instead.
 */
package com.calderio.share;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.weibo.net.AccessToken;
import com.weibo.net.DialogError;
import com.weibo.net.WeiboDialogListener;
import com.weibo.net.WeiboException;

final class ShareContentAuthListener implements WeiboDialogListener {
	final ShareContentActivity activity;
	
	ShareContentAuthListener(ShareContentActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onCancel() {
		Toast.makeText(activity.getApplicationContext(), "Auth cancel",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onComplete(Bundle values) {
		// Both values come from the auth dialog's result Bundle.
		String token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		// If either value is absent, getString returns null and that null is passed on unchanged.
		AccessToken accessToken = new AccessToken(token, "YOUR_WEIBO_APP_SECRET");
		accessToken.setExpiresIn(expires_in);
	    activity.weibo.setAccessToken(accessToken);
	    // These are the same preference keys that ShareSendAuthListener writes, so either screen
	    // sees the other's token.
	    activity.prefsEditor.putString("access_token", token);
		activity.prefsEditor.putString("expires_in", expires_in);
		activity.prefsEditor.commit();
		
		// The "sina" tag marks the send screen's target, and title, type and cid come from the
		// activity's fields.
		Intent intent = new Intent(activity, ShareSendActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("tag", "sina");
		bundle.putString("title", activity.title);
		bundle.putString("type", activity.type);
		bundle.putString("cid", activity.categoryId);
		// The image extra is an empty string here, so the send screen gets no image data from this
		// path.
		bundle.putSerializable("image", "");
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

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
