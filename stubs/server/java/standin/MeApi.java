/* Stand-in for the app's server, run on this machine: the "me" area's own QR code and related users. */
package standin;

import static standin.StandInServer.find;
import static standin.StandInServer.now;
import static standin.StandInServer.obj;
import static standin.StandInServer.rows;
import static standin.StandInServer.str;
import static standin.StandInServer.table;

import com.google.gson.JsonObject;

/**
 * A user's QR code is the text CODE followed by the user's ObjectId; scanning it (the home area's
 * CheckQRCode) finds the user through userOfCode. Related users are rows of "relations", from
 * "UserId" to "RelatedUserId"; related and relate are what the scan of a code to relate uses.
 * The user endpoints themselves (GetUser, UpdateUser, avatars, address, feedback) are ClientApi's.
 */
public final class MeApi implements Api {

	static final String CODE = "lehuo:user:";

	@Override
	public void register(Router r) {
		// The old screens read {"Value":{"Code":...}}, the new "me" tab {"result":"0","value":...}.
		r.add("/api/mobi/GetQRCode", q -> obj("Value", obj("Code", CODE + str(q.needUser(), "ObjectId"))));
		r.add("/api/app/GetQRCode", q -> {
			JsonObject u = q.user();
			return u == null ? obj("result", "401", "errmsg", "请先登录")
					: obj("result", "0", "value", CODE + str(u, "ObjectId"));
		});
	}

	/** The user a QR code names, or null when the text is not a user's code. */
	public static JsonObject userOfCode(String code) {
		return code == null || !code.startsWith(CODE) ? null
				: find("users", "ObjectId", code.substring(CODE.length()));
	}

	/** Whether the user has related the other user. */
	public static boolean related(JsonObject user, JsonObject other) {
		for (JsonObject row : rows("relations")) {
			if (str(row, "UserId").equals(str(user, "Id")) && str(row, "RelatedUserId").equals(str(other, "Id"))) {
				return true;
			}
		}
		return false;
	}

	/** Relates the other user to the user, once; a user cannot relate to themself. */
	public static void relate(JsonObject user, JsonObject other) {
		if (str(user, "Id").equals(str(other, "Id"))) {
			throw new Req.Fail(5, "不能关联自己");
		}
		if (!related(user, other)) {
			table("relations").add(obj("UserId", user.get("Id"), "RelatedUserId", other.get("Id"), "CreateDate", now()));
		}
	}
}
