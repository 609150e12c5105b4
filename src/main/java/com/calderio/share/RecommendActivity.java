/*
 * Shows a home screen with a banner gallery filled from a server photo list and a login button
 * whose image follows the login state and the fetched user. onCreate reads the "info" preferences
 * and registers a ReceiverHandler, which updates the same userId, loggedIn and loginButton fields
 * when login changes. onCreate then starts the user request, only when logged in, followed by the
 * photo request. loadUser and loadPhotos only start RequestStarter requests tied to handler and
 * loadHandler. The static showUserInfo and showPhotos take the activity and write its fields.
 * Button clicks reload photos or open the user, login or score screens.
 */
package com.calderio.share;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorsazo.enterprise.adapter.BannerGalleryAdapter;
import com.lorsazo.enterprise.http.RequestData;
import com.lorsazo.enterprise.http.RequestStarter;
import com.lorsazo.enterprise.model.City;
import com.lorsazo.enterprise.model.Profile;
import com.lorsazo.enterprise.utils.AppConfig;
import com.lorsazo.enterprise.utils.ImageUtil;
import com.lorsazo.enterprise.utils.UserXmlParser;
import com.lorsazo.enterprise.view.GalleryFlow;
import com.lorsazo.enterprise.view.MessageDialog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * @class RecommendActivity
 * @function extends CommonActivity
 * @function banner，个人中心
 */
public class RecommendActivity extends CommonActivity implements View.OnClickListener{
	/**
	 * Sent with the photo request; loadPhotos overwrites it from preferences before each request.
	 */
	String updateDate = "";
	String userId = "";
	/**
	 * userId and loggedIn mirror the "userid" and "login" preferences; onCreate and
	 * ReceiverHandler both refresh them.
	 */
	boolean loggedIn = false;
	SharedPreferences prefs;
	/**
	 * Only set once the back key is pressed, so onDestroy checks it for null before dismissing.
	 */
	MessageDialog dialog;

	ReceiverHandler receiver;
	LinearLayout shopLayout;
	/**
	 * Created in onCreate and filled in place by UserXmlParser, so showUserInfo needs onCreate to
	 * have run first.
	 */
	City userInfo;
	Button refreshButton,loginButton,scoreButton,shopButton;
	GalleryFlow gallery;
	BannerGalleryAdapter adapter;
	/**
	 * Gallery entries, replaced by a new list on each parse that gets past the XML parsing step.
	 */
	ArrayList items;
	/**
	 * Five bitmaps loaded in onCreate and handed to every new BannerGalleryAdapter.
	 */
	Bitmap[] images;
	
	/**
	 * Fetches the current user with no progress or dialog shown; the reply goes to handler, not
	 * loadHandler.
	 */
	final void loadUser(){
		RequestData data = new RequestData();
		data.setUrl(AppConfig.serverUrl + "getUser.shtml?id=" + userId);
		data.setMethod("get");
		data.setActivity(this);
		data.setHandler(handler);
		data.setShowProgress(false);
		data.setShowDialog(false);
		new RequestStarter(data).start();
	}
	
	/**
	 * @function解析用户信息，并根据状态切换登录按钮图标
	 */
	static void showUserInfo(RecommendActivity activity, String result) {
		// Parses into the existing userInfo object; extra5 equal to "1" picks one button image,
		// anything else, null included, picks the other.
		UserXmlParser.parseUser(result, activity.userInfo);
		if (activity.userInfo.getExtra5() != null && activity.userInfo.getExtra5().equals("1")) {
			activity.loginButton.setBackgroundResource(R.drawable.to_login000_sel);
		} else {
			activity.loginButton.setBackgroundResource(R.drawable.to_login01_sel);
		}
	}
	
