/* Stand-in for the app's server, run on this machine: the "me" area's own QR code and related users. */
package standin;

import static standin.StandInServer.obj;
import static standin.StandInServer.str;

import com.google.gson.JsonObject;

/**
 * A user's QR code is the user's ObjectId, which the home area's CheckQRCode reads back when the
 * code is scanned. The related users are the rows of "relatedUsers" (UserId, RelatedUserId), which
 * that scan reports as linked. The user endpoints themselves (GetUser, UpdateUser, avatars,
 * address, feedback) are ClientApi's.
 */
public final class MeApi implements Api {

	@Override
	public void register(Router r) {
		// The old screens read {"Value":{"Code":...}}, the new "me" tab {"result":"0","value":...}.
		r.add("/api/mobi/GetQRCode", q -> obj("Value", obj("Code", str(q.needUser(), "ObjectId"))));
		r.add("/api/app/GetQRCode", q -> {
			JsonObject u = q.user();
			return u == null ? obj("result", "401", "errmsg", "请先登录") : obj("result", "0", "value", str(u, "ObjectId"));
		});
	}
}
