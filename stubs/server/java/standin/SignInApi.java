/* Stand-in for the app's server, run on this machine: the update check of the settings screen. */
package standin;

import static standin.StandInServer.obj;
import static standin.StandInServer.rows;
import static standin.StandInServer.str;

import com.google.gson.JsonObject;

/**
 * The newest of the app's releases ("appReleases": Version, Url of the package, Force when older
 * versions must update).
 */
public final class SignInApi implements Api {

	@Override
	public void register(Router r) {
		r.add("/api/mobi/GetUpdate", q -> {
			JsonObject newest = null;
			for (JsonObject release : rows("appReleases")) {
				if (newest == null || compare(str(release, "Version"), str(newest, "Version")) > 0) {
					newest = release;
				}
			}
			if (newest == null) {
				throw new Req.Fail("暂无版本信息");
			}
			return obj("Value", newest);
		});
	}

	/** Compares dotted version numbers part by part: "1.10" is after "1.9". */
	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}
