/*
 * Lets the user write a comment of about 140 characters and post it to commentAddSave.shtml. The
 * target id and type come from the launching intent's extras. onCreate reads the stored user id,
 * pops up the soft keyboard after a delay, and keeps a live count of the characters left. Tapping
 * publish builds a POST RequestData and runs a FormSubmitTask on a new thread, which reports
 * through the handler.
 */
package com.calderio.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.lorsazo.enterprise.http.FormSubmitTask;
import com.lorsazo.enterprise.http.RequestData;
import com.lorsazo.enterprise.utils.AppConfig;

import java.util.Timer;
import java.util.TimerTask;

public class PublishActivity extends CommonActivity implements
		View.OnClickListener {
	Button backButton; // 返回按钮
	Button publishButton;// 发表按钮
	EditText contentEdit;// 动态内容
	Button numberButton; // 字数显示
	String userId = ""; // 登录userid
	/**
	 * Stays "" when the launching intent has no "id" extra.
	 */
	String targetId = ""; // 目标评论id
	String targetType = "";// 目标类型
	SharedPreferences prefs;

	/**
	 * 点击动作
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish(); // 关闭窗口
		} else if (v.getId() == R.id.publish) {
			// 准备发送的消息
			String serverUrl = AppConfig.serverUrl + "commentAddSave.shtml";
			RequestData data = new RequestData();
			data.setUrl(serverUrl);
			data.setMethod("post");
			data.setContent(contentEdit.getText().toString());
			data.setType(targetType);
			// The user-id field carries AppConfig.appId, while setId carries the stored user id.
			data.setUserId(AppConfig.appId);
			data.setFatherId(targetId);
			data.setId(userId);
			RequestData[] p = { data };
			// The request runs off the main thread. The handler passed in must exist by then, and
			// repeated taps start repeated submissions.
			new Thread(new FormSubmitTask(p, PublishActivity.this, handler))
					.start();
		}
	}

	/**
	 * 打开页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.publish);
		// 必要数据的初始化
		prefs = getSharedPreferences("info",
				Context.MODE_PRIVATE);
		userId = prefs.getString("userid", "");
		Bundle b = getIntent().getExtras();
		// Extras may be absent, so both the bundle and each value are checked before they
		// overwrite the "" defaults.
		if (b != null && b.getString("id") != null)
			targetId = b.getString("id");
		if (b != null && b.getString("type") != null)
			targetType = b.getString("type");
		// 关联页面组件
		backButton = (Button) findViewById(R.id.back);
		publishButton = (Button) findViewById(R.id.publish);
		contentEdit = (EditText) findViewById(R.id.edittext);
		numberButton = (Button) findViewById(R.id.number);
		// 使得输入框显示输入法
		Timer timer = new Timer();
		// Scheduled 1000 ms after onCreate. The task runs on the Timer's own thread and forces the
		// keyboard open for contentEdit.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) contentEdit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(contentEdit, InputMethodManager.SHOW_FORCED);
			}
		}, 1000);

		// 监听
		backButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int total = 140;
				// Characters left from 140. With 150 typed, temp is −10 and is shown in red.
				// Nothing here blocks publishing an over-long text.
				int temp = total - contentEdit.length();
				if (temp >= 0) {
					numberButton.setText("" + temp);
					numberButton.setTextColor(Color.BLACK);
				} else {
					numberButton.setText("" + temp);
					numberButton.setTextColor(Color.RED);
				}
			}
		});
	}
}
