/*
 * Runs one screen that either registers a new user by phone number and SMS code or edits an
 * existing profile. Which mode it uses depends on whether a "userid" extra arrives in the
 * launching intent. In edit mode, onCreate requests the stored profile, and the reply flows
 * through userHandler into showUserInfo, which fills the form. The code button asks the server to
 * send an SMS and starts a one-second countdown, the industry button loads groups into a picker,
 * and commit builds XML in submitProfile and posts it on a background thread. Replies arrive as
 * Handler messages, where what 0 carries server text and what 1 shows the no-network message. A
 * successful submit writes userid and username to the "info" preferences, broadcasts
 * AppConfig.actionRegister and closes the screen.
 */
package com.calderio.share;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.lorsazo.enterprise.http.RequestData;
import com.lorsazo.enterprise.http.RequestStarter;
import com.lorsazo.enterprise.http.XmlUploadTask;
import com.lorsazo.enterprise.model.City;
import com.lorsazo.enterprise.model.KeyValue;
import com.lorsazo.enterprise.utils.AppConfig;
import com.lorsazo.enterprise.utils.UserXmlParser;
import com.lorsazo.enterprise.view.MessageDialog;

/**
 * Acts as its own click listener, so a single onClick dispatches on view id for every button wired
 * in onCreate.
 */
public class RegisterActivity extends CommonActivity implements View.OnClickListener{
	Button backButton,commitButton,sendCodeButton,industryButton,sexButton,cityButton;
	TextView titleView,showView;
	LinearLayout phoneContainer,profileLayout;
	EditText phoneEdit,codeEdit,nameEdit,ageEdit,postEdit,hobbyEdit,qqEdit,emailEdit,weiboEdit;
	/**
	 * Non-empty only when the intent carried a "userid" extra; every mode check in this class
	 * compares it with the empty string.
	 */
	String editUserId ="";
	
	public com.baidu.location.e locationClient = null;
	public com.baidu.location.c locationListener = new RegisterLocationListener(this);
	
