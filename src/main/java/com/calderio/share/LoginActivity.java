/*
 * Signs a user in with a phone number and a code. The code button disables itself, starts a
 * countdown through LoginCountdownHandler and calls sendLoginCode.shtml; that reply goes to
 * handler, a LoginHandler. The login button calls checkLoginCode.shtml with the number, the typed
 * code and the user id from resultParts; that reply goes to responseHandler, a LoginResultHandler.
 * Both handlers, the countdown handler and the dialog listeners are given this activity.
 */
package com.calderio.share;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsazo.enterprise.http.RequestData;
import com.lorsazo.enterprise.http.RequestStarter;
import com.lorsazo.enterprise.utils.AppConfig;
import com.lorsazo.enterprise.view.MessageDialog;

import java.net.URLEncoder;

/**
 * 手机号登录：获取验证码（60秒倒计时），再以号码、验证码和服务器给的用户id登录
 */
public class LoginActivity extends CommonActivity implements View.OnClickListener{
	Button backButton,codeButton,loginButton;
	TextView titleView;
	EditText phoneEdit,codeEdit;
	int countdown = 60;
	LoginCountdownHandler countdownHandler;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	MessageDialog messageDialog;
	/**
	 * From the "return" extra: the caller wants the screen back right after login, without the
	 * profile prompt.
	 */
	boolean returnAfterLogin = false;
	boolean oldVersion = false;
	/**
	 * The code reply split at commas: "true_old" or "true_new", then the user id.
	 */
	String[] resultParts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		returnAfterLogin = getIntent().getBooleanExtra("return", false);
		prefs = getSharedPreferences("info", MODE_PRIVATE);
		// The editor is created once and kept in a field.
		prefsEditor = prefs.edit();
		countdownHandler = new LoginCountdownHandler(this);
		handler = new LoginHandler(this);
		responseHandler = new LoginResultHandler(this);
		backButton = (Button)findViewById(R.id.back);
		codeButton = (Button)findViewById(R.id.validateButton);
		loginButton = (Button)findViewById(R.id.login);
		titleView = (TextView)findViewById(R.id.title);
		phoneEdit = (EditText)findViewById(R.id.phoneNumberEditext);
		codeEdit = (EditText)findViewById(R.id.validateEditext);
		titleView.setText("用户登录");
		backButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The number is URL-encoded before the empty check, so an empty field still has length 0;
		// it is worked out even for the back button, where it goes unused.
		String phone = URLEncoder.encode(phoneEdit.getText().toString().trim());
		if(v.getId()==R.id.back){
			finish();
		}else if(v.getId()==R.id.validateButton){
			if(phone.length()==0){
				showMessage("请先填写手机号码");
				return;
			}
			// 按钮置灰60秒，LoginCountdownHandler每秒减一
			countdown = 60;
			codeButton.setText("重新获取("+countdown+")");
			codeButton.setTextColor(getResources().getColor(R.color.littlegray));
			codeButton.setEnabled(false);
			// The first tick is posted one second later with what 1; onDestroy removes messages
			// with that same what.
			countdownHandler.sendEmptyMessageDelayed(1, 1000);
			request(AppConfig.serverUrl+"sendLoginCode.shtml?cornet="+phone+"&userid="+AppConfig.appId, handler);
		}else if(v.getId()==R.id.login){
			String code = codeEdit.getText().toString().trim();
			if(phone.length()==0){
				showMessage("请先填写手机号码");
			}else if(code.length()==0){
				showMessage("请填写验证码");
			}else{
				// The id comes from the code reply; before any reply it is empty.
				String id = resultParts!=null&&resultParts.length>1?resultParts[1]:"";
				request(AppConfig.serverUrl+"checkLoginCode.shtml?cornet="+phone+"&vcode="+code+"&id="+id, responseHandler);
			}
		}
	}

	/**
	 * Shared by both steps; each request shows progress and a dialog, unlike the silent content
	 * fetches on other screens.
	 */
	private void request(String url, Handler replyHandler) {
		RequestData requestData = new RequestData();
		requestData.setUrl(url);
		requestData.setMethod("get");
		requestData.setActivity(this);
		requestData.setHandler(replyHandler);
		requestData.setShowProgress(true);
		requestData.setShowDialog(true);
		new RequestStarter(requestData).start();
	}

	private void showMessage(String text) {
		// Each call builds a new dialog and replaces the stored reference, so onDestroy dismisses
		// only the latest one.
		messageDialog = new MessageDialog(this);
		messageDialog.setTitle("温馨提示");
		messageDialog.setMessage(text);
		messageDialog.setPositiveButton("确认", new LoginDialogOkListener(this));
		messageDialog.setNegativeButton("取消", new LoginDialogCancelListener(this));
		messageDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending ticks stops the countdown handler from changing the button after
		// the activity is gone.
		countdownHandler.removeMessages(1);
		if(messageDialog!=null){
			messageDialog.dismiss();
		}
	}
}
