/*
 * Sends HTTP GET and POST requests and hands the response body to a JsonHandler, which is returned
 * with error 0 on success or error 1 when the status is not 200 or any exception occurs. GET goes
 * through HttpURLConnection with 10-second connect and read timeouts. POST builds a new
 * DefaultHttpClient per call and shuts its connection manager down afterwards. Both can attach a
 * "ticket" cookie loaded from AppPreferences. The public post overloads wrap a string or form
 * pairs in a UTF-8 entity and delegate to the private post.
 */
package com.solnemex.lehuo.net;

import android.util.Log;

import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.handler.json.JsonHandler;
import com.solnemex.lehuo.utils.FormatUtils;
import com.solnemex.lehuo.utils.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetRequest {

	private static final String CONTENT_TYPE_NAME = "Content-Type";
	public static final String CONTENT_TYPE_JSON = "application/json";
	private static final String COOKIE_NAME = "Cookie";

	public static <T extends JsonHandler> T get(String url, boolean bRequiredTicket,
			T handler, boolean isNeedOriginal) {
		// Reset first so a reused handler does not keep a failure flag from an earlier request.
		handler.setError(0);
		try {
			Log.e("net", "GetUrl:" + url);
			URL urlHelper = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urlHelper
					.openConnection();
			conn.setRequestMethod("GET");

			conn.setDoInput(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);

			// The cookie value is "ticket=" followed by the stored user ticket, sent only when the
			// caller asks for it.
			if (bRequiredTicket) {
				conn.setRequestProperty(COOKIE_NAME, "ticket="
						+ AppPreferences.loadUserTicket());
			}

			// Only status 200 is read and parsed; any other code sets error 1 and the body is
			// never read.
			if (conn.getResponseCode() == 200) {

				InputStream is = conn.getInputStream();
				try {
					String result = FormatUtils.convertInputStreamToString(is);
					Log.e("get", "result=====" + result);
					// The raw body is stored before parsing, and only when the caller requests it.
					if (isNeedOriginal) {
						handler.setOriginal(result);
					}
					handler.parse(result);
				} finally {
					is.close();
					conn.disconnect();
				}
			} else {
				handler.setError(1);
			}
			conn.disconnect();

		} catch (Exception e) {
			handler.setError(1);
		}
		return handler;

	}

	/**
	 * Same GET, but without keeping the raw body on the handler.
	 */
	public static <T extends JsonHandler> T get(String url, boolean bRequiredTicket,
			T handler) {
		return get(url, bRequiredTicket, handler, false);
	}

	private static <T extends JsonHandler> T post(String url, HttpEntity entity,
			String contentType, boolean bRequiredTicket, T handler) {
		handler.setError(0);
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost httpRequest = new HttpPost(url);

			Log.e("net", "PostUrl:" + url);
			httpRequest.setEntity(entity);
			// A null content type skips the explicit header, so the entity's own content type
			// applies.
			if (contentType != null) {
				httpRequest.setHeader(CONTENT_TYPE_NAME, contentType);
			}
			if (bRequiredTicket) {
				httpRequest.setHeader(COOKIE_NAME, "ticket="
						+ AppPreferences.loadUserTicket());
			}

			HttpResponse httpResponse = client
					.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				handler.setError(1);
			}

			// The body is read only when the status check left error at 0.
			if (handler.getError() == 0) {
				String strResult = EntityUtils
						.toString(httpResponse.getEntity());
				LogUtil.e("post", url + "  result======" + strResult);
				handler.parse(strResult);
			}

		} catch (Exception e) {
			handler.setError(1);
		} finally {
			// The client is never reused, so its connections are released here on every path.
			client.getConnectionManager().shutdown();
		}
		return handler;
	}

	/**
	 * The body is encoded as UTF-8; contentType can be CONTENT_TYPE_JSON, for example.
	 */
	public static <T extends JsonHandler> T post(String url, String content,
			String contentType, boolean bRequiredTicket, T handler) {
		try {
			StringEntity entity = new StringEntity(content, "UTF-8");
			handler = post(url, entity, contentType, bRequiredTicket, handler);
		} catch (OutOfMemoryError e) {
			handler.setError(1);
		} catch (Exception e) {
			handler.setError(1);
		}

		return handler;
	}

	/**
	 * Form pairs are URL-encoded as UTF-8 and sent with a null content type.
	 */
	public static <T extends JsonHandler> T post(String url, List<NameValuePair> content,
			boolean bRequiredTicket, T handler) {
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(content,
					"UTF-8");
			handler = post(url, entity, null, bRequiredTicket, handler);
		} catch (OutOfMemoryError e) {
			handler.setError(1);
		} catch (Exception e) {
			handler.setError(1);
		}

		return handler;
	}

}
