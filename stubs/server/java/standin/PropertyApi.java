/* Stand-in for the app's server, run on this machine: property notices, fault reports, community service reservations and public accounts. */
package standin;

import static standin.StandInServer.find;
import static standin.StandInServer.nextId;
import static standin.StandInServer.now;
import static standin.StandInServer.obj;
import static standin.StandInServer.page;
import static standin.StandInServer.rows;
import static standin.StandInServer.str;
import static standin.StandInServer.table;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Tables (PropertyApi.json): "propertyNotices", "pmFeedbacks" (fault reports), "serviceGuides",
 * "serviceReservations" and "publicAccounts"; each public account is added to "users" as well (by
 * its Id), so that it can be followed and chatted with. Reports and reservations belong to the
 * caller of the ticket; the property rating, which the app sends without a ticket, names its
 * reporter by ID card.
 */
public final class PropertyApi implements Api {

	private static final String APP = "api.community.example", SERVICE = "api.service.example";
	private static final String COMMUNITY = "/api/community/";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** A time slot of the reservation screen lasts up to the next one. */
	private static final long SLOT = 3599;

	@Override
	public void register(Router r) {
		for (JsonObject a : rows("publicAccounts")) {
			if (find("users", "Id", str(a, "Id")) == null) {
				table("users").add(obj("Id", a.get("Id").getAsInt(), "ObjectId", str(a, "ObjectId"), "CommunityId",
						a.getAsJsonArray("CommunityIds").get(0).getAsString(), "MobilePhone", "", "IdentityNumber", "",
						"RealName", "", "NickName", str(a, "Name"), "Sex", true, "Address", str(a, "Address"), "OpenId", "",
						"HeadImgUrl", str(a, "Avatar"), "Signature", str(a, "Description"), "DeviceId", "", "CreateDate",
						"2016-01-01 00:00:00", "CreateDateTicks", 1451577600000L, "IsLockedOut", false, "StoreId", 0,
						"Type", str(a, "Type")));
			}
		}

		// property notices of the user's community: the notice list and the announcement list
		r.add(APP, COMMUNITY + "GetPropertyNotices", q -> {
			String community = community(q);
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject n : notices(community)) {
				list.add(obj("AnnouncementId", n.get("Id"), "SourceType", n.get("SourceType"), "CommunityId",
						Integer.parseInt(community), "CommunityName", communityName(community), "CompanyId",
						n.get("CompanyId"), "CompanyName", str(n, "CompanyName"), "Title", str(n, "Title"), "Content",
						str(n, "Content"), "Date", str(n, "Date")));
			}
			int items = q.intParam("items", 10);
			return obj("Count", list.size(), "List", page(list, (q.intParam("page", 1) - 1) * items, items));
		});
		r.add(APP, "/api/app/GetPMAnnounce", q -> {
			JsonObject u = q.user();
			if (u == null) {
				return obj("result", 1, "errmsg", "请先登录");
			}
			String community = str(u, "CommunityId");
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject n : notices(community)) {
				list.add(obj("Id", n.get("Id"), "Source", str(n, "Source"), "SourceName", str(n, "SourceName"),
						"CommunityName", communityName(community), "CompanyName", str(n, "CompanyName"), "Title",
						str(n, "Title"), "Date", str(n, "Date")));
			}
			return obj("result", 0, "value", page(list, q.intParam("skip", 0), q.intParam("items", 10)));
		});

		// fault reports
		r.add(APP, "/api/app/AddPMFeedback", q -> {
			JsonObject u = q.needUser();
			String content = q.param("content", "").trim(), phone = q.param("phone", "").trim(),
					name = q.param("realname", "").trim(), address = q.param("address", "").trim();
			if (content.isEmpty()) {
				throw new Req.Fail("请填写报修内容");
			}
			if (!phone.matches("[0-9-]{7,13}") || name.isEmpty() || address.isEmpty()) {
				throw new Req.Fail("请填写联系人、电话和地址");
			}
			String community = str(u, "CommunityId");
			JsonObject company = company(community);
			int id = nextId("pmFeedbacks");
			table("pmFeedbacks").add(obj("Id", id, "UserId", u.get("Id").getAsInt(), "CommunityId", community,
					"CompanyId", company == null ? 0 : company.get("CompanyId").getAsInt(), "CompanyName",
					company == null ? "" : str(company, "OwnerName"), "Description", content, "Address", address,
					"UserName", name, "UserPhone", phone, "State", 0, "Type", q.intParam("district", 1), "Rated", 0,
					"CreateDate", now(), "Photos", photos(q), "Logs", new JsonArray()));
			return obj("ErrorCode", 0, "Value", id);
		});
		r.add(SERVICE, "/api/mobi/GetPMFeedbacks", q -> {
			String me = str(q.needUser(), "Id");
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject f : rows("pmFeedbacks")) {
				if (str(f, "UserId").equals(me)) {
					list.add(report(f));
				}
			}
			list.sort(Comparator.comparing((JsonObject f) -> str(f, "CreateDate")).thenComparingInt(f -> f.get("ProblemId").getAsInt()).reversed());
			int items = q.intParam("items", 10);
			return obj("Count", list.size(), "List", page(list, (q.intParam("page", 1) - 1) * items, items));
		});
		r.add(SERVICE, "/api/mobi/CancelPMFeedback", q -> {
			JsonObject f = find("pmFeedbacks", "Id", q.intParam("problemId", 0));
			if (f == null || !str(f, "UserId").equals(str(q.needUser(), "Id"))) {
				throw new Req.Fail("报修不存在");
			}
			if (f.get("State").getAsInt() != 0) {
				throw new Req.Fail(2, "报修已受理，不能撤销");
			}
			f.addProperty("State", 3);
			return obj("ErrorCode", 0);
		});
		r.add(SERVICE, "/api/mobi/SetPMRate", q -> {
			JsonObject f = find("pmFeedbacks", "Id", q.intParam("problemId", 0));
			JsonObject owner = f == null ? null : find("users", "Id", str(f, "UserId"));
			String idCard = q.param("idCard", "").trim();
			if (owner == null || idCard.isEmpty() || !str(owner, "IdentityNumber").equalsIgnoreCase(idCard)) {
				throw new Req.Fail("报修不存在");
			}
			rate(f, q, "报修");
			return obj("ErrorCode", 0);
		});

		// community services and their reservations
		r.add(APP, COMMUNITY + "GetServiceGuides", q -> {
			String community = q.param("communityId", "");
			int appoint = q.intParam("enableAppoint", -1), type = q.intParam("type", -1);
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject g : rows("serviceGuides")) {
				if ((str(g, "CommunityId").isEmpty() || str(g, "CommunityId").equals(community))
						&& (appoint < 0 || g.get("EnableAppoint").getAsInt() == appoint)
						&& (type < 0 || g.get("Type").getAsInt() == type)) {
					list.add(obj("BusinessId", g.get("Id"), "Name", str(g, "Name")));
				}
			}
			int items = q.intParam("items", 10);
			return obj("Count", list.size(), "List", page(list, (q.intParam("page", 1) - 1) * items, items));
		});
		r.add(APP, COMMUNITY + "GetServiceGuide", q -> {
			JsonObject g = guide(q.intParam("id", 0), q.param("communityId", ""));
			JsonObject o = g.deepCopy();
			o.remove("Id");
			o.add("BusinessId", g.get("Id"));
			return o;
		});
		r.add(APP, COMMUNITY + "GetServiceReservationTimes", q -> {
			q.needUser();
			JsonObject g = guide(q.intParam("businessId", 0), q.param("communityId", ""));
			JsonArray busy = new JsonArray();
			List<Long> seen = new ArrayList<>();
			for (JsonObject a : rows("serviceReservations")) {
				long t = a.get("AppTime").getAsLong();
				if (str(a, "BusinessId").equals(str(g, "Id")) && !seen.contains(t) && full(g, t)) {
					seen.add(t);
					busy.add(obj("StartTime", t, "EndTime", t + SLOT));
				}
			}
			return busy;
		});
		r.add(APP, COMMUNITY + "AddServiceReservation", q -> {
			JsonObject u = q.needUser();
			JsonObject g = guide(q.intParam("businessId", 0), q.param("communityId", str(u, "CommunityId")));
			if (g.get("EnableAppoint").getAsInt() != 1) {
				throw new Req.Fail("该服务不接受预约");
			}
			long t;
			try {
				t = LocalDateTime.parse(q.param("time", ""), TIME).atZone(ZoneId.systemDefault()).toEpochSecond();
			} catch (DateTimeParseException e) {
				throw new Req.Fail("请选择预约时间");
			}
			if (t * 1000 < System.currentTimeMillis()) {
				throw new Req.Fail(2, "预约时间已过");
			}
			if (full(g, t)) {
				throw new Req.Fail(3, "该时间已约满，请选择其他时间");
			}
			int id = nextId("serviceReservations");
			table("serviceReservations").add(obj("Id", id, "UserId", u.get("Id").getAsInt(), "BusinessId",
					g.get("Id").getAsInt(), "AppTime", t, "State", 0, "Rated", 0, "CreateDate", now(), "Logs",
					new JsonArray()));
			return obj("ErrorCode", 0, "Value", id);
		});
		r.add(APP, COMMUNITY + "GetServiceReservations", q -> {
			String me = str(q.needUser(), "Id");
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject a : rows("serviceReservations")) {
				if (str(a, "UserId").equals(me)) {
					list.add(reservation(a));
				}
			}
			list.sort(Comparator.comparing((JsonObject a) -> str(a, "CreateDate")).thenComparingInt(a -> a.get("AppointmentId").getAsInt()).reversed());
			int items = q.intParam("items", 10);
			return obj("Count", list.size(), "List", page(list, (q.intParam("page", 1) - 1) * items, items));
		});
		r.add(APP, COMMUNITY + "UndoServiceReservation", q -> {
			JsonObject a = ownReservation(q);
			if (a.get("State").getAsInt() != 0) {
				throw new Req.Fail(2, "预约已受理，不能撤销");
			}
			a.addProperty("State", 5);
			return obj("ErrorCode", 0);
		});
		r.add(APP, COMMUNITY + "RateServiceReservation", q -> {
			rate(ownReservation(q), q, "预约");
			return obj("ErrorCode", 0);
		});

		// public accounts
		r.add(SERVICE, "/api/sns/GetPublicUsersList", q -> {
			JsonObject u = q.needUser();
			int type = q.intParam("type", 0);
			String key = q.param("key", "").trim();
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject a : accounts(a -> a.get("Type").getAsInt() == type && (key.isEmpty()
					? a.getAsJsonArray("CommunityIds").toString().contains("\"" + str(u, "CommunityId") + "\"")
					: str(a, "Name").contains(key)))) {
				list.add(obj("UserId", a.get("Id"), "ObjectId", str(a, "ObjectId"), "Avatar", str(a, "Avatar"), "Name",
						str(a, "Name"), "Address", str(a, "Address"), "IsFollow", follows(u, a)));
			}
			return obj("Value", list);
		});
		r.add(SERVICE, "/api/sns/GetCompanyPublicUsers", q -> publicUsers(q, 2));
		r.add(SERVICE, "/api/sns/GetCommunityPublicUsers", q -> publicUsers(q, 1));
	}

	// ---------------------------------------------------------------- notices and reports

	/** The community the call names, else the caller's. */
	private static String community(Req q) {
		String community = q.param("communityId", "").trim();
		if (community.isEmpty() || community.equals("null")) {
			JsonObject u = q.user();
			community = u == null ? "" : str(u, "CommunityId");
		}
		if (find("communities", "SerialId", community) == null) {
			throw new Req.Fail("请先选择小区");
		}
		return community;
	}

	private static String communityName(String serialId) {
		JsonObject c = find("communities", "SerialId", serialId);
		return c == null ? "" : str(c, "Name");
	}

	/** The community's notices, newest first. */
	private static List<JsonObject> notices(String community) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject n : rows("propertyNotices")) {
			if (str(n, "CommunityId").equals(community)) {
				list.add(n);
			}
		}
		list.sort(Comparator.comparing((JsonObject n) -> str(n, "Date")).reversed());
		return list;
	}

	/** The property company's public account of the community, or null. */
	private static JsonObject company(String community) {
		List<JsonObject> list = accounts(a -> a.get("Type").getAsInt() == 2
				&& a.getAsJsonArray("CommunityIds").toString().contains("\"" + community + "\""));
		return list.isEmpty() ? null : list.get(0);
	}

	private static JsonObject report(JsonObject f) {
		String community = str(f, "CommunityId");
		return obj("ProblemId", f.get("Id"), "Description", str(f, "Description"), "CommunityId",
				Integer.parseInt(community), "CommunityName", communityName(community), "CompanyId", f.get("CompanyId"),
				"CompanyName", str(f, "CompanyName"), "UserName", str(f, "UserName"), "UserPhone", str(f, "UserPhone"),
				"State", f.get("State"), "Type", f.get("Type"), "FeedbackTime", 0, "StartTime", 0, "EndTime", 0,
				"Limits", 0, "Rated", f.get("Rated"), "CreateDate", str(f, "CreateDate"), "Photos", f.get("Photos"),
				"ProblemLogs", f.get("Logs"));
	}

	/** Keeps the request's "images" (JPEGs in Base64) as images to serve. */
	private static JsonArray photos(Req q) {
		return Pages.keepAll(q, "images", "PMFeedback");
	}

	/** Rates a finished report or reservation once: item1 to item3 from 1 to 5 stars, "py" a remark. */
	private static void rate(JsonObject row, Req q, String what) {
		if (row.get("State").getAsInt() != 2) {
			throw new Req.Fail(2, what + "尚未办结，不能评价");
		}
		if (row.get("Rated").getAsInt() != 0) {
			throw new Req.Fail(3, what + "已评价");
		}
		int[] items = { q.intParam("item1", 0), q.intParam("item2", 0), q.intParam("item3", 0) };
		for (int item : items) {
			if (item < 1 || item > 5) {
				throw new Req.Fail(4, "请为每一项评分");
			}
		}
		String remark = q.param("py", "");
		row.addProperty("Rated", 1);
		row.add("Rate", obj("Speed", items[0], "Attitude", items[1], "Result", items[2], "Remark",
				remark.equals("null") ? "" : remark, "Date", now()));
	}

	// ---------------------------------------------------------------- reservations

	/** The service the call names, offered in the community (or in every community). */
	private static JsonObject guide(int id, String community) {
		JsonObject g = find("serviceGuides", "Id", id);
		if (g == null || !(str(g, "CommunityId").isEmpty() || str(g, "CommunityId").equals(community))) {
			throw new Req.Fail("服务不存在");
		}
		return g;
	}

	/** Whether the service's slot at the time already takes no more reservations. */
	private static boolean full(JsonObject g, long time) {
		int taken = 0;
		for (JsonObject a : rows("serviceReservations")) {
			int state = a.get("State").getAsInt();
			if (str(a, "BusinessId").equals(str(g, "Id")) && a.get("AppTime").getAsLong() == time
					&& (state == 0 || state == 1)) {
				taken++;
			}
		}
		return taken >= Math.max(1, g.get("Limits").getAsInt());
	}

	private static JsonObject ownReservation(Req q) {
		JsonObject a = find("serviceReservations", "Id", q.intParam("appointmentId", 0));
		if (a == null || !str(a, "UserId").equals(str(q.needUser(), "Id"))) {
			throw new Req.Fail("预约不存在");
		}
		return a;
	}

	private static JsonObject reservation(JsonObject a) {
		JsonObject g = find("serviceGuides", "Id", str(a, "BusinessId"));
		long t = a.get("AppTime").getAsLong();
		return obj("AppointmentId", a.get("Id"), "Name", str(g, "Name"), "BusinessId", a.get("BusinessId"), "State",
				a.get("State"), "Type", g.get("Type"), "Address", str(g, "Address"), "AppTime", t, "StartTime", t,
				"EndTime", t + SLOT, "Limits", g.get("Limits"), "Phones", str(g, "Phones"), "Rated", a.get("Rated"),
				"CreateDate", str(a, "CreateDate"), "AppointmentLogs", a.get("Logs"));
	}

	// ---------------------------------------------------------------- public accounts

	private static List<JsonObject> accounts(Predicate<JsonObject> which) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject a : rows("publicAccounts")) {
			if (which.test(a)) {
				list.add(a);
			}
		}
		return list;
	}

	/** Whether the user follows the account (the circle's follows). */
	private static boolean follows(JsonObject u, JsonObject account) {
		for (JsonObject f : rows("attentions")) {
			if (str(f, "UserId").equals(str(u, "Id")) && str(f, "AttentionUserId").equals(str(account, "Id"))) {
				return true;
			}
		}
		return false;
	}

	/** The property (2) or community (1) accounts of the caller's community, with their menus. */
	private static JsonObject publicUsers(Req q, int type) {
		String community = str(q.needUser(), "CommunityId");
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject a : accounts(a -> a.get("Type").getAsInt() == type
				&& a.getAsJsonArray("CommunityIds").toString().contains("\"" + community + "\""))) {
			JsonObject o = obj("UserId", a.get("Id"), "Avatar", str(a, "Avatar"), "Name", str(a, "Name"), "Description",
					str(a, "Description"), "OwnerName", str(a, "OwnerName"), "Phone", str(a, "Phone"), "Address",
					str(a, "Address"), "Location", obj("Latitude", a.get("Latitude"), "Longitude", a.get("Longitude")),
					"Menu", a.get("Menu"));
			if (type == 2) {
				o.add("CompanyId", a.get("CompanyId"));
			} else {
				o.addProperty("CommunityId", str(a, "CommunityId"));
			}
			list.add(o);
		}
		return obj("Value", list);
	}
}
