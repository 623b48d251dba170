/*
 * Maps a post's JSON object to a NeighborhoodPostModel with its images, an optional link, and two
 * NeighborhoodCommentModel lists: one for likes and one for written comments. The instance process
 * unwraps "Value", maps it with the static process, and stores the result through
 * AppDataPool.Posts.put before calling setModel. NeighborhoodPostsJsonHandler also calls the
 * static process for each entry of a post list, so a single post and a list share one mapping. A
 * parse failure sets a format-error message and error 2, and process still returns true.
 */
package com.solnemex.lehuo.handler.neighborhood;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.AppDataPool;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommentModel;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodLinkModel;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodPostModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子详细信息
 * 
 */
public class NeighborhoodPostJsonHandler extends ModelJsonHandler
{
	private final static String ROOT = "Value";
	
	private final static String ID = "Id";
	private final static String CONTENT = "Body";
	private final static String AVATAR = "Avatar";
	
	private final static String TITLE = "Title";
	private final static String SHARE_ID = "QuoteId";
	private final static String SHARE_TYPE = "QuoteType";
	private final static String OBJECT_ID = "ObjectId";
	private final static String USER_ID = "UserId";
	private final static String USER = "User";
	private final static String TIME = "Time";
	private final static String DATE = "Date";
	private final static String IS_OWN = "IsOwn";
	private final static String IMAGES = "Images";
	private final static String LINK = "Link";
	
	private final static String COMMUNITY_ID = "CommunityId";
	private final static String COMMUNITY_NAME = "CommunityName";
	
	/**
	 * The link, image and comment keys reuse the post key values where the names match; for
	 * example LINK_ID and COMMENT_ID are both "Id", and IMAGES_THUMB is "Thumb" through
	 * LINK_THUMB.
	 */
	private final static String LINK_ID = ID;
	private final static String LINK_URL = "Url";
	private final static String LINK_TITLE = TITLE;
	private final static String LINK_THUMB = "Thumb";
	
	private final static String IMAGES_THUMB = LINK_THUMB;
	private final static String IMAGES_ORIGINAL = "Original";
	
	private final static String COMMENT_ID = ID;
	private final static String COMMENT_CONTENT = CONTENT;
	private final static String COMMENT_IS_OWN = "IsCurrent";
	private final static String COMMENT_REPLY_USER = "SponsorName";
	private final static String COMMENT_REPLY_USER_ID = "SponsorId";
	private final static String COMMENT_USER = USER;
	private final static String COMMENT_USER_ID = USER_ID;
	private final static String COMMENT_AVATAR = AVATAR;
	private final static String COMMENT_TIME = TIME;
	/**
	 * The like and write counts, despite the COMMENT_ prefix, are read from the post object
	 * itself, and IS_LIKED is too.
	 */
	private final static String IS_LIKED = "IsLiked";
	private final static String COMMENT_LIKE_COUNT = "LikeCount";
	private final static String COMMENT_WRITE_COUNT = "WriteCount";
	private final static String COMMENT_LIKES = "Likes";
	private final static String COMMENT_WRITES = "Writes";
	
