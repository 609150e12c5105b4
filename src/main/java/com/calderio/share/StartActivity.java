/*
 * Runs the start screen: copies a bundled database into place, asks the server for a user id when
 * needed, and sends a version check whose XML reply is handled by parseVersionInfo. That method
 * fills versionInfo from the reply and either offers an update through a dialog, or stores the
 * returned URLs in the "info" preferences and moves on to MainActivity. Both requests run through
 * RequestStarter and report to the handlers created in onCreate, so those handlers are set before
 * any request starts.
 */
package com.calderio.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.content.SharedPreferences;
import android.view.Window;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

import com.lorsazo.enterprise.http.RequestData;
import com.lorsazo.enterprise.http.RequestStarter;
import com.lorsazo.enterprise.utils.AppConfig;
import com.lorsazo.enterprise.view.MessageDialog;

public class StartActivity extends CommonActivity {
	/**
	 * Parsed version-check fields by index: 0 isnew, 1 url, 2 shangcheng, 3 jifenurl, 4
	 * shangchengurl, 5 qiyehejiurl; a slot stays null when the reply lacks that tag.
	 */
	String[] versionInfo;
	MessageDialog updateDialog;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * Starts empty and is overwritten in onCreate from the "userid" preference before either
	 * request is built.
	 */
	String userId = "";
	String exitTime = "";
	/**
	 * Chunk size for both copy loops in copyDatabase.
	 */
	private final int bufferSize = 1024;
	/**
	 * Built as "/data" plus the data directory; with the usual data directory "/data" this gives
	 * "/data/data/com.calderio.zbcs/databases/".
	 */
	public static final String databaseDir = "/data"
			+ Environment.getDataDirectory().getAbsolutePath()
			+ "/com.calderio.zbcs/databases/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		setContentView(R.layout.start);

		responseHandler = new StartRedirectHandler(this); // 默认初始化处理方法
		userIdHandler = new StartUserIdHandler(this);
		// Fallback for exittime when none has been stored: the current time in milliseconds as a
		// decimal string.
		String defaultTime = System.currentTimeMillis() + "";
		prefs = getSharedPreferences("info", MODE_PRIVATE); // 获取Preference,
															// 路径为"info.xml"
		userId = prefs.getString("userid", ""); // 获取配置值，取不到则为""
		exitTime = prefs.getString("exittime", defaultTime); // 上次退出时间
		prefsEditor = prefs.edit();

		// Six slots, one per tag read in parseVersionInfo.
		versionInfo = new String[6]; // 版本信息数组初始化

		String imageDir = AppConfig.imageDir; // 文件目录
		// mkdirs returns false without throwing when the directory already exists, so later starts
		// pass through this line.
		new File(imageDir).mkdirs(); // 如果存储目录不存在，则自动创建

		// Runs on the calling thread before any request is sent; when zbcs.db already exists it is
		// left untouched.
		copyDatabase();

		// Registration is requested when the first flag was never set or no user id is stored. The
		// flag is committed as true before the request goes out, so on later starts only an empty
		// user id repeats it.
		if (!prefs.getBoolean("first", false) || "".equals(userId)) { // true,注册获取userid
			prefsEditor.putBoolean("first", true);
			prefsEditor.commit();

			RequestData requestData = new RequestData();
			requestData.setUrl(AppConfig.serverUrl + "download.shtml?userid="
					+ AppConfig.appId + "&temp1=" + AppConfig.clientType);
			requestData.setMethod("get");
			requestData.setActivity(this);
			requestData.setHandler(userIdHandler);
			requestData.setShowProgress(false);
			requestData.setShowDialog(false);

			new RequestStarter(requestData).start();
		}

		RequestData requestData = new RequestData();
		// The version check is always sent. It carries the userId read from preferences at the
		// start of onCreate, which is empty when none was stored, and the stored exit time.
		requestData.setUrl(AppConfig.serverUrl + "checknewversion.shtml?userid="
				+ AppConfig.appId + "&version=" + AppConfig.versionName
				+ "&source=" + AppConfig.clientType + "&id=" + userId
				+ "&temp1=" + exitTime);
		requestData.setMethod("get");
		requestData.setActivity(this);
		requestData.setHandler(responseHandler);
		requestData.setShowProgress(false);
		requestData.setShowDialog(false);

