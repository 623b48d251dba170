/*
 * Keeps the signed-in user as one static UserModel, filled from AppPreferences by init(), which
 * must run before any other method because _current is null until then. The has* checks only read
 * fields of that model. login() carries the ticket and the extended fields from the current model
 * onto the incoming user, swaps it in, and calls saveUser(), which persists the basic fields and
 * then signs in to the EMClient chat service. logout() signs out of chat, resets the model and
 * erases the stored user. The save* methods each persist one group of extended fields that callers
 * have already set on getCurrent().
 */
package com.solnemex.lehuo.application;

import android.util.Log;

import com.solnemex.lehuo.chat.ChatHelper;
import com.solnemex.lehuo.model.login.UserModel;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class AppUser {

	private static final String TAG = "AppUser";

	public static final int TYPE_PHONE = 0;
	public static final int TYPE_WEIXIN = 1;

	private static UserModel _current;
	private static final String COOKIE_NAME = ".ASPXAUTH";

	public static void init() {
		initUser();
	}

	private static void initUser() {
		_current = new UserModel();
		_current.setUserId(AppPreferences.loadUserId());
		_current.setObjectId(AppPreferences.loadUserObjectId());
		_current.setName(AppPreferences.loadUserName());
		_current.setAvatar(AppPreferences.loadUserAvatar());
		_current.setSex(AppPreferences.loadUserSex());
		_current.setSignature(AppPreferences.loadUserSignature());
		_current.setTicket(AppPreferences.loadUserTicket());

		// 扩展属性
		_current.setCommunityId(AppPreferences.loadUserCommnunitySerialId());
		_current.setRealName(AppPreferences.loadUserRealName());
		_current.setIdCard(AppPreferences.loadUserIdCard());
		_current.setAddress(AppPreferences.loadUserAddress());
		_current.setPhone(AppPreferences.loadUserPhone());
		_current.setChannelId(AppPreferences.loadUserChannelId());
		_current.setOpenId(AppPreferences.loadUserOpenId());
		_current.setType(AppPreferences.loadUserType());
	}

	public static UserModel getCurrent() {
		return _current;
	}

	public static boolean hasLogin() {
		// Both parts must hold: a user id of 0, or a null or empty ticket, counts as not logged
		// in.
		return _current.getUserId() != 0 && hasTicket();
	}

	public static boolean hasObjectId() {
		return _current.getObjectId() != null
				&& _current.getObjectId().length() > 0;
	}

	public static boolean hasTicket() {
		return _current.getTicket() != null
				&& _current.getTicket().length() > 0;
	}

	public static boolean hasImproved() {
		return _current.getIdCard() != null
				&& _current.getIdCard().length() > 0;
	}

	public static boolean hasJoinCommunity() {
		return _current.getCommunityId() != null
				&& _current.getCommunityId().length() > 0;
	}

	public static boolean hasChannel() {
		return _current.getChannelId() != null
				&& _current.getChannelId().length() > 0;
	}

	public static boolean hasBindPhone() {
		return _current.getPhone() != null
				&& _current.getPhone().length() > 0;
	}

	public static boolean hasBindWeiXin() {
		return _current.getOpenId() != null
				&& _current.getOpenId().length() > 0;
	}

	/**
	 * Returns false and leaves the current user untouched when user is null.
	 */
	public static boolean login(UserModel user) {
		if (user != null) {
			// The ticket is taken from the model being replaced, so it must already be set on
			// getCurrent() before login(); any ticket on the incoming user is overwritten.
			user.setTicket(_current.getTicket());

			user.setCommunityId(_current.getCommunityId());
			user.setRealName(_current.getRealName());
			user.setIdCard(_current.getIdCard());
			user.setAddress(_current.getAddress());
			user.setPhone(_current.getPhone());
			user.setOpenId(_current.getOpenId());
			user.setChannelId(_current.getChannelId());
			user.setType(_current.getType());

			_current = user;

			App.guanzhu = 0;
			saveUser();
			return true;
		}
		return false;
	}

	public static void saveUser() {
		AppPreferences.saveUser(_current.getUserId(), _current.getObjectId(),
				_current.getName(), _current.getAvatar(), _current.getSex(),
				_current.getSignature(), _current.getTicket(),
				_current.getPhone(), _current.getOpenId(), _current.getType());

		// The chat login runs asynchronously, so saveUser() returns before it succeeds or fails.
		loginChat(_current.getObjectId());
	}

	/**
	 * Signs in to the chat service with the object id as the account name; failures, whether
	 * thrown or reported through onError, are only logged and are not passed back to the caller.
	 */
	private static void loginChat(String objectId) {
		try {
			EMClient.getInstance().login(objectId, "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {
			@Override
			public void onSuccess() {
				// Conversations are loaded only after a successful login.
				EMClient.getInstance().chatManager().loadAllConversations();
					Log.e(TAG, "登录聊天服务器成功！");
			}
	
			@Override
			public void onProgress(int progress, String status) {
	
			}
	
			@Override
			public void onError(int code, String message) {
					Log.e(TAG, "登录聊天服务器失败！");
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "登录聊天服务器失败！");
		}
	}

	public static void logout() {
		// The chat session is closed first; the model is then replaced with an empty one, so every
		// has* check reads blank fields until the next init() or login().
		ChatHelper.getInstance().logout(false, null);
		App.guanzhu = 0;
		_current = new UserModel();
		AppPreferences.eraseUser();
	}
	
	
	//保存社区
	public static void saveCommunity() {

		AppPreferences.saveUserCommnunitySerialId(_current.getCommunityId() );
	}
	//保存认证
	public static void saveImprove() {

		AppPreferences.saveUserImprove(_current.getIdCard(),_current.getRealName(),_current.getAddress() );
	}
	
	//保存渠道id
	public static void saveChannel() {

		AppPreferences.saveUserChannelId(_current.getChannelId() );
	}

	public static String makeTicket(String value) {
		// Builds a cookie-style pair, for example "abc" becomes ".ASPXAUTH=abc".
		return String.format("%1$s=%2$s", COOKIE_NAME, value);
	}
	//商家id
		public static void saveStoreid() {
			
			AppPreferences.saveUserStoreId(_current.get_storeid());
		}
}