	@Override
	protected boolean process(String json)
	{
		try
		{
			Log.e("net", "NeighborhoodPostJsonHandler");
			JSONObject root = new JSONObject(json);
			JSONObject item = root.getJSONObject(ROOT);
			// setModel gets the value that put returns, not the freshly parsed object, so the
			// handler's model is whatever the pool hands back.
			setModel(AppDataPool.Posts.put(process(item)));
		}
		catch (JSONException e)
		{
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}
	
	/**
	 * Throws JSONException when a nested value has the wrong type, for example "Images" that is
	 * not an array, so the caller's catch handles it. Absent Images, Link, Likes or Writes, as
	 * judged by isNull, give empty lists or no link instead of an error.
	 */
	public static NeighborhoodPostModel process(JSONObject item) throws JSONException
	{
		NeighborhoodPostModel infoModel = new NeighborhoodPostModel();
		infoModel.setId(getInt(item, ID));
		infoModel.setUserId(getInt(item, USER_ID));
		infoModel.setUser(getString(item, USER));
		
		// The user id is already set, because getAvatarImageUrl takes it as the second argument.
		// An empty avatar string is stored as "" without going through the URL helper.
		if (!"".equals(getString(item, AVATAR)) && getString(item, AVATAR) != null)
		{
			infoModel.setAvatar(getAvatarImageUrl(getString(item, AVATAR), infoModel.getUserId()));
		}else{
			infoModel.setAvatar("");
		}
		infoModel.setTitle(getString(item, TITLE));
		infoModel.setContent(getString(item, CONTENT));
		infoModel.setTime(getString(item, TIME));
		infoModel.setDate(getString(item, DATE));
		infoModel.setOwn(getBoolean(item, IS_OWN));
		
		infoModel.setShareId(getInt(item, SHARE_ID));
		infoModel.setShareType(getInt(item, SHARE_TYPE));
		
		// The community id is stored as a string here, while the notice mapping in the list
		// handler reads its community id with getInt.
		infoModel.set_communityId(getString(item, COMMUNITY_ID));
		infoModel.setCommunityName(getString(item, COMMUNITY_NAME));
		
		infoModel.setLiked(getBoolean(item, IS_LIKED));
		infoModel.setLikeCount(getInt(item, COMMENT_LIKE_COUNT));
		infoModel.setWriteCount(getInt(item, COMMENT_WRITE_COUNT));
		
		// images
		List<ImageModel> images = new ArrayList<ImageModel>();
		if (!isNull(item, IMAGES))
		{
			JSONArray imagesArray = item.getJSONArray(IMAGES);
			int length = imagesArray.length();
			for (int i = 0; i < length; i++)
			{
				JSONObject image = imagesArray.getJSONObject(i);
				
				// Thumb and original paths are each resolved through NetUrl.getPostImage, and are
				// passed to the ImageModel constructor in that order: thumb first, then original.
				ImageModel model = new ImageModel(NetUrl.getPostImage(getString(image, IMAGES_THUMB)), NetUrl.getPostImage(getString(
						image, IMAGES_ORIGINAL)));
				images.add(model);
			}
		}
		infoModel.setImages(images);
		
		// setLink is called only when "Link" is present, so a post without a link keeps the
		// model's default link value.
		if (!isNull(item, LINK))
		{
			JSONObject link = item.getJSONObject(LINK);
			NeighborhoodLinkModel linkModel = new NeighborhoodLinkModel();
			linkModel.setId(getInt(link, LINK_ID));
			linkModel.setUrl(getString(link, LINK_URL));
			linkModel.setTitle(getString(link, LINK_TITLE));
			linkModel.setThumb(getString(link, LINK_THUMB));
			infoModel.setLink(linkModel);
		}
		
		// likes
		List<NeighborhoodCommentModel> comments = new ArrayList<NeighborhoodCommentModel>();
		if (!isNull(item, COMMENT_LIKES))
		{
			JSONArray commentArray = item.getJSONArray(COMMENT_LIKES);
			int length = commentArray.length();
			for (int i = 0; i < length; i++)
			{
				JSONObject comment = commentArray.getJSONObject(i);
				
				NeighborhoodCommentModel contentModel = new NeighborhoodCommentModel();
				contentModel.setId(getInt(comment, COMMENT_ID));
				contentModel.setUserId(getInt(comment, COMMENT_USER_ID));
				contentModel.setUser(getString(comment, COMMENT_USER));
				contentModel.setAvatar(getAvatarImageUrl(getString(comment, COMMENT_AVATAR), contentModel.getUserId()));
				contentModel.setContent(getString(comment, COMMENT_CONTENT));
				contentModel.setTime(getString(comment, COMMENT_TIME));
				contentModel.setReplyUserId(getInt(comment, COMMENT_REPLY_USER_ID));
				contentModel.setReplyUser(getString(comment, COMMENT_REPLY_USER));
				contentModel.setOwn(getBoolean(comment, COMMENT_IS_OWN));
				// Marks this entry as coming from the Likes array.
				contentModel.setLike(true);
				comments.add(contentModel);
			}
		}
		
		infoModel.setLikes(comments);
		
		
		// writes
		List<NeighborhoodCommentModel> commentss = new ArrayList<NeighborhoodCommentModel>();
		if (!isNull(item, COMMENT_WRITES))
		{
			JSONArray commentArray = item.getJSONArray(COMMENT_WRITES);
			int length = commentArray.length();
			for (int i = 0; i < length; i++)
			{
				JSONObject comment = commentArray.getJSONObject(i);
				
				NeighborhoodCommentModel contentModel = new NeighborhoodCommentModel();
				contentModel.setId(getInt(comment, COMMENT_ID));
				contentModel.setUserId(getInt(comment, COMMENT_USER_ID));
				contentModel.setUser(getString(comment, COMMENT_USER));
				contentModel.setAvatar(getAvatarImageUrl(getString(comment, COMMENT_AVATAR), contentModel.getUserId()));
				contentModel.setContent(getString(comment, COMMENT_CONTENT));
				contentModel.setTime(getString(comment, COMMENT_TIME));
				contentModel.setReplyUserId(getInt(comment, COMMENT_REPLY_USER_ID));
				contentModel.setReplyUser(getString(comment, COMMENT_REPLY_USER));
				contentModel.setOwn(getBoolean(comment, COMMENT_IS_OWN));
				// Marks this entry as a written comment, not a like.
				contentModel.setLike(false);
				commentss.add(contentModel);
			}
		}
		
		infoModel.setWrites(commentss);
		return infoModel;
	}
	
}
