package com.solnemex.lehuo.application;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.net.NetUrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The Application named in the manifest. onCreate sets up the static App* helpers in the order
 * they depend on each other: preferences first, then the user and the URLs read from them.
 */
public class App extends Application {

    private static final String COOKIE_NAME = "Cookie";
    private static final String SET_COOKIE_NAME = "Set-Cookie";
    private static final int TIMEOUT = 10000;

    private static App _application;

    /**
     * Base of the data service; the same value as the dataservice_url string.
     */
    public static String dataservice_url;
    /**
     * Category code ("01" to "05") of the order being paid, set before the payment screens open.
     */
    public static String hy;
    /**
     * Name and card number of the insured person shown after a medical-insurance payment.
     */
    public static String insu_name = "";
    public static String insu_NO = "";
    /**
     * One-shot flags that tell a screen to reload on its next resume.
     */
    public static boolean mine_needrefresh = false;
    public static int guanzhu = 0;
    public static int refreshQuanZi = 0;
    /**
     * Which release runs; under 0 the business area screen is titled 乐活商圈.
     */
    public static int runVesion = 0;
    /**
     * Placeholder image path of a seller without photos, resolved by NetUrl.getPostImage.
     */
    public static String imageResource = "/Resources/Images/default.png";
    /**
     * Store id given to products before their seller is known.
     */
    public static int NOYIBAO_STOREID = 0;
    /**
     * Folder of the photos taken and compressed for upload.
     */
    public static String imgSavePath;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set as soon as the application has its context: AppSettings, every App* init in
        // onCreate and the manifest's receivers (whose static texts are read when they load)
        // read the application through it.
        _application = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        imgSavePath = String.format("%1$scapture/", AppSettings.CACHE_IMAGE_STROAGE_PATH);

        AppPreferences.init();
        AppUser.init();
        NetUrl.init();
        dataservice_url = getString(R.string.dataservice_url);
        AppDatabase.init();
        AppCache.init();
        AppNotification.init();
        AppVibrate.init();
        AppPush.init();
    }

    public static App getApplication() {
        return _application;
    }

    public static Context getContext() {
        return _application;
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) _application
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shakes the view sideways, used to point at a field whose input is wrong.
     */
    public static void startShake(View view) {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(500);
        view.startAnimation(shake);
    }

    /**
     * Top-level fields of a JSON object. Nested objects and arrays keep their JSON types, so
     * their toString() is JSON text again; a JSON null reads as "null".
     */
    public static Map<String, Object> getMap(String json) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            // Callers read fields off the map: text that isn't a JSON object is not an answer.
            throw new IllegalArgumentException(e);
        }
        return map;
    }

    /**
     * GET on the calling thread with the user's ticket cookie. Returns the body, or "" when the
     * status is not 200.
     */
    public static String GetData(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestProperty(COOKIE_NAME, getTicketCookie());
            return readBody(conn);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Form POST (UTF-8) on the calling thread. saveCookie stores the cookie the server sets, as
     * at login; requiredTicket sends the user's ticket cookie. Returns the body, or "" when the
     * status is not 200.
     */
    public static String submitPostData(String url, Map<String, String> params,
                                        boolean saveCookie, boolean requiredTicket) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        byte[] data = form.toString().getBytes("UTF-8");

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            if (requiredTicket) {
                conn.setRequestProperty(COOKIE_NAME, getTicketCookie());
            }
            OutputStream os = conn.getOutputStream();
            os.write(data);
            os.close();

            String result = readBody(conn);
            if (saveCookie) {
                List<String> cookies = conn.getHeaderFields().get(SET_COOKIE_NAME);
                if (cookies != null && cookies.size() > 0) {
                    AppPreferences.saveCookie_origin(cookies.get(0));
                }
            }
            return result;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Gives the WebView the same ticket cookie the data requests carry, for the given address.
     */
    public static void syncCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, getTicketCookie());
        cookieManager.flush();
    }

    /**
     * Exact decimal difference, e.g. sub(0.3, 0.1) is 0.2 rather than 0.19999999999999998.
     */
    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * Exact decimal product, e.g. mul(19.9, 3) is 59.7.
     */
    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    private static String getTicketCookie() {
        return "ticket=" + AppPreferences.loadUserTicket();
    }

    private static String readBody(HttpURLConnection conn) throws IOException {
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return "";
        }
        InputStream is = conn.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = is.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            is.close();
        }
    }

}
