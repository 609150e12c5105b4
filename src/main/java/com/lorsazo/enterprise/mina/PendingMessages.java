/*
 * Process-wide map of messages awaiting server confirmation, whose values MinaHandler resends
 * after "loginok".
 */
package com.lorsazo.enterprise.mina;

import java.util.HashMap;
import java.util.Map;

/**
 * Message holder. 
 *
 */
public final class PendingMessages {
	
	public static Map pending = new HashMap();
	
	/**
	 * 收到服务器回应判断消息是否发送成功
	 * if received the success message of the server,then remove it from pending map,true for the message send success
	 */
	public static boolean removeByXml(String message){
		boolean success = false;
		String key = ServerKeyParser.parseServerKey(message);
		// Any non-empty key counts as success, whether or not the map held an entry for it.
		if(!key.equals("")){
			success = true;
			pending.remove(key);
		}
		return success;
	}
}
