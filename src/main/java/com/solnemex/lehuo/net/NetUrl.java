/*
 * Central table of server endpoint addresses for the app's network calls, in two kinds.
 * Compile-time constants join one fixed host and four area prefixes and are usable as soon as the
 * class loads. Run-time addresses come from Android string resources, which stay null in static
 * fields until init() copies them in. Each run-time getter passes a resource template and its
 * arguments to String.format, then puts one of four resource-supplied bases in front through a
 * combine helper. A few helpers turn relative image or avatar paths into absolute ones.
 */
package com.solnemex.lehuo.net;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;

/**
 * Has only static members and keeps no per-instance state; every run-time string is a process-wide
 * static shared by all callers.
 */
public class NetUrl {

    /**
     * Base host for every endpoint constant below, for IMAGE and for RESOURCES_AVATARS; its
     * trailing slash lets each area prefix start without one.
     */
    private static final String LEHUO = "http://shop-api.example/";
    private static final String LEHUO2 = "http://mobile-api.example/";
    private static final String LEHUO4 = "http://mobile-api-v3.example/";
    private static final String LEHUO3 = "http://192.168.0.123:883/";
    /**
     * Template with two positional integer specifiers: %1$d takes the asset id and %2$d the size
     * code, so both arguments must be integral or String.format throws
     * IllegalFormatConversionException.
     */
    public static final String ASSETIMAGE = "http://asset-api.example/Home/GetAsset/%1$d/%2$d";

    /**
     * Each area prefix is the host, an area segment and a trailing slash, so an operation name
     * appended directly forms a full path; for example API_SHOP + "GetOrders" gives the host
     * followed by api/shop/GetOrders.
     */
    private static final String API_CLIENT = LEHUO + "api/client/";
    private static final String API_MOBI = LEHUO + "api/mobi/";
    private static final String API_SHOP = LEHUO + "api/shop/";
    private static final String API_SNS = LEHUO + "api/sns/";

