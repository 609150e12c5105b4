package stubserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement for the app's push server, on loopback. A frame is a 4-byte little-endian length,
 * then that many bytes of UTF-8, as the app's MessageEncoder and MessageDecoder write and read them.
 * The app's first message names its user (&lt;userid&gt;) and is answered with "loginok"; then each
 * message queued for that user through the route "sendmessage.shtml" (fields userid, name, type =
 * the path of the message's page, content, groupid) is pushed. Every receipt
 * (&lt;client_receive_message_key&gt;) is confirmed with &lt;server_reveive_message_key&gt;; a
 * message is kept until its receipt arrives and is pushed again on the user's next connection.
 * "?" is sent now and then (the app answers "!"). Logins, pushes and receipts go to store/push.txt.
 */
public final class PushServer {

	/** Pushes start this long after "loginok", so receipts the app sends again on it come first. */
	static final long PUSH_DELAY = 1000;
	static final long PING_EVERY = 20000;
	static final Pattern FIELD = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[(.*?)\\]\\]>|([^<]*))</\\1>", Pattern.DOTALL);

	/** One message waiting for its receipt. */
	static final class Queued {
		final String user;
		final String xml;

		Queued(String user, String xml) {
			this.user = user;
			this.xml = xml;
		}
	}

	/** One connection of the app. */
	final class Connection {
		final Socket socket;
		final Set<String> pushed = new HashSet<String>();
		volatile String user;
		long since;
		long pinged;

		Connection(Socket socket) {
			this.socket = socket;
		}

		synchronized void send(String text) throws IOException {
			byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
			int n = bytes.length;
			OutputStream out = socket.getOutputStream();
			out.write(new byte[] { (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24) });
			out.write(bytes);
			out.flush();
		}

		String read(DataInputStream in) throws IOException {
			byte[] length = new byte[4];
			in.readFully(length);
			byte[] bytes = new byte[(length[0] & 0xff) | (length[1] & 0xff) << 8 | (length[2] & 0xff) << 16 | (length[3] & 0xff) << 24];
			in.readFully(bytes);
			return new String(bytes, StandardCharsets.UTF_8);
		}

		void serve() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				String login = fields(read(in)).getOrDefault("userid", "");
				server.keep("push.txt", "login\t" + login);
				send("loginok");
				since = pinged = System.currentTimeMillis();
				user = login;
				while (true) {
					String key = fields(read(in)).get("client_receive_message_key");
					if (key != null) {
						synchronized (queue) {
							queue.remove(key);
						}
						server.keep("push.txt", "receipt\t" + user + "\t" + key);
						send("<root><server_reveive_message_key>" + key + "</server_reveive_message_key></root>");
					}
				}
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			connections.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	final StubServer server;
	final ServerSocket socket;
	final int port;
	/** Messages by key; a push server started again for the same StubServer takes them over. */
	final Map<String, Queued> queue;
	final List<Connection> connections = new CopyOnWriteArrayList<Connection>();
	volatile boolean running = true;

	private PushServer(StubServer server, int port, Map<String, Queued> queue) throws IOException {
		this.server = server;
		this.queue = queue;
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.port = socket.getLocalPort();
	}

	/** Starts the push server on the port (0 takes a free one) and registers its route. */
	public static PushServer start(StubServer server, int port) throws IOException {
		PushServer push = new PushServer(server, port,
				server.push != null ? server.push.queue : new LinkedHashMap<String, Queued>());
		server.push = push;
		server.route("sendmessage.shtml", push::sendMessage);
		daemon(push::accept);
		daemon(push::tick);
		return push;
	}

	public int port() {
		return port;
	}

	public void stop() {
		running = false;
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
		for (Connection connection : connections) {
			connection.close();
		}
	}

	private static void daemon(Runnable task) {
		Thread thread = new Thread(task, "push-server");
		thread.setDaemon(true);
		thread.start();
	}

	/** The route: queues a message for the user and answers its key. */
	private String sendMessage(StubServer.Request request) {
		String key = UUID.randomUUID().toString();
		String groupId = request.get("groupid").isEmpty() ? key : request.get("groupid");
		String xml = "<message>" + StubServer.xml("message_key", key) + StubServer.xml("name", request.get("name"))
				+ StubServer.xml("type", request.get("type")) + StubServer.xml("content", request.get("content"))
				+ StubServer.xml("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
				+ StubServer.xml("groupid", groupId) + "</message>";
		synchronized (queue) {
			queue.put(key, new Queued(request.get("userid"), xml));
		}
		return "<root>" + StubServer.xml("message_key", key) + "</root>";
	}

	private void accept() {
		while (running) {
			try {
				Connection connection = new Connection(socket.accept());
				connections.add(connection);
				daemon(connection::serve);
			} catch (IOException e) {
				// stopped
			}
		}
	}

	/** Pushes what each connection's user has waiting and, now and then, sends "?". */
	private void tick() {
		while (running) {
			long now = System.currentTimeMillis();
			for (Connection connection : connections) {
				try {
					if (connection.user == null) {
						continue;
					}
					if (now - connection.since >= PUSH_DELAY) {
						for (Map.Entry<String, Queued> entry : waiting(connection)) {
							connection.pushed.add(entry.getKey());
							connection.send(entry.getValue().xml);
							server.keep("push.txt", "push\t" + connection.user + "\t" + entry.getKey());
						}
					}
					if (now - connection.pinged >= PING_EVERY) {
						connection.pinged = now;
						connection.send("?");
					}
				} catch (IOException e) {
					connection.close();
				}
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private List<Map.Entry<String, Queued>> waiting(Connection connection) {
		List<Map.Entry<String, Queued>> waiting = new ArrayList<Map.Entry<String, Queued>>();
		synchronized (queue) {
			for (Map.Entry<String, Queued> entry : queue.entrySet()) {
				if (entry.getValue().user.equals(connection.user) && !connection.pushed.contains(entry.getKey())) {
					waiting.add(entry);
				}
			}
		}
		return waiting;
	}

	/** The elements of a message, by tag. */
	static Map<String, String> fields(String xml) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		Matcher matcher = FIELD.matcher(xml);
		while (matcher.find()) {
			fields.put(matcher.group(1), matcher.group(2) != null ? matcher.group(2) : matcher.group(3));
		}
		return fields;
	}
}
