/*
 * Handles the server's answer to a login code. "true" stores the user id and login flag, sends the
 * register and stop broadcasts, then either finishes or offers a profile-completion dialog.
 * "false" shows a wrong-code dialog.
 */
package com.calderio.share;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lorsazo.enterprise.service.MyService;
import com.lorsazo.enterprise.utils.AppConfig;
import com.lorsazo.enterprise.view.MessageDialog;

final class LoginResultHandler extends Handler {
	final LoginActivity activity;
	
	LoginResultHandler(LoginActivity activity) {
    	this.activity = activity;
    }
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.obj != null) {
			String result = msg.obj.toString();
			// The reply is trimmed, so "true\n" also matches. Replies other than "true" or "false"
			// show nothing.
			if("true".equals(result.trim())) {
				// resultParts[1] is saved as the user id and must already be filled by
				// LoginActivity when this reply arrives.
				activity.prefsEditor.putString("userid", activity.resultParts[1]);
				activity.prefsEditor.putBoolean("login", true);
				// commit writes the preferences synchronously before the broadcasts below are
				// sent.
				activity.prefsEditor.commit();
				Intent intent = new Intent(AppConfig.actionRegister);
				activity.sendBroadcast(intent);
				Intent stopIntent = new Intent(MyService.stopAction);
				activity.sendBroadcast(stopIntent);
				// returnAfterLogin closes the login screen straight away. Otherwise the dialog's
				// positive button opens RegisterActivity and its negative button just finishes.
				if(activity.returnAfterLogin) {
					activity.finish();
				} else {
					activity.messageDialog = new MessageDialog(activity);
					activity.messageDialog.setTitle("温馨提示");
					activity.messageDialog.setMessage("恭喜，您已成功注册，简单填写您的个人资料，就能免费领取积分兑换商品啦");
					activity.messageDialog.setPositiveButton("完善资料", new LoginCompleteDialogListener(this));
					activity.messageDialog.setNegativeButton("跳过", new LoginSkipDialogListener(this));
					activity.messageDialog.show();
				}
			} else if("false".equals(result.trim())) {
				// The confirm button's listener does nothing, so the user stays on the login
				// screen to retry.
				activity.messageDialog = new MessageDialog(activity);
				activity.messageDialog.setTitle("温馨提示");
				activity.messageDialog.setMessage("抱歉，验证码填写错误，请确认后重试，或重新获取验证码。");
				activity.messageDialog.setPositiveButton("确认", new LoginRetryDialogListener(this));
				activity.messageDialog.show();
			}
		}
	}
}
