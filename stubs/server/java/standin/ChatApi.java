/* Stand-in for the app's server, run on this machine: the chat area's user look-ups and contacts. */
package standin;

import static standin.StandInServer.find;
import static standin.StandInServer.obj;
import static standin.StandInServer.rows;
import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * A chat user name is a user's ObjectId. The look-ups turn a user id into the ObjectId and back,
 * with the nick name, avatar (a name under /Resources/Avatars/ or a URL, as the app resolves it)
 * and type; the contacts of the signed-in user are the users it follows (the circle's follows).
 */
public final class ChatApi implements Api {

	/** The circle area's follows: a row per follow, from "UserId" to "AttentionUserId". */
	private static final String FOLLOWS = "attentions";

	@Override
	public void register(Router r) {
		r.add("/api/sns/GetObjectIdByUserId", q -> {
			q.needUser();
			JsonObject u = user("Id", q.param("userId"));
			return obj("ObjectId", str(u, "ObjectId"), "Avatar", str(u, "HeadImgUrl"), "NickName",
					str(u, "NickName"), "Type", str(u, "Type"));
		});
		r.add("/api/sns/GetUserIdByObjectId", q -> {
			q.needUser();
			JsonObject u = user("ObjectId", q.param("ObjectId"));
			return obj("Id", u.get("Id").getAsInt(), "Avatar", str(u, "HeadImgUrl"), "NickName",
					str(u, "NickName"), "Type", str(u, "Type"));
		});
		r.add("/api/sns/GetContactsData", q -> {
			String me = str(q.needUser(), "Id");
			JsonArray list = new JsonArray();
			for (JsonObject f : rows(FOLLOWS)) {
				JsonObject u = str(f, "UserId").equals(me) ? find("users", "Id", str(f, "AttentionUserId")) : null;
				if (u != null) {
					list.add(obj("ObjectId", str(u, "ObjectId"), "ContactsAvatar", str(u, "HeadImgUrl"),
							"ContactsNick", str(u, "NickName")));
				}
			}
			return obj("Count", list.size(), "ContactsData", list);
		});
	}

	private static JsonObject user(String field, String value) {
		JsonObject u = value == null || value.isEmpty() ? null : find("users", field, value);
		if (u == null) {
			throw new Req.Fail(2, "用户不存在");
		}
		return u;
	}
}