    /**
     * These are compile-time constant expressions, so javac inlines them into calling classes, and
     * changing the host means recompiling those callers too. Constant names don't always match the
     * operation segment: GET_COUPON maps to TakeCoupon, ADD_FAVORITE_PRODUCT to AddMyAlwaysBuy and
     * GET_SERVICE_OBJECT_ID to getcustomservice, so go by the right-hand side when matching server
     * requests.
     */
    public static final String ADD_ADDRESS = API_SHOP + "AddAddress";
    public static final String ADD_ATTENTION_USER = API_SNS + "AddAttentionUser";
    public static final String ADD_COMMENT_LIKE = API_SNS + "AddCommentLike";
    public static final String ADD_COMMENT_WRITE = API_SNS + "AddCommentWrite";
    public static final String ADD_FAVORITE = API_SNS + "AddFavorite";
    public static final String ADD_FAVORITE_PRODUCT = API_SHOP + "AddMyAlwaysBuy";
    public static final String ADD_FEEDBACK = API_MOBI + "AddFeedback";
    public static final String ADD_ONLINE_FEED_BACK = API_MOBI + "AddOnlineFeedBack";
    public static final String ADD_PM_FEEDBACK = API_MOBI + "AddPMFeedback";
    public static final String ADD_SECOND_HAND_DEAL = API_MOBI + "AddSecondHandDeal";
    public static final String ADD_SHOPPING_CART = API_SHOP + "AddShoppingCart";
    public static final String Add_INSURANCE = API_SHOP + "AddInsurance";
    public static final String Add_NEIGHBOURHOOD_HELP = API_MOBI + "AddEmployRequest";
    public static final String CANCEL_PM_FEEDBACK = API_MOBI + "CancelPMFeedback";
    public static final String CHECK_QRCODE = API_MOBI + "CheckQRCode";
    public static final String CHECK_VALIDATIONCODE = API_CLIENT + "CheckValidationCode";
    public static final String CONFIRM_INSURANCE_PAY = API_SHOP + "ConfirmHealthInsurancePay";
    public static final String CREATE_POST = API_SNS + "CreatePost";
    /**
     * GET_ADDRESS sits under the sns prefix, while GET_ADDRESSES and the add, update and remove
     * address operations sit under shop.
     */
    public static final String GET_ADDRESS = API_SNS + "GetAddress";
    public static final String GET_ADDRESSES = API_SHOP + "GetAddresses";
    public static final String GET_ATTENTION_FRIEND = API_SNS + "GetAttentionFriend";
    public static final String GET_ATTENTION_LISTENER = API_SNS + "GetAttentionListener";
    public static final String GET_ATTENTION_USER = API_SNS + "GetAttentionUser";
    public static final String GET_ATTENTION_USER_BY_KEY = API_SNS + "GetAttentionUserByKey";
    public static final String GET_AVATARS = API_SNS + "GetAvatars";
    /**
     * The three business-area constants point at merchant operations under the mobi prefix,
     * separate from the shop-prefix merchant endpoints further down.
     */
    public static final String GET_BUSINESS_AREA = API_MOBI + "GetMerchants";
    public static final String GET_BUSINESS_AREA_CLASS = API_MOBI + "GetMerchantClassifies";
    public static final String GET_BUSINESS_AREA_DETAIL = API_MOBI + "GetMerchant";
    public static final String GET_COMMUNITIES = API_SNS + "GetCommunities";
    public static final String GET_COMMUNITY_GUIDE = API_MOBI + "getcommunityGuide";
    public static final String GET_COMMUNITY_PUBLIC = API_SNS + "GetCommunityPublicUsers";
    public static final String GET_COMPANY_PUBLIC = API_SNS + "GetCompanyPublicUsers";
    public static final String GET_CONTACTS_DATA = API_SNS + "GetContactsData";
    public static final String GET_COUPON = API_SHOP + "TakeCoupon";
    public static final String GET_COUPONS_LIST = API_SHOP + "GetCoupons";
    public static final String GET_DETAIL = API_SNS + "GetDetail";
    public static final String GET_DISCOVERY = API_SNS + "GetDiscovery";
    public static final String GET_FAVORITES = API_SNS + "GetFavorites";
    public static final String GET_FAVORITE_PRODUCT = API_SHOP + "GetMyAlwaysBuy";
    public static final String GET_FREEWIF_IPOINTS = API_MOBI + "GetFreeWifiPoints";
    public static final String GET_HELP_DATA = API_MOBI + "GetEmployRequestsData";
    public static final String GET_HOME = API_SHOP + "gethome";
    public static final String GET_HOME_LIST = API_SHOP + "gethomelist";
    public static final String GET_INSURANCE = API_SHOP + "GetInsurances";
    public static final String GET_ITEM_TYPES = API_SHOP + "GetItemTypes";
    public static final String GET_JOBS = API_MOBI + "getjobs";
    public static final String GET_MERCHANT_DETAIL = API_SHOP + "GetMerchantDetail";
    public static final String GET_MERCHANT_ITEMS = API_SHOP + "GetMerchantItems";
    public static final String GET_MERCHANT_ITEM_DETAIL = API_SHOP + "GetMerchantItemDetail";
    public static final String GET_MY_COUPONS = API_SHOP + "GetMyCoupons";
    public static final String GET_MY_JOBSCORE = API_MOBI + "getmyjobscore";
    public static final String GET_MY_NEIGHBOURHOOD_HELP = API_MOBI + "GetMyEmployRequests";
    public static final String GET_MY_SECOND_HAND_DEALS = API_MOBI + "GetMySecondHandDeals";
    public static final String GET_NEIGHBOURHOOD_HELP = API_MOBI + "GetEmployRequests";
    public static final String GET_OBJECTID_BY_USERID = API_SNS + "GetObjectIdByUserId";
    public static final String GET_ORDERS = API_SHOP + "GetOrders";
    public static final String GET_PERSON = API_SNS + "GetPerson";
    public static final String GET_PM_FEEDBACKS = API_MOBI + "GetPMFeedbacks";
    public static final String GET_PUBLIC_USER = API_SNS + "Getpublicuser";
    public static final String GET_PUBLIC_USERS_LIST = API_SNS + "GetPublicUsersList";
    public static final String GET_QRCODE = API_MOBI + "GetQRCode";
    public static final String GET_REAL_STORE = API_SHOP + "GetRealStore";
    public static final String GET_RECEIVE_COMMENTS = API_SNS + "GetReceiveComments";
    public static final String GET_SECOND_HAND_DATA = API_MOBI + "GetSecondHandDealsData";
    public static final String GET_SECOND_HAND_DEALS = API_MOBI + "GetSecondHandDeals";
    public static final String GET_SEND_COMMENTS = API_SNS + "GetSendComments";
    public static final String GET_SERVICE_OBJECT_ID = API_SHOP + "getcustomservice";
    public static final String GET_SHOPPING_CART = API_SHOP + "GetMerchantShoppingCartItems";
    public static final String GET_TOPIC_HOT = API_SNS + "GetTopicHot";
    public static final String GET_TOPIC_MY = API_SNS + "GetTopicMy";
    public static final String GET_TOPIC_POSTS = API_SNS + "GetTopicPosts";
    public static final String GET_TOPIC_RECOMMEND = API_SNS + "GetTopicRecommend";
    public static final String GET_UPDATE = API_MOBI + "GetUpdate";
    public static final String GET_USABLE_COUPONS = API_SHOP + "GetUsableCoupon";
    public static final String GET_USER = API_CLIENT + "GetUser";
    public static final String GET_USERID_BY_OBJECTID = API_SNS + "GetUserIdByObjectId";
    public static final String INSURANCE_PASSWORD_ERROR = API_SHOP + "SetHealthInsurancePasswordError";
    public static final String ORDER_CHECK = API_SHOP + "InitHealthInsurancePay";
    public static final String ORDER_COUNT = API_SHOP + "getMyOrderCount";
    public static final String ORDER_CREATE = API_SHOP + "CreateOrder";
    public static final String ORDER_DETAIL = API_SHOP + "GetOrder";
    public static final String REMOVE_ADDRESS = API_SHOP + "RemoveAddress";
    public static final String REMOVE_ALWAYS_BUY = API_SHOP + "RemoveAlwaysBuy";
    public static final String REMOVE_ATTENTION_USER = API_SNS + "RemoveAttentionUser";
    public static final String REMOVE_COMMENT_LIKE = API_SNS + "RemoveCommentLike";
    public static final String REMOVE_COMMENT_WRITE = API_SNS + "RemoveCommentWrite";
    public static final String REMOVE_FAVORITE = API_SNS + "RemoveFavorite";
    public static final String REMOVE_FAVORITE_PRODUCT = API_SHOP + "RemoveMyAlwaysBuy";
    public static final String REMOVE_INSURANCE = API_SHOP + "RemoveInsurance";
    public static final String REMOVE_NEIGHBOURHOOD_HELP = API_MOBI + "RemoveEmployRequest";
    public static final String REMOVE_POST = API_SNS + "RemovePost";
    public static final String REMOVE_SECOND_HAND_DEAL = API_MOBI + "RemoveSecondHandDeal";
    public static final String REMOVE_SHOPPING_CART = API_SHOP + "RemoveShoppingCart";
    public static final String REMOVE_SHOPPING_CART_NUM = API_SHOP + "RemoveShoppingCartNumber";
    public static final String SEND_VALIDATIONCODE = API_CLIENT + "SendValidationCode";
    public static final String SET_PM_RATE = API_MOBI + "SetPMRate";
    public static final String SET_USER = API_CLIENT + "SetUser";
    public static final String UPDATE_ADDRESS = API_SHOP + "UpdateAddress";
    public static final String UPDATE_ORDER = API_SHOP + "UpdateOrder";
    public static final String UPDATE_PRODUCT_CHECKED = API_SHOP + "UpdateShoppingCartChecked";
    public static final String UPDATE_USER = API_SNS + "UpdateUser";

