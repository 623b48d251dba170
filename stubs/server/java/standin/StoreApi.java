/* Stand-in for the app's server, run on this machine: "my store", the shop a user keeps in the app. */
package standin;

import static standin.StandInServer.find;
import static standin.StandInServer.obj;
import static standin.StandInServer.page;
import static standin.StandInServer.rows;
import static standin.StandInServer.str;
import static standin.StandInServer.table;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A user's store is the merchant whose Id is the user's StoreId (the app sends it as SHBH). The
 * stores are merchants ("storeMerchants" joins the home area's "merchants" at start, as the store's
 * info is read through GetMerchantDetail); their goods types are in "storeGoodsTypes" (FLBH),
 * goods in "storeGoods" (SPBH; JJDW and GGDW are codes of "priceUnits" and "specUnits"), and the
 * orders placed with a store are "storeOrders" together with the order area's "orders" whose
 * MerchantId is the store; the order area lets the store's owner open and move these on. Every call
 * works on the signed-in user's own store only.
 */
public final class StoreApi implements Api {

	private static final String HOST = "api.community.example", BASE = "/api/business/";
	private static final int PAGE = 10;

	@Override
	public void register(Router r) {
		for (JsonObject m : rows("storeMerchants")) {
			if (find("merchants", "Id", str(m, "Id")) == null) {
				table("merchants").add(m);
			}
		}

		// store info
		r.add(HOST, BASE + "MyStoreEditStoreInfo", q -> {
			JsonObject m = find("merchants", "Id", store(q));
			String name = q.param("SHMC", "").trim();
			double start = number(q, "QSJG"), charge = number(q, "PSF");
			if (name.isEmpty()) {
				throw new Req.Fail("店铺名称不能为空");
			}
			if (start < 0 || charge < 0) {
				throw new Req.Fail("起送价和配送费不能小于0");
			}
			String from = q.param("YYSJKS", ""), to = q.param("YYSJJS", "");
			if (!from.matches("\\d\\d:\\d\\d") || !to.matches("\\d\\d:\\d\\d") || from.compareTo(to) > 0) {
				throw new Req.Fail("营业时间错误");
			}
			m.addProperty("Name", name);
			m.addProperty("DeliveryPrice", start);
			m.addProperty("DistributionCharge", charge);
			m.addProperty("Announcement", q.param("SHGG", ""));
			m.addProperty("Introduction", q.param("SHJJ", ""));
			m.addProperty("Phone", q.param("LXDH", ""));
			m.addProperty("Address", q.param("LXDZ", ""));
			m.addProperty("BizHoursStart", from);
			m.addProperty("BizHoursEnd", to);
			keepImages(q, "SHTX", "stores", m, "Avatar");
			keepImages(q, "SHTP", "stores", m, "Photos");
			return obj("ErrorCode", 0);
		});

		// goods types
		r.add(HOST, BASE + "MyStoreGetGoodsTypes", q -> {
			int store = store(q);
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject t : rows("storeGoodsTypes")) {
				if (t.get("SHBH").getAsInt() == store) {
					list.add(t);
				}
			}
			list.sort(Comparator.comparingInt(t -> t.get("SXH").getAsInt()));
			return obj("Value", list, "Total", list.size());
		});
		r.add(HOST, BASE + "MyStoreAddGoodsType", q -> {
			int store = store(q);
			JsonObject merchant = find("merchants", "Id", store);
			JsonObject t = obj("FLBH", next("storeGoodsTypes", "FLBH"), "SHBH", store, "HYLX", str(merchant, "HYLX"),
					"HYFLMC", str(merchant, "Tags"));
			fillType(t, q, store);
			table("storeGoodsTypes").add(t);
			return obj("ErrorCode", 0, "Value", t.get("FLBH"));
		});
		r.add(HOST, BASE + "MyStoreUpdateGoodsType", q -> {
			int store = store(q);
			fillType(ownType(q, store), q, store);
			return obj("ErrorCode", 0);
		});
		r.add(HOST, BASE + "MyStoreRemoveGoodsType", q -> {
			int store = store(q);
			JsonObject t = ownType(q, store);
			for (JsonObject g : rows("storeGoods")) {
				if (str(g, "FLBH").equals(str(t, "FLBH"))) {
					throw new Req.Fail("该分类下还有商品，不能删除");
				}
			}
			table("storeGoodsTypes").remove(t);
			return obj("ErrorCode", 0);
		});

