/* Stand-in for the app's server, run on this machine: the home area's endpoints (home page, products, merchants, favourites, QR codes). */
package standin;

import static standin.StandInServer.find;
import static standin.StandInServer.obj;
import static standin.StandInServer.page;
import static standin.StandInServer.rows;
import static standin.StandInServer.str;
import static standin.StandInServer.table;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Tables: "merchants", "productClasses" (a merchant's product types), "products" (by "Id", with
 * "MerchantId" and "ProductTypeId"), "homePages", "banners" and "homeIcons" (the home header and the
 * drug market's page 8), and, kept here, "favoriteProducts" (UserId, ProductId) and
 * "alwaysBuyRemoved" (UserId, ProductId: bought products taken off the often-bought list). The
 * often-bought products of a user are those of its orders (the order area's "orders", items by
 * "Id"). A user's QR code is its ObjectId; "relatedUsers" (UserId, RelatedUserId) is the me area's.
 */
public final class HomeApi implements Api {

	private static final String SHOP = "api.service.example", APP = "api.community.example",
			SERVICE = "api.example", PAGES = "mobile-api.example";
	private static final int GROUP_BUY = 91001;
	private static final int PAGE = 10;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	@Override
	public void register(Router r) {
		r.add(APP, "/api/app/GetIndex", q -> {
			JsonObject value = header("index");
			value.add("IconInformation", copies(rows("homeIcons")));
			return obj("result", "0", "value", value);
		});
		r.add(SHOP, "/api/shop/gethome", q -> {
			String page = q.param("type", "");
			JsonObject value = header(page);
			JsonArray icons = new JsonArray();
			for (JsonObject c : classes(page.equals("8") ? 90001 : 0)) {
				if (c.get("ProductTypeId").getAsInt() != 9999) {
					icons.add(obj("IconId", str(c, "ProductTypeId"), "IconText", str(c, "Name"), "IconImage", str(c, "image")));
				}
			}
			value.add("IconInformation", icons);
			return value;
		});
		r.add(SHOP, "/api/shop/gethomelist", q -> {
			JsonArray types = new JsonArray(), items = new JsonArray();
			for (JsonObject c : classes(GROUP_BUY)) {
				types.add(obj("Id", c.get("ProductTypeId"), "Image", str(c, "image"), "Type", 1, "Url", "", "Param", ""));
			}
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject p : rows("products")) {
				if (p.get("MerchantId").getAsInt() == GROUP_BUY && valid(p)) {
					all.add(p);
				}
			}
			for (JsonObject p : page(all, q.intParam("skip", 0), PAGE)) {
				items.add(obj("Id", p.get("Id"), "Name", str(p, "Name"), "Price", p.get("Price"), "Spec",
						str(p, "StandardUnitExtra"), "Image", p.get("Photos")));
			}
			return obj("ProductType", types, "Product", items);
		});
		r.add(SHOP, "/api/shop/GetItemTypes", q -> {
			JsonArray list = new JsonArray();
			for (JsonObject c : classes(q.intParam("merchantId", 0))) {
				list.add(obj("ProductTypeId", c.get("ProductTypeId"), "Name", str(c, "Name"), "image", str(c, "image")));
			}
			return obj("Value", list, "Total", list.size());
		});
		r.add(SHOP, "/api/shop/GetMerchantItems", q -> products(q));
		r.add(SHOP, "/api/shop/GetMerchantItemDetail", q -> obj("Value", detail(product(q.param("id")), q.user())));
		r.add(SHOP, "/api/shop/GetMerchantDetail", q -> obj("Value", merchant(q.intParam("id", 0))));
		r.add(SERVICE, "/api/shop/getcustomservice", q -> {
			q.needUser();
			JsonArray list = new JsonArray();
			for (JsonObject m : rows("merchants")) {
				JsonObject u = find("users", "Id", str(m, "ServiceUserId"));
				if (m.has("ServiceType") && u != null) {
					list.add(obj("ObjectId", str(u, "ObjectId"), "Type", m.get("ServiceType")));
				}
			}
			return obj("Value", list);
		});

		// favourites and the often-bought list
		r.add(SHOP, "/api/shop/GetMyAlwaysBuy", q -> {
			String uid = str(q.needUser(), "Id");
			List<JsonObject> list = new ArrayList<>();
			for (String id : "1".equals(q.param("favorite")) ? favorites(uid) : bought(uid)) {
				JsonObject p = find("products", "Id", id);
				if (p != null) {
					list.add(item(p));
				}
			}
			return obj("Value", page(list, q.intParam("skip", 0), PAGE), "Total", list.size());
		});
		r.add(SHOP, "/api/shop/AddMyAlwaysBuy", q -> {
			String uid = str(q.needUser(), "Id");
			JsonObject p = product(q.param("productId"));
			if (!favorites(uid).contains(str(p, "Id"))) {
				table("favoriteProducts").add(obj("UserId", uid, "ProductId", str(p, "Id")));
			}
			return obj("Value", p.get("Id"));
		});
		r.add(SHOP, "/api/shop/RemoveMyAlwaysBuy", q -> {
			JsonObject row = userRow("favoriteProducts", str(q.needUser(), "Id"), q.param("productId", ""));
			if (row == null) {
				throw new Req.Fail("该商品不在收藏中");
			}
			table("favoriteProducts").remove(row);
			return obj("Value", str(row, "ProductId"));
		});
		r.add(SHOP, "/api/shop/RemoveAlwaysBuy", q -> {
			String uid = str(q.needUser(), "Id");
			Set<String> bought = bought(uid);
			String[] ids = q.param("productId", "").split(",");
			for (String id : ids) {
				if (!bought.contains(id.trim())) {
					throw new Req.Fail("该商品不在常购清单中");
				}
			}
			for (String id : ids) {
				table("alwaysBuyRemoved").add(obj("UserId", uid, "ProductId", id.trim()));
			}
			return obj("Value", ids.length);
		});

		r.add(SHOP, "/api/mobi/CheckQRCode", q -> {
			JsonObject me = q.needUser();
			String code = q.param("code", "");
			JsonObject u = code.isEmpty() ? null : find("users", "ObjectId", code);
			if (u == null) {
				throw new Req.Fail("无效的二维码");
			}
			if (q.intParam("type", 0) == 0) {
				return obj("Value", obj("UserId", u.get("Id"), "ObjectId", code));
			}
			if (u == me) {
				throw new Req.Fail("不能关联自己");
			}
			boolean linked = false;
			for (JsonObject row : rows("relatedUsers")) {
				linked |= str(row, "UserId").equals(str(me, "Id")) && str(row, "RelatedUserId").equals(str(u, "Id"));
			}
			return obj("Value", obj("ResultType", 1, "Id", u.get("Id"), "Name", str(u, "NickName"), "Signature",
					str(u, "Signature"), "Avatar", str(u, "HeadImgUrl"), "Linked", linked));
		});

		// the search results page (page_search) and a product's detail page
		r.add(PAGES, "/page/search", q -> {
			String key = q.param("key", "").trim();
			StringBuilder b = new StringBuilder("<h1>搜索</h1>");
			if (key.isEmpty()) {
				b.append("<p>请输入搜索内容</p>");
			} else {
				int n = 0;
				b.append("<ul>");
				for (JsonObject p : rows("products")) {
					if (valid(p) && matches(p, key)) {
						n++;
						b.append("<li>").append(escape(str(p, "Name"))).append(" ￥").append(str(p, "Price")).append("</li>");
					}
				}
				b.append("</ul><p>").append(n == 0 ? "没有找到“" + escape(key) + "”相关的商品" : "共" + n + "件商品").append("</p>");
			}
			return html(q, "搜索", b.toString());
		});
		r.add(PAGES, "/page/product", q -> {
			JsonObject p = product(q.param("id"));
			return html(q, str(p, "Name"), "<h1>" + escape(str(p, "Name")) + "</h1><p>" + escape(str(p, "Description")) + "</p>");
		});
	}

	private static JsonArray copies(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject o : rows) {
			a.add(o.deepCopy());
		}
		return a;
	}

	/** The search hint and banners of a page ("index" or a drug-market page number). */
	private static JsonObject header(String page) {
		JsonObject hint = find("homePages", "Page", page);
		if (hint == null) {
			throw new Req.Fail("页面不存在");
		}
		JsonArray banners = new JsonArray();
		for (JsonObject b : rows("banners")) {
			if (str(b, "Page").equals(page)) {
				banners.add(obj("Type", b.get("Type"), "PagerImage", str(b, "PagerImage"), "Url", str(b, "Url"), "Param",
						str(b, "Param")));
			}
		}
		return obj("Search", str(hint, "Search"), "SearchType", hint.get("SearchType"), "ViewPager", banners);
	}

	private static List<JsonObject> classes(int merchantId) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject c : rows("productClasses")) {
			if (c.get("MerchantId").getAsInt() == merchantId) {
				list.add(c);
			}
		}
		return list;
	}

	/**
	 * One page of a merchant's products: of a type (0 and -1 are all types), whose name or maker
	 * holds the key, of a sale type (-1 is all) and an activity type (0 is all), by price (order 1
	 * rising, 2 falling).
	 */
	private static JsonObject products(Req q) {
		int merchant = q.intParam("merchantId", 0), type = q.intParam("productTypeId", 0);
		int saleType = q.intParam("saleType", -1), activity = q.intParam("activityType", 0), order = q.intParam("order", 0);
		String key = q.param("key", "").trim();
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject p : rows("products")) {
			if (p.get("MerchantId").getAsInt() == merchant && valid(p) && (type <= 0 || p.get("ProductTypeId").getAsInt() == type)
					&& (saleType < 0 || p.get("SaleType").getAsInt() == saleType)
					&& (activity == 0 || p.get("ActivityType").getAsInt() == activity) && matches(p, key)) {
				all.add(p);
			}
		}
		if (order == 1 || order == 2) {
			Comparator<JsonObject> byPrice = Comparator.comparingDouble(p -> p.get("Price").getAsDouble());
			all.sort(order == 1 ? byPrice : byPrice.reversed());
		}
		JsonArray list = new JsonArray();
		for (JsonObject p : page(all, q.intParam("skip", 0), PAGE)) {
			list.add(item(p));
		}
		return obj("Value", list, "Total", all.size());
	}

	private static boolean matches(JsonObject p, String key) {
		String k = key.toLowerCase(Locale.ROOT);
		return str(p, "Name").toLowerCase(Locale.ROOT).contains(k) || str(p, "Manufacturer").toLowerCase(Locale.ROOT).contains(k);
	}

	private static boolean valid(JsonObject p) {
		return !p.has("IsValid") || p.get("IsValid").getAsBoolean();
	}

	/** A product as the lists show it, with its id as "ProductId" and the time left of its sale. */
	private static JsonObject item(JsonObject p) {
		JsonObject o = p.deepCopy();
		o.add("ProductId", p.get("Id"));
		o.addProperty("RemainTime", remain(p));
		return o;
	}

	private static long remain(JsonObject p) {
		if (!p.has("EndTime")) {
			return 0;
		}
		long ms = Duration.between(LocalDateTime.now(), LocalDateTime.parse(str(p, "EndTime"), TIME)).toMillis();
		return Math.max(0, ms);
	}

	private static JsonObject product(String id) {
		JsonObject p = id == null || id.isEmpty() ? null : find("products", "Id", id);
		if (p == null) {
			throw new Req.Fail("商品不存在");
		}
		return p;
	}

	private static JsonObject merchant(int id) {
		JsonObject m = find("merchants", "Id", id);
		if (m == null) {
			throw new Req.Fail("商家不存在");
		}
		return m;
	}

	private static JsonObject detail(JsonObject p, JsonObject user) {
		JsonObject m = merchant(p.get("MerchantId").getAsInt());
		JsonObject o = item(p);
		o.addProperty("Favorite", user != null && favorites(str(user, "Id")).contains(str(p, "Id")));
		o.addProperty("MerchantName", str(m, "Name"));
		o.add("MerchantAvatar", m.get("Avatar"));
		for (String f : new String[] { "StartingPrice", "ShippingFee", "FreeShipping" }) {
			o.add(f, m.get(f));
		}
		JsonArray details = new JsonArray();
		details.add(obj("Name", "商品详情", "Url", "http://" + PAGES + "/page/product?id=" + str(p, "Id")));
		o.add("Details", details);
		return o;
	}

	private static Set<String> favorites(String uid) {
		Set<String> ids = new LinkedHashSet<>();
		for (JsonObject row : rows("favoriteProducts")) {
			if (str(row, "UserId").equals(uid)) {
				ids.add(str(row, "ProductId"));
			}
		}
		return ids;
	}

	/** The products of the user's orders, newest order first, less those taken off the list. */
	private static Set<String> bought(String uid) {
		Set<String> ids = new LinkedHashSet<>();
		List<JsonObject> orders = rows("orders");
		for (int i = orders.size() - 1; i >= 0; i--) {
			if (str(orders.get(i), "UserId").equals(uid) && orders.get(i).has("Items")) {
				for (JsonElement e : orders.get(i).getAsJsonArray("Items")) {
					String id = str(e.getAsJsonObject(), "Id");
					if (userRow("alwaysBuyRemoved", uid, id) == null) {
						ids.add(id);
					}
				}
			}
		}
		return ids;
	}

	private static JsonObject userRow(String table, String uid, String productId) {
		for (JsonObject row : rows(table)) {
			if (str(row, "UserId").equals(uid) && str(row, "ProductId").equals(productId)) {
				return row;
			}
		}
		return null;
	}

	private static Object html(Req q, String title, String body) throws java.io.IOException {
		q.send(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
				+ "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