    /**
     * The host with its last character dropped: since LEHUO ends in a slash, this is the host root
     * without it, so a relative path such as "/a.jpg" appended by getPostImage gives the root plus
     * "/a.jpg" with one slash. The substring call is evaluated when the class is initialized, so
     * unlike the endpoints above it is not inlined into callers.
     */
    public static final String IMAGE = LEHUO.substring(0, LEHUO.length() - 1);

    /**
     * Named size codes for getAssetImage's second argument; they are plain static ints, not final,
     * and getAssetImage passes whatever value it receives into the template.
     */
    public static int ASSET_IMAGE_THUMB = 1, ASSET_IMAGE_ORIGINAL = 0;

    /**
     * Example: getAssetImage(42, ASSET_IMAGE_THUMB) fills the template so the address ends in
     * /42/1. Neither value is range-checked, so a negative id such as -5 with size 0 is formatted
     * as /-5/0.
     */
    public static String getAssetImage(int id, int size) {
        return String.format(ASSETIMAGE, id, size);
    }

    /**
     * A path whose lower-cased form starts with "http" counts as already absolute, which covers
     * both http and https in any letter case, and is returned unchanged; anything else gets IMAGE
     * prepended. A null url throws NullPointerException at toLowerCase.
     */
    public static String getPostImage(String url) {
        if (!url.toLowerCase().startsWith("http"))
            url = IMAGE + url;
        return url;
    }

    /**
     * Unlike IMAGE this keeps its trailing slash, so a bare file name such as "u1.png" becomes the
     * avatar directory followed by u1.png, while a name that begins with a slash would yield a
     * double slash.
     */
    public static final String RESOURCES_AVATARS = LEHUO
            + "Resources/Avatars/";

    /**
     * Uses the same case-insensitive "http" test as getPostImage, but relative names are resolved
     * against the avatar directory instead of the host root; null input also throws
     * NullPointerException.
     */
    public static String getUserAvatar(String url) {
        if (!url.toLowerCase().startsWith("http"))
            url = RESOURCES_AVATARS + url;
        return url;
    }

