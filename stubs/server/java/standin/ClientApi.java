/* Stand-in for the app's server, run on this machine: its sign-in and user endpoints. */
package standin;

import static standin.StandInServer.GSON;
import static standin.StandInServer.find;
import static standin.StandInServer.issueTicket;
import static standin.StandInServer.nextId;
import static standin.StandInServer.now;
import static standin.StandInServer.obj;
import static standin.StandInServer.rows;
import static standin.StandInServer.str;
import static standin.StandInServer.table;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Sign-in by phone and code (or WeChat code), the signed-in user's own data, the avatar and
 * address lists, and feedback. The calls under /api/app/ (dataservice_url plus the inter_* names)
 * answer as the new screens read them: {"result":"0","value":...} or {"result":"n","errmsg":...},
 * all values as text.
 */
public final class ClientApi implements Api {

	private static final String AVATARS = "http://shop-api.example/Resources/Avatars/";

	/** The code last sent to each phone, valid until it is used. */
	private static final Map<String, String> CODES = new HashMap<>();
	private static final Random RANDOM = new Random();

	@Override
	public void register(Router r) {
		r.add("/api/client/SendValidationCode", q -> {
			sendCode(q.param("mobilePhone"));
			return obj("ErrorCode", 0);
		});
		r.add("/api/client/CheckValidationCode", q -> obj("ErrorCode", 0, "Ticket",
				issueTicket(signIn(q.param("mobilePhone"), q.param("validationCode"), q.user()))));
		r.add("/api/authentication/WeiXin", q -> obj("ErrorCode", 0, "Ticket", issueTicket(weiXin(q))));
		r.add("/api/client/GetUser", q -> {
			JsonObject u = q.needUser().deepCopy();
			u.addProperty("Sex", u.get("Sex").getAsBoolean() ? 1 : 0);
			return u;
		});
		r.add("/api/client/SetUser", q -> {
			JsonObject u = q.needUser();
			for (String field : new String[] { "CommunityId", "IdentityNumber", "MobilePhone", "RealName",
					"NickName", "Address", "DeviceId" }) {
				String value = q.param(field);
				if (value != null) {
					check(u, field, value);
					u.addProperty(field, value);
				}
			}
			return obj("ErrorCode", 0);
		});
		r.add("/api/sns/UpdateUser", q -> {
			JsonObject u = q.needUser();
			u.addProperty("NickName", q.param("NickName", str(u, "NickName")));
			u.addProperty("Sex", Boolean.parseBoolean(q.param("Sex", str(u, "Sex"))));
			u.addProperty("Signature", q.param("Signature", str(u, "Signature")));
			String avatar = q.param("HeadImgUrl", "");
			if ("1".equals(q.param("HeadImgType"))) {
				avatar = Pages.keep("Avatars/upload", q.param("HeadImgUrl", "")).substring("/Resources/Avatars/".length());
			}
			if (!avatar.isEmpty()) {
				u.addProperty("HeadImgUrl", avatar);
			}
			return obj("Value", avatarUrl(str(u, "HeadImgUrl")));
		});
		r.add("/api/sns/GetAvatars", q -> {
			JsonArray list = new JsonArray();
			for (JsonObject a : rows("avatars")) {
				list.add(obj("Url", avatarUrl(str(a, "Name")), "Name", str(a, "Name")));
			}
			return obj("Value", list, "Total", list.size());
		});
		r.add("/api/sns/GetAddress", q -> address(q.param("parentCode", ""), q.user()));
		r.add("/api/app/AddFeedback", q -> obj("Value", feedback(q.param("Content"), q.user())));

		r.add("/api/app/SendCaptcha", app(q -> {
			sendCode(q.param("mobile"));
			return null;
		}));
		r.add("/api/app/Login", app(q -> issueTicket(signIn(q.param("mobile"), q.param("code"), q.user()))));
		r.add("/api/app/GetUserInfo", app(q -> {
			JsonObject u = q.needUser();
			return GSON.toJson(obj("id", str(u, "Id"), "mobile", str(u, "MobilePhone"), "realname",
					str(u, "RealName"), "nickname", str(u, "NickName"), "gender", str(u, "Sex"), "headimage",
					str(u, "HeadImgUrl").isEmpty() ? "" : avatarUrl(str(u, "HeadImgUrl")), "isvalid",
					String.valueOf(!u.get("IsLockedOut").getAsBoolean()), "sign", str(u, "Signature"),
					"communityid", str(u, "CommunityId")));
		}));
		r.add("/api/app/SetUserInfo", app(q -> {
			JsonObject u = q.needUser();
			u.addProperty("NickName", q.param("nickname", str(u, "NickName")));
			u.addProperty("Signature", q.param("sign", str(u, "Signature")));
			u.addProperty("Sex", Boolean.parseBoolean(q.param("gender", str(u, "Sex"))));
			return null;
		}));
		r.add("/api/app/SubmitFeedback", app(q -> feedback(q.param("content"), q.user())));
	}

