/* Stand-in for the app's server, run on this machine: the neighbourhood circle (/api/sns/ and /api/neighborhood/). */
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Posts (with images, a shared link and #topics# in the body), their comments and likes (one
 * "comments" table, IsLike telling them apart), follows ("attentions": UserId follows
 * AttentionUserId, which the chat area reads as contacts), favourite links and recommended topics.
 * Lists come newest first, in pages of SIZE from the "skip" the app sends (the number it already
 * shows). A post's topics are the #name# parts of its body; hot topics are those most posted.
 */
public final class CircleApi implements Api {

	private static final int SIZE = 10;
	private static final String NEIGHBORHOOD = "api.community.example";
	private static final Pattern TOPIC = Pattern.compile("#([^#]+)#");

	@Override
	public void register(Router r) {
		r.add("/api/sns/GetDiscovery", q -> posts(q, p -> true));
		r.add("/api/sns/GetTopicPosts", q -> {
			String name = q.param("name", "");
			return posts(q, p -> topics(p).contains(name));
		});
		r.add("/api/sns/GetPerson", q -> {
			JsonObject person = user(q.param("id"));
			JsonObject answer = posts(q, p -> str(p, "UserId").equals(str(person, "Id")));
			JsonObject me = q.user();
			answer.add("Person", obj("Id", person.get("Id"), "Name", str(person, "NickName"), "Avatar",
					str(person, "HeadImgUrl"), "Signature", str(person, "Signature"), "IsOwn", person == me,
					"IsAttentioned", follows(me, person), "IsPublicUser", false, "IsMicroBiz", microBiz(person)));
			return answer;
		});
		r.add("/api/sns/GetDetail", q -> obj("Value", post(post(q.param("id")), q.user())));
		r.add("/api/sns/CreatePost", q -> obj("Value", create(q, q.needUser())));
		r.add("/api/sns/RemovePost", q -> {
			JsonObject p = own(post(q.param("Id")), q.needUser(), "只能删除自己的帖子");
			table("posts").remove(p);
			for (JsonObject c : rows("comments")) {
				if (str(c, "PostId").equals(str(p, "Id"))) {
					table("comments").remove(c);
				}
			}
			return obj("Value", p.get("Id"));
		});

		r.add("/api/sns/AddCommentWrite", q -> {
			JsonObject me = q.needUser();
			JsonObject p = post(q.param("PostId"));
			String body = q.param("Body", "").trim();
			if (body.isEmpty()) {
				throw new Req.Fail("请输入评论内容");
			}
			String sponsor = q.param("SponsorId", "");
			if (!sponsor.isEmpty()) {
				user(sponsor);
			}
			return obj("Value", comment(comment(p, me, false, body, sponsor), me));
		});
		r.add("/api/sns/RemoveCommentWrite", q -> {
			JsonObject c = find("comments", "Id", q.param("Id", ""));
			if (c == null || c.get("IsLike").getAsBoolean()) {
				throw new Req.Fail("评论不存在");
			}
			table("comments").remove(own(c, q.needUser(), "只能删除自己的评论"));
			return obj("Value", c.get("Id"));
		});
		r.add("/api/sns/AddCommentLike", q -> {
			JsonObject me = q.needUser();
			JsonObject p = post(q.param("PostId"));
			if (like(p, me) != null) {
				throw new Req.Fail("已经赞过了");
			}
			return obj("Value", comment(comment(p, me, true, "", ""), me));
		});
		r.add("/api/sns/RemoveCommentLike", q -> {
			JsonObject me = q.needUser();
			JsonObject like = like(post(q.param("PostId")), me);
			if (like == null) {
				throw new Req.Fail("还没有赞过");
			}
			table("comments").remove(like);
			return obj("Value", str(me, "Id"));
		});
		r.add("/api/sns/GetReceiveComments", q -> {
			String me = str(q.needUser(), "Id");
			return comments(q, c -> !str(c, "UserId").equals(me)
					&& (str(post(str(c, "PostId")), "UserId").equals(me) || str(c, "SponsorId").equals(me)));
		});
		r.add("/api/sns/GetSendComments", q -> {
			String me = str(q.needUser(), "Id");
			return comments(q, c -> str(c, "UserId").equals(me));
		});

		r.add("/api/sns/GetTopicHot", q -> {
			Map<String, Integer> counts = new LinkedHashMap<>();
			for (JsonObject p : newest("posts")) {
				for (String t : topics(p)) {
					counts.merge(t, 1, Integer::sum);
				}
			}
			List<String> names = new ArrayList<>(counts.keySet());
			names.sort((a, b) -> counts.get(b) - counts.get(a));
			return topicList(q, names);
		});
		r.add("/api/sns/GetTopicRecommend", q -> {
			List<String> names = new ArrayList<>();
			for (JsonObject t : rows("topics")) {
				names.add(str(t, "Name"));
			}
			return topicList(q, names);
		});
		r.add("/api/sns/GetTopicMy", q -> {
			String me = str(q.needUser(), "Id");
			List<String> names = new ArrayList<>();
			for (JsonObject p : newest("posts")) {
				for (String t : str(p, "UserId").equals(me) ? topics(p) : new ArrayList<String>()) {
					if (!names.contains(t)) {
						names.add(t);
					}
				}
			}
			return topicList(q, names);
		});

		r.add("/api/sns/AddAttentionUser", q -> {
			JsonObject me = q.needUser();
			JsonObject u = user(q.param("Id"));
			if (u == me) {
				throw new Req.Fail("不能关注自己");
			}
			if (follows(me, u)) {
				throw new Req.Fail("已经关注了该用户");
			}
			table("attentions").add(obj("UserId", me.get("Id"), "AttentionUserId", u.get("Id"), "CreateDate", now()));
			return obj("Value", str(u, "Id"), "objectId", str(u, "ObjectId"));
		});
		r.add("/api/sns/RemoveAttentionUser", q -> {
			JsonObject me = q.needUser();
			JsonObject u = user(q.param("Id"));
			JsonObject f = follow(me, u);
			if (f == null) {
				throw new Req.Fail("还没有关注该用户");
			}
			table("attentions").remove(f);
			return obj("Value", str(u, "Id"), "objectId", str(u, "ObjectId"));
		});
		r.add("/api/sns/GetAttentionUser", q -> {
			JsonObject me = q.needUser();
			return people(u -> follows(me, u), me, q.intParam("skip", 0));
		});
		r.add("/api/sns/GetAttentionListener", q -> {
			JsonObject me = q.needUser();
			return people(u -> follows(u, me), me, q.intParam("skip", 0));
		});
		// The friends tab sends the number of friends it shows as "id".
		r.add("/api/sns/GetAttentionFriend", q -> {
			JsonObject me = q.needUser();
			return people(u -> follows(me, u) && follows(u, me), me, q.intParam("id", 0));
		});
		r.add("/api/sns/GetAttentionUserByKey", q -> {
			JsonObject me = q.needUser();
			String key = q.param("key", "").trim();
			if (key.isEmpty()) {
				throw new Req.Fail("请输入要搜索的昵称");
			}
			return people(u -> str(u, "NickName").contains(key), me, q.intParam("skip", 0));
		});

		r.add("/api/sns/AddFavorite", q -> {
			JsonObject me = q.needUser();
			String url = q.param("Url", "");
			if (url.isEmpty()) {
				throw new Req.Fail("没有可收藏的链接");
			}
			for (JsonObject f : rows("favorites")) {
				if (str(f, "OwnerId").equals(str(me, "Id")) && str(f, "Url").equals(url)) {
					throw new Req.Fail("已经收藏过了");
				}
			}
			int id = nextId("favorites");
			table("favorites").add(obj("Id", id, "OwnerId", me.get("Id"), "LinkId", q.intParam("Id", 0), "UserId",
					q.intParam("UserId", 0), "Url", url, "Title", q.param("Title", ""), "Thumb",
					thumb(q.intParam("Id", 0)), "Date", now()));
			return obj("Value", id);
		});
		r.add("/api/sns/RemoveFavorite", q -> {
			JsonObject f = find("favorites", "Id", q.param("Id", ""));
			if (f == null || !str(f, "OwnerId").equals(str(q.needUser(), "Id"))) {
				throw new Req.Fail("收藏不存在");
			}
			table("favorites").remove(f);
			return obj("Value", f.get("Id"));
		});
		r.add("/api/sns/GetFavorites", q -> {
			String me = str(q.needUser(), "Id");
			JsonArray list = new JsonArray();
			List<JsonObject> mine = new ArrayList<>();
			for (JsonObject f : newest("favorites")) {
				if (str(f, "OwnerId").equals(me)) {
					mine.add(f);
				}
			}
			for (JsonObject f : page(mine, q.intParam("skip", 0), SIZE)) {
				JsonObject u = find("users", "Id", str(f, "UserId"));
				JsonObject item = f.deepCopy();
				item.addProperty("User", u == null ? "" : str(u, "NickName"));
				item.addProperty("Avatar", u == null ? "" : str(u, "HeadImgUrl"));
				list.add(item);
			}
			return obj("Value", list, "Total", mine.size());
		});

		r.add("/api/sns/GetCommunities", q -> {
			JsonArray list = new JsonArray();
			for (JsonObject c : rows("communities")) {
				list.add(community(c, q.user()));
			}
			return obj("Value", list, "Total", list.size());
		});
		r.add(NEIGHBORHOOD, "/api/neighborhood/GetCommunity", q -> {
			JsonObject c = find("communities", "SerialId", q.param("serialId", ""));
			if (c == null) {
				throw new Req.Fail("小区不存在");
			}
			return obj("Value", community(c, q.user()));
		});
		r.add(NEIGHBORHOOD, "/api/neighborhood/GetUser", q -> {
			JsonObject u = q.needUser();
			return obj("Value", obj("Id", u.get("Id"), "ObjectId", str(u, "ObjectId"), "Name", str(u, "NickName"),
					"Sex", u.get("Sex"), "Avatar", str(u, "HeadImgUrl"), "Signature", str(u, "Signature"),
					"SignScore", 0, "CreateDate", str(u, "CreateDate")));
		});
	}