	/**
	 * secondsLeft is counted down by countdownHandler; countdownSeconds is the start value, reset
	 * to 60 on each code request.
	 */
	int secondsLeft;
	/**
	 * Sent as dw_chengshi, lat and lng in submitProfile; empty strings are sent until they are
	 * assigned.
	 */
	String latitude = "",longitude = "",locationCity = "";
	int countdownSeconds = 60;
	SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Reply slots filled by UserXmlParser.parseReply: index 1 holds the status code the handlers
     * branch on, and index 0 holds the message shown when a submit returns status 0.
     */
    String[] tempArray = new String[3];
    /**
     * Picker labels; SexSelectListener copies the chosen entry onto sexButton, and submitProfile
     * sends that text.
     */
    String[] sexOptions = new String[]{"男","女"};
    /**
     * KeyValue entries from the latest group reply; picker positions index straight into it
     * because industryNames is built in the same order.
     */
    ArrayList industryGroups;
    String[] industryNames;
    String tempText = "";
    City userInfo;
    MessageDialog dialog = null;
    /**
     * Key of the chosen group, sent as hangye; only OptionSelectListener assigns it, so it stays
     * empty unless a group is picked on this screen, even when editing.
     */
    String industry = "";
    ArrayList industryList = new ArrayList();
    /**
     * Set by the commit comparison in edit mode; submitProfile runs there only once it is true.
     */
    boolean changed = false;
    String cityName = "";
    /**
     * Read from the "userid" preference in onCreate and sent as the id in both the SMS request and
     * the submitted XML.
     */
    String storedUserId = "";
    Handler userHandler;
	@Override
	public void onClick(View v) {
		// Each branch matches one view id; taps on any other view do nothing.
		if(v.getId()==R.id.back){
			finish();
		}else if(v.getId()==R.id.commit){
			// In edit mode, each stored value is trimmed and compared with the field showUserInfo
			// filled from it, for example a stored getShortName() of "30" against "31" in ageEdit.
			// A null stored value counts as a change only when the field holds something other
			// than empty text or its placeholder label. An untouched form therefore submits
			// nothing and shows no message.
			if(!"".equals(editUserId)){
				if(userInfo.getId()!=null&&!userInfo.getId().trim().equals(nameEdit.getText().toString().trim()))
					changed = true;
				if(userInfo.getId()==null&&!nameEdit.getText().toString().trim().equals(""))
					changed = true;
				if(userInfo.getName()!=null&&!userInfo.getName().trim().equals(cityButton.getText().toString().trim()))
					changed = true;
				if(userInfo.getName()==null&&!cityButton.getText().toString().trim().equals("请选择城市"))
					changed = true;
				if(userInfo.getShortName()!=null&&!userInfo.getShortName().trim().equals(ageEdit.getText().toString().trim()))
					changed = true;
				if(userInfo.getShortName()==null&&!ageEdit.getText().toString().trim().equals(""))
					changed = true;
				if(userInfo.getZipCode()!=null&&!userInfo.getZipCode().trim().equals(sexButton.getText().toString().trim()))
					changed = true;
				if(userInfo.getZipCode()==null&&!sexButton.getText().toString().trim().equals("请选择性别"))
					changed = true;
				if(userInfo.getAreaCode()!=null&&!userInfo.getAreaCode().trim().equals(industryButton.getText().toString().trim()))
					changed = true;
				if(userInfo.getAreaCode()==null&&!industryButton.getText().toString().trim().equals("请选择行业"))
					changed = true;
				if(userInfo.getLatitude()!=null&&!userInfo.getLatitude().trim().equals(postEdit.getText().toString().trim()))
					changed = true;
				if(userInfo.getLatitude()==null&&!postEdit.getText().toString().trim().equals(""))
					changed = true;			
				if(userInfo.getLongitude()!=null&&!userInfo.getLongitude().trim().equals(hobbyEdit.getText().toString().trim()))
					changed = true;
				if(userInfo.getLongitude()==null&&!hobbyEdit.getText().toString().trim().equals(""))
					changed = true;
				if(userInfo.getLevel()!=null&&!userInfo.getLevel().trim().equals(qqEdit.getText().toString().trim()))
					changed = true;
				if(userInfo.getLevel()==null&&!qqEdit.getText().toString().trim().equals(""))
					changed = true;
				if(userInfo.getRemark()!=null&&!userInfo.getRemark().trim().equals(emailEdit.getText().toString().trim()))
					changed = true;
				if(userInfo.getRemark()==null&&!emailEdit.getText().toString().trim().equals(""))
					changed = true;
				if(userInfo.getSortOrder()!=null&&!userInfo.getSortOrder().trim().equals(weiboEdit.getText().toString().trim()))
					changed = true;
				if(userInfo.getSortOrder()==null&&!weiboEdit.getText().toString().trim().equals(""))
					changed = true;
				if(changed)
					submitProfile();				
			}else{
				// Register mode only needs a non-blank phone and code; the hidden profile fields
				// are sent with whatever they contain.
				if(phoneEdit.getText().toString().trim().length()>0&&codeEdit.getText().toString().trim().length()>0){
					submitProfile();		
				}else{
					dialog = new MessageDialog(this);
		    		dialog.setTitle("温馨提示");
		    		dialog.setMessage("抱歉，您的注册信息尚未完善，请完善后再提交！");			    		
		    		dialog.setPositiveButton("确认", new OnCancelListener());
					dialog.show();		
				}
			}
			
		}else if(v.getId()==R.id.validateButton){
			// The phone must be longer than two characters after trimming. The button is disabled
			// and labelled with 60, and the first tick is posted one second later, so
			// countdownHandler drives it down to 0 before enabling it again.
			if(phoneEdit.getText().toString().trim().length()>2){
				countdownSeconds = 60;
				sendCodeButton.setText("重新获取("+countdownSeconds+")");
				sendCodeButton.setTextColor(getResources().getColor(R.color.littlegray));
				sendCodeButton.setEnabled(false);
				secondsLeft = countdownSeconds;
				countdownHandler.sendEmptyMessageDelayed(1, 1000);
				RequestData requestData = new RequestData();
	    		// The phone number goes into the query string URL-encoded, with storedUserId as id
	    		// and AppConfig.appId as userid. The reply is handled by smsHandler.
	    		requestData.setUrl(AppConfig.serverUrl+"regedit_iphone_v1.shtml?cornet="+URLEncoder.encode(phoneEdit.getText().toString().trim())+"&issendmessage=true&id="+storedUserId+"&userid="+AppConfig.appId);
				requestData.setMethod("get");
				requestData.setActivity(this);
				requestData.setHandler(smsHandler);
				requestData.setShowProgress(true);
				requestData.setShowDialog(true);
				new RequestStarter(requestData).start();			
			}else{
				dialog = new MessageDialog(this);
	    		dialog.setTitle("温馨提示");
	    		dialog.setMessage("请先填写手机号码");			    		
	    		dialog.setPositiveButton("确认", new OptionCancelListener());
				dialog.show();		
			}
			
		}else if(v.getId()==R.id.industry){
			// The group list is fetched on every tap; groupsHandler hands the reply to loadGroups,
			// which opens the picker.
			RequestData requestData = new RequestData();
    		requestData.setUrl(AppConfig.serverUrl+"getGroups.shtml");
			requestData.setMethod("get");
			requestData.setActivity(this);
			requestData.setHandler(groupsHandler);
			requestData.setShowProgress(true);
			requestData.setShowDialog(true);
			new RequestStarter(requestData).start();
		}else if(v.getId()==R.id.sex){
			new AlertDialog.Builder(this)
            .setTitle("请选择")
            .setItems(sexOptions, new SexSelectListener())
            .show();
		}else if(v.getId()==R.id.city){
			// cityName is passed to CityChoiceActivity as "city" under request code 1;
			// onActivityResult reads the choice back under the same code.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("city", cityName);
			intent.putExtras(bundle);	
			intent.setClass(this, CityChoiceActivity.class);
			startActivityForResult(intent, 1);
		}
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which is why it comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		userHandler=new MessageHandler();
		// The "info" preference file supplies storedUserId here and receives userid and username
		// from submitHandler after a successful submit.
		prefs = getSharedPreferences("info", MODE_PRIVATE);
		storedUserId = prefs.getString("userid", "");
		prefsEditor = prefs.edit();
		industryGroups = new ArrayList();
		userInfo = new City();
		Bundle extras = getIntent().getExtras(); 
		// A "userid" extra switches the rest of the setup into edit mode.
		if(extras!=null&&extras.getString("userid")!=null){
			editUserId = extras.getString("userid");
		}
		locationClient = new com.baidu.location.e(getApplicationContext());
		locationClient.b(locationListener);
		com.baidu.location.k option = new com.baidu.location.k();
		option.a();
		option.b("all");     
	    option.a("bd09ll");
	    option.b();
	    option.f();
	    option.d();
	    option.c();
	    option.e();
	    locationClient.a(option);
		backButton = (Button)findViewById(R.id.back);
		commitButton = (Button)findViewById(R.id.commit);
		sendCodeButton = (Button)findViewById(R.id.validateButton);
		cityButton = (Button)findViewById(R.id.city);	
		industryButton = (Button)findViewById(R.id.industry);
		sexButton = (Button)findViewById(R.id.sex);
		phoneContainer = (LinearLayout)findViewById(R.id.phoneLayout);
		profileLayout = (LinearLayout)findViewById(R.id.showLayout);
		titleView = (TextView)findViewById(R.id.title);
		showView = (TextView)findViewById(R.id.showTv);
		phoneEdit = (EditText)findViewById(R.id.phoneNumberEditext);
		codeEdit = (EditText)findViewById(R.id.validateEditext);
		nameEdit = (EditText)findViewById(R.id.name);	
		ageEdit = (EditText)findViewById(R.id.age);	
		postEdit = (EditText)findViewById(R.id.post);	
		hobbyEdit = (EditText)findViewById(R.id.hobby);	
		qqEdit = (EditText)findViewById(R.id.qq);	
		emailEdit = (EditText)findViewById(R.id.email);	
		weiboEdit = (EditText)findViewById(R.id.micro);		
		
		// Edit mode hides the phone and code section and shows the profile section; register mode
		// does the reverse.
		if(!"".equals(editUserId)){
			phoneContainer.setVisibility(View.GONE);
			profileLayout.setVisibility(View.VISIBLE);
			titleView.setText("完善资料");
		}else{
			phoneContainer.setVisibility(View.VISIBLE);
			profileLayout.setVisibility(View.GONE);
			titleView.setText("用户注册");
		}
		backButton.setOnClickListener(this);	
		commitButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		industryButton.setOnClickListener(this);
		sexButton.setOnClickListener(this);
		cityButton.setOnClickListener(this);
		if (locationClient != null) {
			locationClient.d();
		}
		if (locationClient != null && locationClient.c()) {
			locationClient.b();
		}
		// Loads the profile in edit mode; MessageHandler passes the what 0 reply text to
		// showUserInfo.
		if(!"".equals(editUserId)){
			RequestData requestData = new RequestData();
    		requestData.setUrl(AppConfig.serverUrl+"getUser.shtml?id="+editUserId);
			requestData.setMethod("get");
			requestData.setActivity(this);
			requestData.setHandler(userHandler);
			requestData.setShowProgress(true);
			requestData.setShowDialog(true);
			new RequestStarter(requestData).start();	
		}
	}
	
