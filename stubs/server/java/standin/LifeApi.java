/* Stand-in for the app's server, run on this machine: the life services' endpoints (merchants nearby, wifi points, bike stations, group buying, insurance cards, know-all, love bank, neighbourhood help, second-hand deals, online feedback). */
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Tables: "lifeMerchantClasses" (Id, Name, ParentId 0 for a top class), "lifeMerchants" (ClassId,
 * Latitude, Longitude and the detail fields), "wifiPoints", "bikeStations", "groupBuyings"
 * (Communities: SerialIds, none for every community), "insuranceCards" (UserId), "knowledges"
 * (Type, CommunityId "" for every community), "loveBankJobs" (publisher IDCard, Accepters: ID
 * cards), "loveBankMembers" and "loveBankScores" (by IDCard), "employRequests" (neighbourhood
 * help) and "secondHandDeals" (UserId, CommunityId, Photos), "onlineFeedbacks". The love bank
 * knows its people by ID card, as the app sends it; the other calls by ticket.
 */
public final class LifeApi implements Api {

	private static final String APP = "api.community.example", SHOP = "shop-api.example",
			MOBI = "api.service.example", SERVICE = "service.example", MINE = "api.example",
			JOBS = "jobs-api.example", PAGES = "mobile-api.example";
	private static final String COMMUNITY = "/api/community/";

	@Override
	public void register(Router r) {
		// merchants nearby
		r.add(SHOP, "/api/mobi/GetMerchantClassifies", q -> obj("value", rows("lifeMerchantClasses")));
		r.add(APP, "/api/app/GetMerchants", LifeApi::merchants);
		r.add(MOBI, "/api/mobi/GetMerchant", q -> {
			JsonObject m = find("lifeMerchants", "Id", q.intParam("id", 0));
			if (m == null) {
				throw new Req.Fail("商家不存在");
			}
			JsonObject o = m.deepCopy();
			o.add("MerchantId", m.get("Id"));
			return o;
		});

		// wifi points and bike stations, nearest first
		r.add(SHOP, "/api/mobi/GetFreeWifiPoints", q -> obj("value", nearest(rows("wifiPoints"), q, "lat", "lon")));
		r.add(MOBI, "/api/mobi/GetBikeStations", q -> obj("data", nearest(rows("bikeStations"), q, "lat", "lon")));

		// group buying: the goods offered in the community, or in every community
		r.add(MOBI, "/api/mobi/GetGroupBuyings", q -> {
			String community = q.param("communityId", "");
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject g : rows("groupBuyings")) {
				if (offered(g, community)) {
					JsonObject o = g.deepCopy();
					JsonArray communities = new JsonArray();
					for (JsonElement id : g.getAsJsonArray("Communities")) {
						JsonObject c = find("communities", "SerialId", id.getAsString());
						communities.add(obj("SerialId", str(c, "SerialId"), "Name", str(c, "Name")));
					}
					o.add("Communities", communities);
					list.add(o);
				}
			}
			return obj("count", list.size(), "value", page(list, q.intParam("skip", 0), 10));
		});

