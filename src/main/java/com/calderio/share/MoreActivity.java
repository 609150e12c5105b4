/*
 * Shows the "more" page: a tappable message row with an unread badge, entries for sending a
 * suggestion and for sharing, a back button, and a server-loaded list of items. onCreate wires the
 * views and shared preferences, draws the badge once, then starts an asynchronous GET whose reply
 * goes to the handler. parseMoreData turns the reply XML into Profile items in newsList, puts them
 * in the ListView, and sizes the list so every row shows inside the ScrollView. A registered
 * receiver stays active until onDestroy, and the back key asks for confirmation before anything
 * happens.
 */
package com.calderio.share;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lorsazo.enterprise.adapter.PublicItemAdapter;
import com.lorsazo.enterprise.database.MessageStore;
import com.lorsazo.enterprise.model.Profile;
import com.lorsazo.enterprise.http.RequestData;
import com.lorsazo.enterprise.http.RequestStarter;
import com.lorsazo.enterprise.service.MyService;
import com.lorsazo.enterprise.utils.AppConfig;
import com.lorsazo.enterprise.utils.BadgeView;
import com.lorsazo.enterprise.view.MessageDialog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MoreActivity extends CommonActivity implements
		View.OnClickListener {
	Button backButton; // 返回按钮
	LinearLayout messageLayout;// 消息
	RelativeLayout opinionLayout; // 发表意见
	RelativeLayout shareLayout; // 我要分享布局
	ListView listView; // 更多列表视图
	ImageView iconView;// 消息提示图片
	BadgeView badgeView; // 消息提示
	ScrollView scrollView;
	String userId = "";
	/**
	 * Unread total as text, read from the "count" preference; refreshBadge shows the badge only
	 * when it differs textually from "0".
	 */
	String count = "0";
	/**
	 * Raw list of Profile items; parseMoreData appends to it and the adapter reads the same
	 * instance.
	 */
	ArrayList newsList;// 更多列表
	PublicItemAdapter adapter; // 更多列表适配器
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	MessageDialog exitDialog;// 退出对话框
	MoreReceiverHandler receiverHandler; // 广播接收器
	MessageStore counter; // 消息计数器

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			sendBroadcast(new Intent(AppConfig.actionBase));
		} else if (v.getId() == R.id.opinionLayout) {
			// The suggestion screen receives tag "suggest" and empty content, email and image, so
			// it opens blank in suggestion mode.
			Intent intent = new Intent(this, ShareSendActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", "suggest");
			bundle.putString("content", "");
			bundle.putString("email", "");
			bundle.putSerializable("image", "");
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (v.getId() == R.id.shareLayout) {
			Intent intent = new Intent(this, ShareContentActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.xinxiLayout){
			Intent intent = new Intent(this, MessageActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 刷新消息数
	 */
	final void refreshBadge() {
		// Runs before the read below, so the "count" value read is the one this call stores
		// through the shared editor.
		counter.saveUnreadCount(prefsEditor);
		count = prefs.getString("count", "0");// 未读消息总数
		if (!"0".equals(count)) {// 有未读消息时
			badgeView.setText(count);
			// toggle flips visibility, so it is called only when the current state differs;
			// calling it unconditionally would hide a badge that should stay visible.
			if(!badgeView.isShown()){
				badgeView.toggle();
			}
		} else {
			if(badgeView.isShown()){
				badgeView.toggle();
			}
		}
	}

	/**
	 * 设置列表高度
	 * 
	 * @param listView
	 */
	final void setListHeight(ListView listView) {
		// 计算每列item的高度之和
		int height = 0;
		// Every row is built and measured once here. With three rows of 60 px and a 2 px divider,
		// the height is 180 + 2 × 2 = 184 px.
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			// A spec of 0 is MeasureSpec.UNSPECIFIED, so each row reports its natural height with
			// no parent limit.
			listItem.measure(0, 0);
			height += listItem.getMeasuredHeight();
		}
		// 获取list的布局属性，将每列item的高度之和 加上分割线的高度之和赋值给属性
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n rows have n − 1 dividers between them, so only the gaps are added and not a trailing
		// divider.
		params.height = height + listView.getDividerHeight()
				* (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 解析更多列表数据并显示
	 */
	static void parseMoreData(MoreActivity activity, String xml) {
		// Items are appended to the existing newsList, not to a fresh list, so a second call adds
		// to what is already there.
		ArrayList list = activity.newsList;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// 禁止DOCTYPE，防止外部实体注入
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// 解析器不支持该特性时忽略
			}
			ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			Element root = factory.newDocumentBuilder().parse(stream).getDocumentElement();
			String nextPage = "";
			if (root.getElementsByTagName("nextPage") != null) {
				Element nextPageElement = (Element) root.getElementsByTagName("nextPage").item(0);
				if (nextPageElement != null && nextPageElement.getChildNodes().getLength() > 0) {
					// Only the first child node's value is taken. Text split across several child
					// nodes is cut to its first piece, and an element with no children leaves "".
					nextPage = nextPageElement.getFirstChild().getNodeValue();
				}
			}
			// getElementsByTagName searches all descendants, so a nested element with the same
			// name is also picked up. Each missing or empty field below falls back to "".
			NodeList newsNodes = root.getElementsByTagName("news");
			for (int i = 0; i < newsNodes.getLength(); i++) {
				Profile item = new Profile();
				Element news = (Element) newsNodes.item(i);
				String title = "";
				if (news.getElementsByTagName("title") != null) {
					Element titleElement = (Element) news.getElementsByTagName("title").item(0);
					if (titleElement != null && titleElement.getChildNodes().getLength() > 0) {
						title = titleElement.getFirstChild().getNodeValue();
					}
				}
				String content = "";
				if (news.getElementsByTagName("content") != null) {
					Element contentElement = (Element) news.getElementsByTagName("content").item(0);
					if (contentElement != null && contentElement.getChildNodes().getLength() > 0) {
						content = contentElement.getFirstChild().getNodeValue();
					}
				}
				String pubdate = "";
				if (news.getElementsByTagName("pubdate") != null) {
					Element pubdateElement = (Element) news.getElementsByTagName("pubdate").item(0);
					if (pubdateElement != null && pubdateElement.getChildNodes().getLength() > 0) {
						pubdate = pubdateElement.getFirstChild().getNodeValue();
					}
				}
				String hurl = "";
				if (news.getElementsByTagName("hurl") != null) {
					Element hurlElement = (Element) news.getElementsByTagName("hurl").item(0);
					if (hurlElement != null && hurlElement.getChildNodes().getLength() > 0) {
						hurl = hurlElement.getFirstChild().getNodeValue();
					}
				}
				String id = "";
				if (news.getElementsByTagName("id") != null) {
					Element idElement = (Element) news.getElementsByTagName("id").item(0);
					if (idElement != null && idElement.getChildNodes().getLength() > 0) {
						id = idElement.getFirstChild().getNodeValue();
					}
				}
				String type = "";
				if (news.getElementsByTagName("type") != null) {
					Element typeElement = (Element) news.getElementsByTagName("type").item(0);
					if (typeElement != null && typeElement.getChildNodes().getLength() > 0) {
						type = typeElement.getFirstChild().getNodeValue();
					}
				}
				// The XML fields are stored under unrelated Profile setters (id→code, type→city,
				// hurl→name, content→email, title→phone, pubdate→address). The adapter and item
				// listener must read them back through the same mapping.
				item.setCode(id);
				item.setCity(type);
				item.setName(hurl);
				item.setEmail(content);
				item.setPhone(title);
				item.setAddress(pubdate);
				// The single nextPage value from the root is copied into every item's remark.
				item.setRemark(nextPage);
				list.add(item);
			}
		} catch (Exception e) {
			// A parse failure stops the loop. Items added before it stay in the list, and the
			// adapter below is still rebuilt from them.
			e.printStackTrace();
		}
		// A new adapter is built on every call, and the list height is then recomputed from it.
		activity.adapter = new PublicItemAdapter(activity, activity.newsList);
		activity.listView.setAdapter(activity.adapter);
		activity.setListHeight(activity.listView);
		// Focus is requested again after the list grows, the same as in onCreate.
		activity.scrollView.requestChildFocus(activity.messageLayout, null);
	}

	/**
	 * 用浏览器打开链接
	 */
	static void openUrl(MoreActivity activity, String url) {
		// Any failure to parse or launch, such as no app being able to view the URI, is swallowed,
		// so nothing happens on screen.
		try {
			Uri uri = Uri.parse(url);
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception e) {
		}
	}

	/**
	 * 打开页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);
		// 消息提示清零
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Only the notification with MyService.notificationId is cancelled. The number is then
		// reset to 1 when that shared notification exists.
		manager.cancel(MyService.notificationId);// 将本页面启动的消息提示关闭
		if (MyService.notification != null)
			MyService.notification.number = 1;
		// 必要数据的初始化
		newsList = new ArrayList();
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		receiverHandler = new MoreReceiverHandler(this, this);
		receiverHandler.registerAction(AppConfig.actionMessage);
		counter = new MessageStore(this);
		// prefs and prefsEditor must exist before refreshBadge runs further down, or it fails.
		prefs = getSharedPreferences("info",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		userId = prefs.getString("userid", "");
		// handler is not declared in this class; it must be assigned before setHandler below,
		// which hands it to the request.
		handler = new MoreHandler(this);
		// 关联页面组件
		backButton = (Button) findViewById(R.id.back);
		messageLayout = (LinearLayout) findViewById(R.id.xinxiLayout);
		opinionLayout = (RelativeLayout) findViewById(R.id.opinionLayout);
		shareLayout = (RelativeLayout) findViewById(R.id.shareLayout);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		// badgeView
		iconView = (ImageView) findViewById(R.id.iv0);
		// The badge is anchored to iconView, so iconView must be found before it is created.
		badgeView = new BadgeView(this, iconView);
		badgeView.setBackgroundResource(R.drawable.prompt_scale);
		badgeView.resetPosition();
		badgeView.clearMargin();

		listView = (ListView) findViewById(R.id.listview);
		// 让scrollview不自动获取焦点，这样可以使得第一个view获取焦点。
		scrollView.requestChildFocus(messageLayout, null);

		// 监听
		backButton.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		opinionLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		listView.setOnItemClickListener(new MoreItemClickListener(this));
		// 提示
		refreshBadge();
		// 异步加载更多数据
		RequestData data = new RequestData();
		// The userid parameter carries AppConfig.appId, while id carries the stored user id, which
		// is "" when none is saved.
		data.setUrl(AppConfig.serverUrl + "gengduo.shtml?userid="
				+ AppConfig.appId + "&newskindid=gywm&id=" + userId);
		data.setMethod("get");
		data.setActivity(this);
		data.setHandler(handler);
		// This load runs with no progress indicator and no dialog, so a slow or failed request
		// leaves the list empty with no notice.
		data.setShowProgress(false);
		data.setShowDialog(false);
		(new RequestStarter(data)).start();
	}

	/**
	 * 关闭页面
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销广播接收器
		unregisterReceiver(receiverHandler);
		// 关闭对话框
		if (exitDialog != null) {
			// Only the most recently created exit dialog is referenced, so only that one is
			// dismissed.
			exitDialog.dismiss();
		}
	}

	/**
	 * 按返回键时确认退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK
			// 创建退出对话框
			exitDialog = new MessageDialog(this);
			exitDialog.setTitle("执行操作");
			exitDialog.setMessage("是否确认退出？");
			exitDialog.setPositiveButton("确定", new MoreBroadcastListener(this));
			exitDialog.setNegativeButton("取消", new MoreDialogCancelListener(this));
			exitDialog.show();
			// Returning true consumes the key, so the activity is not finished by default; only
			// the dialog's listeners decide what happens.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
