package com.calderio.share;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorsazo.enterprise.adapter.MessageAdapter;
import com.lorsazo.enterprise.database.MessageStore;
import com.lorsazo.enterprise.service.MyService;
import com.lorsazo.enterprise.utils.AppConfig;
import com.lorsazo.enterprise.view.MsgListView;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class MessageActivity extends CommonActivity implements View.OnClickListener {
	MessageStore dataHelper;
	Button backButton;
	MessageReceiverHandler receiver;
	SharedPreferences prefs;
	LayoutInflater inflater;
	MessageAdapter adapter;
	LinearLayout footerView;
	String userId = "";
	ArrayList messages;
	MsgListView listView;

	/**
	 * Callers pass an empty list: onCreate passes a new one and the receiver clears it first. A
	 * new adapter is set on every call. The footer is added only when getFooterViewsCount is 0, so
	 * repeated refreshes don't stack footers.
	 */
	final void refreshList() {
		MessageStore.loadMessages(messages, 0);
		listView.setItems(messages);
		adapter = new MessageAdapter(this, messages);
		listView.setAdapter(adapter);
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
			footerView.setTag("footview");
		}

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message);
		// Opening the list cancels the message notification and resets its number to 1, as
		// MainActivity does.
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(MyService.notificationId);
		if (MyService.notification != null) {
			MyService.notification.number = 1;
		}
		receiver = new MessageReceiverHandler(this, this);
		receiver.registerAction(AppConfig.actionMessage);

		dataHelper = new MessageStore(MessageActivity.this);
		messages = new ArrayList();
		prefs = getSharedPreferences("info",
				Context.MODE_PRIVATE);
		userId = prefs.getString("userid", "");
		inflater = LayoutInflater.from(this);
		footerView = (LinearLayout) inflater.inflate(R.layout.listloading,
				null);

		backButton = (Button) findViewById(R.id.back);
		listView = (MsgListView) findViewById(R.id.listview);
		backButton.setOnClickListener(this);

		listView.setOnItemClickListener(new MessageItemClickListener(this));
		refreshList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with the registration in onCreate. Without it the receiver would keep this
		// activity referenced after it is destroyed.
		unregisterReceiver(receiver);

	};
}