    /**
     * Base addresses for the four service areas, read from string resources in init(); every
     * combine helper starts its result with one of these.
     */
    private static String _baseNeighborhood, _baseCommunity,
            _baseAuthentication, _baseBusiness;

    /**
     * Neighborhood path templates: the getters for posts, community, user and chats pass arguments
     * through String.format, while the reminder and the three post-style templates are appended
     * verbatim.
     */
    private static String _getNeighborhoodPostsIndex,// 首页动态
            _getNeighborhoodPostsMy, // 我的动态
            _getNeighborhoodCommunity, // 得到小区详细信息
            _getNeighborhoodCommunities, // 列出小区
            _getNeighborhoodCommunityPosts, // 列出小区的动态
            _getNeighborhoodUser, // 得到用户信息
            _getNeighborhoodCommentReminder, // 得到用户提醒统计信息
            _getNeighborhoodChats, // 得到聊天会话列表
            _getNeighborhoodChatMessages, // 获取用户消息列表数据(批量)
            _getNeighborhoodChatMessage, // 获取用户消息列表数据
            _postNeighborhoodChatMessageAdd, // 添加新发送消息
            _postNeighborhoodCommunitiesUpdate, // 升级或更换用户小区
            _postNeighborhoodExceptionAdd; // 记录App程序发生的异常

    /**
     * Community service templates, all appended unformatted to the community base by their
     * getters.
     */
    private static String _postCommunityPropertyNotices, // 小区物业公告列表
            _postCommunityServiceGuides, // 服务指南列表
            _postCommunityServiceGuide, // 服务指南详细
            _postCommunityServiceReservation, // 提交预约信息
            _postCommunityServiceReservationTime, // 预约时间问询
            _postCommunityServiceReservations, // 查询预约列表
            _postCommunityServiceReservationUndo, // 撤销预约
            _postCommunityServiceRate, // 评价预约
            _postCommunityIdGps;

    /**
     * LoveBank templates; they share the community base rather than having a base of their own.
     */
    private static String _postLoveBankCommunities, // 列出我所处所有小区
            _postLoveBankPublish, // 列出用户所求公有信息列表
            _postLoveBankPublishSend, // 提交需求公有信息
            _postLoveBankPublishCancel, // 撤销需求公有信息
            _postLoveBankAccept, // 列出回复公有信息列表
            _postLoveBankAcceptSend, // 提交回复公有信息
            _postLoveBankAcceptCancel, // 撤销回复公有信息
            _postLoveBankAcceptUsers; // 列出对用户所求感兴趣用户列表

    /**
     * The only template combined with the authentication base, via getAuthenticationWeiXin.
     */
    private static String _postAuthenticationWeiXin;

    /**
     * Application instance captured in init() and used there only as the source of the string
     * resources.
     */
    private static App _application;
    /**
     * Template for getNeighborhoodPostsMain, which appends it to the community base.
     */
    private static String home_getmain;

