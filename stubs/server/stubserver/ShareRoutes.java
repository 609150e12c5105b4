package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Sharing: the opinions the send screen posts, and the Tencent Weibo authorisation page.
 */
public final class ShareRoutes {
	private static final SecureRandom random = new SecureRandom();

	private ShareRoutes() {
	}

	public static void register(final StubServer server) {
		// Opinion from the send screen (tag "suggest"), posted as a form by FormSubmitTask:
		// kept as "id TAB userid TAB content" in store/opinions.txt; "ok" tells the app it arrived.
		server.route("suggestAddSave.shtml", request -> {
			server.keep("opinions.txt", request.get("id") + "\t" + request.get("userid") + "\t" + request.get("content"));
			return "ok";
		});
		// Tencent Weibo authorisation page: the user is taken as agreeing, and the page goes back to
		// oauth_callback carrying the request token and a new verifier. A route answers only with
		// text, so this one is a context of its own that can redirect.
		server.http.createContext("/shareAuthorize.shtml", ShareRoutes::authorize);
	}

	static void authorize(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String callback = params.get("oauth_callback");
		String token = params.get("oauth_token");
		if (callback == null || token == null) {
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
			return;
		}
		// The token is never checked and no sign-in is shown, so any token gets a verifier,
		// whereas Tencent's own page makes the user sign in and refuses a token it did not issue.
		String verifier = String.valueOf(100000 + random.nextInt(900000));
		exchange.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?")
				+ "oauth_token=" + URLEncoder.encode(token, StandardCharsets.UTF_8) + "&oauth_verifier=" + verifier);
		exchange.sendResponseHeaders(302, -1);
		exchange.close();
	}
}
