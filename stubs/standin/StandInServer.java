/*
 * Stand-in for the servers the app talks to, which can't be reached here: the feed hosts, their
 * image hosts and Twitter's REST v1 API. The app keeps its real http:// addresses; the JVM's
 * http.proxyHost and http.proxyPort point them at this server, which answers as their proxy.
 *
 * A request for http://host/path is answered with the file data/host/path. GET http://api.twitter.com/1/statuses/user_timeline.json answers from the
 * timeline in data/api.twitter.com/1/statuses/user_timeline/<screen_name>.json, newest first,
 * with screen_name, count, page, since_id, max_id and include_rts, 404 for an unknown user, and
 * a budget of requests per window: past it, 400 with X-RateLimit-Limit, -Remaining and -Reset.
 *
 * Run: mvn -q compile exec:java -Dexec.mainClass=standin.StandInServer (port 8080, see main)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import twitter4j.internal.org.json.JSONArray;
import twitter4j.internal.org.json.JSONException;
import twitter4j.internal.org.json.JSONObject;

public final class StandInServer {
	private static final String TIMELINE = "/1/statuses/user_timeline.json";

	private final HttpServer server;
	private final File data;
	private final int budget;
	private final long windowMillis;
	private long windowEnd;
	private int used;

	/**
	 * Serves data on the given port (0 for any free one) and allows budget timeline requests in
	 * each window of windowSeconds.
	 */
	public StandInServer(int port, File data, int budget, int windowSeconds) throws IOException {
		this.data = data;
		this.budget = budget;
		this.windowMillis = windowSeconds * 1000L;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (JSONException e) {
				send(exchange, 500, "text/plain", e.toString());
			} finally {
				exchange.close();
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException, JSONException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		if (host != null && host.contains(":")) {
			host = host.substring(0, host.indexOf(':'));
		}
		if ("api.twitter.com".equals(host) && TIMELINE.equals(uri.getPath())) {
			timeline(exchange, query(uri.getRawQuery()));
			return;
		}
		File file = new File(new File(data, String.valueOf(host)), String.valueOf(uri.getPath()));
		if (!file.isFile() || !file.getCanonicalPath().startsWith(data.getCanonicalPath())) {
			send(exchange, 404, "text/plain", "Not found");
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private void timeline(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
		long now = System.currentTimeMillis();
		int remaining;
		synchronized (this) {
			if (now >= windowEnd) {
				windowEnd = now + windowMillis;
				used = 0;
			}
			remaining = budget - used;
			if (remaining > 0) {
				used++;
			}
		}
		exchange.getResponseHeaders().set("X-RateLimit-Limit", Integer.toString(budget));
		exchange.getResponseHeaders().set("X-RateLimit-Remaining", Integer.toString(Math.max(remaining - 1, 0)));
		exchange.getResponseHeaders().set("X-RateLimit-Reset", Long.toString(windowEnd / 1000));
		if (remaining <= 0) {
			send(exchange, 400, "application/json", error("Rate limit exceeded. Clients may not make more than "
					+ budget + " requests per window."));
			return;
		}
		String screenName = query.get("screen_name");
		File file = new File(data, "api.twitter.com/1/statuses/user_timeline/" + screenName + ".json");
		if (screenName == null || screenName.contains("/") || !file.isFile()) {
			send(exchange, 404, "application/json", error("Not found"));
			return;
		}
		JSONArray all = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		boolean retweets = "true".equals(query.get("include_rts")) || "1".equals(query.get("include_rts"));
		long sinceId = number(query.get("since_id"), Long.MIN_VALUE);
		long maxId = number(query.get("max_id"), Long.MAX_VALUE);
		int count = (int) number(query.get("count"), 20);
		int page = (int) number(query.get("page"), 1);
		JSONArray result = new JSONArray();
		int skip = (page - 1) * count;
		for (int i = 0; i < all.length() && result.length() < count; i++) {
			JSONObject status = all.getJSONObject(i);
			long id = status.getLong("id");
			if (id <= sinceId || id > maxId || (!retweets && status.has("retweeted_status"))) {
				continue;
			}
			if (skip > 0) {
				skip--;
			} else {
				result.put(status);
			}
		}
		send(exchange, 200, "application/json", result.toString());
	}

	private static String error(String message) throws JSONException {
		return new JSONObject().put("error", message).put("request", TIMELINE).toString();
	}

	private static long number(String value, long otherwise) {
		try {
			return value == null ? otherwise : Long.parseLong(value);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static String contentType(String name) {
		if (name.endsWith(".jpg")) {
			return "image/jpeg";
		} else if (name.endsWith(".png")) {
			return "image/png";
		} else if (name.endsWith(".html")) {
			return "text/html; charset=utf-8";
		}
		return "application/xml; charset=utf-8";
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Arguments, all optional: port (8080), data folder (stubs/data), request budget (150) and its
	 * window in seconds (3600).
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File data = new File(args.length > 1 ? args[1] : "stubs/data");
		int budget = args.length > 2 ? Integer.parseInt(args[2]) : 150;
		int window = args.length > 3 ? Integer.parseInt(args[3]) : 3600;
		StandInServer server = new StandInServer(port, data, budget, window);
		System.out.println("Stand-in server on localhost:" + server.getPort() + " serving " + data);
	}
}