    /**
     * Must run before any resource-backed getter: until then every base and template is null, and
     * the getters throw NullPointerException, because String.format rejects a null format and new
     * StringBuilder(null) throws. It relies on App.getApplication() returning a context whose
     * resources can be read. Values are read once and stored, so getters see the resource values
     * current at init time; calling init again rereads and overwrites them all.
     */
    public static void init() {
        _application = App.getApplication();

        // The order of these reads doesn't matter: each value is only stored here, and bases and
        // templates are joined later inside the getters.
        _baseNeighborhood = _application
                .getString(R.string.dataservice_neighborhood_base);
        _baseCommunity = _application
                .getString(R.string.dataservice_community_base);
        _baseAuthentication = _application
                .getString(R.string.dataservice_authentication_base);
        _baseBusiness = _application
                .getString(R.string.dataservice_business_base);
        _getNeighborhoodPostsIndex = _application
                .getString(R.string.dataservice_get_neightborhood_posts_index);
        _getNeighborhoodPostsMy = _application
                .getString(R.string.dataservice_get_neightborhood_posts_my);
        _getNeighborhoodCommunity = _application
                .getString(R.string.dataservice_get_neightborhood_community);
        _getNeighborhoodCommunities = _application
                .getString(R.string.dataservice_get_neightborhood_communities);
        _getNeighborhoodCommunityPosts = _application
                .getString(R.string.dataservice_get_neightborhood_community_posts);
        _getNeighborhoodUser = _application
                .getString(R.string.dataservice_get_neightborhood_user);
        _getNeighborhoodCommentReminder = _application
                .getString(R.string.dataservice_get_neightborhood_comment_reminder);
        _getNeighborhoodChats = _application
                .getString(R.string.dataservice_get_neightborhood_chats);
        _getNeighborhoodChatMessages = _application
                .getString(R.string.dataservice_get_neightborhood_chat_messages);
        _getNeighborhoodChatMessage = _application
                .getString(R.string.dataservice_get_neightborhood_chat_message);
        _postNeighborhoodChatMessageAdd = _application
                .getString(R.string.dataservice_post_neightborhood_chat_messages_add);
        _postNeighborhoodCommunitiesUpdate = _application
                .getString(R.string.dataservice_post_neightborhood_communities_update);
        _postNeighborhoodExceptionAdd = _application
                .getString(R.string.dataservice_post_neightborhood_exception_add);

        _postCommunityPropertyNotices = _application
                .getString(R.string.dataservice_post_community_property_notices);
        _postCommunityServiceGuides = _application
                .getString(R.string.dataservice_post_community_service_guides);
        _postCommunityServiceGuide = _application
                .getString(R.string.dataservice_post_community_service_guide);
        _postCommunityServiceReservation = _application
                .getString(R.string.dataservice_post_community_service_reservation);
        _postCommunityServiceReservationTime = _application
                .getString(R.string.dataservice_post_community_service_reservation_time);
        _postCommunityServiceReservations = _application
                .getString(R.string.dataservice_post_community_service_reservations);
        _postCommunityServiceReservationUndo = _application
                .getString(R.string.dataservice_post_community_service_reservation_undo);
        _postCommunityServiceRate = _application
                .getString(R.string.dataservice_post_community_service_rate);
        _postCommunityIdGps = _application
                .getString(R.string.dataservice_post_community_id_gps);

        _postAuthenticationWeiXin = _application
                .getString(R.string.dataservice_post_authentication_weixin);

        _postLoveBankCommunities = _application
                .getString(R.string.dataservice_post_love_bank_communities);
        _postLoveBankPublish = _application
                .getString(R.string.dataservice_post_love_bank_publish);
        _postLoveBankPublishSend = _application
                .getString(R.string.dataservice_post_love_bank_publish_send);
        _postLoveBankPublishCancel = _application
                .getString(R.string.dataservice_post_love_bank_publish_cancel);
        _postLoveBankAccept = _application
                .getString(R.string.dataservice_post_love_bank_accept);
        _postLoveBankAcceptSend = _application
                .getString(R.string.dataservice_post_love_bank_accept_send);
        _postLoveBankAcceptCancel = _application
                .getString(R.string.dataservice_post_love_bank_accept_cancel);
        _postLoveBankAcceptUsers = _application
                .getString(R.string.dataservice_post_love_bank_accept_users);
        // These business templates land in fields declared after the combine helpers; a method
        // body may refer to fields declared later in the class.
        _getrestaurantlist_new = _application
                .getString(R.string.getrestaurantlist_new);
        _getMerchantTypes = _application.getString(R.string.getmerchanttypes);
        _getMerchantDetail = _application
                .getString(R.string.getmerchantdetail);
        _GetItemTypes_diancan = _application
                .getString(R.string.getitemtypes_diancan);
        _GetItemTypes_drug = _application.getString(R.string.getitemtypes_drug);
        _GetItemTypes = _application.getString(R.string.getitemtypes);
        _GetMerchantItems = _application.getString(R.string.getmerchantitems);
        _GetItems = _application.getString(R.string.getitems);
        _GetMerchantItemDetail = _application
                .getString(R.string.getmerchantitemdetail);
        _GetMerchantItemRates = _application
                .getString(R.string.getmerchantitemrates);
        _CheckOnlinePayOrder = _application
                .getString(R.string.business_checkonlinepayorder);
        _mystore_getgoodstypes = _application.getString(R.string.mystore_getgoodstypes);
        _mystore_removegoodstype = _application.getString(R.string.mystore_removegoodstype);
        _mystore_addgoodstype = _application.getString(R.string.mystore_addgoodstype);
        _mystore_updategoodstype = _application.getString(R.string.mystore_updategoodstype);
        _mystore_getgoods = _application.getString(R.string.mystore_getgoods);
        _mystore_addgood = _application.getString(R.string.mystore_addgood);
        _mystore_removegood = _application.getString(R.string.mystore_removegood);
        _mystore_setgoodonsale = _application.getString(R.string.mystore_setgoodonsale);
        _mystore_updategood = _application.getString(R.string.mystore_updategood);
        _mystore_updategoodpricekucun = _application.getString(R.string.mystore_updategoodpricekucun);
        _mystore_editstoreinfo= _application.getString(R.string.mystore_editstoreinfo);
        _GetMyStoreOrders = _application.getString(R.string.mystore_getmystoreorders);
        // Stored last, and used only by getNeighborhoodPostsMain.
        home_getmain = _application.getString(R.string.home_getmain);

    }

