package stubserver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The user's requests: login codes (the SMS gateway stand-in keeps every code it sends in
 * store/sms.txt and in memory, and prints it), registration codes, the industry groups
 * (data/user_groups.tsv), the profile card the app posts and the stored profile it reads back.
 * Users start from data/user_users.tsv and live in memory for the run; each posted card is also
 * appended to store/sendcard.txt.
 */
public final class UserRoutes {
	/** The profile tags the app sends and reads, beside "userid". */
	static final String[] FIELDS = { "usercode", "username", "chengshi", "nianling", "xingbie", "hangye",
			"zhiwu", "aihao", "qq", "weibo", "email", "usersocre", "dw_chengshi", "lat", "lng" };
	/** Tags that must be filled for a complete profile ("isallok" 1). */
	static final String[] REQUIRED = { "username", "chengshi", "nianling", "xingbie", "hangye", "zhiwu" };
	/** Codes one phone number may be sent in a run. */
	static final int SMS_LIMIT = 5;

	final StubServer server;
	final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
	final Map<String, String> groups = new LinkedHashMap<String, String>();
	/** The last code sent to each phone number. */
	final Map<String, String> codes = new HashMap<String, String>();
	/** How many codes each phone number was sent. */
	final Map<String, Integer> sent = new HashMap<String, Integer>();
	/** The id kept for a phone number that asked for a login code before it had an account. */
	final Map<String, String> newIds = new HashMap<String, String>();
	final Random random = new SecureRandom();
	int lastId;

	private UserRoutes(StubServer server) throws IOException {
		this.server = server;
		for (Map<String, String> row : server.table("user_users")) {
			users.put(row.get("userid"), new HashMap<String, String>(row));
			lastId = Math.max(lastId, Integer.parseInt(row.get("userid")));
		}
		for (Map<String, String> row : server.table("user_groups")) {
			groups.put(row.get("groupid"), row.get("groupname"));
		}
	}

	public static void register(StubServer server) throws IOException {
		UserRoutes routes = new UserRoutes(server);
		server.route("sendLoginCode.shtml", routes::sendLoginCode);
		server.route("checkLoginCode.shtml", routes::checkLoginCode);
		server.route("regedit_iphone_v1.shtml", routes::registerCode);
		server.route("getGroups.shtml", routes::groups);
		server.route("sendcard.shtml", routes::sendCard);
		server.route("getUser.shtml", routes::user);
	}

	/** "true_old,ID" for a known number, "true_new,ID" with the id its account will get, "false" when no code went out. */
	synchronized String sendLoginCode(StubServer.Request request) throws IOException {
		String phone = request.get("cornet").trim();
		if (!isPhone(phone) || !sendCode(phone)) {
			return "false";
		}
		Map<String, String> user = userByPhone(phone);
		if (user != null) {
			return "true_old," + user.get("userid");
		}
		if (!newIds.containsKey(phone)) {
			newIds.put(phone, String.valueOf(++lastId));
		}
		return "true_new," + newIds.get(phone);
	}

	/** "true" when the code is the one sent to the number and the id is the one its code reply gave. */
	synchronized String checkLoginCode(StubServer.Request request) {
		String phone = request.get("cornet").trim();
		String code = codes.get(phone);
		if (code == null || !code.equals(request.get("vcode").trim())) {
			return "false";
		}
		Map<String, String> user = userByPhone(phone);
		String id = user != null ? user.get("userid") : newIds.get(phone);
		if (!request.get("id").equals(id)) {
			return "false";
		}
		codes.remove(phone);
		if (user == null) {
			user = new HashMap<String, String>();
			user.put("userid", id);
			user.put("usercode", phone);
			users.put(id, user);
			newIds.remove(phone);
		}
		return "true";
	}

	/** Sends a registration code; the reply's status is 1 when sent, 0 bad number, 4 unknown id, 6 too many codes. */
	synchronized String registerCode(StubServer.Request request) throws IOException {
		String phone = request.get("cornet").trim();
		String id = request.get("id");
		if (!isPhone(phone)) {
			return reply("0", "手机号码格式不正确");
		}
		if (!id.isEmpty() && !users.containsKey(id)) {
			return reply("4", "用户不存在");
		}
		if (!sendCode(phone)) {
			return reply("6", "今天发送的短信过多");
		}
		return reply("1", "验证码已发送");
	}

