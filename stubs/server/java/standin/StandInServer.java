/*
 * Stand-in for the app's server, run on this machine: one HTTP server on 127.0.0.1 port 80 answers
 * for every host the app calls (stubs/server/hosts maps them here; the JVM reads it through
 * -Djdk.net.hosts.file). State lives in memory, started from stubs/server/data/standin/seed.json.
 * Start: StandInServer.main (blocks), or StandInServer.start() from a test.
 *
 * How an area adds its routes:
 * - Write the class standin.<Area> (a name in AREAS below, e.g. standin.HomeApi), public, with a
 *   no-argument constructor, implementing Api. Areas not written yet are skipped, so no one edits
 *   this file or another area's.
 * - In register(Router r): r.add("/api/shop/GetOrders", q -> ...) answers on every host;
 *   r.add("jobs-api.example", "/api/mobi/getjobs", q -> ...) on one host only; a path ending in "*"
 *   takes every path below it. Paths match without regard to case; adding one twice fails.
 * - A route reads the request through Req: q.param("skip"), q.intParam("size", 10) (query, form
 *   field or JSON body field), q.json(), q.user() (null without a valid ticket) or q.needUser()
 *   (refuses the call without one). It returns the answer, sent as JSON (obj("Value", list,
 *   "Total", n)), or throws new Req.Fail("message") to refuse; both are answered with status 200,
 *   a refusal as {"Result":false,"ErrorCode":n,"ErrorMessage":...}, which the app's handlers read.
 * - Data: each area keeps its own top-level keys (arrays of objects) in stubs/server/data/standin/
 *   <Area>.json, loaded beside seed.json, and works on them with table/rows/find/nextId; lists
 *   are cut with page(all, skip, size) (skip = index * size
 *   where the app sends a page index). Users are in "users" (Sex true for male, HeadImgUrl an
 *   avatar name under /Resources/Avatars/ or a URL, CommunityId a community's SerialId),
 *   communities in "communities". Image paths go under /Resources/ (any host), served by Pages; an
 *   uploaded image is kept by putting its bytes in Pages.FILES under its lower-case path.
 * Calls are handled one at a time, so routes need no locking.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public final class StandInServer {

	private static final String[] AREAS = { "ClientApi", "Pages", "HomeApi", "OrderApi", "CircleApi",
			"LifeApi", "PropertyApi", "MeApi", "StoreApi", "SignInApi", "ChatApi" };

	/** The loopback address the hosts file maps the app's hosts to (stubs/server/hosts). */
	private static final String HOST = System.getProperty("standin.address", "127.0.0.1");
	private static final int PORT = 80;
	private static final String STARTED = "standin.started";
	private static final String TABLES = "standin.tables";

	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private static final Router ROUTER = new Router();
	private static final Map<String, Integer> TICKETS = new HashMap<>();
	private static JsonObject data;

	private StandInServer() {
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		Thread.currentThread().join();
	}

	/**
	 * Starts the server once per JVM: Robolectric loads this class again for each SDK, so the mark
	 * is a System property, and a server already answering on the port is left alone.
	 */
	public static void start() {
		if (System.getProperties().putIfAbsent(STARTED, "true") != null || answers()) {
			return;
		}
		try (Reader seed = new InputStreamReader(
				StandInServer.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)) {
			data = GSON.fromJson(seed, JsonObject.class);
			for (String area : AREAS) {
				Class<?> c;
				try {
					c = Class.forName("standin." + area);
				} catch (ClassNotFoundException e) {
					continue;
				}
				try (java.io.InputStream in = StandInServer.class.getResourceAsStream("/standin/" + area + ".json")) {
					if (in != null) {
						for (Map.Entry<String, JsonElement> e : GSON.fromJson(
								new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class).entrySet()) {
							data.add(e.getKey(), e.getValue());
						}
					}
				}
				((Api) c.getDeclaredConstructor().newInstance()).register(ROUTER);
			}
			HttpServer server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
			server.createContext("/", StandInServer::handle);
			server.start();
			// Copies of this class in other class loaders read the tables through java.* types only.
			System.getProperties().put(TABLES, (Function<String, String>) n -> GSON.toJson(table(n)));
			System.out.println("stand-in server: listening on " + HOST + ":" + PORT);
		} catch (Exception e) {
			System.getProperties().remove(STARTED);
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	private static boolean answers() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(HOST, PORT), 500);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static void handle(HttpExchange x) {
		try {
			Req q = new Req(x);
			System.out.println("stand-in server: " + q.method + " http://" + q.host + x.getRequestURI());
			Router.Route route = ROUTER.find(q.host, q.path);
			try {
				if (route == null) {
					System.out.println("stand-in server: no route for " + q.host + q.path);
					q.send(404, "text/plain; charset=utf-8", "no route".getBytes(StandardCharsets.UTF_8));
					return;
				}
				Object answer = route.handle(q);
				if (!q.sent) {
					q.sendJson(answer);
				}
			} catch (Req.Fail f) {
				q.sendJson(obj("Result", false, "ErrorCode", f.code, "ErrorMessage", f.getMessage()));
			} catch (Exception e) {
				e.printStackTrace();
				if (!q.sent) {
					q.send(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			x.close();
		}
	}

	// ---------------------------------------------------------------- answers

	/** A JSON object from names and values: obj("Value", list, "Total", 3). */
	public static JsonObject obj(Object... namesAndValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			o.add((String) namesAndValues[i], GSON.toJsonTree(namesAndValues[i + 1]));
		}
		return o;
	}

	/** The items from position skip on, at most size of them. */
	public static <T> List<T> page(List<T> all, int skip, int size) {
		int from = Math.min(Math.max(skip, 0), all.size());
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(size, 0))));
	}

	// ---------------------------------------------------------------- data

	/**
	 * The rows of a table; adding to or removing from it changes the data. In a copy of this class
	 * that Robolectric loaded after the server had started in another, a snapshot of the server's.
	 */
	@SuppressWarnings("unchecked")
	public static JsonArray table(String name) {
		if (data == null) {
			return GSON.fromJson(((Function<String, String>) System.getProperties().get(TABLES)).apply(name), JsonArray.class);
		}
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	/** A copy of the list of a table's rows; the rows themselves are the live ones. */
	public static List<JsonObject> rows(String table) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : table(table)) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	/** The first row whose field has the value (compared as text), or null. */
	public static JsonObject find(String table, String field, Object value) {
		for (JsonObject row : rows(table)) {
			if (str(row, field).equals(String.valueOf(value))) {
				return row;
			}
		}
		return null;
	}

	/** One more than the largest "Id" in the table. */
	public static int nextId(String table) {
		int max = 0;
		for (JsonObject row : rows(table)) {
			max = Math.max(max, row.has("Id") ? row.get("Id").getAsInt() : 0);
		}
		return max + 1;
	}

	/** A field as text; "" when missing or null. */
	public static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	// ---------------------------------------------------------------- tickets

	/** A new ticket for the user, as the sign-in calls give out. */
	public static String issueTicket(JsonObject user) {
		String ticket = UUID.randomUUID().toString().replace("-", "");
		TICKETS.put(ticket, user.get("Id").getAsInt());
		return ticket;
	}

	static JsonObject userOf(String ticket) {
		Integer id = ticket == null ? null : TICKETS.get(ticket);
		return id == null ? null : find("users", "Id", id);
	}
}
