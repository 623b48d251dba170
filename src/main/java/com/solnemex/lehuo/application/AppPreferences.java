/*
 * Keeps the app's settings and user data in one private SharedPreferences file named "settings",
 * through static load and save methods for the signed-in user's profile, push and do-not-disturb
 * options, guide state, location, cookie, order and chat values, and several search histories.
 * init must run first, because it sets the preferences handle that every other method reads. Each
 * save method takes a new editor into the shared editor field, writes one or more keys and
 * commits. Each load method returns the stored value or a default for that key. Search histories
 * use three formats: Java-serialized lists held as Base64 text, Gson JSON arrays stored under a
 * key that includes the user id, and four plain string slots.
 */
package com.solnemex.lehuo.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AppPreferences {
    /**
     * Fallbacks that load methods return when a key has never been written; eraseUser1 also writes
     * them back to blank the stored profile.
     */
    private static final String DEFAULT_STRING = "";
    private static final int DEFAULT_INTEGER = 0;
    private static final boolean DEFAULT_BOOLEAN = false;
    /**
     * These push defaults apply only until the matching save method is first called: pushes, ring
     * and do-not-disturb start enabled, and vibration starts disabled.
     */
    private static final boolean DEFAULT_PUSH_ENABLE = true;
    private static final boolean DEFAULT_PUSH_RING_ENABLE = true;
    private static final boolean DEFAULT_PUSH_VIBRATE_ENABLE = false;
    private static final boolean DEFAULT_PUSH_NOT_DISTURB_ENABLE = true;
    /**
     * Do-not-disturb bounds default to 22*60 = 1320 and 8*60 = 480, which are 22:00 and 08:00 if
     * counted as minutes from midnight; the default start is numerically larger than the default
     * end.
     */
    private static final int DEFAULT_PUSH_NOT_DISTURB_TIME_START = 22 * 60;
    private static final int DEFAULT_PUSH_NOT_DISTURB_TIME_END = 8 * 60;
    /**
     * File name passed to getSharedPreferences. Every key below lives in this one file, so two
     * constants with the same text would overwrite each other's value.
     */
    private static final String NAME = "settings";
    /**
     * The key texts under which values are stored; changing a key's text leaves any value already
     * saved under the old text unreachable from these methods.
     */
    private static final String SETTING_USER_ID = "settingUserID";
    private static final String SETTING_USER_STOREID = "settingUserStoreId";
    private static final String SETTING_USER_OBJECT_ID = "settingUserObjectID";
    private static final String SETTING_USER_NAME = "settingUserName";
    private static final String SETTING_USER_REAL_NAME = "settingUserRealName";
    private static final String SETTING_USER_AVATAR = "settingUserAvatar";
    private static final String SETTING_USER_SEX = "settingUserSex";
    private static final String SETTING_USER_SIGNATURE = "settingUserSignature";
    private static final String SETTING_USER_TICKET = "settingUserTicket";
    private static final String SETTING_USER_PHONE = "settingUserPhone";
    private static final String SETTING_USER_OPEN_ID = "settingUserOpenID";
    private static final String SETTING_USER_IDCARD = "settingUserIDCard";
    private static final String SETTING_USER_ADDRESS = "settingUserAddress";
    private static final String SETTING_USER_ISVALID = "settingUserIsValid";
    private static final String SETTING_USER_GENDER = "settingUserGender";
    private static final String SETTING_USER_NICKNAME = "settingUserNickName";

    private static final String SETTING_USER_CHANNEL_ID = "settingUserChannelID";
    private static final String SETTING_PUSH_ENABLE = "settingPushEnable";
    private static final String SETTING_PUSH_CHANNEL_ID = "settingPushChannelID";
    private static final String SETTING_PUSH_RING_ENABLE = "settingPushRingEnable";
    private static final String SETTING_PUSH_VIBRATE_ENABLE = "settingPushVibrateEnable";
    private static final String SETTING_PUSH_NOT_DISTURB_ENABLE = "settingPushNotDisturbEnable";
    private static final String SETTING_PUSH_NOT_DISTURB_TIME_START = "settingPushNotDisturbTimeStart";
    private static final String SETTING_PUSH_NOT_DISTURB_TIME_END = "settingPushNotDisturbTimeEnd";
    private static final String SETTING_GUIDE_VERSION = "settingGuideVersion";
    private static final String SETTING_GUIDE_VISITED = "settingGuideVisited";
    private static final String SETTING_USER_TYPE = "settingUserType";
    private static final String ISLOGIN = "ISLOGIN";
    private static final String SETTING_USER_COMMUNITY_ID = "settingUserCommunityID";
    private static final String SETTING_USER_COMMUNITY_SERIAL_ID = "settingUserCommunitySerialID";
    private static final String SETTING_USER_COMMUNITY_NAME = "settingUserCommunityName";

    /**
     * Base of the per-user JSON history key; the current user id is appended after an underscore,
     * so user 42 reads and writes "SEARCH_HISTORY_42".
     */
    private static final String SEARCH_HISTORY = "SEARCH_HISTORY";//搜索记录
    private static final String COOKIE_ORIGINAL = "COOKIE_ORIGINAL";//原始cookie
    private static final String LAT_START = "LAT_START";
    private static final String LON_START = "LON_START";
    /**
     * Keys for four separate plain-string history slots, each written whole by its own
     * saveHistorySearch method.
     */
    private static final String SEARCH_HISTORY1 = "searchHistory1";
    private static final String SEARCH_HISTORY2 = "searchHistory2";
    private static final String SEARCH_HISTORY3 = "searchHistory3";
    private static final String SEARCH_HISTORY4 = "searchHistory4";
    /**
     * Keys for the three Base64-encoded, Java-serialized search lists, each limited to ten entries
     * by its save method.
     */
    private static final String SAVE_SEARCH_STR = "savesearchstr";
    private static final String SAVE_SEARCHGOODS_STR = "savesearchgoodsstr";
    private static final String SAVE_SEARCHFOODS_STR = "savesearchfoodsstr";
    private static final String InitHealthInsurancePay_value = "InitHealthInsurancePay_value";
    private static final String NOW_ORDERNO = "noworderno";
    private static final String BUSINESSRECORD = "BUSINESSRECORD";
    private static final String TO_CHAT_OBJECT_ID = "toChatObjectId";
    private static final String TO_CHAT_USER_TYPE = "toChatUserType";
    private static final String OFFLINE_PUPWINDOW_PROMPT = "OfflinePupWindowPrompt";
    private static final String SHOPPING_CAR_COUNT = "shoppingCarCount";

    /**
     * Set by init; until then it is null, so any load or save call made before init throws
     * NullPointerException.
     */
    private static App _application;
    private static SharedPreferences preferences;
    /**
     * Shared scratch editor: every save method assigns a fresh editor here before writing, so
     * edits from one call do not carry into the next.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Needs App.getApplication() to return the running application; call it once before any other
     * method in this class.
     */
    public static void init() {
        _application = App.getApplication();

        preferences = _application.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Writes ten profile fields in a single commit, so this call stores them together. Nickname,
     * gender, real name, id card, address, community values and store id are not touched here.
     */
    public static void saveUser(int id, String objectId, String name, String avatar, boolean sex,
                                String signature, String ticket, String phone, String openId, int type) {
        editor = preferences.edit();
        editor.putInt(SETTING_USER_ID, id);
        editor.putString(SETTING_USER_OBJECT_ID, objectId);
        editor.putString(SETTING_USER_NAME, name);
        editor.putString(SETTING_USER_AVATAR, avatar);
        editor.putBoolean(SETTING_USER_SEX, sex);
        editor.putString(SETTING_USER_SIGNATURE, signature);
        editor.putString(SETTING_USER_TICKET, ticket);
        editor.putString(SETTING_USER_PHONE, phone);
        editor.putString(SETTING_USER_OPEN_ID, openId);
        editor.putInt(SETTING_USER_TYPE, type);

        // commit writes on the calling thread before returning, unlike apply; every save method
        // here follows the same edit, put, commit sequence.
        editor.commit();
    }

    /**
     * Stores the cookie text exactly as given; loadCookie_origin returns it, or the default string
     * if nothing was saved.
     */
    public static void saveCookie_origin(String Cookie_origin) {
        editor = preferences.edit();
        editor.putString(COOKIE_ORIGINAL, Cookie_origin);

        editor.commit();
    }

    public static String loadCookie_origin() {
        return preferences.getString(COOKIE_ORIGINAL, DEFAULT_STRING);
    }

    /**
     * Latitude and longitude are kept as two separate strings, not numbers, so callers format and
     * parse them on their own.
     */
    public static void saveLat_Start(String lat) {
        editor = preferences.edit();
        editor.putString(LAT_START, lat);

        editor.commit();
    }

    public static String loadLat_Start() {
        return preferences.getString(LAT_START, DEFAULT_STRING);
    }

    public static void saveLon_Start(String lon) {
        editor = preferences.edit();
        editor.putString(LON_START, lon);

        editor.commit();
    }

    public static String loadLon_Start() {
        return preferences.getString(LON_START, DEFAULT_STRING);
    }

    /**
     * Login flag, kept apart from the user id: eraseUser sets it to false, while eraseUser1 leaves
     * it as it is.
     */
    public static void saveUserIsLogin(boolean isLogin) {
        editor = preferences.edit();
        editor.putBoolean(ISLOGIN, isLogin);

        editor.commit();
    }

    public static boolean loadUserIsLogin() {
        boolean isvalid = preferences.getBoolean(ISLOGIN, DEFAULT_BOOLEAN);

        return isvalid;
    }

    /**
     * The community serial id has its own key next to the community id and name, and neither erase
     * method resets it.
     */
    public static void saveUserCommnunitySerialId(String ID) {
        editor = preferences.edit();
        editor.putString(SETTING_USER_COMMUNITY_SERIAL_ID, ID);
        editor.commit();
    }

    public static String loadUserCommnunitySerialId() {
        return preferences.getString(SETTING_USER_COMMUNITY_SERIAL_ID, DEFAULT_STRING);
    }

    /**
     * Writes the three identity fields in one commit; eraseUser1 blanks all three by passing the
     * default string for each.
     */
    public static void saveUserImprove(String IdCard, String RealName, String Address) {
        editor = preferences.edit();
        editor.putString(SETTING_USER_IDCARD, IdCard);
        editor.putString(SETTING_USER_REAL_NAME, RealName);
        editor.putString(SETTING_USER_ADDRESS, Address);
        editor.commit();
    }

    public static String loadUserIdCard() {
        return preferences.getString(SETTING_USER_IDCARD, DEFAULT_STRING);
    }

    public static String loadUserRealName() {
        return preferences.getString(SETTING_USER_REAL_NAME, DEFAULT_STRING);
    }

    public static String loadUserAddress() {
        return preferences.getString(SETTING_USER_ADDRESS, DEFAULT_STRING);
    }

    /**
     * Resets the profile by overwriting keys rather than removing them. saveUser writes id 0,
     * blank strings, sex true and type 0, and then the identity fields, channel id and cart count
     * are cleared. Each of the four calls commits on its own. The login flag, nickname, gender,
     * community values and store id keep their values.
     */
    public static void eraseUser1() {
        saveUser(0, DEFAULT_STRING, DEFAULT_STRING, DEFAULT_STRING, true,
                DEFAULT_STRING, DEFAULT_STRING, DEFAULT_STRING, DEFAULT_STRING, 0);
        saveUserImprove(DEFAULT_STRING, DEFAULT_STRING, DEFAULT_STRING);
        saveUserChannelId(DEFAULT_STRING);
        saveShoppingCarCount(0);
    }

    /**
     * Validity flag, stored separately from the login flag; it reads as false until it is first
     * saved.
     */
    public static void saveUserIsValid(boolean isValid) {
        editor = preferences.edit();
        editor.putBoolean(SETTING_USER_ISVALID, isValid);

        editor.commit();
    }

    public static boolean loadUserIsValid() {
        boolean isvalid = preferences.getBoolean(SETTING_USER_ISVALID, DEFAULT_BOOLEAN);

        return isvalid;
    }

    /**
     * Changing the id also changes which per-user JSON search history saveSearchHistory,
     * delSearchHistory and clearSearchHistory work on.
     */
    public static void saveUserId(int id) {
        editor = preferences.edit();
        editor.putInt(SETTING_USER_ID, id);
        editor.commit();
    }

    public static int loadUserId() {
        return preferences.getInt(SETTING_USER_ID, DEFAULT_INTEGER);
    }

    public static String loadUserObjectId() {
        return preferences.getString(SETTING_USER_OBJECT_ID, DEFAULT_STRING);
    }

    public static void saveUserName(String name) {
        editor = preferences.edit();
        editor.putString(SETTING_USER_NAME, name);
        editor.commit();
    }

    public static String loadUserName() {
        return preferences.getString(SETTING_USER_NAME, DEFAULT_STRING);
    }

    public static void saveUserNickName(String nickname) {
        editor = preferences.edit();
        editor.putString(SETTING_USER_NICKNAME, nickname);
        editor.commit();
    }

    public static String loadUserNickName() {
        return preferences.getString(SETTING_USER_NICKNAME, DEFAULT_STRING);
    }

    public static void saveUserAvatar(String avatar) {
        editor = preferences.edit();
        editor.putString(SETTING_USER_AVATAR, avatar);
        editor.commit();
    }

    public static String loadUserAvatar() {
        return preferences.getString(SETTING_USER_AVATAR, DEFAULT_STRING);
    }

    /**
     * Defaults to true, while loadUserGender defaults to false. The two use separate keys, and
     * only saveUser writes this one.
     */
    public static boolean loadUserSex() {
        return preferences.getBoolean(SETTING_USER_SEX, true);
    }

    public static void saveUserGender(boolean gender) {
        editor = preferences.edit();
        editor.putBoolean(SETTING_USER_GENDER, gender);
        editor.commit();
    }

    public static boolean loadUserGender() {
        return preferences.getBoolean(SETTING_USER_GENDER, DEFAULT_BOOLEAN);
    }

    public static void saveUserSignature(String signature) {
        editor = preferences.edit();
        editor.putString(SETTING_USER_SIGNATURE, signature);
        editor.commit();
    }

    public static String loadUserSignature() {
        return preferences.getString(SETTING_USER_SIGNATURE, DEFAULT_STRING);
    }

    public static void saveUserTicket(String ticket) {
        editor = preferences.edit();
        editor.putString(SETTING_USER_TICKET, ticket);
        editor.commit();
    }

    public static String loadUserTicket() {
        return preferences.getString(SETTING_USER_TICKET, DEFAULT_STRING);
    }

    public static void saveUserPhone(String phone) {
        editor = preferences.edit();
        editor.putString(SETTING_USER_PHONE, phone);
        editor.commit();
    }

    public static String loadUserPhone() {
        return preferences.getString(SETTING_USER_PHONE, DEFAULT_STRING);
    }

    /**
     * Object id, open id and type have no single-field setters; only saveUser writes them, and
     * eraseUser1 resets them through it.
     */
    public static String loadUserOpenId() {
        return preferences.getString(SETTING_USER_OPEN_ID, DEFAULT_STRING);
    }

    public static int loadUserType() {
        return preferences.getInt(SETTING_USER_TYPE, DEFAULT_INTEGER);
    }

    /**
     * The user channel id and the push channel id use different keys, so saving one leaves the
     * other unchanged.
     */
    public static void saveUserChannelId(String ID) {
        editor = preferences.edit();
        editor.putString(SETTING_USER_CHANNEL_ID, ID);
        editor.commit();
    }

    public static String loadUserChannelId() {
        return preferences.getString(SETTING_USER_CHANNEL_ID, DEFAULT_STRING);
    }

    public static void saveUserCommunityID(String ID) {
        editor = preferences.edit();
        editor.putString(SETTING_USER_COMMUNITY_ID, ID);
        editor.commit();
    }

    public static String loadUserCommunityID() {
        return preferences.getString(SETTING_USER_COMMUNITY_ID, DEFAULT_STRING);
    }

    public static void saveUserCommunityName(String name) {
        editor = preferences.edit();
        editor.putString(SETTING_USER_COMMUNITY_NAME, name);
        editor.commit();
    }

    public static String loadUserCommunityName() {
        return preferences.getString(SETTING_USER_COMMUNITY_NAME, DEFAULT_STRING);
    }

    /**
     * Each push setter writes one key; until it does, the matching load method returns the push
     * defaults declared above.
     */
    public static void savePushEnable(boolean enable) {
        editor = preferences.edit();
        editor.putBoolean(SETTING_PUSH_ENABLE, enable);
        editor.commit();
    }

    public static void savePushChannelID(String bind) {
        editor = preferences.edit();
        editor.putString(SETTING_PUSH_CHANNEL_ID, bind);
        editor.commit();
    }

    public static void savePushRingEnable(boolean enable) {
        editor = preferences.edit();
        editor.putBoolean(SETTING_PUSH_RING_ENABLE, enable);
        editor.commit();
    }

    public static void savePushVibrateEnable(boolean enable) {
        editor = preferences.edit();
        editor.putBoolean(SETTING_PUSH_VIBRATE_ENABLE, enable);
        editor.commit();
    }

    public static void savePushNotDisturbEnable(boolean enable) {
        editor = preferences.edit();
        editor.putBoolean(SETTING_PUSH_NOT_DISTURB_ENABLE, enable);
        editor.commit();
    }

    /**
     * Stores the number unchanged with no range check, so callers choose the unit and keep values
     * within their own bounds.
     */
    public static void savePushNotDisturbTimeStart(int time) {
        editor = preferences.edit();
        editor.putInt(SETTING_PUSH_NOT_DISTURB_TIME_START, time);
        editor.commit();
    }

    public static void savePushNotDisturbTimeEnd(int time) {
        editor = preferences.edit();
        editor.putInt(SETTING_PUSH_NOT_DISTURB_TIME_END, time);
        editor.commit();
    }

    /**
     * Guide version and guide visited flag are separate keys, each set independently of the other.
     */
    public static void saveGuideVersion(String version) {
        editor = preferences.edit();
        editor.putString(SETTING_GUIDE_VERSION, version);
        editor.commit();
    }

    public static void saveGuideVisited(boolean visited) {
        editor = preferences.edit();
        editor.putBoolean(SETTING_GUIDE_VISITED, visited);
        editor.commit();
    }

    /**
     * Store id is set only here; neither erase method resets it.
     */
    public static void saveUserStoreId(int storeid) {
        editor = preferences.edit();
        editor.putInt(SETTING_USER_STOREID, storeid);
        editor.commit();
    }

    public static int loadUserStoreId() {
        return preferences.getInt(SETTING_USER_STOREID, DEFAULT_INTEGER);
    }

    public static boolean loadPushEnable() {
        return preferences.getBoolean(SETTING_PUSH_ENABLE, DEFAULT_PUSH_ENABLE);
    }

    public static boolean loadPushRingEnable() {
        return preferences.getBoolean(SETTING_PUSH_RING_ENABLE, DEFAULT_PUSH_RING_ENABLE);
    }

    public static boolean loadPushVibrateEnable() {
        return preferences.getBoolean(SETTING_PUSH_VIBRATE_ENABLE, DEFAULT_PUSH_VIBRATE_ENABLE);
    }

    public static boolean loadPushNotDisturbEnable() {
        return preferences.getBoolean(SETTING_PUSH_NOT_DISTURB_ENABLE,
                DEFAULT_PUSH_NOT_DISTURB_ENABLE);
    }

    public static int loadPushNotDisturbTimeStart() {
        return preferences.getInt(SETTING_PUSH_NOT_DISTURB_TIME_START,
                DEFAULT_PUSH_NOT_DISTURB_TIME_START);
    }

    public static int loadPushNotDisturbTimeEnd() {
        return preferences.getInt(SETTING_PUSH_NOT_DISTURB_TIME_END,
                DEFAULT_PUSH_NOT_DISTURB_TIME_END);
    }

    public static String loadPushChannelID() {
        return preferences.getString(SETTING_PUSH_CHANNEL_ID, DEFAULT_STRING);
    }

    public static String loadGuideVersion() {
        return preferences.getString(SETTING_GUIDE_VERSION, DEFAULT_STRING);
    }

    public static boolean loadGuideVisited() {
        return preferences.getBoolean(SETTING_GUIDE_VISITED, DEFAULT_BOOLEAN);
    }

    /**
     * Serializes the list and encodes it as a Base64 string.
     */
    public static String ListString2String(List<String> SceneList)
            throws IOException {
        // Writes the list with standard Java serialization, so the stored bytes name the concrete
        // list class as well as the strings, and reading them back needs that class to be
        // loadable.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(SceneList);

        // Base64.DEFAULT puts line breaks into longer output; String2StringList decodes with the
        // same flag, which accepts them, so the two methods must use matching flags.
        String SceneListString = new String(Base64.encode(baos.toByteArray(),
                Base64.DEFAULT));

        oos.close();

        return SceneListString;
    }

    /**
     * Decodes a Base64 string made by ListString2String back into the list.
     *
     * @throws java.io.IOException
     * @throws StreamCorruptedException
     * @throws ClassNotFoundException
     */
    public static List<String> String2StringList(String SceneListString)
            throws StreamCorruptedException, IOException,
            ClassNotFoundException {
        // Undoes ListString2String: Base64 text back to bytes, then Java deserialization of the
        // object. A null argument throws NullPointerException at getBytes.
        byte[] mobileBytes = Base64.decode(SceneListString.getBytes(),
                Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream ois = new ObjectInputStream(bais);
        // The cast is unchecked, which is why the class carries the suppression. A stored object
        // that is not a List fails here with ClassCastException, but a list holding non-String
        // items fails only later, when an item is used as a String.
        List<String> SceneList = (List<String>) ois.readObject();
        ois.close();

        return SceneList;
    }

    /**
     * Moves a term that is already present to the end, or appends a new one, keeping at most ten
     * terms with the newest last, then serializes and stores the whole list again.
     */
    public static void saveSearchStr(String str) {

        try {
            List<String> savesearchlist = new ArrayList<String>();
            savesearchlist = loadSearchlist();
            // Example for [a,b,c] and str a: i=0 removes a and appends it, giving [b,c,a]. The
            // loop meets a again at index 2, removes it and adds it back in the same place, and
            // stops at i=3, leaving [b,c,a].
            if (savesearchlist.contains(str)) {
                for (int i = 0; i < savesearchlist.size(); i++) {
                    if (str.equals(savesearchlist.get(i))) {
                        savesearchlist.remove(i);
                        savesearchlist.add(str);
                    }
                }
            } else {
                // A list that already holds ten entries drops index 0, the oldest, before
                // appending, so its size stays at ten. With fewer than ten, the term is simply
                // appended.
                if (savesearchlist.size() == 10) {
                    savesearchlist.remove(0);
                    savesearchlist.add(str);
                } else {

                    savesearchlist.add(str);
                }

            }

            editor = preferences.edit();
            String listStr = null;

            listStr = ListString2String(savesearchlist);
            editor.putString(SAVE_SEARCH_STR, listStr);
            editor.commit();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the list that was stored, or the fresh empty ArrayList when the stored text cannot
     * be decoded. Each failure is printed and swallowed, and the returned list is one that
     * saveSearchStr then modifies.
     */
    public static List<String> loadSearchlist() {
        String listStr = preferences.getString(SAVE_SEARCH_STR, "");

        List<String> stringlist = new ArrayList<String>();
        try {
            stringlist = String2StringList(listStr);
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringlist;
    }

    /**
     * Same move-to-end rule and ten-entry limit as saveSearchStr, but read from and stored under
     * the goods key, so it is separate from the other two lists.
     */
    public static void saveSearchgoodsStr(String str) {

        try {
            List<String> savesearchlist = new ArrayList<String>();
            savesearchlist = loadSearchgoodslist();
            if (savesearchlist.contains(str)) {
                for (int i = 0; i < savesearchlist.size(); i++) {
                    if (str.equals(savesearchlist.get(i))) {
                        savesearchlist.remove(i);
                        savesearchlist.add(str);
                    }
                }
            } else {
                if (savesearchlist.size() == 10) {
                    savesearchlist.remove(0);
                    savesearchlist.add(str);
                } else {

                    savesearchlist.add(str);
                }

            }

            editor = preferences.edit();
            String listStr = null;

            listStr = ListString2String(savesearchlist);
            editor.putString(SAVE_SEARCHGOODS_STR, listStr);
            editor.commit();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like loadSearchlist, but for the goods key.
     */
    public static List<String> loadSearchgoodslist() {
        String listStr = preferences.getString(SAVE_SEARCHGOODS_STR, "");

        List<String> stringlist = new ArrayList<String>();
        try {
            stringlist = String2StringList(listStr);
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringlist;
    }

    /**
     * Same logic as saveSearchStr again, this time on the foods key; each of the three lists is
     * updated only by its own save method.
     */
    public static void saveSearchfoodsStr(String str) {

        try {
            List<String> savesearchlist = new ArrayList<String>();
            savesearchlist = loadSearchfoodslist();
            if (savesearchlist.contains(str)) {
                for (int i = 0; i < savesearchlist.size(); i++) {
                    if (str.equals(savesearchlist.get(i))) {
                        savesearchlist.remove(i);
                        savesearchlist.add(str);
                    }
                }
            } else {
                if (savesearchlist.size() == 10) {
                    savesearchlist.remove(0);
                    savesearchlist.add(str);
                } else {

                    savesearchlist.add(str);
                }

            }

            editor = preferences.edit();
            String listStr = null;

            listStr = ListString2String(savesearchlist);
            editor.putString(SAVE_SEARCHFOODS_STR, listStr);
            editor.commit();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like loadSearchlist, but for the foods key.
     */
    public static List<String> loadSearchfoodslist() {
        String listStr = preferences.getString(SAVE_SEARCHFOODS_STR, "");

        List<String> stringlist = new ArrayList<String>();
        try {
            stringlist = String2StringList(listStr);
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringlist;
    }


    /**
     * Stores one string value exactly as given; each call replaces the previous value, and loading
     * returns an empty string if nothing was saved.
     */
    public static void saveInitHealthInsurancePay(String value) {
        editor = preferences.edit();
        editor.putString(InitHealthInsurancePay_value, value);
        editor.commit();
    }

    public static String loadInitHealthInsurancePay_value() {
        return preferences.getString(InitHealthInsurancePay_value, "");
    }

    /**
     * Holds a single order number; each save replaces the previous one.
     */
    public static void saveNowOrderNo(String value) {
        editor = preferences.edit();
        editor.putString(NOW_ORDERNO, value);
        editor.commit();
    }

    public static String loadNowOrderNo() {
        return preferences.getString(NOW_ORDERNO, "");
    }

    /**
     * Stored as a string rather than a boolean, so callers compare against the same text they
     * saved.
     */
    public static void saveBusinessRecord(String isBusiness) {

        editor = preferences.edit();
        editor.putString(BUSINESSRECORD, isBusiness);
        editor.commit();
    }

    public static String loadBusinessRecord() {
        return preferences.getString(BUSINESSRECORD, "");
    }

    /**
     * Only the chat object id has save and load methods here.
     */
    public static void saveToChatObjectId(String objectId) {
        editor = preferences.edit();
        editor.putString(TO_CHAT_OBJECT_ID, objectId);
        editor.commit();
    }

    public static String loadToChatObjectId() {
        return preferences.getString(TO_CHAT_OBJECT_ID, "");
    }

    /**
     * Reads as true until setOfflinePupWindowPrompt(false) is saved, so the prompt counts as
     * enabled on a fresh install.
     */
    public static void setOfflinePupWindowPrompt(boolean isPrompt) {
        editor = preferences.edit();
        editor.putBoolean(OFFLINE_PUPWINDOW_PROMPT, isPrompt);
        editor.commit();
    }

    public static boolean IsOfflinePupWindowPrompt() {
        return preferences.getBoolean(OFFLINE_PUPWINDOW_PROMPT, true);
    }

    /**
     * Cart count; eraseUser1 sets it back to 0, and eraseUser does not change it.
     */
    public static void saveShoppingCarCount(int count) {
        editor = preferences.edit();
        editor.putInt(SHOPPING_CAR_COUNT, count);
        editor.commit();
    }

    public static int loadShoppingCarCount() {
        return preferences.getInt(SHOPPING_CAR_COUNT, DEFAULT_INTEGER);
    }

    /**
     * The four numbered history slots share no logic: each save overwrites its slot whole, and
     * each load returns an empty string when the slot is unset.
     */
    public static void saveHistorySearch(String historyStr) {
        editor = preferences.edit();
        editor.putString(SEARCH_HISTORY1, historyStr);
        editor.commit();
    }

    public static String loadHistorySearch() {
        return preferences.getString(SEARCH_HISTORY1, "");
    }

    public static void saveHistorySearch2(String historyStr) {
        editor = preferences.edit();
        editor.putString(SEARCH_HISTORY2, historyStr);
        editor.commit();
    }

    public static String loadHistorySearch2() {
        return preferences.getString(SEARCH_HISTORY2, "");
    }

    public static void saveHistorySearch3(String historyStr) {
        editor = preferences.edit();
        editor.putString(SEARCH_HISTORY3, historyStr);
        editor.commit();
    }

    public static String loadHistorySearch3() {
        return preferences.getString(SEARCH_HISTORY3, "");
    }

    public static void saveHistorySearch4(String historyStr) {
        editor = preferences.edit();
        editor.putString(SEARCH_HISTORY4, historyStr);
        editor.commit();
    }

    public static String loadHistorySearch4() {
        return preferences.getString(SEARCH_HISTORY4, "");
    }


    /**
     * Keeps the current user's last five search terms, oldest first, as a JSON array of strings.
     */
    public static void saveSearchHistory(String good) {
        //取出经过了前面的添加和删除的，实际最终的数据
        String datastr = AppPreferences.loadSearchHistory();
        Gson g = new Gson();
        //如果数据不存在，那么直接添加进去
        if ("".equals(datastr)) {
            // For the first entry Gson writes a one-element JSON array, so a good "tea" is stored
            // as ["tea"].
            datastr = g.toJson(new String[]{good});
        } else {
            //已经存在那么，需要取出list就行判断。本次加入的不用恶意存在相同的，如果已经存在需要程序自动匹配并删除修改地址
            List<String> list = new ArrayList<String>();
            //json格式为字符串转list 数组的标志为 [ ]  ，单纯的字符串无法做到分割，因此需要完善一下格式。
            if (!datastr.startsWith("[")) {
                datastr = "[" + datastr + "]";
            }
            //对Json格式的字符串进行转换，之后的list即为存储的数据内容
            list = g.fromJson(datastr, new TypeToken<List<String>>() {
            }.getType());
            //判断list中是否已经存在相同数据。方便之后的新数据添加回去，需要给定特殊处理的逻辑
            for (int i = 0; i < list.size(); i++) {
                // Removes any earlier copy of the term so that it is re-added at the end; for
                // [a,b,c] and b this gives [a,c] before the append.
                if (good.equals(list.get(i))) {
                    list.remove(i);
                }
            }

            //特殊处理在这，只存储五条数据。
            if (list.size() > 4) {
                // With five entries left after removing duplicates, the oldest at index 0 is
                // dropped, so [a,b,c,d,e] plus f becomes [b,c,d,e,f]. If the term was already
                // present, the list has at most four entries here and nothing else is dropped.
                list.remove(0);
            }
            //添加本次加入的数据
            list.add(good);
            //最后存入list
            datastr = g.toJson(list);
        }
        //私有存储类
        editor = preferences.edit();
        // The key includes loadUserId as it stands at the moment of saving, so entries saved while
        // the id is 0 go under the "_0" key, separate from any signed-in user.
        editor.putString(SEARCH_HISTORY + "_" + AppPreferences.loadUserId(), datastr);
        editor.commit();
    }

    public static String loadSearchHistory() {
        return preferences.getString(SEARCH_HISTORY + "_" + AppPreferences.loadUserId(), "");
    }

    /**
     * Removes a term from the current user's history. Deleting the last term leaves "[]", not "",
     * so a later saveSearchHistory parses it as an empty list.
     */
    public static void delSearchHistory(String good) {
        //取出经过了前面的添加和删除的，实际最终的数据
        String datastr = AppPreferences.loadSearchHistory();
        Gson g = new Gson();
        // When nothing is stored, datastr stays as loaded and is written back unchanged below.
        if (!"".equals(datastr)) {
            List<String> list = new ArrayList<String>();
            //json格式为字符串转list 数组的标志为 [ ]  ，单纯的字符串无法做到分割，因此需要完善一下格式。
            if (!datastr.startsWith("[")) {
                datastr = "[" + datastr + "]";
            }
            //对Json格式的字符串进行转换，之后的list即为存储的数据内容
            list = g.fromJson(datastr, new TypeToken<List<String>>() {
            }.getType());
            //删除list中与之相同的数据
            for (int i = 0; i < list.size(); i++) {
                // Removes the matching term, keeping the order of the other entries; for [a,b,c]
                // and b the stored result is ["a","c"].
                if (good.equals(list.get(i))) {
                    list.remove(i);
                }
            }

            //最后存入list
            datastr = g.toJson(list);
        }
        //私有存储类
        editor = preferences.edit();
        editor.putString(SEARCH_HISTORY + "_" + AppPreferences.loadUserId(), datastr);
        editor.commit();
    }

    /**
     * Clears only the history of the current user id; other users' history keys keep their values.
     */
    public static void clearSearchHistory() {
        //私有存储类
        editor = preferences.edit();
        // An empty value makes the next saveSearchHistory start a new list.
        editor.putString(SEARCH_HISTORY + "_" + AppPreferences.loadUserId(), "");
        editor.commit();
    }

    /**
     * Resets ten values, each with its own commit, and marks the user as logged out. Unlike
     * eraseUser1, it also clears nickname, gender, community id and the login flag. It leaves
     * object id, open id, sex, type, the identity fields, channel id, store id and cart count
     * unchanged.
     */
    public static void eraseUser() {
        saveUserId(0);
        saveUserTicket("");
        saveUserName("");
        saveUserNickName("");
        saveUserPhone("");
        saveUserGender(false);
        saveUserAvatar("");
        saveUserSignature("");
        saveUserCommunityID("");
        saveUserIsLogin(false);
    }
}
