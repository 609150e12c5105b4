package com.weibo.net;

/**
 * Stand-in for the Sina Weibo SDK's service error (sign-in or posting refused).
 */
public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
