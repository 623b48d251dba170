/*
 * Base for handlers that turn a server's JSON text into results: parse first screens the text for
 * a failure reported by the server, then hands it to the subclass's process. The screening reads a
 * "Result" flag and message fields, and records any failure through setMessage and setError
 * inherited from NetworkHandler. A handler that already carries an error also skips process. The
 * static getters let subclasses read fields without handling missing, null or mistyped values, and
 * the image helpers add a tag query to picture addresses.
 */
package com.solnemex.lehuo.handler.json;

import com.solnemex.lehuo.handler.base.NetworkHandler;
import com.solnemex.lehuo.net.NetUrl;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonHandler extends NetworkHandler {

	private static final boolean AUTO_CORRECT_VALUE = true;

	private static final String TAG_COMMUNITY = "community";
	private static final String TAG_LIFE = "life";
	private static final String TAG_AVATAR = "avatar";

	// base error
	private final String BASE_ERROR_MARK = "Result";
	private final String BASE_ERROR_MESSAGR = "Error";
	private final String BASE_ERROR_MESSAGE = "ErrorMessage";

	private String _original;

	/**
	 * Defaults to true; when set to false, parse skips detectBaseError and always calls process.
	 */
	private boolean baseErrorCheck = true;
	
	/**
	 * Returns this so the call can be chained onto construction.
	 */
	public JsonHandler setBaseErrorCheck(boolean baseErrorCheck) {
		this.baseErrorCheck = baseErrorCheck;
		return this;
	}
	
	/**
	 * 获取原生返回消息
	 * 
	 * @return
	 */
	public String getOriginal() {
		return _original;
	}

	/**
	 * 设置原生返回消息
	 * 
	 * 子类经过json解析后可复写，但此操作不算经过解析后可以获取的原生数据
	 */
	public void setOriginal(String content) {
		this._original = content;
	}

	/** 解析 */
	public void parse(String content) {
		// 执行处理
		if (!baseErrorCheck || !detectBaseError(content)) {
			process(content);
		}
	}

	/** 执行实际的解析 */
	protected abstract boolean process(String content);

	

	/**
	 * 获取指定json字段
	 * 
	 * @param jsonObject
	 * @param name
	 * @return
	 */
	protected static int getInt(JSONObject jsonObject, String name) {
		// Stays 0 when the key is absent, holds JSON null, or getInt throws because the value
		// cannot be read as a number; the getters below follow the same pattern with their own
		// defaults.
		int value = 0;
		try {
			if (jsonObject.has(name)) {
				if (jsonObject.get(name) != JSONObject.NULL) {
					value = jsonObject.getInt(name);
				}
			}
		} catch (JSONException e) {
		}
		return value;
	}

	/**
	 * 获取指定json字段
	 * 
	 * @param jsonObject
	 * @param name
	 * @return
	 */
	protected static boolean getBoolean(JSONObject jsonObject, String name) {
		boolean value = false;
		try {
			if (jsonObject.has(name)) {
				if (jsonObject.get(name) != JSONObject.NULL) {
					value = jsonObject.getBoolean(name);
				}
			}
		} catch (JSONException e) {
		}
		return value;
	}

	/**
	 * 获取指定json字段
	 * 
	 * @param jsonObject
	 * @param name
	 * @return
	 */
	protected static boolean getBooleanDefaultTrue(JSONObject jsonObject,
			String name) {
		// Same as getBoolean except that a missing, null or unreadable field yields true instead
		// of false.
		boolean value = true;
		try {
			if (jsonObject.has(name)) {
				if (jsonObject.get(name) != JSONObject.NULL) {
					value = jsonObject.getBoolean(name);
				}
			}
		} catch (JSONException e) {
		}
		return value;
	}

	/**
	 * 获取指定json字段
	 * 
	 * @param jsonObject
	 * @param name
	 * @return
	 */
	protected static double getDouble(JSONObject jsonObject, String name) {
		double value = 0;
		try {
			if (jsonObject.has(name)) {
				if (jsonObject.get(name) != JSONObject.NULL) {
					value = jsonObject.getDouble(name);
				}
			}
		} catch (JSONException e) {
		}
		return value;
	}

	/**
	 * 获取指定json字段
	 * 
	 * @param jsonObject
	 * @param name
	 * @return
	 */
	protected static long getLong(JSONObject jsonObject, String name) {
		long value = 0;
		try {
			if (jsonObject.has(name)) {
				if (jsonObject.get(name) != JSONObject.NULL) {
					value = jsonObject.getLong(name);
				}
			}
		} catch (JSONException e) {
		}
		return value;
	}

	/**
	 * 获取指定json字段
	 * 
	 * @param jsonObject
	 * @param name
	 * @return
	 */
	protected static String getString(JSONObject jsonObject, String name) {
		String value = "";
		try {
			if (jsonObject.has(name)) {
				if (jsonObject.get(name) != JSONObject.NULL) {
					value = jsonObject.getString(name);
				}
			}
		} catch (JSONException e) {
		}
		return value;
	}

	/**
	 * 检查指定json字段，是否为null
	 * 
	 * @param jsonObject
	 * @param name
	 * @return
	 */
	protected static boolean isNull(JSONObject jsonObject, String name) {
		// A missing key also counts as null here, because get throws and the true default is kept.
		boolean value = true;
		try {
			if (jsonObject.get(name) != JSONObject.NULL) {
				value = false;
			}
		} catch (JSONException e) {
		}
		return value;
	}

	/**
	 * 检测基本错误标记
	 * 
	 * @param jsonObject
	 * @return
	 */
	protected boolean detectErrorMark(JSONObject jsonObject) {
		// An absent key means no error; a present key counts as an error unless it reads as true,
		// so a null or non-boolean Result also marks failure.
		if (jsonObject.has(BASE_ERROR_MARK)) {
			boolean result = getBoolean(jsonObject, BASE_ERROR_MARK);
			return !result;
		}
		return false;
	}

	/**
	 * 检测基本错误信息
	 * 
	 * @param jsonObject
	 * @return
	 */
	protected String detectErrorMessage(JSONObject jsonObject) {
		String message = null;
		// 检测是否存在“错误提示”属性
		if (!isNull(jsonObject, BASE_ERROR_MESSAGR))
			message = getString(jsonObject, BASE_ERROR_MESSAGR);
		// Checked after the other field, so when both are non-null this one wins; the result is
		// null when neither is set.
		if (!isNull(jsonObject, BASE_ERROR_MESSAGE))
			message = getString(jsonObject, BASE_ERROR_MESSAGE);
		return message;
	}

	/**
	 * 检测基本错误
	 * 
	 * 当返回数据为以左括号『{』开头的JSON格式的对象时，检测是否出错，或者是否异常
	 * 
	 * @param content
	 * @return
	 */
	protected boolean detectBaseError(String content) {
		// Runs only while no error is set and content is not null; text that does not start with
		// '{' after trimming, such as a JSON array or empty text, is never checked.
		if ((getError() == 0) && (content != null)) {
			String trimmed = content.trim();
			String s = trimmed.length() > 0 ? trimmed.substring(0, 1) : "";
			// 仅检测当返回值为某对象时才检测
			if (s.equals("{")) {
				try {
					JSONObject jo = new JSONObject(content);
					// 检测是否存在错误标记
					if (detectErrorMark(jo)) {
						setMessage(detectErrorMessage(jo));
						setError(2);
					}
				} catch (JSONException e) {
					// Text that starts with '{' but fails to parse is reported as error 2 with an
					// empty message, which also keeps process from running on it.
					setMessage("");
					setError(2);
				}
			}
		}
		return getError() != 0;
	}

	/**
	 * 获取头像图片地址
	 * 
	 * @param imagePath
	 * @param random
	 * @return
	 */
	protected static String getAvatarImageUrl(String imagePath, int random) {
		String imageUrl = NetUrl.getUserAvatar(imagePath);

		// The second-to-last path segment goes into the tag: for an address ending in /123/a.jpg
		// with random 7 the result ends a.jpg?tag=avatar1237; with fewer than two segments the tag
		// is just avatar.
		String[] items = imageUrl.split("/");

		int length = items.length;
		String tag = TAG_AVATAR + (length >= 2 ? items[length - 2] : "");

		return getCustomImageUrl(imageUrl, tag, random);
	}

	
	protected static String getLifeImageUrl(String imagePath, int random) {
		return getCustomImageUrl(imagePath, TAG_LIFE, random);
	}

	protected static String getCommunityImageUrl(String imagePath, int random) {
		return getCustomImageUrl(imagePath, TAG_COMMUNITY, random);
	}

	/**
	 * 获取自定义图片
	 * 
	 * @param imagePath
	 * @param tag
	 * @param random
	 * @return
	 */
	private static String getCustomImageUrl(String imagePath, String tag,
			int random) {
		// The query is appended as is: ("x.jpg", "life", 5) gives "x.jpg?tag=life5".
		return String.format("%1$s?tag=%2$s%3$d", imagePath, tag, random);
	}

}
