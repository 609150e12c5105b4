package com.calderio.share;

import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;

import com.lorsazo.enterprise.database.MessageStore;
import com.lorsazo.enterprise.service.MyService;
import com.lorsazo.enterprise.utils.AppConfig;
import com.lorsazo.enterprise.utils.BadgeView;

@SuppressWarnings({"deprecation", "rawtypes", "unused"})
public class MainActivity extends TabActivity {
	TabHost tabHost;
	String count = "0";
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	BadgeView badgeView;
	MessageStore dataHelper;
	MainReceiverHandler receiver;

	// Shows the "count" string from the "info" preferences, read after saveUnreadCount(editor)
	// runs. Only exactly "0" hides the badge, so "" or "00" would still be shown. toggle is called
	// only when isShown differs from the wanted state.
	final void updateBadge() {
		MessageStore.saveUnreadCount(editor);
		count = preferences.getString("count", "0");
		if (!"0".equals(count)) {
			badgeView.setText(count);
			if (badgeView.isShown() == false) {
				badgeView.toggle();
			}
		} else {
			if (badgeView.isShown()) {
				badgeView.toggle();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void addTab(String label, int drawable, Class activity) {
		tabHost = getTabHost();
		TabHost.TabSpec spec;
		Intent intent;
		intent = new Intent(this, activity);
		spec = tabHost.newTabSpec("tab" + label);
		LayoutInflater layoutInflater = LayoutInflater.from(MainActivity.this);
		View view = layoutInflater.inflate(R.layout.tab_indicator,
				getTabWidget(), false);
		ImageView iv = (ImageView) view.findViewById(R.id.icon);
		iv.setImageResource(drawable);
		spec.setIndicator(view);
		spec.setContent(intent);
		tabHost.addTab(spec);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintabs);
		startService(new Intent(this, MyService.class));
		preferences = getSharedPreferences("info",
				Context.MODE_PRIVATE);
		dataHelper = new MessageStore(MainActivity.this);
		editor = preferences.edit();
		// Registering before the tabs exist is fine. onReceive runs on the main thread, so it
		// cannot fire before onCreate returns and tabHost and badgeView are set.
		receiver = new MainReceiverHandler(this, MainActivity.this);
		receiver.registerAction(AppConfig.actionBase);
		receiver.registerAction(AppConfig.actionServe);
		receiver.registerAction(AppConfig.actionExit);
		receiver.registerAction(AppConfig.actionMessage);
		addTab("A_TAB", R.drawable.tab_tuijian, RecommendActivity.class);
		addTab("B_TAB", R.drawable.tab_chanpin, ProductsActivity.class);
		addTab("C_TAB", R.drawable.tab_dongtai, DynamicActivity.class);
		addTab("D_TAB", R.drawable.tab_fuwu, ServeActivity.class);
		addTab("MORE_TAB", R.drawable.tab_gengduo, MoreActivity.class);

		// Index 4 is MORE_TAB only while it is the fifth addTab call. setCurrentTab(4) below and
		// the receiver's indices 0 and 3 rely on the same order.
		ImageView iv = (ImageView) tabHost.getTabWidget().getChildAt(4)
				.findViewById(R.id.icon);
		iv.setImageResource(R.drawable.tab_gengduo);
		badgeView = new BadgeView(this, iv);
		badgeView.setBackgroundResource(R.drawable.prompt_scale);
		badgeView.resetPosition();
		badgeView.clearMargin();
		updateBadge();

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(MyService.notificationId);
		if (MyService.notification != null) {
			MyService.notification.number = 1;
		}
		Bundle bundle = getIntent().getExtras();
		// Only the presence of "messageid" matters; its value is not used.
		if (bundle != null) {
			String messageid = bundle.getString("messageid");
			if (messageid != null) {
				tabHost.setCurrentTab(4);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The same receiver object was registered four times, and one unregister removes all of
		// its filters.
		unregisterReceiver(receiver);
	};
}