    /**
     * skip fills the template's first specifier; for example skip 20 yields the neighborhood base
     * followed by the template with 20 substituted. If the template has no specifier the argument
     * is ignored, and a non-integer conversion such as %s still prints 20.
     */
    public static String getNeighborhoodPostsIndex(int skip) {
        return combineNeighborhoodUrl(String.format(_getNeighborhoodPostsIndex,
                skip));
    }

    /**
     * Despite the neighborhood name, this builds on the community base and appends home_getmain
     * without any formatting.
     */
    public static String getNeighborhoodPostsMain() {
        return combineCommunityUrl(home_getmain);
    }

    public static String getNeighborhoodPostsMy(int skip) {
        return combineNeighborhoodUrl(String.format(_getNeighborhoodPostsMy,
                skip));
    }

    /**
     * serial fills the template through String.format; a null serial under a %s specifier prints
     * the word null rather than failing.
     */
    public static String getNeighborhoodCommunity(String serial) {
        return combineNeighborhoodUrl(String.format(_getNeighborhoodCommunity,
                serial));
    }

    /**
     * Arguments are given in the order skip, id, so unless the resource template uses explicit
     * indexes, its first specifier receives skip and its second receives id.
     */
    public static String getNeighborhoodCommunityPosts(int skip, String id) {
        return combineNeighborhoodUrl(String.format(
                _getNeighborhoodCommunityPosts, skip, id));
    }

    /**
     * objectId and channelId are substituted in that order; each null becomes the text null under
     * %s, and neither value is URL-encoded before insertion.
     */
    public static String getNeighborhoodUser(String objectId, String channelId) {
        return combineNeighborhoodUrl(String.format(_getNeighborhoodUser,
                objectId, channelId));
    }

    /**
     * Getters without arguments append the template verbatim and never call String.format, so a
     * literal percent sign in such a template stays as written.
     */
    public static String getNeighborhoodCommentReminder() {
        return combineNeighborhoodUrl(_getNeighborhoodCommentReminder);
    }

    /**
     * Same paging pattern as the posts getters: the int skip fills the template's first specifier.
     */
    public static String getNeighborhoodChats(int skip) {
        return combineNeighborhoodUrl(String
                .format(_getNeighborhoodChats, skip));
    }

    /**
     * Both arguments are ints, so a template using %d for each formats them directly; a
     * String-only conversion in the template would still accept them via %s.
     */
    public static String getNeighborhoodChatMessages(int skip,
                                                     int id) {
        return combineNeighborhoodUrl(String.format(
                _getNeighborhoodChatMessages, skip, id));
    }

    /**
     * The single-message template takes only the id.
     */
    public static String getNeighborhoodChatMessage(int id) {
        return combineNeighborhoodUrl(String.format(
                _getNeighborhoodChatMessage, id));
    }

    /**
     * Appended unformatted to the neighborhood base, like the other two post-style neighborhood
     * getters below.
     */
    public static String getNeighborhoodChatMessageAdd() {
        return combineNeighborhoodUrl(_postNeighborhoodChatMessageAdd);
    }

    public static String getNeighborhoodCommunitiesUpdate() {
        return combineNeighborhoodUrl(_postNeighborhoodCommunitiesUpdate);
    }

    public static String getNeighborhoodExceptionAdd() {
        return combineNeighborhoodUrl(_postNeighborhoodExceptionAdd);
    }

    /**
     * Every community service getter from here on takes no arguments and appends its template
     * unformatted to the community base.
     */
    public static String getCommunityPropertyNotices() {
        return combineCommunityUrl(_postCommunityPropertyNotices);
    }

    public static String getCommunityServiceGuides() {
        return combineCommunityUrl(_postCommunityServiceGuides);
    }

    public static String getCommunityServiceGuide() {
        return combineCommunityUrl(_postCommunityServiceGuide);
    }

    public static String getCommunityServiceReservation() {
        return combineCommunityUrl(_postCommunityServiceReservation);
    }

    public static String getCommunityServiceReservationTime() {
        return combineCommunityUrl(_postCommunityServiceReservationTime);
    }

    public static String getCommunityServiceReservations() {
        return combineCommunityUrl(_postCommunityServiceReservations);
    }

    public static String getCommunityServiceReservationUndo() {
        return combineCommunityUrl(_postCommunityServiceReservationUndo);
    }

    public static String getCommunityServiceRate() {
        return combineCommunityUrl(_postCommunityServiceRate);
    }

    public static String getCommunityIdGps() {
        return combineCommunityUrl(_postCommunityIdGps);
    }

    /**
     * The LoveBank getters follow the same pattern and also use the community base, so changing
     * that resource moves both groups together.
     */
    public static String getLoveBankCommunities() {
        return combineCommunityUrl(_postLoveBankCommunities);
    }

