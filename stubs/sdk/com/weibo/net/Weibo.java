package com.weibo.net;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.UUID;

/**
 * Stand-in for the Sina Weibo SDK's client (sign-in and microblog service), not the service
 * itself. authorize signs in at once: it answers the listener's onComplete with a new token and
 * its lifetime in seconds. update posts a status with the token set by setAccessToken and keeps
 * it as one line "token TAB status" in target/weibo/statuses.txt (relative to the working
 * folder), where a run can see what was posted.
 */
public class Weibo {
	/** Where the posted statuses are kept. */
	public static final File STATUS_FILE = new File("target/weibo/statuses.txt");
	/** A token's lifetime in seconds (one day). */
	static final long EXPIRES_IN = 24 * 60 * 60;

	private static Weibo instance;
	private AccessToken accessToken;

	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/** Signs in and hands the new token and its lifetime to the listener. */
	public void authorize(Activity activity, WeiboDialogListener listener) {
		// The activity is ignored and onComplete runs at once on the calling thread, before
		// authorize returns, whereas the SDK shows its sign-in dialog over the activity and
		// answers after the user finishes.
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", String.valueOf(EXPIRES_IN));
		listener.onComplete(values);
	}

	/** Posts a status; without a token nothing is posted. */
	public synchronized void update(String status) throws WeiboException {
		if (accessToken == null || accessToken.getToken() == null || accessToken.getToken().length() == 0) {
			throw new WeiboException("not authorized");
		}
		try {
			STATUS_FILE.getParentFile().mkdirs();
			Writer out = new OutputStreamWriter(new FileOutputStream(STATUS_FILE, true), "UTF-8");
			out.write(accessToken.getToken() + "\t" + status + "\n");
			out.close();
		} catch (IOException e) {
			throw new WeiboException(e.getMessage());
		}
	}
}