	String groups(StubServer.Request request) {
		StringBuilder out = new StringBuilder("<Page>");
		for (Map.Entry<String, String> group : groups.entrySet()) {
			out.append("<outPage>").append(StubServer.xml("groupid", group.getKey()))
					.append(StubServer.xml("groupname", group.getValue())).append("</outPage>");
		}
		return out.append("</Page>").toString();
	}

	/**
	 * Stores the posted profile. An edit ("isupdate" true) needs a known id; a registration needs the
	 * code sent to its phone number and joins the account of that id or number, or opens one. An
	 * empty "hangye" keeps the stored industry (the app sends one only when it was picked anew).
	 */
	synchronized String sendCard(StubServer.Request request) throws IOException {
		String xml = request.get("xml");
		server.keep("sendcard.txt", xml);
		Map<String, String> card = new HashMap<String, String>();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			NodeList nodes = root.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i) instanceof Element) {
					card.put(nodes.item(i).getNodeName(), nodes.item(i).getTextContent().trim());
				}
			}
		} catch (Exception e) {
			return reply("0", "资料格式错误");
		}
		String id = card.containsKey("id") ? card.get("id") : "";
		Map<String, String> user = users.get(id);
		if ("true".equals(request.get("isupdate"))) {
			if (user == null) {
				return reply("0", "用户不存在");
			}
			card.remove("usercode");
		} else {
			String phone = card.containsKey("usercode") ? card.get("usercode") : "";
			String code = codes.get(phone);
			if (code == null || !code.equals(card.get("vcode"))) {
				return reply("0", "验证码错误");
			}
			codes.remove(phone);
			if (user == null) {
				user = userByPhone(phone);
			}
			if (user == null) {
				user = new HashMap<String, String>();
				user.put("userid", String.valueOf(++lastId));
				users.put(user.get("userid"), user);
			}
		}
		for (String field : FIELDS) {
			String value = card.get(field);
			if (value != null && !(field.equals("hangye") && value.isEmpty())) {
				user.put(field, value);
			}
		}
		return reply("1", "提交成功");
	}

	/** The stored profile (filled tags only), the industry by its group name; an unknown id gives an empty page. */
	synchronized String user(StubServer.Request request) {
		Map<String, String> user = users.get(request.get("id"));
		StringBuilder out = new StringBuilder("<Page>");
		if (user != null) {
			boolean complete = true;
			for (String field : REQUIRED) {
				complete &= user.get(field) != null && !user.get(field).isEmpty();
			}
			out.append(StubServer.xml("userid", user.get("userid")));
			for (String field : FIELDS) {
				String value = user.get(field);
				if (field.equals("hangye") && groups.containsKey(value)) {
					value = groups.get(value);
				}
				if (value != null && !value.isEmpty()) {
					out.append(StubServer.xml(field, value));
				}
			}
			out.append(StubServer.xml("isallok", complete ? "1" : "0"));
		}
		return out.append("</Page>").toString();
	}

	/** The SMS gateway: a new six-digit code to the number, refused past the limit. */
	private boolean sendCode(String phone) throws IOException {
		int count = sent.containsKey(phone) ? sent.get(phone) : 0;
		if (count >= SMS_LIMIT) {
			return false;
		}
		sent.put(phone, count + 1);
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		server.keep("sms.txt", phone + " " + code);
		System.out.println("SMS to " + phone + ": " + code);
		return true;
	}

	private Map<String, String> userByPhone(String phone) {
		for (Map<String, String> user : users.values()) {
			if (phone.equals(user.get("usercode"))) {
				return user;
			}
		}
		return null;
	}

	private static boolean isPhone(String phone) {
		return phone.matches("1[0-9]{10}");
	}

	private static String reply(String status, String message) {
		return "<Page>" + StubServer.xml("status", status) + StubServer.xml("message", message) + "</Page>";
	}
}
