/*
 * Composes and sends one piece of text by the channel named in the tag extra. onCreate sets the
 * heading, prefills the editor with the title and prepares per-channel state: a Sina access token
 * or an authorization flow, or a background HandlerThread for SMS. The send button then does one
 * of four things. It posts feedback to the server on a new thread, hands mail to the system mail
 * app, or posts to Sina. For SMS it picks a contact, and onActivityResult stores that contact's
 * number before waking SmsSendHandler. onDestroy stops the SMS thread.
 */
package com.calderio.share;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsazo.enterprise.http.FormSubmitTask;
import com.lorsazo.enterprise.http.RequestData;
import com.lorsazo.enterprise.utils.AppConfig;
import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

/**
 * 发送页面：按打开时的tag发送输入的内容。suggest 意见反馈（发往服务器），sendEmail 邮件，
 * sina 新浪微博，sms 短信（选择联系人后发送）
 */
public class ShareSendActivity extends CommonActivity implements
		View.OnClickListener {
	Button backButton; // 返回按钮
	Button sendButton; // 发送按钮
	TextView titleView; // 标题
	EditText editText; // 发送内容
	String tag = ""; // 发送方式
	String email = ""; // 邮件地址
	String title = ""; // 分享内容的标题
	String contactPhone = ""; // 短信接收人的号码
	String userId = ""; // 登录userid
	Weibo weibo; // 新浪微博
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	HandlerThread smsThread; // 发送短信的线程
	SmsSendHandler smsHandler;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.send) {
			String content = editText.getText().toString();
			if ("suggest".equals(tag)) {
				// 意见发往服务器，结果由FormSubmitTask提示
				RequestData data = new RequestData();
				data.setUrl(AppConfig.serverUrl + "suggestAddSave.shtml");
				data.setMethod("post");
				data.setContent(content);
				data.setType(tag);
				data.setUserId(AppConfig.appId);
				data.setId(userId);
				RequestData[] p = { data };
				// The request runs off the main thread, and FormSubmitTask reports its outcome
				// back through handler.
				new Thread(new FormSubmitTask(p, ShareSendActivity.this, handler))
						.start();
			} else if ("sendEmail".equals(tag)) {
				// 交给系统的邮件程序
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
				intent.putExtra(Intent.EXTRA_TEXT, content);
				startActivity(intent);
				// Finishing right away means that returning from the mail app does not land back
				// on this screen.
				finish();
			} else if ("sina".equals(tag)) {
				try {
					weibo.update(content);
					autoCancelMessage("分享成功");
					// The screen closes only on success; on failure it stays open with the text so
					// the person can send again.
					finish();
				} catch (WeiboException e) {
					autoCancelMessage("分享失败：" + e.getMessage());
				}
			} else if ("sms".equals(tag)) {
				// 先选择联系人，选定后在onActivityResult中发送
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 1);
			}
		}
	}

	/**
	 * 选定联系人后取其号码，由SmsSendHandler发送短信
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is only used by the sms branch, so smsHandler exists whenever this runs;
		// a cancelled pick or missing data does nothing.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			Cursor cursor = getContentResolver().query(data.getData(),
					new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
					null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// Only the first row is read; an empty result sends nothing.
					contactPhone = cursor.getString(0);
					// contactPhone is written before message 0 is queued, so the handler thread
					// finds the number when it handles the message.
					smsHandler.sendEmptyMessage(0);
				}
				cursor.close();
			}
		}
	}

	/**
	 * 打开页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_send);
		// 必要数据的初始化
		Bundle b = getIntent().getExtras();
		if (b != null && b.getString("tag") != null)
			tag = b.getString("tag");
		if (b != null && b.getString("email") != null)
			email = b.getString("email");
		if (b != null && b.getString("title") != null)
			title = b.getString("title");
		prefs = getSharedPreferences("info", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		userId = prefs.getString("userid", "");
		// 关联页面组件
		backButton = (Button) findViewById(R.id.back);
		sendButton = (Button) findViewById(R.id.send);
		titleView = (TextView) findViewById(R.id.title);
		editText = (EditText) findViewById(R.id.edittext);
		// The editor starts with the shared title, which the person can change before sending.
		editText.setText(title);
		if ("suggest".equals(tag)) {
			titleView.setText("意见反馈");
		} else if ("sendEmail".equals(tag)) {
			titleView.setText("发送邮件");
		} else if ("sina".equals(tag)) {
			titleView.setText("分享到新浪微博");
			// 有保存的token时直接使用，否则先授权
			weibo = Weibo.getInstance();
			// A saved token is reused together with its saved expiry; with none, authorization
			// starts at once, before the person can press send.
			String token = prefs.getString("access_token", "");
			if (!"".equals(token)) {
				AccessToken accessToken = new AccessToken(token, "YOUR_WEIBO_APP_SECRET");
				accessToken.setExpiresIn(prefs.getString("expires_in", ""));
				weibo.setAccessToken(accessToken);
			} else {
				weibo.authorize(this, new ShareSendAuthListener(this));
			}
		} else if ("sms".equals(tag)) {
			titleView.setText("短信分享");
			smsThread = new HandlerThread("sms");
			// The thread must be started before getLooper, which waits for a started thread's
			// looper and returns null for an unstarted one.
			smsThread.start();
			smsHandler = new SmsSendHandler(this, smsThread.getLooper());
		}
		// 监听
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	/**
	 * 关闭页面
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// smsThread exists only for the sms tag; quitting it stops its looper so the thread ends
		// with the screen.
		if (smsThread != null) {
			smsThread.quit();
		}
	}
}
