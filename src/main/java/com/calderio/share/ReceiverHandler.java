/*
 * Listens for the broadcast action given to registerAction. On the login-registration action, it
 * rereads the user id and login flag from the activity's preferences. It then either fetches the
 * user or shows the logged-out login button image.
 */
package com.calderio.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorsazo.enterprise.utils.AppConfig;

public class ReceiverHandler extends BroadcastReceiver{
	
	final RecommendActivity activity;
	
	public ReceiverHandler (RecommendActivity activity,Context context){
		super();
		this.activity = activity;
		this.context = context;
	}
	
	public final void registerAction(String action){
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		// Registers through the context passed to the constructor, so onDestroy in the activity
		// must unregister this same instance.
		context.registerReceiver(this, filter);
	}

	//登录状态变化后重新读取用户信息
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(AppConfig.actionRegister)){
			activity.userId = activity.prefs.getString("userid", "");
			activity.loggedIn = activity.prefs.getBoolean("login", false);
			if(activity.loggedIn){
				activity.loadUser();
			}else{
				activity.loginButton.setBackgroundResource(R.drawable.to_login02_sel);
			}
		}
	}
	
	Context context=null;

}