		// goods
		r.add(HOST, BASE + "MyStoreGetGoods", q -> {
			int store = store(q), type = q.intParam("FLBH", 0), id = q.intParam("SPBH", 0);
			String shop = str(find("merchants", "Id", store), "Name");
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject g : rows("storeGoods")) {
				if (g.get("SHBH").getAsInt() == store && (type == 0 || g.get("FLBH").getAsInt() == type)
						&& (id == 0 || g.get("SPBH").getAsInt() == id)) {
					JsonObject shown = g.deepCopy();
					shown.addProperty("SHMC", shop);
					list.add(shown);
				}
			}
			return obj("Value", list, "Total", list.size());
		});
		r.add(HOST, BASE + "MyStoreAddGood", q -> {
			int store = store(q);
			JsonObject g = obj("SPBH", next("storeGoods", "SPBH"), "SHBH", store, "SPTM", q.param("SPTM", "").trim(),
					"KCSL", 0, "ZSBS", 0, "YXL", 0, "SPPJFS", 0, "SPPJSL", 0, "SPTP", new JsonArray());
			fillGood(g, q, store);
			table("storeGoods").add(g);
			return obj("ErrorCode", 0, "Value", g.get("SPBH"));
		});
		r.add(HOST, BASE + "MyStoreUpdateGood", q -> {
			int store = store(q);
			fillGood(ownGood(q, store), q, store);
			return obj("ErrorCode", 0);
		});
		r.add(HOST, BASE + "MyStoreUpdateGoodPriceKucun", q -> {
			JsonObject g = ownGood(q, store(q));
			double price = number(q, "SPJG");
			int stock = q.intParam("KCSL", -1);
			if (price <= 0) {
				throw new Req.Fail("商品价格必须大于0");
			}
			if (stock < 0) {
				throw new Req.Fail("库存数量错误");
			}
			g.addProperty("SPJG", price);
			g.addProperty("KCSL", stock);
			return obj("ErrorCode", 0);
		});
		r.add(HOST, BASE + "MyStoreSetGoodOnSale", q -> {
			JsonObject g = ownGood(q, store(q));
			int sale = q.intParam("ZSBS", -1);
			if (sale != 0 && sale != 1) {
				throw new Req.Fail("在售标识错误");
			}
			g.addProperty("ZSBS", sale);
			return obj("ErrorCode", 0);
		});
		r.add(HOST, BASE + "MyStoreRemoveGood", q -> {
			table("storeGoods").remove(ownGood(q, store(q)));
			return obj("ErrorCode", 0);
		});

		// orders placed with the store, by state
		r.add(HOST, BASE + "MyStoreGetOrders", q -> {
			int store = store(q);
			String state = q.param("type", "");
			List<JsonObject> list = new ArrayList<>();
			for (String orders : new String[] { "storeOrders", "orders" }) {
				for (JsonObject o : rows(orders)) {
					if (str(o, "MerchantId").equals(String.valueOf(store)) && str(o, "OrderState").equals(state)) {
						list.add(o);
					}
				}
			}
			list.sort(Comparator.comparing(o -> str(o, "Date")));
			Collections.reverse(list);
			return obj("Value", page(list, q.intParam("skip", 0), PAGE), "Total", list.size());
		});
	}

	/** The order placed with the user's store, as its owner sees it in the order area; null if none. */
	static JsonObject order(JsonObject u, String id) {
		for (String orders : new String[] { "storeOrders", "orders" }) {
			JsonObject o = find(orders, "Id", String.valueOf(id));
			if (o != null && str(o, "MerchantId").equals(str(u, "StoreId"))) {
				return o;
			}
		}
		return null;
	}

	/** The signed-in user's store; refuses a user without one, or a call about another store. */
	private static int store(Req q) {
		JsonObject u = q.needUser();
		int store = u.has("StoreId") ? u.get("StoreId").getAsInt() : 0;
		if (store <= 0 || find("merchants", "Id", store) == null) {
			throw new Req.Fail("您还没有开通店铺");
		}
		if (q.intParam("SHBH", store) != store) {
			throw new Req.Fail("这不是您的店铺");
		}
		return store;
	}

	private static JsonObject ownType(Req q, int store) {
		JsonObject t = find("storeGoodsTypes", "FLBH", q.intParam("FLBH", 0));
		if (t == null || t.get("SHBH").getAsInt() != store) {
			throw new Req.Fail("商品分类不存在");
		}
		return t;
	}

	private static void fillType(JsonObject t, Req q, int store) {
		String name = q.param("FLMC", "").trim();
		if (name.isEmpty()) {
			throw new Req.Fail("分类名称不能为空");
		}
		for (JsonObject other : rows("storeGoodsTypes")) {
			if (other != t && other.get("SHBH").getAsInt() == store && str(other, "FLMC").equals(name)) {
				throw new Req.Fail("分类名称已存在");
			}
		}
		t.addProperty("FLMC", name);
		t.addProperty("SXH", q.intParam("SXH", 0));
		t.addProperty("YXBS", q.intParam("YXBS", 0) == 1 ? 1 : 0);
	}

	private static JsonObject ownGood(Req q, int store) {
		JsonObject g = find("storeGoods", "SPBH", q.intParam("SPBH", 0));
		if (g == null || g.get("SHBH").getAsInt() != store) {
			throw new Req.Fail("商品不存在");
		}
		return g;
	}

	/** The fields a good is added or updated with; its images only change when some are sent. */
	private static void fillGood(JsonObject g, Req q, int store) {
		String name = q.param("SPMC", "").trim();
		double price = number(q, "SPJG");
		JsonObject type = find("storeGoodsTypes", "FLBH", q.intParam("FLBH", 0));
		JsonObject priceUnit = find("priceUnits", "Code", q.param("JJDW", ""));
		JsonObject specUnit = find("specUnits", "Code", q.param("GGDW", ""));
		if (name.isEmpty()) {
			throw new Req.Fail("商品名称不能为空");
		}
		if (price <= 0) {
			throw new Req.Fail("商品价格必须大于0");
		}
		if (type == null || type.get("SHBH").getAsInt() != store) {
			throw new Req.Fail("请选择商品分类");
		}
		if (priceUnit == null || specUnit == null) {
			throw new Req.Fail("计价单位或规格单位错误");
		}
		g.addProperty("FLBH", type.get("FLBH").getAsInt());
		g.addProperty("SPMC", name);
		g.addProperty("SPJG", price);
		g.addProperty("JJDW", str(priceUnit, "Code"));
		g.addProperty("JJDWMC", str(priceUnit, "Name"));
		g.addProperty("SPGG", q.param("SPGG", "").trim());
		g.addProperty("GGDW", str(specUnit, "Code"));
		g.addProperty("GGDWMC", str(specUnit, "Name"));
		g.addProperty("SPMS", q.param("SPMS", "").trim());
		g.addProperty("CDCJ", q.param("CDCJ", "").trim());
		keepImages(q, "SPTP", "goods", g, "SPTP");
	}

	/** Keeps the Base64 JPEGs of the request's field as images to serve, when it sends any. */
	private static void keepImages(Req q, String field, String folder, JsonObject row, String into) {
		JsonArray images = Pages.keepAll(q, field, folder);
		if (images.size() > 0) {
			row.add(into, images);
		}
	}

	private static double number(Req q, String field) {
		try {
			return Double.parseDouble(q.param(field, ""));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static int next(String table, String field) {
		int max = 0;
		for (JsonObject row : rows(table)) {
			max = Math.max(max, row.get(field).getAsInt());
		}
		return max + 1;
	}
}
