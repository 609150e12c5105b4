package stubserver;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The service list: the service line, the service e-mail address and the branches, paged, from
 * data/serve.tsv. Each row goes out in the tags the app's service list reads: type (the icon),
 * title, isnew (the number or e-mail address), hurl ("longitude,latitude"), pubdate (the branch's
 * numbers, comma-separated) and content (the branch's street address).
 */
final class ServiceRoutes {

	static void register(StubServer server) {
		server.route("getServeList.shtml", request -> list(server, request.page()));
	}

	private static String list(StubServer server, int page) throws IOException {
		List<Map<String, String>> rows = server.table("serve");
		StringBuilder reply = new StringBuilder("<root>")
				.append(StubServer.xml("nextPage", StubServer.nextPage(rows.size(), page, StubServer.PAGE_SIZE)));
		for (Map<String, String> row : StubServer.page(rows, page, StubServer.PAGE_SIZE)) {
			reply.append("<serve>").append(StubServer.xml("id", row.get("id")))
					.append(StubServer.xml("type", row.get("type")))
					.append(StubServer.xml("title", row.get("name")))
					.append(StubServer.xml("isnew", row.get("contact")))
					.append(StubServer.xml("hurl", row.get("lnglat")))
					.append(StubServer.xml("pubdate", row.get("tels")))
					.append(StubServer.xml("content", row.get("address"))).append("</serve>");
		}
		return reply.append("</root>").toString();
	}
}
