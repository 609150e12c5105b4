package com.calderio.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.lorsazo.enterprise.utils.MyApplication;

/**
 * 各界面的基类：请求结果的处理器，未设置时什么也不做
 */
public class CommonActivity extends Activity {
	public Handler handler = new CommonHandlerOne(this);
	public Handler loadHandler = new CommonHandlerTwo(this);
	public Handler responseHandler = new CommonHandlerThree(this);
	public Handler userIdHandler = new CommonHandlerFour(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		MyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/** 短暂显示一条提示 */
	public void autoCancelMessage(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
