package com.weibo.net;

/**
 * Stand-in for the Sina Weibo SDK's access token: the token, the app secret it goes with and
 * its lifetime in seconds as the sign-in gave it.
 */
public class AccessToken {
	private final String token;
	private final String secret;
	private String expiresIn;

	public AccessToken(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	String getToken() {
		return token;
	}
}
