/*
 * Parses a page of posts plus optional extras: a notice list, a prompt and a person profile. Each
 * post is mapped by NeighborhoodPostJsonHandler.process and stored through AppDataPool.Posts.put,
 * and what put returns is added to the list. "Total" is read last. The extras are kept in fields
 * for the getters and are assigned only when their key is present, so a getter returns null unless
 * a response carried that key.
 */
package com.solnemex.lehuo.handler.neighborhood;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.AppDataPool;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.login.UserModel;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodNoticeModel;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodPostModel;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodPromptModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子列表
 * 
 */
public class NeighborhoodPostsJsonHandler extends ModelListJsonHandler
{
	private final static String ROOT = "Value";
	
	private final static String TOTAL = "Total";
	
	private final static String NOTICE_ROOT = "Notice";
	
	private final static String NOTICE_ID = "Id";
	private final static String NOTICE_THUMB = "Thumb";
	private final static String NOTICE_TYPE = "Type";
	private final static String NOTICE_CONTENT = "Content";
	private final static String NOTICE_COMMUNITY_ID = "CommunityId";
	private final static String NOTICE_COMMUNITY_NAME = "CommunityName";
	
	private final static String PROMPT_ROOT = "Message";
	private final static String PROMPT_COUNT = "Count";
	private final static String PROMPT_NAME = "Prompt";
	
	private final static String PERSON_ROOT = "Person";
	private final static String PERSON_ID = "Id";
	private final static String PERSON_NAME = "Name";
	private final static String PERSON_AVATAR = "Avatar";
	private final static String PERSON_SIGNTURE = "Signature";
	private final static String PERSON_IS_OWN = "IsOwn";
	private final static String PERSON_IS_ATTENTION = "IsAttentioned";
	private final static String IsPublicUser = "IsPublicUser";
	private final static String IsMicroBiz = "IsMicroBiz";
	
	/**
	 * Assigned only when "Notice" holds at least one entry, so an empty notice array leaves this
	 * null.
	 */
	private List<ModelInterface> _noticeList;
	private NeighborhoodPromptModel _prompt;
	private UserModel _person;
	
	public List<ModelInterface> getNotices()
	{
		return _noticeList;
	}
	
	public NeighborhoodPromptModel getPrompt()
	{
		return _prompt;
	}
	
	public UserModel getPerson()
	{
		return _person;
	}
	
	@Override
	protected boolean process(String json)
	{
		try
		{
			// Runs before any add call, so the posts from this response go into a list prepared by
			// the base class.
			initModelList();
			JSONObject root = new JSONObject(json);
			// A missing or non-array "Value" throws at once, which skips notices, prompt, person
			// and total.
			JSONArray array = root.getJSONArray(ROOT);
			int length = array.length();
			for (int i = 0; i < length; i++)
			{
				JSONObject item = array.getJSONObject(i);
				NeighborhoodPostModel infoModel = NeighborhoodPostJsonHandler.process(item);
				
				// The pooled value returned by put is what enters the list, which keeps it the
				// same object used by the single-post handler's setModel.
				add(AppDataPool.Posts.put(infoModel));
			}
			
			// notices
			if (!isNull(root, NOTICE_ROOT))
			{
				array = root.getJSONArray(NOTICE_ROOT);
				length = array.length();
				// The list is built only for a non-empty array, so callers can test for null
				// instead of checking for an empty list.
				if (length > 0)
				{
					_noticeList = new ArrayList<ModelInterface>();
					for (int i = 0; i < length; i++)
					{
						JSONObject item = array.getJSONObject(i);
						NeighborhoodNoticeModel model = new NeighborhoodNoticeModel();
						model.setId(getInt(item, NOTICE_ID));
						model.setThumb(NetUrl.getPostImage(getString(item, NOTICE_THUMB)));
						model.setType(getInt(item, NOTICE_TYPE));
						model.setContent(getString(item, NOTICE_CONTENT));
						model.setCommunityId(getInt(item, NOTICE_COMMUNITY_ID));
						model.setCommunityName(getString(item, NOTICE_COMMUNITY_NAME));
						
						_noticeList.add(model);
					}
				}
			}
			
			// prompt
			if (!isNull(root, PROMPT_ROOT))
			{
				JSONObject promptItem = root.getJSONObject(PROMPT_ROOT);
				_prompt = new NeighborhoodPromptModel();
				_prompt.setCount(getInt(promptItem, PROMPT_COUNT));
				// The Prompt string goes through getAvatarImageUrl with the count as the second
				// argument, so setCount must run first.
				_prompt.setPrompt(getAvatarImageUrl(getString(promptItem, PROMPT_NAME), _prompt.getCount()));
				
			}
			
			// person
			if (!isNull(root, PERSON_ROOT))
			{
				JSONObject p = root.getJSONObject(PERSON_ROOT);
				_person = new UserModel();
				// The user id is set before the avatar because the avatar URL is built from it.
				_person.setUserId(getInt(p, PERSON_ID));
				_person.setName(getString(p, PERSON_NAME));
				_person.setAvatar(getAvatarImageUrl(getString(p, PERSON_AVATAR), _person.getUserId()));
				_person.setSignature(getString(p, PERSON_SIGNTURE));
				_person.setOwn(getBoolean(p, PERSON_IS_OWN));
				_person.setAttentioned(getBoolean(p, PERSON_IS_ATTENTION));
				_person.setIsPublicUser(getBoolean(p, IsPublicUser));
				_person.setIsMicroBiz(getBoolean(p, IsMicroBiz));
				
			}
			
			// total
			setTotal(getInt(root, TOTAL));
		}
		catch (JSONException e)
		{
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}
	
}
