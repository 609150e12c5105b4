/*
 * Moves the score page's progress bar with the web view's loading progress and hides the bar once
 * loading reaches 100.
 */
package com.calderio.share;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ScoreChromeClient extends WebChromeClient {
	final ScoreActivity activity;

	ScoreChromeClient(ScoreActivity activity) {
		this.activity = activity;
	}

	public final void onProgressChanged(WebView view, int progress) {
		activity.progressBar.setProgress(progress);
		if (progress == 100)
			activity.progressBar.setVisibility(View.GONE);
	}
}