		new RequestStarter(requestData).start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the update dialog from outliving the activity if it is destroyed
		// while the dialog is showing.
		if (updateDialog != null) {
			updateDialog.dismiss();
		}
	}

	// 解析版本检查结果，有新版本时提示下载，否则保存地址并进入主界面
	static void parseVersionInfo(StartActivity activity, String result) {
		// Any failure while parsing is printed and swallowed; slots filled before the failure keep
		// their values and the decision below still runs.
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 不解析外部实体
			factory.setExpandEntityReferences(false);
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ex) {
				// 解析器不支持时忽略
			}
			// The reply string is encoded as UTF-8 bytes before parsing.
			ByteArrayInputStream input = new ByteArrayInputStream(result.getBytes("UTF-8"));
			Element root = factory.newDocumentBuilder().parse(input).getDocumentElement();
			// getElementsByTagName returns an empty list rather than null, so a missing tag gives
			// a null item(0), which the element check catches. Only the first matching tag's first
			// child node is read.
			if (root.getElementsByTagName("isnew") != null) {
				Element element = (Element) root.getElementsByTagName("isnew").item(0);
				if (element != null && element.getChildNodes().getLength() > 0) {
					activity.versionInfo[0] = element.getFirstChild().getNodeValue();
				}
			}
			if (root.getElementsByTagName("url") != null) {
				Element element = (Element) root.getElementsByTagName("url").item(0);
				if (element != null && element.getChildNodes().getLength() > 0) {
					activity.versionInfo[1] = element.getFirstChild().getNodeValue();
				}
			}
			if (root.getElementsByTagName("shangcheng") != null) {
				Element element = (Element) root.getElementsByTagName("shangcheng").item(0);
				if (element != null && element.getChildNodes().getLength() > 0) {
					activity.versionInfo[2] = element.getFirstChild().getNodeValue();
				}
			}
			if (root.getElementsByTagName("jifenurl") != null) {
				Element element = (Element) root.getElementsByTagName("jifenurl").item(0);
				if (element != null && element.getChildNodes().getLength() > 0) {
					activity.versionInfo[3] = element.getFirstChild().getNodeValue();
				}
			}
			if (root.getElementsByTagName("shangchengurl") != null) {
				Element element = (Element) root.getElementsByTagName("shangchengurl").item(0);
				if (element != null && element.getChildNodes().getLength() > 0) {
					activity.versionInfo[4] = element.getFirstChild().getNodeValue();
				}
			}
			if (root.getElementsByTagName("qiyehejiurl") != null) {
				Element element = (Element) root.getElementsByTagName("qiyehejiurl").item(0);
				if (element != null && element.getChildNodes().getLength() > 0) {
					activity.versionInfo[5] = element.getFirstChild().getNodeValue();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An update is offered only when isnew is exactly "1" and a url came back. For example,
		// isnew "1" with a url shows the dialog, while isnew "0" or a missing url takes the else
		// branch.
		if (activity.versionInfo[0] != null && activity.versionInfo[1] != null
				&& activity.versionInfo[0].equals("1")) {
			activity.updateDialog = new MessageDialog(activity);
			activity.updateDialog.setTitle("执行操作");
			activity.updateDialog.setMessage("检测到有新版本，是否下载？");
			// Positive goes to the download listener and negative to the one that continues to the
			// main screen; this branch itself does not finish the activity.
			activity.updateDialog.setPositiveButton("确定", new StartDownloadClickListener(activity));
			activity.updateDialog.setNegativeButton("取消", new StartMainClickListener(activity));
			activity.updateDialog.show();
		} else {
			// Only non-empty values are saved, each under the same name as its tag, so an empty or
			// missing value keeps whatever was stored before.
			if (activity.versionInfo[2] != null && !activity.versionInfo[2].equals("")) {
				activity.prefsEditor.putString("shangcheng", activity.versionInfo[2]);
				activity.prefsEditor.commit();
			}
			if (activity.versionInfo[3] != null && !activity.versionInfo[3].equals("")) {
				activity.prefsEditor.putString("jifenurl", activity.versionInfo[3]);
				activity.prefsEditor.commit();
			}
			if (activity.versionInfo[4] != null && !activity.versionInfo[4].equals("")) {
				activity.prefsEditor.putString("shangchengurl", activity.versionInfo[4]);
				activity.prefsEditor.commit();
			}
			if (activity.versionInfo[5] != null && !activity.versionInfo[5].equals("")) {
				activity.prefsEditor.putString("qiyehejiurl", activity.versionInfo[5]);
				activity.prefsEditor.commit();
			}
			// finish removes the start screen so going back from MainActivity does not return to
			// it.
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
		}
	}

	/**
	 * Copies the raw zbcs resource to the app's database path of "zbcs.db" only when that file does not exist
	 * yet, so an existing file is never overwritten. The resource is read fully into memory first.
	 */
	private void copyDatabase() {
		int fileSize = 0;
		byte[] buffer = null;
		try {
			InputStream input = getResources().openRawResource(R.raw.zbcs);
			byte[] data = new byte[bufferSize];
			ByteArrayOutputStream temp = new ByteArrayOutputStream();
			// read returns -1 at end of stream, and the loop also stops on 0, so temp ends up
			// holding the whole resource.
			while ((fileSize = input.read(data, 0, data.length)) > 0) {
				temp.write(data, 0, fileSize);
			}
			buffer = temp.toByteArray();
			input.close();
			temp.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The directory comes from where the platform places zbcs.db; mkdir creates only that last
		// level and does nothing if it already exists.
		String dir = getDatabasePath("zbcs.db").getParent() + "/";
		File f = new File(dir);
		f.mkdir();
		// A failure while writing deletes the partial file, so the next start copies it again.
		try {
			// If reading the resource failed, buffer is still null, so creating the stream throws
			// and the catch below runs.
			if (!new File(dir + "zbcs.db").exists()) {
				InputStream is = new ByteArrayInputStream(buffer);
				FileOutputStream fos;
				fos = new FileOutputStream(dir + "zbcs.db");
				byte[] temp = new byte[bufferSize];
				while ((fileSize = is.read(temp)) > 0) {
					fos.write(temp, 0, fileSize);
				}
				fos.close();
				is.close();
			}
		} catch (Exception ex) {
			new File(dir + "zbcs.db").delete();
		}
	}

}