		// insurance cards of the signed-in user
		r.add(APP, "/api/app/GetMedicalInsuranceCards", q -> {
			String uid = str(q.needUser(), "Id");
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject c : rows("insuranceCards")) {
				if (str(c, "UserId").equals(uid)) {
					list.add(c);
				}
			}
			return obj("value", list);
		});
		r.add(APP, "/api/app/AddMedicalInsuranceCard", q -> {
			JsonObject u = q.needUser();
			String name = q.param("realname", "").trim(), idCard = q.param("idcard", "").trim(),
					number = q.param("cardnumber", "").trim();
			if (name.isEmpty() || number.length() < 8 || !idCard.matches("\\d{17}[\\dXx]")) {
				throw new Req.Fail("社保卡信息不完整");
			}
			if (find("insuranceCards", "CardNumber", number) != null) {
				throw new Req.Fail(2, "该社保卡已绑定");
			}
			String photo = str(u, "HeadImgUrl");
			table("insuranceCards").add(obj("UserId", u.get("Id").getAsInt(), "CardNumber", number, "RealName", name,
					"IdCard", idCard, "Photo", photo.isEmpty() || photo.startsWith("http") ? photo
							: "http://shop-api.example/Resources/Avatars/" + photo, "Date", now()));
			return obj("ErrorCode", 0);
		});
		r.add(APP, "/api/app/RemoveMedicalInsuranceCard", q -> {
			JsonObject card = find("insuranceCards", "CardNumber", q.param("cardnumber", ""));
			if (card == null || !str(card, "UserId").equals(str(q.needUser(), "Id"))) {
				throw new Req.Fail("未绑定该社保卡");
			}
			table("insuranceCards").remove(card);
			return obj("ErrorCode", 0);
		});

		// know-all: the items of a type for the user's community; each item is a page
		r.add(APP, "/api/app/GetCommunityKnowledges", q -> {
			JsonObject u = q.user();
			String community = u == null ? "" : str(u, "CommunityId");
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject k : rows("knowledges")) {
				if (str(k, "Type").equals(q.param("type")) && (str(k, "CommunityId").isEmpty()
						|| str(k, "CommunityId").equals(community))) {
					JsonObject o = k.deepCopy();
					o.addProperty("Url", "http://" + PAGES + "/page/knowledge?id=" + str(k, "Id"));
					list.add(o);
				}
			}
			list.sort(Comparator.comparingInt(k -> k.get("Sort").getAsInt()));
			return obj("count", list.size(), "value", page(list, q.intParam("skip", 0), 20));
		});
		r.add(PAGES, "/page/knowledge", q -> {
			JsonObject k = find("knowledges", "Id", q.param("id", ""));
			String title = k == null ? "此条目已删除" : str(k, "Title");
			String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
					+ title + "</h1><p>" + (k == null ? "" : str(k, "Content")) + "</p></body></html>";
			q.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			return null;
		});

		// love bank
		r.add(JOBS, "/api/mobi/getjobs", q -> {
			String idCard = idCard(q), community = q.param("CommunityId", "");
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject j : rows("loveBankJobs")) {
				if (str(j, "CommunityId").isEmpty() || str(j, "CommunityId").equals(community)) {
					list.add(job(j, idCard));
				}
			}
			return jobs(list, q);
		});
		r.add(APP, COMMUNITY + "GetLoveBankPublish", q -> {
			String idCard = idCard(q);
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject j : rows("loveBankJobs")) {
				if (str(j, "IDCard").equals(idCard)) {
					list.add(job(j, idCard));
				}
			}
			return jobs(list, q);
		});
		r.add(APP, COMMUNITY + "SendLoveBankPublish", q -> {
			String idCard = idCard(q), content = q.param("Content", "").trim();
			int people = q.intParam("People", 0);
			if (content.isEmpty() || people < 1) {
				throw new Req.Fail("请填写任务内容和人数");
			}
			JsonObject c = find("communities", "SerialId", q.param("CommunityId", ""));
			table("loveBankJobs").add(obj("JobId", nextId("loveBankJobs"), "Id", nextId("loveBankJobs"), "IDCard", idCard,
					"CommunityId", q.param("CommunityId", ""), "CommunityName", c == null ? "" : str(c, "Name"), "Mobile",
					q.param("Mobile", ""), "RealName", q.param("RealName", ""), "Content", content, "People", people,
					"StartTime", q.param("StartTime", ""), "EndTime", q.param("EndTime", ""), "State", 1, "Type", "4",
					"HDDZ", "", "NR", "", "Date", now(), "Accepters", new JsonArray()));
			return obj("ErrorCode", 0);
		});
		r.add(APP, COMMUNITY + "CancelLoveBankPublish", q -> {
			JsonObject j = ownJob(q, idCard(q), true);
			table("loveBankJobs").remove(j);
			return obj("ErrorCode", 0);
		});
		r.add(APP, COMMUNITY + "SendLoveBankAccept", q -> {
			String idCard = idCard(q);
			JsonObject j = ownJob(q, idCard, false);
			JsonArray accepters = j.getAsJsonArray("Accepters");
			if (j.get("State").getAsInt() != 1 || accepters.size() >= j.get("People").getAsInt()) {
				throw new Req.Fail(2, "该任务已不能报名");
			}
			if (accepters.toString().contains("\"" + idCard + "\"")) {
				throw new Req.Fail(3, "您已报名该任务");
			}
			accepters.add(idCard);
			return obj("ErrorCode", 0);
		});
		r.add(APP, COMMUNITY + "CancelLoveBankAccept", q -> {
			String idCard = idCard(q);
			JsonArray accepters = ownJob(q, idCard, false).getAsJsonArray("Accepters");
			for (JsonElement a : accepters) {
				if (a.getAsString().equals(idCard)) {
					accepters.remove(a);
					return obj("ErrorCode", 0);
				}
			}
			throw new Req.Fail(2, "您未报名该任务");
		});
		r.add(JOBS, "/api/mobi/getmyjobscore", q -> {
			JsonObject u = q.needUser();
			String idCard = idCard(q);
			JsonObject member = find("loveBankMembers", "IDCard", idCard);
			String year = now().substring(0, 4);
			long thisYear = 0, total = 0;
			JsonArray list = new JsonArray();
			for (JsonObject s : rows("loveBankScores")) {
				if (str(s, "IDCard").equals(idCard)) {
					total += s.get("JF").getAsInt();
					thisYear += str(s, "KSSJ").startsWith(year) ? s.get("JF").getAsInt() : 0;
					list.add(s);
				}
			}
			return obj("IDCard", idCard, "Mobile", str(u, "MobilePhone"), "RealName", str(u, "RealName"), "Date",
					member == null ? 0 : member.get("Date").getAsLong(), "ThisYearScore", thisYear, "TotalScore", total,
					"TargetScore", member == null ? 0 : member.get("TargetScore").getAsInt(), "List", list);
		});

		// neighbourhood help and second-hand deals
		posts(r, "employRequests", "EmployRequest", "GetEmployRequests", "GetEmployRequestsData", "GetMyEmployRequests");
		posts(r, "secondHandDeals", "SecondHandDeal", "GetSecondHandDeals", "GetSecondHandDealsData",
				"GetMySecondHandDeals");

		// online feedback
		r.add(SERVICE, "/api/mobi/AddOnlineFeedBack", q -> {
			JsonObject u = q.needUser();
			String[] fields = { "zt", "nr", "xm", "idCard" };
			for (String f : fields) {
				if (q.param(f, "").trim().isEmpty()) {
					throw new Req.Fail("请填写完整的反馈信息");
				}
			}
			int id = nextId("onlineFeedbacks");
			table("onlineFeedbacks").add(obj("Id", id, "UserId", u.get("Id").getAsInt(), "CommunityId",
					q.param("communityId", ""), "Title", q.param("zt"), "Content", q.param("nr"), "Name", q.param("xm"),
					"IdCard", q.param("idCard"), "Phone", q.param("dh", ""), "Photos", photos(q, "feedback"), "Date", now()));
			return obj("ErrorCode", 0, "Value", id);
		});
	}

	/** Whether the group buy is offered in the community: it names the community, or names none (all). */
	static boolean offered(JsonObject g, String community) {
		JsonArray ids = g.getAsJsonArray("Communities");
		return ids.size() == 0 || ids.toString().contains("\"" + community + "\"");
	}

	// ---------------------------------------------------------------- merchants

	/**
	 * A page of merchants: "type" a class (a top class takes its sub-classes; 0 all), "distance" a
	 * range in hundreds of metres (0 any, 100 beyond 5 km), "sort" 0 as listed, 1 and 2 by spending
	 * up and down, 3 nearest first; "page" counts from 1.
	 */
	private static Object merchants(Req q) {
		int type = q.intParam("type", 0), range = q.intParam("distance", 0), sort = q.intParam("sort", 0);
		int items = q.intParam("items", 10);
		double lat = Double.parseDouble(q.param("lat", "0")), lon = Double.parseDouble(q.param("lon", "0"));
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject m : rows("lifeMerchants")) {
			JsonObject c = find("lifeMerchantClasses", "Id", str(m, "ClassId"));
			int classId = m.get("ClassId").getAsInt(), parent = c == null ? 0 : c.get("ParentId").getAsInt();
			double d = distance(lat, lon, m.get("Latitude").getAsDouble(), m.get("Longitude").getAsDouble());
			if ((type == 0 || type == classId || type == parent)
					&& (range == 0 || (range == 100 ? d > 5000 : d <= range * 100))) {
				list.add(obj("Id", m.get("Id"), "Name", str(m, "Name"), "Phone", str(m, "Phone1"), "Distance",
						Math.round(d), "Consumption", m.get("Consumption"), "Tags", m.get("Tags"), "Photos",
						m.get("Photos")));
			}
		}
		if (sort == 1 || sort == 2) {
			list.sort(Comparator.comparingDouble(m -> (sort == 1 ? 1 : -1) * m.get("Consumption").getAsDouble()));
		} else if (sort == 3) {
			list.sort(Comparator.comparingDouble(m -> m.get("Distance").getAsDouble()));
		}
		return obj("count", list.size(), "value", page(list, (q.intParam("page", 1) - 1) * items, items));
	}

	/** The rows sorted by their distance from the request's position, nearest first. */
	private static List<JsonObject> nearest(List<JsonObject> all, Req q, String latField, String lonField) {
		double lat = Double.parseDouble(q.param("lat", "0")), lon = Double.parseDouble(q.param("lon", "0"));
		all.sort(Comparator.comparingDouble(
				p -> distance(lat, lon, p.get(latField).getAsDouble(), p.get(lonField).getAsDouble())));
		return all;
	}

	/** Metres between two points. */
	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 2 * 6378137.0 * Math.asin(Math.sqrt(a));
	}

	// ---------------------------------------------------------------- love bank

	/** The ID card the call names; the love bank refuses a caller without one. */
	private static String idCard(Req q) {
		String idCard = q.param("IDCard", "").trim();
		if (idCard.isEmpty() || idCard.equals("null")) {
			throw new Req.Fail("请先完善身份证信息");
		}
		return idCard;
	}

	/** The job the call names; with mine, only one the caller published. */
	private static JsonObject ownJob(Req q, String idCard, boolean mine) {
		JsonObject j = find("loveBankJobs", "JobId", q.intParam("JobId", 0));
		if (j == null || mine && !str(j, "IDCard").equals(idCard)) {
			throw new Req.Fail("任务不存在");
		}
		return j;
	}

	/** A job as the caller sees it: how many accepted, and whether the caller did. */
	private static JsonObject job(JsonObject j, String idCard) {
		JsonObject o = j.deepCopy();
		JsonArray accepters = (JsonArray) o.remove("Accepters");
		o.remove("IDCard");
		o.addProperty("Accept", accepters.size());
		o.addProperty("Accepted", accepters.toString().contains("\"" + idCard + "\"") ? 1 : 0);
		return o;
	}

	private static JsonObject jobs(List<JsonObject> list, Req q) {
		list.sort(Comparator.comparing((JsonObject j) -> str(j, "Date")).reversed());
		int items = q.intParam("Items", 10);
		return obj("Count", list.size(), "List", page(list, (q.intParam("page", 1) - 1) * items, items));
	}

	// ---------------------------------------------------------------- help and deals

	/**
	 * The routes of a kind of post: a page of the community's posts (of "type", 0 all, with "key"
	 * in title or description), one post ("Values" null once removed), the user's own posts, and
	 * adding and removing one's own.
	 */
	private static void posts(Router r, String table, String name, String list, String detail, String mine) {
		r.add(SERVICE, "/api/mobi/" + list, q -> {
			String community = q.param("communityId", "");
			String cid = community.isEmpty() ? str(q.needUser(), "CommunityId") : community;
			q.needUser();
			return postPage(table, q, p -> str(p, "CommunityId").equals(cid));
		});
		r.add(name.startsWith("Employ") ? MOBI : MINE, "/api/mobi/" + mine, q -> {
			String uid = str(q.needUser(), "Id");
			return postPage(table, q, p -> str(p, "UserId").equals(uid));
		});
		r.add(SERVICE, "/api/mobi/" + detail, q -> {
			q.needUser();
			JsonObject p = find(table, "Id", q.param("id", ""));
			JsonArray values = new JsonArray();
			if (p == null) {
				// a removed post: "Values" is null, which Gson would leave out
				q.send(200, "application/json; charset=utf-8", "{\"Values\":null}".getBytes(StandardCharsets.UTF_8));
				return null;
			}
			values.add(post(p));
			return obj("Values", values);
		});
		r.add(SERVICE, "/api/mobi/Add" + name, q -> {
			JsonObject u = q.needUser();
			String title = q.param("title", "").trim(), description = q.param("description", "").trim();
			if (title.isEmpty() || description.isEmpty()) {
				throw new Req.Fail("请填写标题和内容");
			}
			int id = nextId(table);
			String community = q.param("communityId", "").trim();
			JsonObject p = obj("Id", id, "CommunityId", community.isEmpty() ? str(u, "CommunityId") : community, "UserId",
					u.get("Id").getAsInt(), "Title", title, "Type", q.intParam("type", 0), "Description", description,
					"Date", now(), "State", 1, "Photos", photos(q, table));
			if (q.param("price") != null) {
				double price = Double.parseDouble(q.param("price"));
				if (price < 0) {
					throw new Req.Fail("价格不能为负");
				}
				p.addProperty("Price", price);
			}
			table(table).add(p);
			return obj("ErrorCode", 0, "Value", id);
		});
		r.add(SERVICE, "/api/mobi/Remove" + name, q -> {
			JsonObject p = find(table, "Id", q.param("id", ""));
			if (p == null || !str(p, "UserId").equals(str(q.needUser(), "Id"))) {
				throw new Req.Fail("只能删除自己发布的信息");
			}
			table(table).remove(p);
			return obj("ErrorCode", 0);
		});
	}

	private static JsonObject postPage(String table, Req q, Predicate<JsonObject> whose) {
		int type = q.intParam("type", 0);
		String key = q.param("key", "").trim();
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject p : rows(table)) {
			if (whose.test(p) && (type == 0 || p.get("Type").getAsInt() == type) && (key.isEmpty()
					|| str(p, "Title").contains(key) || str(p, "Description").contains(key))) {
				list.add(0, post(p));
			}
		}
		int items = q.intParam("items", 15);
		// the deals' list adapter (SecondHandDealslistAdapter.addAll) halves the count it is given
		int count = table.equals("secondHandDeals") ? 2 * list.size() : list.size();
		return obj("Count", count, "List", page(list, (q.intParam("page", 1) - 1) * items, items));
	}

	/** A post with its author and community. */
	private static JsonObject post(JsonObject p) {
		JsonObject o = p.deepCopy();
		JsonObject u = find("users", "Id", str(p, "UserId"));
		JsonObject c = find("communities", "SerialId", str(p, "CommunityId"));
		o.addProperty("User", u == null ? "" : str(u, "NickName"));
		o.addProperty("ObjectId", u == null ? "" : str(u, "ObjectId"));
		o.addProperty("Avatar", u == null ? "" : str(u, "HeadImgUrl"));
		o.addProperty("CommunityName", c == null ? "" : str(c, "Name"));
		return o;
	}

	/** Keeps the request's "photos" (JPEGs in Base64, "+" sent as "%2B") as images to serve. */
	private static JsonArray photos(Req q, String folder) {
		return Pages.keepAll(q, folder.equals("feedback") ? "zp" : "photos", folder);
	}
}