    public static String getLoveBankPublish() {
        return combineCommunityUrl(_postLoveBankPublish);
    }

    public static String getLoveBankPublishSend() {
        return combineCommunityUrl(_postLoveBankPublishSend);
    }

    public static String getLoveBankPublishCancel() {
        return combineCommunityUrl(_postLoveBankPublishCancel);
    }

    public static String getLoveBankAccept() {
        return combineCommunityUrl(_postLoveBankAccept);
    }

    public static String getLoveBankAcceptSend() {
        return combineCommunityUrl(_postLoveBankAcceptSend);
    }

    public static String getLoveBankAcceptCancel() {
        return combineCommunityUrl(_postLoveBankAcceptCancel);
    }

    public static String getLoveBankAcceptUsers() {
        return combineCommunityUrl(_postLoveBankAcceptUsers);
    }

    /**
     * The only caller of combineAuthenticationUrl, so the authentication base resource affects
     * this address alone.
     */
    public static String getAuthenticationWeiXin() {
        return combineAuthenticationUrl(_postAuthenticationWeiXin);
    }

    /**
     * The combine helpers join base and uri with no separator added or removed, so any slash
     * between them must come from the resource strings: a base ending in a slash plus "posts"
     * gives base/posts, while a base ending in a slash plus "/posts" keeps both slashes.
     */
    private static String combineNeighborhoodUrl(String uri) {
        return new StringBuilder(_baseNeighborhood).append(uri).toString();
    }

    private static String combineCommunityUrl(String uri) {
        return new StringBuilder(_baseCommunity).append(uri).toString();
    }

    private static String combineAuthenticationUrl(String uri) {
        return new StringBuilder(_baseAuthentication).append(uri).toString();
    }

    /**
     * Base for every business and MyStore getter below; a null base or uri, as before init(),
     * makes the StringBuilder constructor or append fail or print null, respectively.
     */
    private static String combineBusinessUrl(String uri) {
        return new StringBuilder(_baseBusiness).append(uri).toString();
    }

    //商界
    private static String _getrestaurantlist_new, _getMerchantTypes,
            _getMerchantDetail, _GetItemTypes_diancan, _GetItemTypes_drug,
            _GetItemTypes, _GetMerchantItems, _GetItems, _GetMerchantItemDetail,
            _GetMerchantItemRates, _CheckOnlinePayOrder, _mystore_getgoodstypes, _mystore_removegoodstype
            , _mystore_addgoodstype, _mystore_updategoodstype, _mystore_getgoods, _mystore_addgood, _mystore_removegood,
            _mystore_setgoodonsale, _mystore_updategood, _mystore_updategoodpricekucun, _mystore_editstoreinfo, _GetMyStoreOrders;

    /**
     * 获取商界食物列表
     */
    public static String getChiDianSha_Restaurantlist_new(int _skip,
                                                          String _hy, String _type, String _communityid, String _key,
                                                          double _latitude, double _longitude, int _order) {
        // Eight arguments reach String.format in this order, and the template's specifiers must
        // match them in type: a %d given a String or a double throws
        // IllegalFormatConversionException, while extra arguments beyond the specifiers are
        // ignored. String.format here uses the default locale, so how the two doubles print
        // depends on the template's specifier and the device locale. String arguments such as _key
        // are inserted verbatim, with no URL encoding.
        return combineBusinessUrl(String.format(_getrestaurantlist_new, _skip,
                _hy, _type, _communityid, _key, _latitude, _longitude, _order));

    }

    /**
     * 获取行业类型列表
     */
    public static String Business_GetMerchantTypes(String hy) {
        // hy is substituted as given; a null becomes the text null under %s.
        return combineBusinessUrl(String.format(_getMerchantTypes, hy));
    }

    /**
     * 获取商户详细信息
     */
    public static String Business_GetMerchantDetail(int merchantid) {
        // merchantid is the only argument, so the template needs exactly one specifier to carry
        // it.
        return combineBusinessUrl(String.format(_getMerchantDetail, merchantid));
    }

    /**
     * 获取点餐的商品类型
     */
    public static String Business_GetItemTypes_diancan(String hy, int id,
                                                       String communityid) {
        // Takes hy, id and communityid in that order; Business_GetItemTypes_drug takes the same
        // layout and differs only in its template resource.
        return combineBusinessUrl(String.format(_GetItemTypes_diancan, hy, id,
                communityid));
    }

    /**
     * 获取药品类型
     */
    public static String Business_GetItemTypes_drug(String hy, int id,
                                                    String communityid) {
        // Same argument order as the ordering variant above; the template resource alone decides
        // which endpoint is built.
        return combineBusinessUrl(String.format(_GetItemTypes_drug, hy, id,
                communityid));
    }

