/*
 * Shows a paged product list loaded from the server. loadProducts requests page 1 with progress
 * and dialog enabled, and the handler set in onCreate receives the reply. parseProductData turns
 * the XML into Profile items appended to productItems. It creates the adapter on the first call
 * and only notifies it afterwards, then hands the list and a page-less URL to ProductsListView for
 * further loading. The refresh button repeats loadProducts, and the back key asks for
 * confirmation.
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

import com.lorsazo.enterprise.adapter.ProductAdapter;
import com.lorsazo.enterprise.model.Profile;
import com.lorsazo.enterprise.http.RequestData;
import com.lorsazo.enterprise.http.RequestStarter;
import com.lorsazo.enterprise.utils.AppConfig;
import com.lorsazo.enterprise.view.MessageDialog;
import com.lorsazo.enterprise.view.ProductsListView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ProductsActivity extends CommonActivity implements
		View.OnClickListener {
	Button backButton;// 返回按钮
	Button refreshButton;// 刷新按钮
	ProductsListView productsList;// 榜单布局
	/**
	 * Raw list of Profile items shared by the adapter and ProductsListView.setItems, so both read
	 * the same instance.
	 */
	ArrayList productItems; // 榜单列表
	ProductAdapter adapter;// 榜单适配器
	LinearLayout footerView;// 下拉加载
	LayoutInflater inflater;
	SharedPreferences prefs; // 本地存储数据
	/**
	 * Stored user id from the "info" preferences, or "" when none is saved. It goes into the id
	 * query parameter.
	 */
	String userId = ""; // 登录ID
	MessageDialog exitDialog;// 对话框

	/**
	 * 下载榜单列表
	 */
	private void loadProducts() {
		RequestData data = new RequestData();
		// Always requests page 1, whether called from onCreate or from the refresh button.
		data.setUrl(AppConfig.serverUrl + "getProductList.shtml?userid="
				+ AppConfig.appId + "&id=" + userId + "&pagenumber=1");
		data.setMethod("get");
		data.setActivity(ProductsActivity.this);
		data.setHandler(handler);
		data.setShowProgress(true);
		data.setShowDialog(true);
		(new RequestStarter(data)).start();
	}

	/**
	 * 解析榜单数据并显示
	 */
	static void parseProductData(ProductsActivity activity, String xml) {
		// New items are appended to productItems; this method never clears it.
		ArrayList list = activity.productItems;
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
					// Only the first child node's value is used, so a missing or empty nextPage
					// leaves "".
					nextPage = nextPageElement.getFirstChild().getNodeValue();
				}
			}
			// Each product element gives one item. Missing or empty title, id, purl or hurl fields
			// become "".
			NodeList productNodes = root.getElementsByTagName("product");
			for (int i = 0; i < productNodes.getLength(); i++) {
				Profile item = new Profile();
				Element product = (Element) productNodes.item(i);
				String title = "";
				if (product.getElementsByTagName("title") != null) {
					Element titleElement = (Element) product.getElementsByTagName("title").item(0);
					if (titleElement != null && titleElement.getChildNodes().getLength() > 0) {
						title = titleElement.getFirstChild().getNodeValue();
					}
				}
				String id = "";
				if (product.getElementsByTagName("id") != null) {
					Element idElement = (Element) product.getElementsByTagName("id").item(0);
					if (idElement != null && idElement.getChildNodes().getLength() > 0) {
						id = idElement.getFirstChild().getNodeValue();
					}
				}
				String purl = "";
				if (product.getElementsByTagName("purl") != null) {
					Element purlElement = (Element) product.getElementsByTagName("purl").item(0);
					if (purlElement != null && purlElement.getChildNodes().getLength() > 0) {
						purl = purlElement.getFirstChild().getNodeValue();
					}
				}
				String hurl = "";
				if (product.getElementsByTagName("hurl") != null) {
					Element hurlElement = (Element) product.getElementsByTagName("hurl").item(0);
					if (hurlElement != null && hurlElement.getChildNodes().getLength() > 0) {
						hurl = hurlElement.getFirstChild().getNodeValue();
					}
				}
				// The XML fields go to unrelated Profile setters (purl→email, id→code, hurl→name,
				// title→phone). The adapter and click listener must read them through the same
				// mapping.
				item.setEmail(purl);
				item.setCode(id);
				item.setName(hurl);
				item.setPhone(title);
				// Every item on the page carries the same nextPage value from the root.
				item.setRemark(nextPage);
				list.add(item);
			}
		} catch (Exception e) {
			// A parse error ends the loop. Items already appended stay, and the steps below still
			// run.
			e.printStackTrace();
		}
		// The adapter is created once and reused. Later calls only notify it, because it shares
		// the same productItems instance.
		if (activity.adapter == null) {
			activity.adapter = new ProductAdapter(activity, activity.productItems);
			activity.productsList.setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
		// 传入分页加载的地址，页码由列表追加
		activity.productsList.setItems(activity.productItems,
				AppConfig.serverUrl + "getProductList.shtml?userid="
						+ AppConfig.appId + "&id=" + activity.userId + "&pagenumber=");
	}

	/**
	 * 响应动作
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			sendBroadcast(new Intent(AppConfig.actionBase));
		} else if (v.getId() == R.id.refresh) {
			// Loads page 1 again, and the result is appended by parseProductData.
			loadProducts();
		}
	}

	/**
	 * 开启页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.products);
		// 设置页面各个组件
		handler = new ProductsHandler(ProductsActivity.this);
		loadHandler = new ProductsLoadHandler(ProductsActivity.this);
		prefs = getSharedPreferences("info",
				Context.MODE_PRIVATE);
		userId = prefs.getString("userid", "");
		productItems = new ArrayList();
		inflater = LayoutInflater.from(ProductsActivity.this);
		footerView = (LinearLayout) this.inflater.inflate(R.layout.listloading,
				null);
		backButton = (Button) findViewById(R.id.back);
		refreshButton = (Button) findViewById(R.id.refresh);
		productsList = (ProductsListView) findViewById(R.id.listview);
		// 设置默认添加底部自动加载
		if (productsList.getFooterViewsCount() == 0) {
			productsList.addFooterView(footerView);
			// The "footview" tag marks the footer view.
			footerView.setTag("footview");
		}
		// 监听
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		productsList.setOnItemClickListener(new ProductsItemClickListener(
				ProductsActivity.this));
		// 加载数据
		loadProducts();
	}

	/**
	 * 关闭页面
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (exitDialog != null) {
			exitDialog.dismiss();
		}
	}

	/**
	 * KEYCODE_BACK
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK
			// 创建退出对话框
			exitDialog = new MessageDialog(this);
			exitDialog.setTitle("执行操作");
			exitDialog.setMessage("是否确认退出？");
			// The confirm and cancel listeners get this activity; returning true below keeps the
			// key from finishing it by default.
			exitDialog.setPositiveButton("确定", new ProductsBroadcastClickListener(this));
			exitDialog.setNegativeButton("取消", new ProductsCancelListener(this));
			exitDialog.show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
