/* Stand-in for the app's server, run on this machine: its web pages and images. */
package standin;

import static standin.StandInServer.find;
import static standin.StandInServer.rows;
import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The web pages the app opens (the page_* strings, the government page, and the web screen's page
 * whose script asks the app's lehuojs bridge to sign in), as plain HTML, those of "my orders", the
 * cart and group buying with the signed-in user's own rows, and its images:
 * NetUrl.ASSETIMAGE (/Home/GetAsset/id/size) and everything under /Resources/ (avatars, post and
 * product images), as uploaded or else as a plain square.
 */
public final class Pages implements Api {

	/** Uploaded images by lower-case path, e.g. "/resources/avatars/upload/x.jpg". */
	static final Map<String, byte[]> FILES = new HashMap<>();

	/**
	 * Keeps an uploaded JPEG (Base64, with "+" perhaps sent as "%2B") under a new name in
	 * /Resources/folder/ to serve; returns its path.
	 */
	static String keep(String folder, String base64) {
		String path = "/Resources/" + folder + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
		FILES.put(path.toLowerCase(), Base64.getMimeDecoder().decode(base64.replace("%2B", "+")));
		return path;
	}

	/** Keeps each image of the JSON body's array field; returns them as {Thumb, Original} paths. */
	static JsonArray keepAll(Req q, String field, String folder) {
		JsonArray list = new JsonArray();
		JsonElement sent = q.json().isJsonObject() ? q.json().getAsJsonObject().get(field) : null;
		if (sent != null && sent.isJsonArray()) {
			for (JsonElement image : sent.getAsJsonArray()) {
				String path = keep(folder, image.getAsString());
				list.add(StandInServer.obj("Thumb", path, "Original", path));
			}
		}
		return list;
	}

	private static final String[][] PAGES = { { "lehuo", "乐活" }, { "lequ", "乐趣" },
			{ "campaign", "乐活活动" }, { "groupbuying", "社区团购" }, { "govement", "掌上政务" },
			{ "drugstore", "网上药店" }, { "quickrepair", "快修" }, { "class", "公益讲堂" }, { "search", "搜索" },
			{ "shoppingcar", "购物车" }, { "daishoukuan", "待付款" }, { "daishouhuo", "待收货" },
			{ "yiwancheng", "已完成" }, { "quanbu", "全部订单" } };

	/** The pages of the ticket's user's own rows; the first four are "my orders" by OrderApi's type. */
	private static final List<String> OWN = Arrays.asList("quanbu", "daishoukuan", "daishouhuo", "yiwancheng",
			"shoppingcar", "groupbuying");

	@Override
	public void register(Router r) {
		for (String[] page : PAGES) {
			r.add("/page/" + page[0], q -> send(q, html(page[0], page[1], q)));
		}
		r.add("/Home/GetAsset/*", Pages::image);
		r.add("/Resources/*", Pages::image);
		// opened by the app over https; answered here over http, as every address
		r.add("api.example", "/test/gov/index", q -> send(q, html("gov", "掌上政务", q)));
		r.add("api.sample-app.example", "/test1.html", q -> send(q, LOGIN));
	}

	/** Asks the app to sign in (WebviewActivity's lehuojs.callfunc), which then calls onLogin(). */
	private static final String LOGIN = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>登录</title>"
			+ "<script>function onLogin() { document.getElementById('state').textContent = '已登录'; }</script>"
			+ "</head><body><h1>登录</h1><p id=\"state\">请先登录</p>"
			+ "<script>lehuojs.callfunc('{\"func\":\"login\",\"success\":\"onLogin\"}');</script></body></html>";

	private static Object send(Req q, String html) throws IOException {
		q.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		return null;
	}

	/** The page's title, then the user's own rows or the query it was opened with (search key, position). */
	private static String html(String page, String title, Req q) {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(title).append("</title></head><body><h1>").append(title).append("</h1>");
		String query = q.query();
		if (OWN.contains(page)) {
			b.append(own(page, q.user()));
		} else if (!query.isEmpty()) {
			b.append("<p>").append(escape(query)).append("</p>");
		}
		return b.append("</body></html>").toString();
	}

	/** The user's orders under the page's tab, his cart or his community's group buys, as a list. */
	private static String own(String page, JsonObject u) {
		if (u == null) {
			return "<p>请先登录</p>";
		}
		List<String> lines = new ArrayList<>();
		if (OWN.indexOf(page) < 4) {
			for (JsonObject o : OrderApi.orders(u, OWN.indexOf(page))) {
				StringBuilder line = new StringBuilder("订单 " + str(o, "Id") + " " + str(o, "OrderStateName") + " ￥"
						+ str(o, "Price") + ":");
				for (JsonElement item : o.getAsJsonArray("Items")) {
					line.append(" ").append(str(item.getAsJsonObject(), "Name")).append(" ×")
							.append(str(item.getAsJsonObject(), "Count"));
				}
				lines.add(line.toString());
			}
		} else if (page.equals("shoppingcar")) {
			for (JsonObject row : rows("cart")) {
				JsonObject p = find("products", "Id", str(row, "ProductId"));
				if (str(row, "UserId").equals(str(u, "Id")) && p != null) {
					lines.add(str(p, "Name") + " ￥" + str(p, "Price") + " ×" + str(row, "ProductCount"));
				}
			}
		} else {
			for (JsonObject g : rows("groupBuyings")) {
				if (LifeApi.offered(g, str(u, "CommunityId"))) {
					lines.add(str(g, "Name") + " " + str(g, "SubTitle") + " ￥" + str(g, "Price"));
				}
			}
		}
		StringBuilder b = new StringBuilder(lines.isEmpty() ? "<p>暂无</p>" : "<ul>");
		for (String line : lines) {
			b.append("<li>").append(escape(line)).append("</li>");
		}
		return lines.isEmpty() ? b.toString() : b.append("</ul>").toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Object image(Req q) throws IOException {
		byte[] file = FILES.get(q.path.toLowerCase());
		if (file != null) {
			q.send(200, file[0] == (byte) 0x89 ? "image/png" : "image/jpeg", file);
			return null;
		}
		BufferedImage square = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((q.path.toLowerCase().hashCode() & 0xff) / 255f, 0.4f, 0.9f);
		for (int y = 0; y < 100; y++) {
			for (int x = 0; x < 100; x++) {
				square.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(square, "png", png);
		q.send(200, "image/png", png.toByteArray());
		return null;
	}
}
