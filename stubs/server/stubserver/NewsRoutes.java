package stubserver;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The news, detail, comment and "about" requests: the news list, the page of an item (product "1",
 * news "2", else banner photo), the comments of an item (those sent by the app first, newest first,
 * then those in comments.tsv), a new comment (kept in memory and in store/comments.txt) and the
 * page of a "more" item.
 */
public final class NewsRoutes {
	/** Comments the app sent, newest first. */
	private final List<Map<String, String>> sent = new CopyOnWriteArrayList<Map<String, String>>();
	private final StubServer server;

	private NewsRoutes(StubServer server) {
		this.server = server;
	}

	public static void register(StubServer server) {
		NewsRoutes routes = new NewsRoutes(server);
		server.route("getNewsList.shtml", request -> ShowcaseRoutes.list(server, "news", "news", request.page()));
		server.route("getContent.shtml", routes::content);
		server.route("getCommentList.shtml", routes::comments);
		server.route("commentAddSave.shtml", routes::addComment);
		server.route("getAbout.shtml", routes::about);
	}

	/** The page path (hurl) of the item with the id "cid" in the table its type names; "" when there is none. */
	private String content(StubServer.Request request) throws IOException {
		String type = request.get("type");
		String table = "1".equals(type) ? "products" : "2".equals(type) ? "news" : "photos";
		for (Map<String, String> row : server.table(table)) {
			if (row.get("id").equals(request.get("cid"))) {
				return row.get("hurl");
			}
		}
		return "";
	}

	/** One page of the comments on the item "fatherid" of the type "type". */
	private String comments(StubServer.Request request) throws IOException {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(sent);
		rows.addAll(server.table("comments"));
		List<Map<String, String>> mine = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows) {
			if (row.get("fatherid").equals(request.get("fatherid")) && row.get("type").equals(request.get("type"))) {
				mine.add(row);
			}
		}
		int page = request.page();
		StringBuilder reply = new StringBuilder("<root>")
				.append(StubServer.xml("nextPage", StubServer.nextPage(mine.size(), page, StubServer.PAGE_SIZE)));
		for (Map<String, String> row : StubServer.page(mine, page, StubServer.PAGE_SIZE)) {
			reply.append("<comment>");
			for (String name : new String[] {"id", "username", "userid", "pubdate", "content"}) {
				reply.append(StubServer.xml(name, row.get(name)));
			}
			reply.append("</comment>");
		}
		return reply.append("</root>").toString();
	}

	/** Keeps a comment with text on an item and answers "ok"; anything else is answered "0". */
	private String addComment(StubServer.Request request) throws IOException {
		String content = request.get("content").trim();
		if (content.isEmpty() || request.get("fatherid").isEmpty()) {
			return "0";
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("id", "s" + (sent.size() + 1));
		row.put("fatherid", request.get("fatherid"));
		row.put("type", request.get("type"));
		row.put("userid", request.get("id"));
		row.put("username", userName(request.get("id")));
		row.put("pubdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		row.put("content", content);
		sent.add(0, row);
		server.keep("comments.txt", String.join("\t", row.values()));
		return "ok";
	}

	/** The name of a known user, "游客" for anyone else. */
	private String userName(String userId) throws IOException {
		for (Map<String, String> user : server.table("user_users")) {
			if (user.get("userid").equals(userId) && !user.get("username").isEmpty()) {
				return user.get("username");
			}
		}
		return "游客";
	}

	/** The page the link "url" names, when the data folder holds it; "" otherwise. */
	private String about(StubServer.Request request) throws IOException {
		String url = request.get("url");
		File page = new File(server.data, url).getCanonicalFile();
		if (!url.isEmpty() && page.isFile() && page.getPath().startsWith(server.data.getCanonicalPath())) {
			return url;
		}
		return "";
	}
}
