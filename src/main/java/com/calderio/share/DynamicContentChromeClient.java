/*
 * Mirrors a WebView's load progress, from 0 to 100, on the activity's progress bar.
 */
package com.calderio.share;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class DynamicContentChromeClient extends WebChromeClient {
	final DynamicContentActivity activity;
	
	DynamicContentChromeClient(DynamicContentActivity activity) {
    	this.activity = activity;
    }
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		// The bar is hidden only at exactly 100 and is never made visible again here, so a later
		// page load shows no progress.
		if(newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
	
}
