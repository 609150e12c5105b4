/*
 * Base class for the app's screens. It adds each activity to MyApplication on create and removes
 * it on destroy, shows short toasts, and offers two XML helpers that the list screens use to parse
 * server replies. The four public handlers start as CommonHandler instances, so a request can be
 * given any of them before a subclass replaces it in its own onCreate.
 */
package com.calderio.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

import com.lorsazo.enterprise.utils.MyApplication;

/**
 * 各界面的基类：请求结果的处理器，未设置时什么也不做
 */
public class CommonActivity extends Activity {
	/**
	 * Field initializers run before onCreate, so these handlers exist even when a subclass never
	 * assigns its own.
	 */
	public Handler handler = new CommonHandler(this);
	public Handler loadHandler = new CommonHandler(this);
	public Handler responseHandler = new CommonHandler(this);
	public Handler userIdHandler = new CommonHandler(this);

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

	/** 解析服务器返回的XML列表，得到根元素 */
	static Element xmlRoot(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// 禁止DOCTYPE，防止外部实体注入
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ignored) {
			// 解析器不支持该特性时忽略
		}
		// The string is turned into UTF-8 bytes and parsed; a malformed reply throws, and the list
		// parsers catch that and log it.
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
	}

	//取第一个同名子节点的文本，没有时返回空串
	static String tagText(Element parent, String tag) {
		Element element = (Element) parent.getElementsByTagName(tag).item(0);
		if (element != null && element.getChildNodes().getLength() > 0) {
			// Only the first child's value is returned. Example: <id>7</id> gives "7", while <id/>
			// or a missing tag gives "".
			return element.getFirstChild().getNodeValue();
		}
		return "";
	}
}
