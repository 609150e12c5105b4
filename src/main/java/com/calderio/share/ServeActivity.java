/*
 * Shows the service list of hotline, mail and branch entries, built from XML pages the server
 * returns. loadServe fetches page 1 into handler, a ServeClearHandler. addItems parses a reply and
 * builds a fresh ContactAdapter over items, while appendItems parses and only notifies the current
 * adapter; both then pass items and the page URL to ServeListView. Back on the screen broadcasts
 * AppConfig.actionBase, and the back key opens a confirm dialog whose listeners are given this
 * activity.
 */
package com.calderio.share;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorsazo.enterprise.adapter.ContactAdapter;
import com.lorsazo.enterprise.http.RequestData;
import com.lorsazo.enterprise.http.RequestStarter;
import com.lorsazo.enterprise.model.Profile;
import com.lorsazo.enterprise.utils.AppConfig;
import com.lorsazo.enterprise.view.MessageDialog;
import com.lorsazo.enterprise.view.ServeListView;

import java.util.ArrayList;


import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 服务：客服电话、客服邮箱和各网点的列表
 */
public class ServeActivity extends CommonActivity implements
		View.OnClickListener {
	Button backButton;// 返回按钮
	Button refreshButton;// 刷新按钮
	ServeListView serveList;// 服务列表
	ArrayList items; // 服务列表数据
	ContactAdapter adapter;// 服务列表适配器
	LinearLayout footerView;// 下拉加载
	LayoutInflater inflater;
	SharedPreferences prefs; // 本地存储数据
	String userId = ""; // 登录ID
	MessageDialog dialog;// 对话框

	/**
	 * 服务列表的地址，页码接在末尾
	 */
	private String listUrl() {
		// With an empty userId the URL ends in "&id=&pagenumber=", ready for a page number.
		return AppConfig.serverUrl + "getServeList.shtml?userid="
				+ AppConfig.appId + "&id=" + userId + "&pagenumber=";
	}

	/**
	 * 下载服务列表第一页，结果交给清空后重新添加的handler
	 */
	private void loadServe() {
		RequestData data = new RequestData();
		data.setUrl(listUrl() + "1");
		data.setMethod("get");
		data.setActivity(ServeActivity.this);
		// The reply goes to handler, which onCreate sets to the ServeClearHandler.
		data.setHandler(handler);
		data.setShowProgress(true);
		data.setShowDialog(true);
		(new RequestStarter(data)).start();
	}

	/**
	 * 解析服务列表数据，加到items末尾
	 */
	private void parseItems(String xml) {
		try {
			Element root = xmlRoot(xml);
			// nextPage is read once and copied into every row's remark.
			String nextPage = tagText(root, "nextPage");
			NodeList nodes = root.getElementsByTagName("serve");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element serve = (Element) nodes.item(i);
				Profile item = new Profile();
				item.setCode(tagText(serve, "id"));
				item.setCity(tagText(serve, "type"));// 图标：1客服电话 2客服邮箱 3网点
				item.setPhone(tagText(serve, "title"));
				item.setProvince(tagText(serve, "isnew"));// 电话号码或邮箱地址
				item.setName(tagText(serve, "hurl"));// 网点经纬度 "经度,纬度"
				item.setAddress(tagText(serve, "pubdate"));// 网点电话 "a,b"
				item.setEmail(tagText(serve, "content"));// 网点地址
				item.setRemark(nextPage);
				// parseItems never clears items, so each call adds to the rows already there.
				items.add(item);
			}
		} catch (Exception e) {
			// Parse errors are only logged; rows read before the error stay in items.
			e.printStackTrace();
		}
	}

	/**
	 * 显示新的列表（刷新后）
	 */
	final void addItems(String xml) {
		parseItems(xml);
		// A new adapter is built here, so appendItems must run only after addItems has set one;
		// before that, adapter is still null.
		adapter = new ContactAdapter(this, items);
		serveList.setAdapter(adapter);
		serveList.setItems(items, listUrl());
	}

	/**
	 * 追加下一页
	 */
	final void appendItems(String xml) {
		parseItems(xml);
		// Only the existing adapter is notified, because it already wraps this same items list.
		adapter.notifyDataSetChanged();
		serveList.setItems(items, listUrl());
	}

	/**
	 * 响应动作
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			sendBroadcast(new Intent(AppConfig.actionBase));
		} else if (v.getId() == R.id.refresh) {
			loadServe();
		}
	}

	/**
	 * 开启页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.serve);
		handler = new ServeClearHandler(ServeActivity.this);
		loadHandler = new ServeLoadHandler(ServeActivity.this);
		prefs = getSharedPreferences("info", Context.MODE_PRIVATE);
		userId = prefs.getString("userid", "");
		// A raw ArrayList that holds the Profile rows parseItems adds.
		items = new ArrayList();
		inflater = LayoutInflater.from(ServeActivity.this);
		footerView = (LinearLayout) this.inflater.inflate(R.layout.listloading,
				null);
		backButton = (Button) findViewById(R.id.back);
		refreshButton = (Button) findViewById(R.id.refresh);
		serveList = (ServeListView) findViewById(R.id.listview);
		// 设置默认添加底部自动加载
		if (serveList.getFooterViewsCount() == 0) {
			serveList.addFooterView(footerView);
			footerView.setTag("footview");
		}
		// 监听
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		serveList.setOnItemClickListener(new ServeItemClickListener(
				ServeActivity.this));
		// 加载数据
		loadServe();
	}

	/**
	 * 关闭页面
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog exists only after a back press, so it may be null here.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * KEYCODE_BACK
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK
			// 创建退出对话框
			dialog = new MessageDialog(this);
			dialog.setTitle("执行操作");
			dialog.setMessage("是否确认退出？");
			dialog.setPositiveButton("确定", new ServeBroadcastClickListener(this));
			dialog.setNegativeButton("取消", new ServeDialogClickListener(this));
			dialog.show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