    /**
     * 获取商品类型列表
     */
    public static String Business_GetItemTypes(String hy, String communityid) {
        // Two string arguments, hy then communityid, both inserted verbatim.
        return combineBusinessUrl(String.format(_GetItemTypes, hy, communityid));
    }

    /**
     * 获取商户商品列表
     */
    public static String Business_GetMerchantItems(int skip, int merchantid,
                                                   int itemtypeid, String key, int order) {
        // Five arguments fill the template in the order skip, merchantid, itemtypeid, key, order;
        // only key is a String, and it is not URL-encoded, so characters such as spaces or
        // ampersands reach the address unchanged.
        return combineBusinessUrl(String.format(_GetMerchantItems, skip,
                merchantid, itemtypeid, key, order));
    }

    /**
     * 获取行业商品列表
     */
    public static String Business_GetItems(int skip, String hy, int itemtypeid,
                                           String communityid, String key, int order) {
        // Like Business_GetMerchantItems, but it takes hy and communityid in place of merchantid,
        // giving six arguments: skip, hy, itemtypeid, communityid, key, order.
        return combineBusinessUrl(String.format(_GetItems, skip, hy,
                itemtypeid, communityid, key, order));
    }

    /**
     * 获取商品详情
     */
    public static String Business_GetMerchantItemDetail(int id, int merchantid) {
        // The item id comes first and the merchant id second; swapping them at a call site would
        // still format but produce a different address.
        return combineBusinessUrl(String.format(_GetMerchantItemDetail, id,
                merchantid));
    }

    /**
     * 获取商品评论列表
     */
    public static String Business_GetMerchantItemRates(int skip, int id,
                                                       int merchantid) {
        // skip comes first, then item id and merchant id, matching the paging order used by the
        // other list getters.
        return combineBusinessUrl(String.format(_GetMerchantItemRates, skip,
                id, merchantid));
    }

    /**
     * 检查在线支付结果
     */
    public static String Business_CheckOnlinePayOrder(String id) {
        // The id is a String here and is inserted verbatim into the template.
        return combineBusinessUrl(String.format(_CheckOnlinePayOrder, id));
    }

    /**
     * 获取我的店铺商品分类
     */
    public static String MyStore_GetGoodsTypes() {
        // The MyStore getters, except MyStore_getOrders, take no arguments and append their
        // template unformatted to the business base.
        return (combineBusinessUrl(_mystore_getgoodstypes));
    }

    /**
     * 删除我的店铺的商品分类
     */
    public static String MyStore_RemoveGoodsType() {
        return (combineBusinessUrl(_mystore_removegoodstype));
    }

    /**
     * 添加我的店铺的商品分类
     */
    public static String MyStore_AddGoodsType() {
        return (combineBusinessUrl(_mystore_addgoodstype));
    }

    /**
     * 修改我的店铺的商品分类名称
     */
    public static String MyStore_UpdateGoodsType() {
        return (combineBusinessUrl(_mystore_updategoodstype));
    }


    /**
     * GetGoods
     */
    public static String MyStore_GetGoods() {
        // Appended as is, with no paging argument, unlike the order list at the end of the class.
        return (combineBusinessUrl(_mystore_getgoods));
    }

    /**
     * AddGood
     */
    public static String MyStore_AddGood() {
        return (combineBusinessUrl(_mystore_addgood));
    }

    /**
     * UpdateGood
     */
    public static String MyStore_UpdateGood() {
        return (combineBusinessUrl(_mystore_updategood));
    }

    /**
     * UpdateGoodPriceKucun
     */
    public static String MyStore_UpdateGoodPriceKucun() {
        // Like its neighbours, this returns the business base plus the stored template with
        // nothing substituted.
        return (combineBusinessUrl(_mystore_updategoodpricekucun));
    }

    /**
     * RemoveGood
     */
    public static String MyStore_RemoveGood() {
        return (combineBusinessUrl(_mystore_removegood));
    }

    /**
     * SetGoodOnSale
     */
    public static String MyStore_SetGoodOnSale() {
        return (combineBusinessUrl(_mystore_setgoodonsale));
    }


    /**
     * EditStoreInfo
     */
    public static String MyStore_EditStoreInfo() {
        // Also unformatted; any specifier in this resource would stay literally in the returned
        // address.
        return (combineBusinessUrl(_mystore_editstoreinfo));
    }

    /**
     * GetMyStoreOrders
     */
    public static String MyStore_getOrders(int skip, String type) {
        // The only MyStore getter that formats its template: skip fills the first specifier and
        // the String type the second, inserted verbatim.
        return combineBusinessUrl(String.format(_GetMyStoreOrders, skip, type));
    }



}