	/**
	 * Only what 0 is handled; any other code is ignored.
	 */
	private class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showUserInfo((String)msg.obj);
				break;
			}
		}
	}
	
	// Fills the form with the user's stored profile, masking the middle of the account number
	void showUserInfo(String result) {
		// The parser fills userInfo in place, so the same object later feeds the commit comparison
		// and the usercode sent by submitProfile.
		UserXmlParser.parseUser(result, userInfo);
		if(userInfo.getPinyin()!=null){
			String account = userInfo.getPinyin().toString();
			try{
				// Keeps the first 3 characters and everything from index 7 on, with four stars in
				// between: "13812345678" becomes "138" + "****" + "5678". An account shorter than
				// 7 characters makes substring throw, the exception is swallowed, and the account
				// is shown unmasked.
				account = account.substring(0, account.length()-account.substring(3).length())+"****"+account.substring(7);
			}catch(Exception e){
			}
			showView.setText("您的当前账号：用户（"+account+"）");
		}
		// A field is filled only when its stored value is non-null, otherwise it keeps the
		// layout's text; the pairs match the comparison in onClick.
		if(userInfo.getId()!=null)
			nameEdit.setText(userInfo.getId());
		if(userInfo.getName()!=null)
			cityButton.setText(userInfo.getName());
		if(userInfo.getZipCode()!=null)
			sexButton.setText(userInfo.getZipCode());
		if(userInfo.getShortName()!=null)
			ageEdit.setText(userInfo.getShortName());
		if(userInfo.getLongitude()!=null)
			hobbyEdit.setText(userInfo.getLongitude());
		if(userInfo.getAreaCode()!=null)
			industryButton.setText(userInfo.getAreaCode());
		if(userInfo.getRemark()!=null)
			emailEdit.setText(userInfo.getRemark());
		if(userInfo.getSortOrder()!=null)
			weiboEdit.setText(userInfo.getSortOrder());
		if(userInfo.getLatitude()!=null)
			postEdit.setText(userInfo.getLatitude());
		if(userInfo.getLevel()!=null)
			qqEdit.setText(userInfo.getLevel());
	}
	
	private void submitProfile() {
		// Builds the whole profile as one XML string; typed values go inside CDATA sections so
		// markup characters in them are not read as elements.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' ?>");
		buffer.append("<Page>");	
		buffer.append("<id>"+storedUserId+"</id>");	
		// Placeholder labels on the city and sex buttons are sent as empty elements, not as text.
		if(!cityButton.getText().toString().equals("请选择城市"))
			buffer.append("<chengshi><![CDATA["+cityButton.getText()+"]]></chengshi>");	
		else
			buffer.append("<chengshi></chengshi>");	
		// usercode is the parsed account from getPinyin when editing, and the typed phone number
		// when registering.
		if(!"".equals(editUserId))
			buffer.append("<usercode><![CDATA["+userInfo.getPinyin()+"]]></usercode>");	
		else
			buffer.append("<usercode><![CDATA["+phoneEdit.getText()+"]]></usercode>");	
		buffer.append("<nianling><![CDATA["+ageEdit.getText()+"]]></nianling>");	
		if(!sexButton.getText().toString().equals("请选择性别"))
			buffer.append("<xingbie><![CDATA["+sexButton.getText()+"]]></xingbie>");	
		else
			buffer.append("<xingbie></xingbie>");
		// hangye carries the group key, not the label shown on industryButton.
		buffer.append("<hangye><![CDATA["+industry+"]]></hangye>");	
		buffer.append("<zhiwu><![CDATA["+postEdit.getText()+"]]></zhiwu>");	
		buffer.append("<aihao><![CDATA["+hobbyEdit.getText()+"]]></aihao>");	
		buffer.append("<qq><![CDATA["+qqEdit.getText()+"]]></qq>");	
		buffer.append("<weibo><![CDATA["+weiboEdit.getText()+"]]></weibo>");	
		buffer.append("<username><![CDATA["+nameEdit.getText()+"]]></username>");	
		buffer.append("<email><![CDATA["+emailEdit.getText()+"]]></email>");	
		buffer.append("<vcode><![CDATA["+codeEdit.getText()+"]]></vcode>");	
		buffer.append("<dw_chengshi><![CDATA["+locationCity+"]]></dw_chengshi>");	
		buffer.append("<lat><![CDATA["+latitude+"]]></lat>");	
		buffer.append("<lng><![CDATA["+longitude+"]]></lng>");	
		buffer.append("<userid><![CDATA["+AppConfig.appId+"]]></userid>");
		buffer.append("<source><![CDATA["+AppConfig.clientType+"]]></source>");
		buffer.append("</Page>");
    	RequestData[] requestDataList = new RequestData[1];
		RequestData requestData = new RequestData();
		requestData.setUrl(AppConfig.serverUrl+"sendcard.shtml");
		requestData.setMethod("post");
		requestData.setContent(buffer.toString());
		// Type is set to "true" only in edit mode; register requests leave it unset.
		if(!"".equals(editUserId))
			requestData.setType("true");
		requestData.setActivity(this);
		requestData.setShowProgress(true);
		requestData.setShowDialog(true);
		requestDataList[0] = requestData;
		// The upload runs on a new thread with a one-element request array, and its reply arrives
		// on submitHandler.
		new Thread(new XmlUploadTask(requestDataList,this,submitHandler)).start();
	}
	
	/**
	 * Delivers the group list reply; only what 0 is acted on.
	 */
	private Handler groupsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loadGroups((String)msg.obj);					
				break;
			}
		}
	};
	
	//加载分类列表
	public final void loadGroups(String result){	
		 // Clearing first means each tap rebuilds the picker from the newest reply rather than
		 // appending to the old list.
		 industryGroups.clear();
		 ArrayList datas = industryGroups;
		 ArrayList names = industryList;
	    try 
	    {
	           DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	           ByteArrayInputStream inputStream = new ByteArrayInputStream(result.getBytes("UTF-8"));
	           DocumentBuilder builder = factory.newDocumentBuilder();
	           Document doc = builder.parse(inputStream);
	           Element root = doc.getDocumentElement();
	           // Each outPage element yields one KeyValue; a missing or empty groupid or groupname
	           // child leaves that part as an empty string, but the entry is still added.
	           NodeList nodes = root.getElementsByTagName("outPage");	           
	           names.add("请选择圈子分类");
	           for(int i = 0;i < nodes.getLength();i++) 
	           {
	             KeyValue keyValue = new KeyValue();
	             Element element = (Element)nodes.item(i);            
	             String key = "";
	             String name = "";
	             if(element.getElementsByTagName("groupid")!=null){
		             Element node = (Element)element.getElementsByTagName("groupid").item(0);
		             if(node!=null&&node.getChildNodes().getLength()>0){
		            	 key = node.getFirstChild().getNodeValue();	                      
		             }
	             }
	             if(element.getElementsByTagName("groupname")!=null){
		             Element node = (Element)element.getElementsByTagName("groupname").item(0);
		             if(node!=null&&node.getChildNodes().getLength()>0){
		            	 name = node.getFirstChild().getNodeValue();	                      
		             }
	             }
	        
	             keyValue.setKey(key);
	             keyValue.setValue(name);
	             names.add(name);
	             datas.add(keyValue);
	           }
	    } 
	    catch (Exception e) {		
	    }
	    // Any parse failure is swallowed and entries added before it are kept; when the list is
	    // empty, no dialog appears.
	    if(industryGroups!=null&&industryGroups.size()>0){
	    	industryNames = new String[industryGroups.size()];
	    	for(int i=0;i<industryGroups.size();i++){
	    		KeyValue keyValue = (KeyValue)industryGroups.get(i);
	    		industryNames[i] = keyValue.getValue();
	    	}
	    	new AlertDialog.Builder(this)
            .setTitle("请选择行业分类")
            .setItems(industryNames, new OptionSelectListener())
            .show();
	    }	     
	}
	/**
	 * Reads the same position in industryGroups that the items were built from, putting the label
	 * on the button and the key into industry.
	 */
	private class OptionSelectListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int position) {
			industryButton.setText(((KeyValue)industryGroups.get(position)).getValue());	
			industry = ((KeyValue)industryGroups.get(position)).getKey();
			dialog.dismiss();
		}
	}
	private class SexSelectListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int position) {
			sexButton.setText(sexOptions[position]);
			dialog.dismiss();
		}
	}
	/**
	 * Only dismisses the dialog; used for the missing phone number warning.
	 */
	private class OptionCancelListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int position) {
		   dialog.dismiss();
		}
	}
	/**
	 * Handles the SMS request reply. Text counts as XML only if, once trimmed, it starts with '<'
	 * and ends with '>'; anything else is reported as a send failure.
	 */
	Handler smsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if((msg.obj!=null)&&((String)msg.obj).trim().startsWith("<")&&((String)msg.obj).trim().endsWith(">"))
				{	
					tempText = (String)(msg.obj);				
					try{
						UserXmlParser.parseReply(tempArray, tempText);	
					}catch(Exception e){
						// A reply that fails to parse is treated as status 0, the failure case.
						tempArray[0] = "";
						tempArray[1] = "0";
					}

					// Status 1 means the code was sent and shows nothing; 0 and 2 to 6 each show a
					// fixed message, and any other status is ignored.
					if(tempArray[1].equals("1")){	                
						
					}else if(tempArray[1].equals("0")){
						autoCancelMessage("短信发送失败");
					}else if(tempArray[1].equals("2")){
						tempText="短信服务器繁忙，请联系客服人员";
						autoCancelMessage(tempText);
					}else if(tempArray[1].equals("3")){
						tempText="请先注册您的手机号码";
						autoCancelMessage(tempText);
					}else if(tempArray[1].equals("4")){
						tempText="用户不存在";
						autoCancelMessage(tempText);
					}else if(tempArray[1].equals("5")){
						tempText="系统繁忙请稍后再试，如果一直出现此问题，请联系客服人员";
						autoCancelMessage(tempText);
					}else if(tempArray[1].equals("6")){
						tempText="您今天发送的短信过于频繁，请明天再来尝试";
						autoCancelMessage(tempText);
					}	
				}else{	
					tempText="短信发送失败";					
					autoCancelMessage(tempText);
				}
				break;
			// what 1 shows the configured no-network message.
			case 1:
				autoCancelMessage(AppConfig.noNetworkMessage);					
				break;
			}
		}
	};
	
	/**
	 * Handles the submit reply with the same XML check and parse fallback as smsHandler.
	 */
	Handler submitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if((msg.obj!=null)&&((String)msg.obj).trim().startsWith("<")&&((String)msg.obj).trim().endsWith(">"))
				{	
					tempText = (String)(msg.obj);				
					try{
						UserXmlParser.parseReply(tempArray, tempText);	
					}catch(Exception e){
						tempArray[0] = "";
						tempArray[1] = "0";
					}

					// On success, "userid" is set to storedUserId, the id the profile was sent as. "username" is set to the
					// phone number when registering, or to the typed name when editing. commit
					// runs before finish so the values are written first.
					if(tempArray[1].equals("1")){	                
						tempText="提交成功";
						prefsEditor.putString("userid",storedUserId);
						if("".equals(editUserId)){
							prefsEditor.putString("username",phoneEdit.getText().toString());
							prefsEditor.commit();
							sendBroadcast(new Intent(AppConfig.actionRegister));
							autoCancelMessage(tempText);
							finish();
						}else{
							prefsEditor.putString("username",nameEdit.getText().toString());
							prefsEditor.commit();
							sendBroadcast(new Intent(AppConfig.actionRegister));
							autoCancelMessage(tempText);
							finish();		
						}
					}else if(tempArray[1].equals("0")){
						// Status 0 shows the server message from tempArray[0], which is empty
						// after a parse failure; statuses other than 0 and 1 show nothing.
						autoCancelMessage(tempArray[0]);
					}
				}else{		
					// A reply that is not XML-shaped is reported as a failed submit.
					tempText="提交失败";	
					autoCancelMessage(tempText);
				}
				break;
			case 1:
				autoCancelMessage(AppConfig.noNetworkMessage);					
				break;
			}
		}
	};
	/**
	 * Runs one tick per second: it decrements secondsLeft and reposts itself while the value stays
	 * above 0. Starting from 60, the label reads 59, 58 and so on, and on the 60th tick, about a
	 * minute after the tap, the button returns to orange with a plain label and is enabled.
	 */
	Handler countdownHandler= new Handler(){	
		@Override
		public void handleMessage(Message msg) {
			secondsLeft--;
			sendCodeButton.setText("重新获取("+secondsLeft+")");
			if(secondsLeft>0){
				sendCodeButton.setTextColor(getResources().getColor(R.color.littlegray));
				sendCodeButton.setEnabled(false);
				countdownHandler.sendEmptyMessageDelayed(1, 1000);
			}else{
				sendCodeButton.setTextColor(getResources().getColor(R.color.orange));
				sendCodeButton.setText("重新获取");
				sendCodeButton.setEnabled(true);
			}
		}
		
	};

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending ticks are removed so none runs against this activity's button after it is
		// destroyed.
		countdownHandler.removeMessages(1);
		if (locationClient != null && locationClient.c()) {
			locationClient.e();
		}
	}
	
	/**
	 * Only dismisses the dialog; used for the incomplete registration warning.
	 */
	private class OnCancelListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int position) {
		   dialog.dismiss();
		}
	}
	

	 /**
	  * Only request code 1 with RESULT_OK is used; a cancelled city choice leaves the button text
	  * unchanged.
	  */
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   switch (requestCode) {
	        case 1:
	            if (resultCode == RESULT_OK) {
	            	cityButton.setText(data.getStringExtra("city"));            	
	            }
	            break;         
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	 }
}
