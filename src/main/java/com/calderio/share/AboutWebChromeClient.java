/*
 * Mirrors the web view's page-load progress into the About activity's progress bar, and hides the
 * bar once progress reaches 100.
 */
package com.calderio.share;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AboutWebChromeClient extends WebChromeClient {

	AboutWebChromeClient(AboutActivity activity) {
		this.activity = activity;
	}

	public final void onProgressChanged(WebView view, int progress) {
		activity.progressBar.setProgress(progress);
		if (progress == 100)
			activity.progressBar.setVisibility(View.GONE);
	}

	final AboutActivity activity;
}
