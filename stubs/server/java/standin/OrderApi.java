/* Stand-in for the app's server, run on this machine: its cart, address, order, payment and coupon endpoints. */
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

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The signed-in user's cart ("cart"), addresses ("addresses") with the merchants' pick-up stores
 * ("realStores"), orders ("orders"), coupons ("coupons", taken ones in "userCoupons") and the
 * social-insurance card payment of an order ("insurerCards" is the insurer's register, checks of
 * an order's card are kept in "insuranceChecks"). Products and merchants are the home area's
 * ("products", "merchants"); merchant 90001 is the drug store, whose goods form the cart's drug list.
 */
public final class OrderApi implements Api {

	private static final String CART = "api.appservice.example", ADDRESS = "lehuoapi.example",
			SHOP = "api.service.example", APP = "api.community.example";
	private static final int DRUG_STORE = 90001, GROUP_BUY = 91001;
	private static final int PAGE = 10;
	private static final String[] ITEM_FIELDS = { "Name", "Price", "OriginalCost", "Manufacturer", "PriceUnit",
			"PriceUnitName", "StandardUnit", "StandardUnitName", "ProductTypeId", "SaleType", "ActivityType",
			"Photos", "Tags" };

	@Override
	public void register(Router r) {
		// cart
		r.add(CART, "/api/shop/GetMerchantShoppingCartItems", q -> cart(uid(q.needUser())));
		r.add(CART, "/api/shop/AddShoppingCart", q -> {
			int uid = uid(q.needUser());
			int id = q.intParam("productId", 0), count = q.intParam("productCount", 0);
			if (product(id) == null || !valid(product(id))) {
				throw new Req.Fail("商品不存在或已下架");
			}
			if (count < 1) {
				throw new Req.Fail("数量错误");
			}
			JsonObject row = cartRow(uid, id);
			if (row == null) {
				table("cart").add(obj("UserId", uid, "ProductId", id, "ProductCount", count, "IsChecked", true));
			} else {
				row.addProperty("ProductCount", row.get("ProductCount").getAsInt() + count);
			}
			return obj("Value", id, "Count", cartCount(uid));
		});
		r.add(CART, "/api/shop/RemoveShoppingCartNumber", q -> {
			int uid = uid(q.needUser());
			JsonObject row = cartRow(uid, q.intParam("productId", 0));
			int count = q.intParam("productCount", 0);
			if (row == null || count < 1 || count >= row.get("ProductCount").getAsInt()) {
				throw new Req.Fail("数量错误");
			}
			row.addProperty("ProductCount", row.get("ProductCount").getAsInt() - count);
			return obj("Count", cartCount(uid));
		});
		r.add(CART, "/api/shop/RemoveShoppingCart", q -> {
			int uid = uid(q.needUser());
			for (String id : q.param("productId", "").split(",")) {
				JsonObject row = cartRow(uid, id.trim());
				if (row == null) {
					throw new Req.Fail("商品不在购物车中");
				}
				table("cart").remove(row);
			}
			return obj("Count", cartCount(uid));
		});
		r.add(CART, "/api/shop/UpdateShoppingCartChecked", q -> {
			int uid = uid(q.needUser());
			for (String pair : q.param("checkedState", "").split(";")) {
				String[] p = pair.split(",");
				JsonObject row = p.length == 2 ? cartRow(uid, p[0].trim()) : null;
				if (row != null) {
					row.addProperty("IsChecked", "1".equals(p[1].trim()));
				}
			}
			return obj("Count", cartCount(uid));
		});

		// addresses and pick-up stores
		r.add(ADDRESS, "/api/shop/GetAddresses", q -> {
			int uid = uid(q.needUser());
			boolean pickUp = q.intParam("type", 0) == 1;
			JsonArray list = new JsonArray();
			for (JsonObject a : rows("addresses")) {
				if (a.get("UserId").getAsInt() == uid && (a.get("RealStoreId").getAsInt() != 0) == pickUp) {
					list.add(address(a));
				}
			}
			return obj("Value", list, "Total", list.size());
		});
		r.add(ADDRESS, "/api/shop/AddAddress", q -> {
			JsonObject u = q.needUser();
			JsonObject a = obj("Id", nextId("addresses"), "UserId", uid(u), "CommunityId", str(u, "CommunityId"),
					"Date", now());
			fillAddress(a, q);
			table("addresses").add(a);
			return obj("ErrorCode", 0, "Value", a.get("Id"));
		});
		r.add(ADDRESS, "/api/shop/UpdateAddress", q -> {
			fillAddress(ownAddress(q), q);
			return obj("ErrorCode", 0);
		});
		r.add(ADDRESS, "/api/shop/RemoveAddress", q -> {
			table("addresses").remove(ownAddress(q));
			return obj("ErrorCode", 0);
		});
		r.add(ADDRESS, "/api/shop/GetRealStore", q -> {
			JsonArray list = new JsonArray();
			for (JsonObject s : rows("realStores")) {
				if (str(s, "MerchantId").equals(q.param("merchantId", ""))) {
					list.add(s);
				}
			}
			return obj("Value", list, "Total", list.size());
		});

		// orders
		r.add(SHOP, "/api/shop/CreateOrder", q -> obj("ErrorCode", 0, "Count", 1, "Value",
				createOrder(q.needUser(), q.json().isJsonObject() ? q.json().getAsJsonObject() : new JsonObject())));
		r.add(SHOP, "/api/shop/GetOrders", q -> {
			List<JsonObject> list = orders(q.needUser(), q.intParam("type", 0));
			return obj("Value", page(list, q.intParam("skip", 0), PAGE), "Total", list.size());
		});
		r.add(SHOP, "/api/shop/GetOrderDetail", q -> {
			JsonObject u = q.needUser();
			JsonObject placed = StoreApi.order(u, q.param("orderid"));
			JsonArray list = new JsonArray();
			list.add(placed != null ? placed : ownOrder(u, q.param("orderid")));
			return obj("Value", list, "Total", 1);
		});
		r.add(SHOP, "/api/shop/getMyOrderCount", q -> {
			int uid = uid(q.needUser());
			int[] counts = new int[4];
			for (JsonObject o : rows("orders")) {
				if (o.get("UserId").getAsInt() == uid) {
					counts[tab(o)]++;
				}
			}
			return obj("WaitPayment", counts[1], "WaitReceive", counts[2], "WaitEvaluate", counts[3]);
		});
		r.add(SHOP, "/api/shop/UpdateOrder", q -> {
			JsonObject u = q.needUser();
			String status = q.param("status", "");
			JsonObject placed = StoreApi.order(u, q.param("orderid"));
			if (placed != null && placed.get("UserId").getAsInt() != uid(u)) {
				// the owner of the store it was placed with confirms it (04), sends it (05), delivers it (06)
				if (!(str(placed, "OrderState") + status).matches("0204|0405|0506")) {
					throw new Req.Fail("订单状态不允许此操作");
				}
				setState(placed, u, status,
						status.equals("04") ? "商家已确认订单" : status.equals("05") ? "商家已发货" : "商家已送达");
				return obj("ErrorCode", 0);
			}
			JsonObject o = ownOrder(u, q.param("orderid"));
			if ("06".equals(status) && tab(o) == 2) {
				setState(o, u, "06", "用户已确认收货");
			} else if ("08".equals(status) && tab(o) == 1) {
				setState(o, u, "08", "用户取消订单");
			} else {
				throw new Req.Fail("订单状态不允许此操作");
			}
			return obj("ErrorCode", 0);
		});

		// social-insurance card payment of an order
		r.add(APP, "/api/app/CheckHealthInsuranceCard", q -> checkCard(q));
		r.add(APP, "/api/app/SetHealthInsurancePasswordError", q -> {
			JsonObject card = find("insurerCards", "CardNo", q.param("no", ""));
			if (card == null) {
				throw new Req.Fail("社保卡号不正确");
			}
			int errors = (str(card, "LockDate").equals(today()) ? card.get("PasswordErrors").getAsInt() : 0) + 1;
			card.addProperty("PasswordErrors", errors);
			card.addProperty("LockDate", today());
			if (errors >= 3) {
				card.addProperty("LockTime", now());
			}
			return obj("ErrorCode", 0);
		});
		r.add(APP, "/api/app/ConfirmHealthInsurancePay", q -> {
			JsonObject u = q.needUser();
			JsonObject o = ownOrder(u, q.param("id"));
			JsonObject check = find("insuranceChecks", "OrderId", str(o, "Id"));
			if (check == null || !str(check, "Info").equals(q.param("sysid", ""))) {
				throw new Req.Fail("未通过社保卡验卡");
			}
			if (tab(o) != 1) {
				throw new Req.Fail("订单不是待付款状态");
			}
			if (Math.abs(o.get("Price").getAsDouble() - parse(q.param("paycount"))) > 0.005) {
				throw new Req.Fail("支付金额与订单金额不符");
			}
			JsonArray infos = new JsonArray();
			infos.add(obj("PayChannel", "HealthInsurance", "PayChannelName", "社保卡支付", "PayAmount", o.get("Price"),
					"Account", str(check, "CardNo"), "PayChannelId", str(check, "SerialNo"), "PayDate", now()));
			o.add("PayInfos", infos);
			o.add("PayPrice", o.get("Price"));
			o.addProperty("PayState", 1);
			setState(o, u, "02", "订单已通过社保卡支付");
			return obj("ErrorCode", 0);
		});

		// coupons
		r.add(SHOP, "/api/shop/GetCoupons", q -> {
			JsonObject u = q.user();
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject c : rows("coupons")) {
				list.add(coupon(c, u != null && taken(uid(u), c) != null));
			}
			return obj("Success", true, "Value", page(list, q.intParam("skip", 0), PAGE), "Total", list.size());
		});
		r.add(SHOP, "/api/shop/TakeCoupon", q -> {
			int uid = uid(q.needUser());
			JsonObject c = find("coupons", "Id", q.param("couponId", ""));
			String refusal = c == null ? "优惠券不存在" : taken(uid, c) != null ? "您已领取过!"
					: expired(c) ? "已过期不能领取!" : c.get("EnableQuantity").getAsInt() <= 0 ? "优惠券已抢光" : null;
			if (refusal != null) {
				return obj("Success", false, "Message", refusal, "Value", new JsonArray());
			}
			c.addProperty("EnableQuantity", c.get("EnableQuantity").getAsInt() - 1);
			table("userCoupons").add(obj("Id", nextId("userCoupons"), "UserId", uid, "CouponId", c.get("Id"),
					"OrderId", "", "Date", now()));
			return obj("Success", true, "Value", new JsonArray());
		});
		r.add(SHOP, "/api/shop/GetMyCoupons", q -> {
			int uid = uid(q.needUser()), type = q.intParam("type", 0);
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject t : rows("userCoupons")) {
				JsonObject c = find("coupons", "Id", str(t, "CouponId"));
				int state = !str(t, "OrderId").isEmpty() ? 1 : expired(c) ? 2 : 0;
				if (t.get("UserId").getAsInt() == uid && state == type) {
					list.add(coupon(c, true));
				}
			}
			return obj("Success", true, "Value", page(list, q.intParam("skip", 0), PAGE), "Total", list.size());
		});
		r.add(SHOP, "/api/shop/GetUsableCoupon", q -> {
			int uid = uid(q.needUser());
			double total = 0;
			for (String item : q.param("items", "").split("\\|")) {
				String[] p = item.split(",");
				JsonObject product = p.length == 2 ? product(p[0].trim()) : null;
				if (product == null) {
					throw new Req.Fail("商品不存在");
				}
				total += product.get("Price").getAsDouble() * Integer.parseInt(p[1].trim());
			}
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject c : rows("coupons")) {
				if (usable(uid, c, total) != null) {
					list.add(coupon(c, true));
				}
			}
			return obj("Success", true, "Value", list, "Total", list.size());
		});
	}

	// ---------------------------------------------------------------- cart

	private static JsonObject cart(int uid) {
		JsonArray drugs = new JsonArray(), others = new JsonArray();
		for (JsonObject row : rows("cart")) {
			if (row.get("UserId").getAsInt() != uid) {
				continue;
			}
			JsonObject p = product(row.get("ProductId").getAsInt());
			JsonObject item = obj("ProductId", row.get("ProductId"), "ProductCount", row.get("ProductCount"),
					"IsChecked", row.get("IsChecked"), "IsValid", p != null && valid(p), "RemainTime", remain(p));
			for (String field : ITEM_FIELDS) {
				if (p != null && p.has(field)) {
					item.add(field, p.get(field));
				}
			}
			(p != null && merchant(p) == DRUG_STORE ? drugs : others).add(item);
		}
		JsonObject drugStore = merchantRow(DRUG_STORE), groupBuy = merchantRow(GROUP_BUY);
		JsonObject value = obj("DrugTotal", drugs.size(), "GroupbuyTotal", others.size(), "DrugList", drugs,
				"GroupbuyList", others);
		for (String[] f : new String[][] { { "ShippingFee", "ShippingFee" }, { "FreeShipping", "FreeShipping" },
				{ "StartShippingPrice", "StartingPrice" } }) {
			value.addProperty("Drug" + f[0], number(drugStore, f[1]));
			value.addProperty("Groupbuy" + f[0], number(groupBuy, f[1]));
		}
		return obj("Value", value, "Total", drugs.size() + others.size());
	}

	private static JsonObject cartRow(int uid, Object productId) {
		for (JsonObject row : rows("cart")) {
			if (row.get("UserId").getAsInt() == uid && str(row, "ProductId").equals(String.valueOf(productId))) {
				return row;
			}
		}
		return null;
	}

	private static int cartCount(int uid) {
		int count = 0;
		for (JsonObject row : rows("cart")) {
			count += row.get("UserId").getAsInt() == uid ? row.get("ProductCount").getAsInt() : 0;
		}
		return count;
	}

	// ---------------------------------------------------------------- products and merchants

	private static JsonObject product(Object id) {
		return find("products", "Id", id);
	}

	private static boolean valid(JsonObject product) {
		return !product.has("IsValid") || product.get("IsValid").getAsBoolean();
	}

	private static int merchant(JsonObject product) {
		return (int) number(product, "MerchantId");
	}

	/** Milliseconds left of a product's sale (its EndTime), 0 when it has none or it is over. */
	private static long remain(JsonObject p) {
		if (p == null || !p.has("EndTime")) {
			return 0;
		}
		LocalDateTime end = LocalDateTime.parse(str(p, "EndTime"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		return Math.max(0, Duration.between(LocalDateTime.now(), end).toMillis());
	}

	private static JsonObject merchantRow(int id) {
		JsonObject m = find("merchants", "Id", id);
		return m != null ? m : new JsonObject();
	}

	private static double number(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsDouble() : 0;
	}

	// ---------------------------------------------------------------- addresses

	private static JsonObject address(JsonObject a) {
		JsonObject view = a.deepCopy();
		JsonObject store = find("realStores", "Id", a.get("RealStoreId"));
		view.addProperty("RealStoreName", store == null ? "" : str(store, "Name"));
		view.addProperty("RealStoreTel", store == null ? "" : str(store, "Tel"));
		view.addProperty("RealStoreAddress", store == null ? "" : str(store, "Address"));
		return view;
	}

	private static void fillAddress(JsonObject a, Req q) {
		String name = q.param("name", "").trim(), phone = q.param("phone", "").trim(),
				address = q.param("address", "").trim();
		int store = q.intParam("realstoreid", 0);
		if (name.isEmpty()) {
			throw new Req.Fail("收货人不能为空");
		}
		if (!phone.matches("\\d{9,}")) {
			throw new Req.Fail("收货人手机号码错误");
		}
		if (store == 0 && address.isEmpty()) {
			throw new Req.Fail("收货人地址不能为空");
		}
		if (store != 0 && find("realStores", "Id", store) == null) {
			throw new Req.Fail("自提门店不存在");
		}
		a.addProperty("Name", name);
		a.addProperty("Phone", phone);
		a.addProperty("Address", address);
		a.addProperty("RealStoreId", store);
	}

	private static JsonObject ownAddress(Req q) {
		JsonObject a = find("addresses", "Id", q.param("id", ""));
		if (a == null || a.get("UserId").getAsInt() != uid(q.needUser())) {
			throw new Req.Fail("地址不存在");
		}
		return a;
	}

	// ---------------------------------------------------------------- orders

	private static String createOrder(JsonObject u, JsonObject in) {
		int uid = uid(u);
		JsonObject address = find("addresses", "Id", str(in, "addressid"));
		if (address == null || address.get("UserId").getAsInt() != uid) {
			throw new Req.Fail("请选择地址再提交!");
		}
		JsonArray items = new JsonArray();
		double goods = 0;
		int merchant = 0;
		boolean insurance = true;
		for (JsonElement e : in.has("items") && in.get("items").isJsonArray() ? in.getAsJsonArray("items")
				: new JsonArray()) {
			JsonObject item = e.getAsJsonObject();
			JsonObject p = product(str(item, "id"));
			int count = (int) number(item, "count");
			if (p == null || !valid(p) || count < 1) {
				throw new Req.Fail("商品不存在或已下架");
			}
			if (merchant != 0 && merchant(p) != merchant) {
				throw new Req.Fail("药店商品不能和乐活商品共同下单");
			}
			merchant = merchant(p);
			insurance &= number(p, "SaleType") == 1;
			double price = p.get("Price").getAsDouble();
			goods += price * count;
			items.add(obj("SnapId", items.size() + 1, "Id", p.get("Id"), "Name",
					str(p, "Name"), "Count", count, "Price", price, "ActualPrice", price, "State", "", "MerchantId",
					merchant, "MerchantName", str(merchantRow(merchant), "Name"), "SaleType", (int) number(p, "SaleType"),
					"Photos", p.has("Photos") ? p.get("Photos") : new JsonArray()));
		}
		if (items.size() == 0) {
			throw new Req.Fail("请选择商品");
		}
		JsonObject m = merchantRow(merchant);
		if (goods < number(m, "StartingPrice")) {
			throw new Req.Fail("未达到起送价" + number(m, "StartingPrice") + "元");
		}
		boolean pickUp = address.get("RealStoreId").getAsInt() != 0;
		double shipping = pickUp || goods >= number(m, "FreeShipping") ? 0 : number(m, "ShippingFee");
		double discount = 0;
		JsonObject taken = null;
		if (number(in, "couponId") != 0) {
			taken = usable(uid, find("coupons", "Id", str(in, "couponId")), goods);
			if (taken == null) {
				throw new Req.Fail("优惠券不可用");
			}
			discount = find("coupons", "Id", str(taken, "CouponId")).get("CouponAmount").getAsDouble();
		}
		int payType = (int) number(in, "paytype");
		String id = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmm"))
				+ String.format("%04d", table("orders").size() + 1);
		JsonObject shown = address(address);
		JsonObject community = find("communities", "SerialId", str(u, "CommunityId"));
		JsonObject o = obj("Id", id, "UserId", uid, "Hy", str(m, "HYLX"), "MerchantId", merchant,
				"CommunityId", str(u, "CommunityId"), "CommunityName", community == null ? "" : str(community, "Name"),
				"Address", obj("Id", address.get("Id"), "Name", str(address, "Name"), "Phone", str(address, "Phone"),
						"Address", pickUp ? str(shown, "RealStoreAddress") : str(address, "Address"), "RealStoreId",
						address.get("RealStoreId")),
				"Items", items, "OrderPrice", round(goods + shipping), "Price", round(Math.max(0, goods + shipping - discount)),
				"PayPrice", 0, "ReturnPrice", round(discount), "PayType", payType, "PayState", 0, "FinishState", 0,
				"RetaState", 0, "Remark", str(in, "remark"), "ServiceDate", str(in, "date"), "Invoice",
				number(in, "invoice") == 0 ? "" : str(in, "invoicetitle") + " " + str(in, "invoicecontent"),
				"InsurancePay", insurance, "Flows", new JsonArray(), "PayInfos", new JsonArray(), "Date",
				LocalDateTime.now().format(DateTimeFormatter.ofPattern("yy-MM-dd HH:mm")));
		setState(o, u, payType == 1 ? "01" : "02", "订单已提交");
		table("orders").add(o);
		if (taken != null) {
			taken.addProperty("OrderId", id);
		}
		for (JsonElement e : items) {
			JsonObject row = cartRow(uid, e.getAsJsonObject().get("Id"));
			if (row != null) {
				table("cart").remove(row);
			}
		}
		return id;
	}

	/** The user's orders under the tab of "my orders" (0: all), newest first. */
	static List<JsonObject> orders(JsonObject u, int type) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject o : rows("orders")) {
			if (o.get("UserId").getAsInt() == uid(u) && (type == 0 || type == tab(o))) {
				list.add(o);
			}
		}
		Collections.reverse(list);
		return list;
	}

	/** The tab of "my orders" an order shows under: 1 to pay, 2 to receive, 3 done, 0 only in "all". */
	private static int tab(JsonObject o) {
		String state = str(o, "OrderState");
		return state.equals("01") ? 1 : state.matches("0[245]") ? 2 : state.equals("06") ? 3 : 0;
	}

	private static void setState(JsonObject o, JsonObject u, String state, String flow) {
		String[] names = { "01", "待付款", "02", "待收货", "04", "待发货", "05", "已发货", "06", "已完成", "08",
				"用户取消" };
		for (int i = 0; i < names.length; i += 2) {
			if (names[i].equals(state)) {
				o.addProperty("OrderStateName", names[i + 1]);
			}
		}
		o.addProperty("OrderState", state);
		o.addProperty("FinishState", state.equals("06") ? 1 : 0);
		JsonArray flows = o.getAsJsonArray("Flows");
		JsonArray newest = new JsonArray();
		newest.add(obj("Id", flows.size() + 1, "UserId", uid(u), "User", str(u, "NickName"), "Content", flow, "Date",
				now()));
		newest.addAll(flows);
		o.add("Flows", newest);
	}

	private static JsonObject ownOrder(JsonObject u, String id) {
		JsonObject o = find("orders", "Id", String.valueOf(id));
		if (o == null || o.get("UserId").getAsInt() != uid(u)) {
			throw new Req.Fail("订单不存在");
		}
		return o;
	}

	// ---------------------------------------------------------------- social-insurance card

	/** Checks the card for paying the order; answered as the /api/app/ calls are. */
	private static JsonObject checkCard(Req q) {
		JsonObject o;
		try {
			o = ownOrder(q.needUser(), q.param("orderno"));
		} catch (Req.Fail f) {
			return obj("result", String.valueOf(f.code), "errmsg", f.getMessage());
		}
		JsonObject card = find("insurerCards", "CardNo", q.param("no", ""));
		if (card == null) {
			return obj("result", "1", "errmsg", "社保卡号不正确");
		}
		if (str(card, "LockDate").equals(today()) && card.get("PasswordErrors").getAsInt() >= 3) {
			return obj("result", "90003", "errmsg", str(card, "LockTime"));
		}
		if (tab(o) != 1 || !o.get("InsurancePay").getAsBoolean()) {
			return obj("result", "2", "errmsg", "该订单不能使用社保卡支付");
		}
		int n = table("insuranceChecks").size() + 1;
		JsonObject value = obj("CustCode", "C067", "ChannelSerialNo", "CH" + str(o, "Id"), "ChannelSerialNo2",
				String.format("T%010d", n), "ClinicSerialNo", String.format("J%010d", n), "SerialNo",
				String.format("S%010d", n), "CardNo", str(card, "CardNo"), "Amount", o.get("Price"));
		JsonObject check = find("insuranceChecks", "OrderId", str(o, "Id"));
		if (check != null) {
			table("insuranceChecks").remove(check);
		}
		table("insuranceChecks").add(obj("OrderId", str(o, "Id"), "CardNo", str(card, "CardNo"), "SerialNo",
				str(value, "SerialNo"), "Info", String.join("|", str(value, "CustCode"), str(value, "ChannelSerialNo"),
						str(value, "ChannelSerialNo2"), str(value, "ClinicSerialNo"), str(value, "SerialNo"),
						str(value, "CardNo"))));
		return obj("result", "0", "value", value);
	}

	// ---------------------------------------------------------------- coupons

	private static JsonObject coupon(JsonObject c, boolean taken) {
		JsonObject view = c.deepCopy();
		view.addProperty("IsTake", taken);
		return view;
	}

	private static JsonObject taken(int uid, JsonObject c) {
		for (JsonObject t : rows("userCoupons")) {
			if (t.get("UserId").getAsInt() == uid && str(t, "CouponId").equals(str(c, "Id"))) {
				return t;
			}
		}
		return null;
	}

	/** The user's taken coupon, when it is unused, still valid and the goods reach its amount. */
	private static JsonObject usable(int uid, JsonObject c, double goods) {
		JsonObject t = c == null ? null : taken(uid, c);
		return t != null && str(t, "OrderId").isEmpty() && !expired(c)
				&& goods >= c.get("EnableAmount").getAsDouble() ? t : null;
	}

	private static boolean expired(JsonObject c) {
		return str(c, "EndTime").compareTo(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))) < 0;
	}

	// ---------------------------------------------------------------- helpers

	private static int uid(JsonObject user) {
		return user.get("Id").getAsInt();
	}

	private static String today() {
		return LocalDate.now().toString();
	}

	private static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}

	private static double parse(String value) {
		try {
			return Double.parseDouble(value);
		} catch (RuntimeException e) {
			return -1;
		}
	}
}
