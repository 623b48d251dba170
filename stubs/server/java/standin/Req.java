/* Stand-in for the app's server, run on this machine: a request as its routes see it. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** One request as a route sees it. Parameter names match without regard to case. */
public final class Req {

	/** Thrown by a route to refuse a call: answered as an error the app's handlers recognise. */
	public static final class Fail extends RuntimeException {
		final int code;

		public Fail(String message) {
			this(1, message);
		}

		public Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	public final String method, host, path;
	private final HttpExchange x;
	private final Map<String, String> query, form = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final String body;
	private JsonElement json;
	boolean sent;

	Req(HttpExchange x) throws IOException {
		this.x = x;
		method = x.getRequestMethod();
		String h = x.getRequestHeaders().getFirst("Host");
		host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
		path = x.getRequestURI().getPath();
		query = decode(x.getRequestURI().getRawQuery());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = x.getRequestBody().read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		String type = x.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
			form.putAll(decode(body));
		}
	}

	private static Map<String, String> decode(String s) {
		Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		if (s != null && !s.isEmpty()) {
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				String name = i < 0 ? pair : pair.substring(0, i);
				String value = i < 0 ? "" : pair.substring(i + 1);
				try {
					map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
				} catch (UnsupportedEncodingException | IllegalArgumentException e) {
					map.put(name, value);
				}
			}
		}
		return map;
	}

	/** The query parameters, decoded: "name: value, name: value". */
	public String query() {
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> e : query.entrySet()) {
			b.append(b.length() > 0 ? ", " : "").append(e.getKey()).append(": ").append(e.getValue());
		}
		return b.toString();
	}

	/** The request body as JSON; JsonNull when it is empty or not JSON. */
	public JsonElement json() {
		if (json == null) {
			try {
				json = body.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(body);
			} catch (RuntimeException e) {
				json = JsonNull.INSTANCE;
			}
		}
		return json;
	}

	/** A query parameter, else a form field, else a field of a JSON object body; null if none. */
	public String param(String name) {
		String v = query.containsKey(name) ? query.get(name) : form.get(name);
		if (v == null && json().isJsonObject()) {
			for (Map.Entry<String, JsonElement> e : json().getAsJsonObject().entrySet()) {
				if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isJsonNull()) {
					v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
				}
			}
		}
		return v;
	}

	public String param(String name, String otherwise) {
		String v = param(name);
		return v == null ? otherwise : v;
	}

	public int intParam(String name, int otherwise) {
		try {
			return Integer.parseInt(param(name, "").trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/**
	 * The value of the "ticket" cookie. The app keeps its ticket as ".ASPXAUTH=value" (AppUser)
	 * and sends that after "ticket=", so only the part after the last "=" counts.
	 */
	public String ticket() {
		String cookies = x.getRequestHeaders().getFirst("Cookie");
		if (cookies != null) {
			for (String c : cookies.split(";")) {
				c = c.trim();
				if (c.startsWith("ticket=")) {
					return c.substring(c.lastIndexOf('=') + 1);
				}
			}
		}
		return null;
	}

	/** The signed-in user of this call, or null. */
	public JsonObject user() {
		return StandInServer.userOf(ticket());
	}

	/** The signed-in user of this call; refuses the call without a valid ticket. */
	public JsonObject needUser() {
		JsonObject u = user();
		if (u == null) {
			throw new Fail(401, "请先登录");
		}
		return u;
	}

	/** Sends a non-JSON answer, for pages and images; the route then returns null. */
	public void send(int status, String contentType, byte[] content) throws IOException {
		sent = true;
		x.getResponseHeaders().set("Content-Type", contentType);
		x.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(content);
		}
	}

	void sendJson(Object answer) throws IOException {
		send(200, "application/json; charset=utf-8",
				StandInServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}
}
