/*
 * Shows the company news list, built from pages of XML that the server returns. loadNews always
 * fetches page 1 and sends the reply to whichever handler it is given. dynamicLoadResult empties
 * dynamicList and then calls dynamicResult, which appends the parsed rows, notifies the adapter
 * and hands the list and the page URL to DynamicListView. The handlers, the item click listener
 * and the dialog listeners built here are all given this activity.
 */
package com.calderio.share;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorsazo.enterprise.adapter.DynamicItemAdapter;
import com.lorsazo.enterprise.http.RequestData;
import com.lorsazo.enterprise.http.RequestStarter;
import com.lorsazo.enterprise.model.Profile;
import com.lorsazo.enterprise.utils.AppConfig;
import com.lorsazo.enterprise.view.DynamicListView;
import com.lorsazo.enterprise.view.MessageDialog;

import java.util.ArrayList;


import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 企业动态：新闻列表，首次加载(loadHandler)、刷新(refreshHandler)、滚动到底部加载下一页(handler)
 */
public class DynamicActivity extends CommonActivity implements
		View.OnClickListener {
	Button backButton;// 返回按钮
	Button refreshButton;// 刷新按钮
	DynamicListView dynamicListView;// 新闻列表
	ArrayList<Profile> dynamicList; // 新闻数据
	DynamicItemAdapter adapter;// 新闻适配器
	LinearLayout footerView;// 下拉加载
	Handler refreshHandler; // 刷新结果
	SharedPreferences prefs;
	String userId = ""; // 登录ID
	MessageDialog exitDialog;// 对话框

	/**
	 * 新闻列表地址，页码由调用者追加
	 */
	final String listUrl() {
		// userId is read from the "info" preferences in onCreate; with nobody logged in it is
		// empty, and the URL ends in "&id=&pagenumber=".
		return AppConfig.serverUrl + "getNewsList.shtml?userid="
				+ AppConfig.appId + "&id=" + userId + "&pagenumber=";
	}

	/**
	 * 下载第一页新闻
	 */
	private void loadNews(Handler resultHandler) {
		RequestData data = new RequestData();
		data.setUrl(listUrl() + "1");
		data.setMethod("get");
		data.setActivity(this);
		// The handler passed in decides how the reply is treated, so this one request builder
		// serves both the first load and a refresh.
		data.setHandler(resultHandler);
		data.setShowProgress(true);
		data.setShowDialog(true);
		(new RequestStarter(data)).start();
	}

	/**
	 * 首次加载的结果
	 */
	final void dynamicLoadResult(String xml) {
		// Clearing first makes a first-page reply replace the list instead of adding to it;
		// dynamicResult itself never clears.
		dynamicList.clear();
		dynamicResult(xml);
	}

	/**
	 * 解析新闻列表，追加到dynamicList并显示
	 */
	final void dynamicResult(String xml) {
		try {
			Element root = xmlRoot(xml);
			// nextPage is read once and copied into every row's remark.
			String nextPage = tagText(root, "nextPage");
			NodeList newsNodes = root.getElementsByTagName("news");
			for (int i = 0; i < newsNodes.getLength(); i++) {
				Element news = (Element) newsNodes.item(i);
				Profile item = new Profile();
				// Rows reuse Profile fields: code is the news id, phone the title, email the
				// content, address the date and name the hurl value.
				item.setCode(tagText(news, "id"));
				item.setPhone(tagText(news, "title"));
				item.setEmail(tagText(news, "content"));
				item.setAddress(tagText(news, "pubdate"));
				item.setName(tagText(news, "hurl"));
				item.setRemark(nextPage);
				dynamicList.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
		// 传入分页加载的地址，页码由列表追加
		dynamicListView.setItems(dynamicList, listUrl());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			// Back on this screen does not finish it; it broadcasts AppConfig.actionBase, and
			// MainReceiverHandler handles that by switching the tab host to tab 0.
			sendBroadcast(new Intent(AppConfig.actionBase));
		} else if (v.getId() == R.id.refresh) {
			loadNews(refreshHandler);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dynamic);
		handler = new DynamicHandler(this);
		loadHandler = new DynamicLoadHandler(this);
		refreshHandler = new DynamicRefreshHandler(this);
		prefs = getSharedPreferences("info", Context.MODE_PRIVATE);
		// userid is read only once here, so the list URL keeps this value for the life of the
		// activity.
		userId = prefs.getString("userid", "");
		dynamicList = new ArrayList<Profile>();
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listloading, null);
		backButton = (Button) findViewById(R.id.back);
		refreshButton = (Button) findViewById(R.id.refresh);
		dynamicListView = (DynamicListView) findViewById(R.id.listview);
		// 底部自动加载
		dynamicListView.addFooterView(footerView);
		adapter = new DynamicItemAdapter(this, dynamicList);
		dynamicListView.setAdapter(adapter);
		// 监听
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		dynamicListView.setOnItemClickListener(new DynamicItemClickListener(this));
		// 加载数据
		loadNews(loadHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is created only by the back key, so it may still be null; dismissing it keeps
		// its window from outliving the activity.
		if (exitDialog != null) {
			exitDialog.dismiss();
		}
	}

	/**
	 * 按返回键时确认退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A new dialog is built on every back press and replaces the reference to any earlier
			// one. Returning true stops the default back handling, so the activity stays open
			// until a dialog listener acts.
			exitDialog = new MessageDialog(this);
			exitDialog.setTitle("执行操作");
			exitDialog.setMessage("是否确认退出？");
			exitDialog.setPositiveButton("确定", new DynamicBroadcastClickListener(this));
			exitDialog.setNegativeButton("取消", new DynamicCancelListener(this));
			exitDialog.show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
