package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the app's web server, on loopback: each request the app makes ("name.shtml") is
 * answered by a route that the routes classes register; any other path is a file under the data
 * folder (images and pages). Lists and pages come from the data folder, what the app sends is kept
 * in memory and, where a person wants to see it, appended to a file in the store folder.
 */
public final class StubServer {

	/** Answers one request; the reply is sent as UTF-8 text. */
	public interface Route {
		String reply(Request request) throws IOException;
	}

	/** The query and form fields of one request. */
	public static final class Request {
		public final Map<String, String> params = new HashMap<String, String>();

		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		/** The "pagenumber" field, 1 when it is missing. */
		public int page() {
			try {
				return Integer.parseInt(get("pagenumber").trim());
			} catch (NumberFormatException e) {
				return 1;
			}
		}
	}

	public static final int PAGE_SIZE = 10;

	final HttpServer http;
	public final File data;
	public final File store;
	final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	PushServer push;

	private StubServer(int httpPort, File data, File store) throws IOException {
		this.data = data;
		this.store = store;
		store.mkdirs();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
		http.createContext("/", this::handle);
	}

	/** Starts the HTTP server and the push server; port 0 takes a free port. */
	public static StubServer start(int httpPort, int pushPort, File data, File store) throws IOException {
		StubServer server = new StubServer(httpPort, data, store);
		ShowcaseRoutes.register(server);
		NewsRoutes.register(server);
		ServiceRoutes.register(server);
		UserRoutes.register(server);
		ShareRoutes.register(server);
		server.push = PushServer.start(server, pushPort);
		server.http.start();
		return server;
	}

	public void route(String name, Route route) {
		routes.put(name, route);
	}

	/** The address the app's AppConfig.serverUrl names, ending in "/". */
	public String url() {
		return "http://localhost:" + http.getAddress().getPort() + "/";
	}

	public PushServer push() {
		return push;
	}

	public void stop() {
		http.stop(0);
		push.stop();
	}

	/** Rows of data/NAME.tsv: a header line of column names, then tab-separated values. */
	public List<Map<String, String>> table(String name) throws IOException {
		List<String> lines = Files.readAllLines(new File(data, name + ".tsv").toPath(), StandardCharsets.UTF_8);
		String[] header = lines.get(0).split("\t");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String line : lines.subList(1, lines.size())) {
			if (line.isEmpty()) {
				continue;
			}
			String[] cells = line.split("\t", -1);
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 0; i < header.length; i++) {
				row.put(header[i], i < cells.length ? cells[i] : "");
			}
			rows.add(row);
		}
		return rows;
	}

	/** One page (from 1) of the rows. */
	public static <T> List<T> page(List<T> rows, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
	}

	/** The nextPage value of a page: the next page number, or "-1" on the last page. */
	public static String nextPage(int rows, int page, int size) {
		return page * size < rows ? String.valueOf(page + 1) : "-1";
	}

	/** An element holding the value as CDATA. */
	public static String xml(String tag, String value) {
		return "<" + tag + "><![CDATA[" + (value == null ? "" : value) + "]]></" + tag + ">";
	}

	/** Appends a line to store/NAME, where a person can read what the app sent. */
	public synchronized void keep(String name, String line) throws IOException {
		Files.write(new File(store, name).toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(1);
			byte[] body;
			String type = "text/plain; charset=UTF-8";
			int status = 200;
			Route route = routes.get(path);
			if (route != null) {
				Request request = new Request();
				parse(exchange.getRequestURI().getRawQuery(), request.params);
				if ("POST".equals(exchange.getRequestMethod())) {
					parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), request.params);
				}
				body = route.reply(request).getBytes(StandardCharsets.UTF_8);
			} else {
				File file = new File(data, path).getCanonicalFile();
				if (file.isFile() && file.getPath().startsWith(data.getCanonicalPath())) {
					body = Files.readAllBytes(file.toPath());
					type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=UTF-8" : type;
				} else {
					status = 404;
					body = "not found".getBytes(StandardCharsets.UTF_8);
				}
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(status, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		}
	}

	private static void parse(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** Runs the server: ports from the arguments (default 8680 and 8681), data from stubs/server/data. */
	public static void main(String[] args) throws IOException {
		int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8680;
		int pushPort = args.length > 1 ? Integer.parseInt(args[1]) : 8681;
		StubServer server = start(httpPort, pushPort, new File("stubs/server/data"), new File("target/server-store"));
		System.out.println("server replacement at " + server.url() + ", push server on port " + server.push().port());
	}
}
