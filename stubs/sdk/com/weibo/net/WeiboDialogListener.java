package com.weibo.net;

import android.os.Bundle;

/**
 * Stand-in for the Sina Weibo SDK's sign-in listener: the outcome of Weibo.authorize.
 */
public interface WeiboDialogListener {
	/** Signed in; values hold "access_token" and "expires_in". */
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onError(DialogError e);

	void onCancel();
}
