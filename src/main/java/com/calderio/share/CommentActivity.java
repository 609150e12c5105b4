/*
 * Shows the comments on one item, named by the id and type extras, and opens PublishActivity to
 * add one. loadComments sends a first-page request whose reply goes to refreshHandler.
 * commentResult parses a reply into commentList, notifies the adapter and hands the list and the
 * page URL to CommentListView. A receiver on AppConfig.actionPublic calls loadComments again; it
 * is registered in onCreate and removed in onDestroy.
 */
package com.calderio.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorsazo.enterprise.adapter.UserItemAdapter;
import com.lorsazo.enterprise.http.RequestData;
import com.lorsazo.enterprise.http.RequestStarter;
import com.lorsazo.enterprise.model.Profile;
import com.lorsazo.enterprise.utils.AppConfig;
import com.lorsazo.enterprise.view.CommentListView;

import java.util.ArrayList;


import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 评论列表：一个项目(id, type)的评论，滚动到底部加载下一页，发表成功后(AppConfig.actionPublic)重新加载
 */
public class CommentActivity extends CommonActivity implements
		View.OnClickListener {
	Button backButton; // 返回按钮
	Button publishButton; // 发表评论
	CommentListView commentListView; // 评论列表
	ArrayList<Profile> commentList; // 评论数据
	UserItemAdapter adapter; // 评论适配器
	LinearLayout footerView; // 下拉加载
	Handler refreshHandler; // 刷新结果
	String targetId = ""; // 评论对象id
	String targetType = ""; // 评论对象类型
	BroadcastReceiver publicReceiver; // 发表成功的广播

	/**
	 * 评论列表地址，页码由调用者追加
	 */
	final String listUrl() {
		// targetId and targetType are read when this runs, so it must run after onCreate has set
		// them. Example: id "15" and type "2" give ...&fatherid=15&type=2&pagenumber=.
		return AppConfig.serverUrl + "getCommentList.shtml?userid="
				+ AppConfig.appId + "&fatherid=" + targetId + "&type="
				+ targetType + "&pagenumber=";
	}

	/**
	 * 重新下载第一页评论
	 */
	final void loadComments() {
		RequestData data = new RequestData();
		// Always page 1; later pages are requested through the URL handed to the list view.
		data.setUrl(listUrl() + "1");
		data.setMethod("get");
		data.setActivity(this);
		data.setHandler(refreshHandler);
		data.setShowProgress(true);
		data.setShowDialog(true);
		(new RequestStarter(data)).start();
	}

	/**
	 * 解析评论列表，追加到commentList并显示
	 */
	final void commentResult(String xml) {
		try {
			Element root = xmlRoot(xml);
			// nextPage is read once from the root and copied into every row's remark, so all rows
			// from one reply carry the same value.
			String nextPage = tagText(root, "nextPage");
			NodeList commentNodes = root.getElementsByTagName("comment");
			for (int i = 0; i < commentNodes.getLength(); i++) {
				Element comment = (Element) commentNodes.item(i);
				Profile item = new Profile();
				// Profile fields are reused under other names: code holds the comment id, phone
				// the user name, name the user id, address the date and email the text.
				item.setCode(tagText(comment, "id"));
				item.setPhone(tagText(comment, "username"));
				item.setName(tagText(comment, "userid"));
				item.setAddress(tagText(comment, "pubdate"));
				item.setEmail(tagText(comment, "content"));
				item.setRemark(nextPage);
				// commentResult only appends; any clearing before a fresh first page is left to
				// the caller.
				commentList.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
		// 传入分页加载的地址，页码由列表追加
		commentListView.setItems(commentList, listUrl());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.publish) {
			Intent intent = new Intent(this, PublishActivity.class);
			Bundle b = new Bundle();
			// The same id and type are passed on, so PublishActivity gets the same target as this
			// list.
			b.putString("id", targetId);
			b.putString("type", targetType);
			intent.putExtras(b);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comment);
		Bundle b = getIntent().getExtras();
		if (b != null && b.getString("id") != null)
			targetId = b.getString("id");
		if (b != null && b.getString("type") != null)
			targetType = b.getString("type");
		handler = new CommentHandler(this);
		refreshHandler = new CommentRefreshHandler(this);
		commentList = new ArrayList<Profile>();
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listloading, null);
		backButton = (Button) findViewById(R.id.back);
		publishButton = (Button) findViewById(R.id.publish);
		commentListView = (CommentListView) findViewById(R.id.listview);
		// 底部自动加载
		commentListView.addFooterView(footerView);
		adapter = new UserItemAdapter(this, commentList);
		commentListView.setAdapter(adapter);
		backButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		// 发表成功后重新加载评论
		publicReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				loadComments();
			}
		};
		// Registered before the first load, so any publish broadcast from this point on triggers a
		// reload of page 1.
		registerReceiver(publicReceiver, new IntentFilter(AppConfig.actionPublic));
		loadComments();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver in onCreate; without it the receiver, which holds this
		// activity, would stay registered after the activity is gone.
		unregisterReceiver(publicReceiver);
	}
}
