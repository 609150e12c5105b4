/*
 * Shows a server page in a WebView under a title bar whose back button closes the screen. The page
 * path comes from the "url" extra appended to AppConfig.serverUrl, and the title from the "title"
 * extra, defaulting to 积分 when that extra is absent.
 */
package com.calderio.share;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsazo.enterprise.utils.AppConfig;

public class ScoreActivity extends CommonActivity implements View.OnClickListener{
	WebView webView;
	TextView titleView;
	Button backButton;
	ProgressBar progressBar;
	String url = "";
	String title = "积分";
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back){
			finish();
		}		
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.score);
		Bundle extras = getIntent().getExtras(); 
		if(extras!=null&&extras.getString("url")!=null)
			url = extras.getString("url");
		if(extras!=null&&extras.getString("title")!=null)
			title = extras.getString("title");	
		titleView = (TextView)findViewById(R.id.title);
		backButton = (Button)findViewById(R.id.back);
		progressBar= (ProgressBar)findViewById(R.id.progress);	
		webView = (WebView)findViewById(R.id.webview);
		webView.getSettings().setBuiltInZoomControls(true); 
		webView.getSettings().setSupportZoom(true); 
		titleView.setText(title);
		backButton.setOnClickListener(this);		
		webView.setWebChromeClient(new ScoreChromeClient(this));
		// Alpha 0 makes the WebView background fully transparent, so the layout behind it shows
		// through.
		webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// With no "url" extra the path is empty, and AppConfig.serverUrl itself is loaded.
		webView.loadUrl(AppConfig.serverUrl+url);
	}


}
