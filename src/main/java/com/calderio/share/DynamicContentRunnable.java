/*
 * Shows the activity's detailView and loads the contentUrl stored by DynamicContentHandler into
 * it.
 */
package com.calderio.share;

import android.view.View;

final class DynamicContentRunnable implements Runnable {
	final DynamicContentHandler host;
	
	DynamicContentRunnable(DynamicContentHandler host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.activity.detailView.setVisibility(View.VISIBLE);
		host.activity.detailView.loadUrl(host.activity.contentUrl);
	}
	
}
