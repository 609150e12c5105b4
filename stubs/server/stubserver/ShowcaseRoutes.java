package stubserver;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The start, banner, products and "more" requests: device registration, the version check, the
 * banner photos, the product list and the "more" list, from the data folder.
 */
final class ShowcaseRoutes {
	private static final AtomicInteger lastUserId = new AtomicInteger(10000);

	static void register(StubServer server) {
		// a new user id for each device that asks
		server.route("download.shtml", request -> {
			String id = String.valueOf(lastUserId.incrementAndGet());
			server.keep("devices.txt", id + " " + request.get("temp1"));
			return id;
		});
		// isnew is "1" when the server's version is newer than the one the app sends
		server.route("checknewversion.shtml", request -> {
			Map<String, String> latest = server.table("version").get(0);
			boolean newer = compareVersions(latest.get("version"), request.get("version")) > 0;
			StringBuilder reply = new StringBuilder("<root>");
			reply.append(StubServer.xml("isnew", newer ? "1" : "0"));
			// the download is opened in a viewer, so it is a whole address
			reply.append(StubServer.xml("url", server.url() + latest.get("url")));
			for (String tag : new String[] {"shangcheng", "jifenurl", "shangchengurl", "qiyehejiurl"}) {
				reply.append(StubServer.xml(tag, latest.get(tag)));
			}
			return reply.append("</root>").toString();
		});
		// isnew is "1" for a photo changed after the date the app sends
		server.route("getIndexPhoto.shtml", request -> {
			List<Map<String, String>> photos = server.table("photos");
			String latest = "0";
			for (Map<String, String> photo : photos) {
				latest = photo.get("updatedate").compareTo(latest) > 0 ? photo.get("updatedate") : latest;
			}
			StringBuilder reply = new StringBuilder("<root>").append(StubServer.xml("updatedate", latest));
			for (Map<String, String> photo : photos) {
				boolean changed = photo.get("updatedate").compareTo(request.get("updatedate")) > 0;
				reply.append("<photo>").append(fields(photo, "id", "title", "purl", "hurl", "type", "index"))
						.append(StubServer.xml("isnew", changed ? "1" : "0")).append("</photo>");
			}
			return reply.append("</root>").toString();
		});
		server.route("getProductList.shtml", request -> list(server, "products", "product", request.page()));
		server.route("gengduo.shtml", request -> list(server, "more", "news", request.page()));
	}

	/** One page of a table, each row an element with its columns, and the page's nextPage. */
	static String list(StubServer server, String table, String tag, int page) throws IOException {
		List<Map<String, String>> rows = server.table(table);
		StringBuilder reply = new StringBuilder("<root>")
				.append(StubServer.xml("nextPage", StubServer.nextPage(rows.size(), page, StubServer.PAGE_SIZE)));
		for (Map<String, String> row : StubServer.page(rows, page, StubServer.PAGE_SIZE)) {
			reply.append('<').append(tag).append('>')
					.append(fields(row, row.keySet().toArray(new String[0]))).append("</").append(tag).append('>');
		}
		return reply.append("</root>").toString();
	}

	private static String fields(Map<String, String> row, String... names) {
		StringBuilder text = new StringBuilder();
		for (String name : names) {
			text.append(StubServer.xml(name, row.get(name)));
		}
		return text.toString();
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}
}
