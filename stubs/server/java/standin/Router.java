/* Stand-in for the app's server, run on this machine: its route table. */
package standin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The route table. Paths match without regard to case; a path ending in "*" matches every path that
 * starts with the part before it. A route added without a host answers on every host; one added
 * with a host wins on that host.
 */
public final class Router {

	public interface Route {
		/** The answer is sent as JSON, unless the route has already sent one through the Req. */
		Object handle(Req q) throws Exception;
	}

	private static final String ANY = "*";

	private final Map<String, Route> exact = new HashMap<>();
	private final Map<String, Route> prefixes = new LinkedHashMap<>();

	public void add(String path, Route route) {
		add(ANY, path, route);
	}

	public void add(String host, String path, Route route) {
		String p = path.toLowerCase(Locale.ROOT);
		boolean prefix = p.endsWith("*");
		Map<String, Route> map = prefix ? prefixes : exact;
		String key = host.toLowerCase(Locale.ROOT) + (prefix ? p.substring(0, p.length() - 1) : p);
		if (map.put(key, route) != null) {
			throw new IllegalStateException("route added twice: " + host + path);
		}
	}

	Route find(String host, String path) {
		String p = path.toLowerCase(Locale.ROOT);
		Route r = exact.get(host + p);
		if (r == null) {
			r = exact.get(ANY + p);
		}
		for (String h : new String[] { host, ANY }) {
			for (Map.Entry<String, Route> e : prefixes.entrySet()) {
				if (r == null && e.getKey().startsWith(h + "/") && (h + p).startsWith(e.getKey())) {
					r = e.getValue();
				}
			}
		}
		return r;
	}
}