	private void loadPhotos() {
		// Falls back to AppConfig.channelId when no "updatedate" has been saved.
		updateDate = prefs.getString("updatedate", AppConfig.channelId);
		RequestData data = new RequestData();
		data.setUrl(AppConfig.serverUrl + "getIndexPhoto.shtml?userid=" + AppConfig.appId + "&updatedate=" + updateDate + "&id=" + userId );
		data.setMethod("get");
		data.setActivity(this);
		data.setHandler(loadHandler);
		// Unlike loadUser, this request shows progress and a dialog; it runs on startup and from
		// the refresh button.
		data.setShowProgress(true);
		data.setShowDialog(true);
		new RequestStarter(data).start();
	}
	
	/**
	 * @function解析banner图片列表，并显示到画廊中
	 */
	static void showPhotos(RecommendActivity activity, String result) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// Makes the parser reject any reply that contains a DOCTYPE declaration.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// 解析器不支持该特性时继续解析
			}
			ByteArrayInputStream stream = new ByteArrayInputStream(result.getBytes("UTF-8"));
			Element root = factory.newDocumentBuilder().parse(stream).getDocumentElement();
			// One updatedate for the whole reply, copied into every photo below.
			String date = getTagValue(root, "updatedate");
			NodeList photos = root.getElementsByTagName("photo");
			// Each load replaces the photos of the one before.
			activity.items = new ArrayList();
			// Photo elements are found at any depth in document order; a reply without any leaves
			// items empty.
			for (int index = 0; index < photos.getLength(); index++) {
				Profile photo = new Profile();
				Element item = (Element) photos.item(index);
				String title = getTagValue(item, "title");
				String isNew = getTagValue(item, "isnew");
				String purl = getTagValue(item, "purl");
				String position = getTagValue(item, "index");
				String hurl = getTagValue(item, "hurl");
				String id = getTagValue(item, "id");
				String type = getTagValue(item, "type");
				// Tag values are stored as they stand: id in code, type in city, hurl in name,
				// index in address, purl in email, title in phone, isnew in province, and the
				// shared updatedate in zipCode.
				photo.setCode(id);
				photo.setCity(type);
				photo.setName(hurl);
				photo.setAddress(position);
				photo.setEmail(purl);
				photo.setPhone(title);
				photo.setProvince(isNew);
				photo.setZipCode(date);
				activity.items.add(photo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after a parse failure; if parsing threw before items was reassigned, the
		// previous list is shown again.
		activity.adapter = new BannerGalleryAdapter(activity, activity.items, activity.images);
		activity.adapter.loadImages();
		activity.gallery.setFadingEdgeLength(0);
		activity.gallery.setSpacing(10);
		activity.gallery.setAdapter(activity.adapter);
		activity.gallery.setSelection(500);
	}
	
	//取第一个同名子节点的文本，没有时返回空串
	private static String getTagValue(Element parent, String tag) {
		// Searches all descendants, so on the root it can match a tag nested inside a photo. For
		// example, <title>Sale</title> gives "Sale", while <title/> has no child node and gives
		// "".
		if (parent.getElementsByTagName(tag) != null) {
			Element element = (Element) parent.getElementsByTagName(tag).item(0);
			if (element != null && element.getChildNodes().getLength() > 0) {
				// Only the first child's value is returned, so text broken by a nested element is
				// cut there.
				return element.getFirstChild().getNodeValue();
			}
		}
		return "";
	}
	
	/**
	 * @function监听按钮触发事件，刷新，用户中心，积分信息，积分商城
	 */
	@Override
	public void onClick(View v) {
		// Refresh reruns the whole photo request with the stored update date.
		if (v.getId() == R.id.refresh) {
			loadPhotos();
		}else if(v.getId()==R.id.login){
			// A logged-in user opens UserInfoActivity with the user id; otherwise LoginActivity
			// opens.
			if(loggedIn){
				Intent intent = new Intent(this,UserInfoActivity.class);
				Bundle b = new Bundle();
				b.putString("userid", userId);
				intent.putExtras(b);
				startActivity(intent);
			}else{
				startActivity(new Intent(this,LoginActivity.class));
			}
		}else if(v.getId()==R.id.score){
			Intent intent = new Intent(this,ScoreActivity.class);
			Bundle b = new Bundle();
			// Score and shop open the same ScoreActivity and differ only in the stored URL key and
			// the title; a missing URL is passed as "".
			b.putString("url", prefs.getString("jifenurl", ""));
			b.putString("title", "积分信息");
			intent.putExtras(b);
			startActivity(intent);
		}else if(v.getId()==R.id.shop){
			Intent intent = new Intent(this,ScoreActivity.class);
			Bundle b = new Bundle();
			b.putString("url", prefs.getString("shangchengurl", ""));
			b.putString("title", "积分商城");
			intent.putExtras(b);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recommend);
		
		// loadHandler must exist before loadPhotos at the end of onCreate hands it to the request.
		loadHandler = new RecommendLoadHandler(this);
		userInfo = new City();
		receiver = new ReceiverHandler(this,this);
		receiver.registerAction(AppConfig.actionRegister);
		
		// onClick, loadUser's caller paths and loadPhotos read prefs, so it is set before any of
		// them runs.
		prefs = getSharedPreferences("info", Activity.MODE_PRIVATE);
		loggedIn = prefs.getBoolean("login", false);
		userId = prefs.getString("userid", "");
		
		items = new ArrayList();
		images = new Bitmap[5];
		try {
			images[0]=ImageUtil.loadImage("image0");
			images[1]=ImageUtil.loadImage("image1");
			images[2]=ImageUtil.loadImage("image2");
			images[3]=ImageUtil.loadImage("image3");
			images[4]=ImageUtil.loadImage("image4");
		} catch (Exception e) {
			
		}
		
		shopLayout = (LinearLayout) findViewById(R.id.shoplayout);
		refreshButton = (Button) findViewById(R.id.refresh);
		loginButton = (Button) findViewById(R.id.login);
		scoreButton = (Button) findViewById(R.id.score);
		shopButton = (Button) findViewById(R.id.shop);
		gallery = (GalleryFlow) findViewById(R.id.gallery);
		
		//获得手机屏幕宽度，当前宽度的一半(积分商城各占50%)
        try {
        	DisplayMetrics dm = new DisplayMetrics();
   		    getWindowManager().getDefaultDisplay().getMetrics(dm);
   		    int wid = dm.widthPixels;   		    
            ViewGroup.LayoutParams lp = scoreButton.getLayoutParams();  
            // Each button takes half the screen width; for example, 1080 pixels gives 540 each.
            lp.width = wid / 2;
            scoreButton.setLayoutParams(lp);  
            
            ViewGroup.LayoutParams lp1 = shopButton.getLayoutParams();  
            lp1.width = wid / 2;
            shopButton.setLayoutParams(lp1);  
    	}catch(Exception e){}
    		
		// The shop row shows only when the stored "shangcheng" value is exactly "1"; a missing
		// value hides it.
		if("1".equals(prefs.getString("shangcheng", ""))){
			shopLayout.setVisibility(View.VISIBLE);
		}else{
			shopLayout.setVisibility(View.GONE);
		}
		// Same choice that ReceiverHandler makes when login changes.
		if(loggedIn){
			loadUser();
		}else{
			loginButton.setBackgroundResource(R.drawable.to_login02_sel);
		}
		
		refreshButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		scoreButton.setOnClickListener(this);
		shopButton.setOnClickListener(this);
		gallery.setOnItemClickListener(new RecommendItemClickListener(this));
		
		loadPhotos();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver holds a reference to this
		// activity.
		unregisterReceiver(receiver);
		if(dialog!=null){
			dialog.dismiss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for the back key consumes it, so the default back handling does not run
		// and the dialog decides instead.
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog = new MessageDialog(this);
			dialog.setTitle("执行操作");
			dialog.setMessage("是否确认退出？");
			dialog.setPositiveButton("确定", new RecommendBroadcastClickListener(this));
			dialog.setNegativeButton("取消", new RecommendCancelListener(this));
			dialog.show();
		}else{
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	/**
	 * Passed to the user request in loadUser, while loadHandler goes to the photo request.
	 */
	private Handler handler = new RecommendHandler(this);

}
