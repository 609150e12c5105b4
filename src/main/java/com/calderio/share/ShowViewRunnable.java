/*
 * Reveals the activity's contentView and loads its url into it, using the AboutHandler's activity.
 */
package com.calderio.share;

import android.view.View;

final class ShowViewRunnable implements Runnable {
	final AboutHandler host;
	
	ShowViewRunnable(AboutHandler host) {
    	this.host = host;
    }
	@Override
	public void run() {
		host.activity.contentView.setVisibility(View.VISIBLE);
		host.activity.contentView.loadUrl(host.activity.url);
	}

}
