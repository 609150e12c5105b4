/*
 * Shows a user's profile fetched from the server by the userid extra, with an edit button that
 * opens RegisterActivity for the same id. loadUserInfo sends the request to UserInfoHandler, and
 * showUserInfo parses a reply into userInfo and fills the text views. ReceiverHandler is
 * registered in onCreate and unregistered in onDestroy. While registered, it calls loadUserInfo
 * again whenever the actionRegister broadcast arrives, so the screen reloads after that event.
 */
package com.calderio.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorsazo.enterprise.http.RequestData;
import com.lorsazo.enterprise.http.RequestStarter;
import com.lorsazo.enterprise.model.City;
import com.lorsazo.enterprise.utils.AppConfig;
import com.lorsazo.enterprise.utils.UserXmlParser;

public class UserInfoActivity extends CommonActivity implements
		View.OnClickListener {

	String userId = "";
	/**
	 * Created once in onCreate and reused as the parse target by every showUserInfo call.
	 */
	City userInfo;
	Button backButton;
	Button editButton;
	TextView accountTv;
	TextView nameTv;
	TextView cityTv;
	TextView ageTv;
	TextView sexTv;
	TextView industryTv;
	TextView postTv;
	TextView hobbyTv;
	TextView qqTv;
	TextView emailTv;
	TextView microTv;

	ReceiverHandler receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		setContentView(R.layout.userinfo);

		responseHandler = new UserInfoHandler(this);
		// The activity is both the receiver's owner and the context it registers with, so
		// onDestroy unregisters it through this same activity.
		receiver = new ReceiverHandler(this, this);
		receiver.registerAction(AppConfig.actionRegister);

		userInfo = new City();

		Bundle bundle = getIntent().getExtras();
		// Without a userid extra, userId stays empty and the request is sent with an empty id.
		if (bundle != null && bundle.getString("userid") != null)
			userId = bundle.getString("userid");

		backButton = (Button) findViewById(R.id.back);
		editButton = (Button) findViewById(R.id.edit);
		accountTv = (TextView) findViewById(R.id.showTv);
		nameTv = (TextView) findViewById(R.id.name);
		cityTv = (TextView) findViewById(R.id.city);
		ageTv = (TextView) findViewById(R.id.age);
		sexTv = (TextView) findViewById(R.id.sex);
		industryTv = (TextView) findViewById(R.id.industry);
		postTv = (TextView) findViewById(R.id.post);
		hobbyTv = (TextView) findViewById(R.id.hobby);
		qqTv = (TextView) findViewById(R.id.qq);
		emailTv = (TextView) findViewById(R.id.email);
		microTv = (TextView) findViewById(R.id.micro);

		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);

		// The first load happens only after every view is bound, since the reply is shown in them.
		loadUserInfo();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(receiver);
	}

	/**
	 * Builds the getUser request for the current userId, with the progress indicator and dialog
	 * turned on.
	 */
	final void loadUserInfo() {
		RequestData requestData = new RequestData();
		requestData.setUrl(AppConfig.serverUrl + "getUser.shtml?id=" + userId);
		requestData.setMethod("get");
		requestData.setActivity(this);
		requestData.setHandler(responseHandler);
		requestData.setShowProgress(true);
		requestData.setShowDialog(true);

		new RequestStarter(requestData).start();
	}

	// 解析用户信息并显示，账号中间四位以****代替
	static void showUserInfo(UserInfoActivity activity, String result) {
		// Each text view is set only when its field is non-null, so a missing field leaves that
		// view's current text. Fields go to views as paired below, e.g. getId to nameTv and
		// getName to cityTv.
		UserXmlParser.parseUser(result, activity.userInfo);
		if (activity.userInfo.getPinyin() != null) {
			String account = activity.userInfo.getPinyin().toString();
			try {
				// Keeps the first three characters, puts **** in place of the next four and keeps
				// the rest: "abcdefghijk" becomes "abc****hijk". For accounts shorter than seven
				// characters substring throws, the empty catch drops it, and the account is shown
				// unmasked.
				account = account.substring(0, account.length() - account.substring(3).length())
						+ "****" + account.substring(7);
			} catch (Exception e) {
			}
			activity.accountTv.setText("您的当前账号：用户（" + account + "）");
		}
		if (activity.userInfo.getId() != null) {
			activity.nameTv.setText(activity.userInfo.getId());
		}
		if (activity.userInfo.getName() != null) {
			activity.cityTv.setText(activity.userInfo.getName());
		}
		if (activity.userInfo.getZipCode() != null) {
			activity.sexTv.setText(activity.userInfo.getZipCode());
		}
		if (activity.userInfo.getShortName() != null) {
			activity.ageTv.setText(activity.userInfo.getShortName());
		}
		if (activity.userInfo.getLongitude() != null) {
			activity.hobbyTv.setText(activity.userInfo.getLongitude());
		}
		if (activity.userInfo.getAreaCode() != null) {
			activity.industryTv.setText(activity.userInfo.getAreaCode());
		}
		if (activity.userInfo.getRemark() != null) {
			activity.emailTv.setText(activity.userInfo.getRemark());
		}
		if (activity.userInfo.getSortOrder() != null) {
			activity.microTv.setText(activity.userInfo.getSortOrder());
		}
		if (activity.userInfo.getLatitude() != null) {
			activity.postTv.setText(activity.userInfo.getLatitude());
		}
		if (activity.userInfo.getLevel() != null) {
			activity.qqTv.setText(activity.userInfo.getLevel());
		}
	}

	/**
	 * Back closes this screen; edit passes the current userId to RegisterActivity under the same
	 * "userid" key this screen reads.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.edit) {
			Intent intent = new Intent(UserInfoActivity.this,
					RegisterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("userid", userId);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Registers itself with the given context for one action and reloads the owning activity's
	 * profile when that action arrives.
	 */
	public class ReceiverHandler extends BroadcastReceiver {
		Context context = null;
		final UserInfoActivity activity;

		public ReceiverHandler(UserInfoActivity activity, Context context) {
			this.activity = activity;
			this.context = context;
		}

		/**
		 * Each call registers this receiver for one more action through the stored context.
		 */
		public final void registerAction(String action) {
			final IntentFilter filter = new IntentFilter();
			filter.addAction(action);
			context.registerReceiver(this, filter);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only actionRegister triggers a reload; it is the one action registered in onCreate.
			if (intent.getAction().equals(AppConfig.actionRegister)) {
				activity.loadUserInfo();
			}
		}
	}
}