	/** Answers a route in the /api/app/ form. */
	private static Router.Route app(Router.Route route) {
		return q -> {
			try {
				Object value = route.handle(q);
				return value == null ? obj("result", "0") : obj("result", "0", "value", value);
			} catch (Req.Fail f) {
				return obj("result", String.valueOf(f.code), "errmsg", f.getMessage());
			}
		};
	}

	private static void sendCode(String phone) {
		if (phone == null || !phone.matches("1\\d{10}")) {
			throw new Req.Fail("请输入正确的手机号");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		CODES.put(phone, code);
		System.out.println("stand-in server: SMS to " + phone + ": validation code " + code);
	}

	/**
	 * The user the phone and code sign in; a new one for a new phone. A signed-in user (binding
	 * a phone, or changing it) gets the phone bound instead.
	 */
	private static JsonObject signIn(String phone, String code, JsonObject current) {
		if (phone == null || code == null || !code.equals(CODES.get(phone))) {
			throw new Req.Fail(2, "验证码错误");
		}
		CODES.remove(phone);
		JsonObject user = find("users", "MobilePhone", phone);
		if (current != null) {
			check(current, "MobilePhone", phone);
			current.addProperty("MobilePhone", phone);
			return current;
		}
		return user != null ? user : newUser("MobilePhone", phone);
	}

	/**
	 * There is no WeChat here to turn the authorisation code into an account's OpenId, so the code
	 * stands for the OpenId. With a signed-in user the OpenId is bound to that user.
	 */
	private static JsonObject weiXin(Req q) {
		String openId = q.param("code", "");
		if (openId.isEmpty()) {
			throw new Req.Fail("微信授权失败");
		}
		JsonObject current = q.user();
		if (current != null) {
			check(current, "OpenId", openId);
			current.addProperty("OpenId", openId);
			return current;
		}
		JsonObject user = find("users", "OpenId", openId);
		return user != null ? user : newUser("OpenId", openId);
	}

	/** Refuses a phone or OpenId that belongs to another user, and an unknown community. */
	private static void check(JsonObject user, String field, String value) {
		if (field.equals("MobilePhone") || field.equals("OpenId")) {
			JsonObject other = find("users", field, value);
			if (other != null && other != user) {
				throw new Req.Fail(3, "该账号已绑定其他用户");
			}
		} else if (field.equals("CommunityId") && find("communities", "SerialId", value) == null) {
			throw new Req.Fail(4, "小区不存在");
		}
	}

	private static JsonObject newUser(String field, String value) {
		JsonObject u = obj("Id", nextId("users"), "ObjectId", UUID.randomUUID().toString().replace("-", ""),
				"CommunityId", "", "MobilePhone", "", "IdentityNumber", "", "RealName", "", "NickName", "",
				"Sex", true, "Address", "", "OpenId", "", "HeadImgUrl", "", "Signature", "", "DeviceId", "",
				"CreateDate", now(), "CreateDateTicks", Instant.now().toEpochMilli(), "IsLockedOut", false,
				"StoreId", 0);
		u.addProperty(field, value);
		table("users").add(u);
		return u;
	}

	private static String avatarUrl(String name) {
		return name.toLowerCase().startsWith("http") ? name : AVATARS + name;
	}

	/** The places under a region (the top level for ""), then the communities in it. */
	private static JsonObject address(String parentCode, JsonObject user) {
		JsonArray list = new JsonArray();
		for (JsonObject region : rows("regions")) {
			if (str(region, "ParentCode").equals(parentCode)) {
				list.add(obj("Id", str(region, "Id"), "SerialId", str(region, "Id"), "Name", str(region, "Name")));
			}
		}
		for (JsonObject c : rows("communities")) {
			if (!parentCode.isEmpty() && str(c, "RegionCode").equals(parentCode)) {
				JsonObject place = c.deepCopy();
				place.addProperty("Id", str(c, "SerialId"));
				place.addProperty("IsSelected", user != null && str(user, "CommunityId").equals(str(c, "SerialId")));
				list.add(place);
			}
		}
		return obj("Value", list, "Total", list.size());
	}

	private static int feedback(String content, JsonObject user) {
		if (content == null || content.trim().isEmpty()) {
			throw new Req.Fail("请输入反馈内容");
		}
		int id = nextId("feedbacks");
		table("feedbacks").add(obj("Id", id, "UserId", user == null ? 0 : user.get("Id").getAsInt(), "Content",
				content, "CreateDate", now()));
		return id;
	}
}
