package com.solnemex.lehuo.model.login;

/**
 * The answer of a QQ sign-in as Gson writes an org.json JSONObject: its fields sit under
 * "nameValuePairs".
 */
public class QQModel {
	private NameValuePairs nameValuePairs;

	public NameValuePairs getNameValuePairs() {
		return nameValuePairs;
	}

	public static class NameValuePairs {
		private String openid;

		public String getOpenid() {
			return openid;
		}
	}
}