	// ---------------------------------------------------------------- posts

	private static JsonObject posts(Req q, Predicate<JsonObject> filter) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject p : newest("posts")) {
			if (filter.test(p)) {
				all.add(p);
			}
		}
		JsonArray list = new JsonArray();
		for (JsonObject p : page(all, q.intParam("skip", 0), SIZE)) {
			list.add(post(p, q.user()));
		}
		return obj("Value", list, "Total", all.size());
	}

	/** A post as the app reads it, seen by the viewer (null when not signed in). */
	private static JsonObject post(JsonObject p, JsonObject viewer) {
		JsonObject author = find("users", "Id", str(p, "UserId"));
		JsonObject community = find("communities", "Id", str(p, "CommunityId"));
		JsonArray likes = new JsonArray(), writes = new JsonArray();
		for (JsonObject c : rows("comments")) {
			if (str(c, "PostId").equals(str(p, "Id"))) {
				if (c.get("IsLike").getAsBoolean()) {
					likes.add(comment(c, viewer));
				} else {
					writes.add(comment(c, viewer));
				}
			}
		}
		JsonArray images = new JsonArray();
		for (JsonElement name : p.getAsJsonArray("Images")) {
			String path = "/Resources/Posts/" + name.getAsString();
			images.add(obj("Thumb", path, "Original", path));
		}
		return obj("Id", p.get("Id"), "UserId", p.get("UserId"), "User", str(author, "NickName"), "Avatar",
				str(author, "HeadImgUrl"), "Title", str(p, "Title"), "Body", str(p, "Body"), "Time",
				str(p, "CreateDate").substring(0, 16), "Date", str(p, "CreateDate").substring(0, 10), "IsOwn",
				viewer != null && str(viewer, "Id").equals(str(p, "UserId")), "QuoteId", p.get("QuoteId"),
				"QuoteType", p.get("QuoteType"), "CommunityId", str(p, "CommunityId"), "CommunityName",
				community == null ? "" : str(community, "Name"), "IsLiked", viewer != null && like(p, viewer) != null,
				"LikeCount", likes.size(), "WriteCount", writes.size(), "Images", images, "Link", p.get("Link"),
				"Likes", likes, "Writes", writes);
	}

	/** Body, "|"-separated Base64 images (with "+" sent as "%2B"), community, link and quote. */
	private static int create(Req q, JsonObject me) {
		String body = q.param("Body", "");
		String image = q.param("Image", "");
		String linkUrl = q.param("LinkUrl", "");
		String quote = q.param("QuoteId", "");
		if (body.trim().isEmpty() && image.isEmpty() && linkUrl.isEmpty() && quote.isEmpty()) {
			throw new Req.Fail("请输入内容");
		}
		if (body.length() > 4000) {
			throw new Req.Fail("内容过长");
		}
		String id = q.param("CommunityId", "");
		JsonObject community = find("communities", "Id", id);
		if (community == null) {
			community = find("communities", "SerialId", id);
		}
		if (community == null) {
			throw new Req.Fail("请选择发布的小区");
		}
		JsonArray images = new JsonArray();
		for (String data : image.isEmpty() ? new String[0] : image.split("\\|")) {
			String path = Pages.keep("Posts", data);
			images.add(path.substring(path.lastIndexOf('/') + 1));
		}
		JsonObject link = null;
		if (!linkUrl.isEmpty()) {
			int linkId = q.intParam("LinkId", 0);
			if (linkId <= 0) {
				for (JsonObject p : rows("posts")) {
					linkId = Math.max(linkId, p.has("Link") ? p.getAsJsonObject("Link").get("Id").getAsInt() : 0);
				}
				linkId++;
			}
			link = obj("Id", linkId, "Url", linkUrl, "Title", q.param("LinkTitle", ""), "Thumb", thumb(linkId));
		}
		JsonArray ats = new JsonArray();
		for (String at : q.param("Ids", "").split(",")) {
			if (!at.trim().isEmpty()) {
				ats.add(user(at.trim()).get("Id"));
			}
		}
		int postId = nextId("posts");
		JsonObject p = obj("Id", postId, "UserId", me.get("Id"), "CommunityId", str(community, "Id"), "Body", body,
				"Images", images, "Ats", ats, "QuoteId", q.intParam("QuoteId", 0), "QuoteType",
				q.intParam("QuoteType", 0), "Title", "", "CreateDate", now());
		if (link != null) {
			p.add("Link", link);
		}
		table("posts").add(p);
		return postId;
	}

	private static JsonObject post(String id) {
		JsonObject p = id == null ? null : find("posts", "Id", id);
		if (p == null) {
			throw new Req.Fail("帖子不存在");
		}
		return p;
	}

	private static List<String> topics(JsonObject p) {
		List<String> list = new ArrayList<>();
		for (Matcher m = TOPIC.matcher(str(p, "Body")); m.find();) {
			list.add(m.group(1).trim());
		}
		return list;
	}

	private static JsonObject topicList(Req q, List<String> names) {
		JsonArray list = new JsonArray();
		for (String name : page(names, q.intParam("skip", 0), SIZE)) {
			list.add(obj("Text", "#" + name + "#"));
		}
		return obj("Value", list, "Total", names.size());
	}

	/** The thumbnail of the link with this id, as the post that shares it has it. */
	private static String thumb(int linkId) {
		for (JsonObject p : rows("posts")) {
			if (p.has("Link") && p.getAsJsonObject("Link").get("Id").getAsInt() == linkId) {
				return str(p.getAsJsonObject("Link"), "Thumb");
			}
		}
		return "";
	}

	// ---------------------------------------------------------------- comments

	private static JsonObject comment(JsonObject p, JsonObject me, boolean like, String body, String sponsor) {
		JsonObject c = obj("Id", nextId("comments"), "PostId", p.get("Id"), "UserId", me.get("Id"), "IsLike", like,
				"Body", body, "SponsorId", sponsor, "CreateDate", now());
		table("comments").add(c);
		return c;
	}

	/** A comment or like as a post's Likes and Writes, and the add calls, give it. */
	private static JsonObject comment(JsonObject c, JsonObject viewer) {
		JsonObject u = find("users", "Id", str(c, "UserId"));
		JsonObject sponsor = str(c, "SponsorId").isEmpty() ? null : find("users", "Id", str(c, "SponsorId"));
		return obj("Id", c.get("Id"), "UserId", c.get("UserId"), "User", str(u, "NickName"), "Avatar",
				str(u, "HeadImgUrl"), "Body", str(c, "Body"), "Time", str(c, "CreateDate").substring(0, 16),
				"SponsorId", sponsor == null ? 0 : sponsor.get("Id").getAsInt(), "SponsorName",
				sponsor == null ? "" : str(sponsor, "NickName"), "IsCurrent",
				viewer != null && str(viewer, "Id").equals(str(c, "UserId")));
	}

	/** Comments and likes as the received and sent lists give them, with the post they are on. */
	private static JsonObject comments(Req q, Predicate<JsonObject> filter) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject c : newest("comments")) {
			if (filter.test(c)) {
				all.add(c);
			}
		}
		JsonArray list = new JsonArray();
		for (JsonObject c : page(all, q.intParam("skip", 0), SIZE)) {
			JsonObject u = find("users", "Id", str(c, "UserId"));
			JsonObject p = post(str(c, "PostId"));
			JsonArray images = p.getAsJsonArray("Images");
			boolean image = str(p, "Body").isEmpty() && images.size() > 0;
			list.add(obj("Id", c.get("Id"), "UserId", c.get("UserId"), "User", str(u, "NickName"), "Avatar",
					str(u, "HeadImgUrl"), "IsLike", c.get("IsLike"), "Comment", str(c, "Body"), "IsImage", image,
					"Post", image ? "/Resources/Posts/" + images.get(0).getAsString() : str(p, "Body"), "PostId",
					p.get("Id"), "Time", str(c, "CreateDate").substring(0, 16)));
		}
		return obj("Value", list, "Total", all.size());
	}

	private static JsonObject like(JsonObject p, JsonObject me) {
		for (JsonObject c : rows("comments")) {
			if (str(c, "PostId").equals(str(p, "Id")) && str(c, "UserId").equals(str(me, "Id"))
					&& c.get("IsLike").getAsBoolean()) {
				return c;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- people

	private static JsonObject user(String id) {
		JsonObject u = id == null ? null : find("users", "Id", id);
		if (u == null) {
			throw new Req.Fail("用户不存在");
		}
		return u;
	}

	private static JsonObject follow(JsonObject from, JsonObject to) {
		for (JsonObject f : rows("attentions")) {
			if (from != null && str(f, "UserId").equals(str(from, "Id"))
					&& str(f, "AttentionUserId").equals(str(to, "Id"))) {
				return f;
			}
		}
		return null;
	}

	private static boolean follows(JsonObject from, JsonObject to) {
		return follow(from, to) != null;
	}

	/** The users that pass the filter, as the attention lists give them to me. */
	private static JsonObject people(Predicate<JsonObject> filter, JsonObject me, int skip) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject u : rows("users")) {
			if (filter.test(u)) {
				all.add(u);
			}
		}
		JsonArray list = new JsonArray();
		for (JsonObject u : page(all, skip, SIZE)) {
			list.add(obj("Id", u.get("Id"), "Name", str(u, "NickName"), "Avatar", str(u, "HeadImgUrl"), "IsOwn",
					u == me, "ObjectId", str(u, "ObjectId"), "IsMicroBiz", microBiz(u), "IsAttentioned",
					follows(me, u), "IsPublicUser", false));
		}
		return obj("Value", list, "Total", all.size());
	}

	/** A user with a store of its own (小店). */
	private static boolean microBiz(JsonObject u) {
		return u.has("StoreId") && u.get("StoreId").getAsInt() > 0;
	}

	private static JsonObject own(JsonObject row, JsonObject me, String refusal) {
		if (!str(row, "UserId").equals(str(me, "Id"))) {
			throw new Req.Fail(refusal);
		}
		return row;
	}

	private static JsonObject community(JsonObject c, JsonObject user) {
		JsonObject item = c.deepCopy();
		item.addProperty("IsSelected", user != null && str(user, "CommunityId").equals(str(c, "SerialId")));
		return item;
	}

	/** A table's rows, the newest (highest Id) first. */
	private static List<JsonObject> newest(String table) {
		List<JsonObject> list = rows(table);
		Collections.reverse(list);
		return list;
	}
}
