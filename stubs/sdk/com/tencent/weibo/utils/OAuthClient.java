package com.tencent.weibo.utils;

import com.tencent.weibo.beans.OAuth;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Tencent Weibo SDK's OAuth client, not the service itself. requestToken issues
 * a new request token pair; accessToken trades a request token this client issued, together
 * with the verifier from the authorisation page, for a new access token pair, once. Any other
 * token or an empty verifier leaves status 2.
 */
public class OAuthClient {
	/** Request tokens issued and not yet traded, with their secrets. */
	private final Map<String, String> requests = new HashMap<String, String>();

	/**
	 * The pair is made here from random UUIDs and nothing is sent to the service, whereas the
	 * SDK's client fetches the request token from it.
	 */
	public OAuth requestToken(OAuth oauth) throws Exception {
		oauth.setOauth_token(newKey());
		oauth.setOauth_token_secret(newKey());
		oauth.setStatus(0);
		requests.put(oauth.getOauth_token(), oauth.getOauth_token_secret());
		return oauth;
	}

	public OAuth accessToken(OAuth oauth) throws Exception {
		String verifier = oauth.getOauth_verifier();
		// Any verifier that is not empty passes, and nothing goes to the service, whereas the
		// SDK's client has the service check the token and the verifier.
		if (verifier == null || verifier.length() == 0 || requests.remove(oauth.getOauth_token()) == null) {
			oauth.setStatus(2);
			return oauth;
		}
		oauth.setOauth_token(newKey());
		oauth.setOauth_token_secret(newKey());
		oauth.setStatus(0);
		return oauth;
	}

	private static String newKey() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
