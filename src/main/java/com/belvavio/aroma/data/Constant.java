/*
 * Central table of shared values: relative server endpoint paths, status and notification key
 * strings, preference keys, numeric codes and date patterns, grouped by topic into nested classes.
 * Every nested class except FirebaseConfig is an inner class, but its fields are compile-time
 * constants, so they are read through the type, as Constant.StatusType.NEW, with no instance. All
 * fields are final except CURRENCY, DEVICE_TOKEN and FirebaseConfig.callOfDeviceToken, which are
 * plain static state that any caller can overwrite and every reader then sees. Several ideas
 * appear twice with different casing or under the same name, so match on the exact string or
 * number.
 */
package com.belvavio.aroma.data;

public class Constant {


    public static final String API_KEY_TERMS = "terms";
    public static final String API_KEY_ABOUT = "aboutus";
    public static final String API_POLICIES = "policies";
    public static final int FB_REQ_CODE = 64206;
    /**
     * G_REQ_CODE holds 103, the same number as PERMISSIONS_REQUEST_GALLERY, so code that branches
     * on the number alone reaches the same case for both.
     */
    public static final int G_REQ_CODE = 103;

    /**
     * Not final, so this is shared mutable state and readers get whatever was assigned last.
     */
    public static String CURRENCY = "";
    /**
     * Uppercase labels with a space between the words, such as PER DAY; String.equals is
     * case-sensitive, so compare against the exact text.
     */
    public class PriceType {
        public static final String PER_DAY_TEXT = "PER DAY";
        public static final String PER_HOUR_TEXT = "PER HOUR";
        public static final String PER_ITEM_TEXT = "PER ITEM";
        public static final String PER_WEEK_TEXT = "PER WEEK";
        public static final String PER_MONTH_TEXT = "PER MONTH";
    }

    /**
     * CREATE is 0 and EDIT is 1, so any other number matches neither mode.
     */
    public class Modes {
        public static final int CREATE = 0;
        public static final int EDIT = 1;
    }

    /**
     * Uppercase forms of order states. The top-level NEW, CONFIRMED, READY, REJECTED and COMPLETED
     * hold the same words in lowercase, and equals is case-sensitive, so StatusType.NEW never
     * equals Constant.NEW. Compare against the set whose casing matches the incoming value.
     */
    public class StatusType {
        public static final String NEW = "NEW";
        public static final String CONFIRMED = "CONFIRMED";
        public static final String IN_PROCESS = "IN_PROCESS";
        public static final String REJECTED = "REJECTED";
        public static final String READY = "READY";
        public static final String DELIVERED = "DELIVERED";
        public static final String COMPLETED = "COMPLETED";
        public static final String CANCELLED = "CANCELLED";
    }
    /**
     * Lowercase counterparts. INPROCESS also has no underscore, unlike StatusType.IN_PROCESS, so
     * the two strings differ in more than case.
     */
    public static final String COMPLETED = "completed";
    public static final String INPROCESS = "inprocess";
    public static final String NO_TEXT = "";

    /**
     * Type keys are matched as exact strings. MESSAGE's value differs from its name and PENDING is
     * mixed case, so use the constant rather than retyping the name.
     */
    public class PushNotificationKeys {
        public static final String ORDER = "ORDER";
        public static final String MESSAGE = "AROMA_MSG";
        public static final String PROVIDER_FAVOURITE = "PROVIDER_FAVOURITE";
        public static final String PROVIDER_REVIEW = "PROVIDER_REVIEW";
        public static final String PROVIDER_NEWITEM = "PROVIDER_NEWITEM";
        public static final String ITEM_REVIEW = "ITEM_REVIEW";
        public static final String ITEM_FAVOURITE = "ITEM_FAVOURITE";

        public static final String INCOMPLETE_CART = "INCOMPLETE_CART";
        public static final String ORDER_STATUS_CHANGED = "ORDER_STATUS_CHANGED";
        public static final String PENDING = "Pending";
        /**
         * Contains a space and differs from FirebaseConfig.PUSH_NOTIFICATION, which is
         * pushNotification; the two share a name but cannot be swapped.
         */
        public static final String PUSH_NOTIFICATION = "PUSH NOTIFICATION";
    }

    public class IntentExtrasKeys{
        public static final String ADD_SERVICE_ITEM = "addServiceItem";
    }



    /**
     * ITEM is 0 and SP is 1, and no other type value is defined.
     */
    public class FavoritesTypes {
        public static final int ITEM = 0;
        public static final int SP = 1;
    }

    /**
     * Every value is distinct and starts with key_. The stored text is not always the constant's
     * name: KEY_SUBCATEGORIES_IDS holds key_subcategories and KEY_OPEN_RIGHTSIDE holds
     * key_rightside.
     */
    public class RightSideMenuPreferencesKeys {
        public static final String KEY_PROVIDER_NAME = "key_provider_name";
        public static final String KEY_LOCATION = "key_location";
        public static final String KEY_LATITUDE = "key_latitude";
        public static final String KEY_LONGITUDE = "key_longitude";
        public static final String KEY_RATING = "key_rating";
        public static final String KEY_SORT_ORDER = "key_sort_order";
        public static final String KEY_KEYWORDS = "key_keywords";
        public static final String KEY_IS_DONE = "key_is_done";
        public static final String KEY_SUBCATEGORIES_IDS = "key_subcategories";
        public static final String KEY_OPEN_RIGHTSIDE = "key_rightside";
    }

    /**
     * Numbered 1 through 7 with no 0, so an unset int of 0 matches no menu item.
     */
    public class ServiceProvidersMenuItems {
        public static final int ACTIVE_ITEMS = 1;
        public static final int SUBMIT_ITEM = 2;
        public static final int MY_ORDERS = 3;
        public static final int PICK_UP_DETAILS = 4;
        public static final int CARD_DETAILS = 5;
        public static final int MY_CHATS = 6;
        public static final int MY_SERVICE_INFO = 7;
    }

    /**
     * PETS holds PET and OTHERS holds OTHER, and comparisons use the value, not the constant's
     * name.
     */
    public class ServiceProvidersKey {
        public static final String FOOD = "FOOD";
        public static final String BABY_SITTING = "BABY_SITTING";
        public static final String PETS = "PET";
        public static final String HANDY_CRAFT = "HANDY_CRAFT";
        public static final String OTHERS = "OTHER";
    }

    public class SortKeys {
        public static final String ASC = "ASC";
        public static final String DESC = "DESC";
    }


    /**
     * RESPONSE_2000 has the same text as CODE_SUCCESS further down. The codes are strings, so
     * compare them with equals and not against the number 2000.
     */
    public class ResponseCodes {
        public static final String RESPONSE_2000 = "2000";
        public static final String RESPONSE_1000 = "1000";
    }


    /**
     * Relative paths, none starting with a slash.
     */
    public class ServerAPICalls {

        public static final String API_SIGN_UP = "user/signup";
        public static final String API_PHONE_VERIFICATION = "user/verify";
        public static final String API_LOGIN = "user/login";
        public static final String API_RESEND_CODE = "user/resendcode";
        public static final String API_USER_PROFILE = "user/profile";
        public static final String API_USER_UPDATE = "user/update";
        public static final String API_ORDER_DETAILS = "order/details";
        public static final String API_ORDER_CHANGE_STATUS = "order/changestatus";
        public static final String USER_SOCIAL_LOGIN = "user/sociallogin";
        public static final String API_GET_NOTIFICATIONS_READ = "notifications/read_all";
        public static final String API_GET_NOTIFICATIONS_DELETE = "notifications/delete_all";
        public static final String API_GET_UNREAD_CHAT = "chat/unread";
        public static final String API_FORGOT_PASSWORD = "user/forgetpassword";
        public static final String API_CHANGE_PASSWORD = "user/changepassword";
        public static final String USER_LOGOUT = "user/logout";
        public static final String API_ADD_FAVOURITE = "user/addfavourite";
        public static final String API_GET_FAVOURITE = "user/favorite";
        public static final String API_GET_CMS = "cms";
        public static final String API_GET_ALL_ITEMS_COUNT = "user/itemscount";
        public static final String API_POST_SERVICE = "serviceprovider/update";
        public static final String API_GET_ALLERGENS = "allergens/all ";
        public static final String API_POST_SERVICE_PROVIDER_ITEM_REVIEWS = "serviceitem/review";
        public static final String API_GET_SERVICEPROVIDER_REVIEW = "serviceitem/review_details";
        public static final String API_ITEM_REVIEW = "serviceitem/item_review";
        public static final String API_GET_SUBCATEGORIES = "subcategory/all";
        public static final String API_GET_CATEGORIES = "categories/all";
        public static final String API_POST_SERVICE_PROVIDER_ITEM = "serviceprovider/submititem";
        public static final String API_GET_SERVICE_PROVIDER_ITEM = "serviceprovider/item";
        public static final String API_POST_SERVICE_PROVIDER_DELETE = "serviceprovider/delete";
        public static final String API_GET_SERVICE_PROVIDERS
                = "serviceprovider/all";
        public static final String API_GET_SERVICEPROVIDER_PROFILE = "serviceprovider/profile";
        public static final String API_GET_SERVICEPROVIDER = "serviceprovider/provider";
        public static final String API_GET_SERVICE_PROVIDERS_ALL_ITEMS = "serviceprovider/allitems";
        public static final String API_ORDER_CREATE = "order/create";
        public static final String API_REMOVE_SERVICE_PROVIDER_ITEM = "serviceitem/remove";
        public static final String API_POST_SERVICE_PROVIDER_REVIEWS = "serviceprovider/review";
        public static final String USER_DEFAULT_ADDRESS = "user/markaddressdefault";
        public static final String USER_ORDER_HISTORY = "user/orderhistory";
        public static final String USER_DELETE_ADDRESS = "user/deleteaddress";
        public static final String USER_ADD_ADDRESS = "user/addaddress";
        public static final String USER_EDIT_ADDRESS = "user/editaddress";
        public static final String USER_PENDING_ORDER = "user/pendingorders";
        /**
         * Spelling is significant: this is user/favourite, while API_GET_FAVOURITE is
         * user/favorite, so they are two distinct paths.
         */
        public static final String API_GET_ALL_FAVOURITES = "user/favourite";
        public static final String API_GET_ALL_CART = "cart/all";
        public static final String API_GET_ALL_CARTS = "cart/allcarts";
        public static final String API_GET_ALL_NOTIFICATIONS = "notifications/all";
        public static final String API_GET_CART_ITEM = "cart/item";
        public static final String API_UPDATE_CART_ITEM = "cart/updateitem";
        public static final String API_ADD_CART = "cart/add";
        public static final String API_REMOVE_CART = "cart/remove";
        public static final String API_UPDATE_NOTIFICATIONS = "notifications/update";
        public static final String API_GET_ALL_CHAT_CONVERSATION = "chat/conversation";
        public static final String API_GET_ALL_CHATS = "chat/all";
        public static final String API_POST_MESSAGE = "chat/message";      
    }

    /**
     * VIEW_GRID is 1 and VIEW_LIST is 2, so an unset int of 0 matches neither.
     */
    public static final String PREF_VIEW_TYPE = "pfAdapterView";
    public static final int VIEW_GRID = 1;
    public static final int VIEW_LIST = 2;
    /**
     * Integer categories that are separate from the string keys in ServiceProvidersKey: food is 0
     * here and the string FOOD there, so the two forms need mapping, not direct comparison.
     */
    public static final int CATEGORY_FOOD = 0;
    public static final int CATEGORY_BABYSITTING = 1;
    public static final int GRIDVIEW_COLUMNS = 3;
    public static final int LOCATION_DISABLED_TIMER = 3000;
    public static final int NO = 0;
    public static final int YES = 1;
    public static final boolean TRUE = true;
    public static final boolean FALSE = false;
    /**
     * USER_GUEST 0, USER_AUTH 1 and USER_NEW 2 are three distinct states. IS_PROVIDER,
     * PHONE_VERIFIED and YES also equal 1, so the meaning of a 1 comes from the field it is
     * compared with.
     */
    public static final int USER_GUEST = 0;
    public static final int PHONE_VERIFIED = 1;
    public static final int USER_AUTH = 1;
    public static final int IS_PROVIDER = 1;
    public static final int HOME_DEFAULT_POSITION = 0;
    public static final int USER_NEW = 2;
    public static final String USER_VERIFIED_KEY = "user";
    public static final String USER_TYPE_KEY = "userType";
    public static final String ADMINISTRATOR = "Administrator";
    public static final String SOCIAL_LOGIN_SOCIAL_KEY = "social_login";
    public static final String SOCIAL_LOGIN_FACEBOOK = "facebook";
    public static final String SOCIAL_LOGIN_GOOGLE = "google";
    public static final int PERMISSIONS_REQUEST_CAMERA = 102;
    public static final int PERMISSIONS_REQUEST_GALLERY = 103;
    public static final int TIME_INTERVAL_FOR_SPLASH = 2000;
    public static final String DEVICE_TYPE = "android";
    /**
     * Not final and reassignable at runtime, so its initial text is only what readers see before
     * any assignment.
     */
    public static String DEVICE_TOKEN = "xyz";
    /**
     * ISO 639-1 language codes for Arabic and English.
     */
    public static final String KEY_ARABIC = "ar";
    public static final String KEY_ENGLISH = "en";
    /**
     * Capitalised words, unlike the lowercase status strings below.
     */
    public static final String ORDER_TYPE_ITEM = "Order";
    public static final String ORDER_TYPE_SERVICE = "Service";

    public static final String IS_SOCIAL_LOGIN = "isSocialLogin";

    public static final String READY = "ready";
    public static final String REJECTED = "rejected";
    public static final String NEW = "new";
    public static final String CONFIRMED = "confirmed";
    /**
     * KEY_COD is 0 and KEY_FREE is 1, and no other value is defined.
     */
    public static final int KEY_COD = 0;
    public static final int KEY_FREE = 1;

    public static final String CODE_SUCCESS = "2000";
    public static final int PHONE_UNVERIFIED = 0;
    public static final int MINIMUM_AGE = 12;
    public static final int ABOUT_ME_EXTENDED_TEXT_LENGTH = 70;
    public static final int ABOUT_ME_NORMAL_TEXT_LENGTH = 35;
    public static final int LIMIT = 100;
    /**
     * HH is the 24-hour field (00-23), as the pattern has no am/pm marker.
     */
    public static final String SEVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Date-only pattern with no time fields.
     */
    public static final String SEVER_SERVICE_CART_ITEM_DATE_FORTMAT = "yyyy-MM-dd";
    /**
     * Same pattern text as SEVER_DATE_FORMAT, so the two format and parse alike.
     */
    public static final String SEVER_DATE_FORMAT_AMPM = "yyyy-MM-dd HH:mm:ss";
    /**
     * Adds aaa, the am/pm marker, after the 24-hour HH field, so 14:05:00 is written as 14:05:00
     * PM and the hour is not converted to 12-hour form.
     */
    public static final String SEVER_DATE_FORMAT_AMPM_WITH = "yyyy-MM-dd HH:mm:ss aaa";
    public static final String YEARS = "Years";

    public static final String PACKAGE_NAME = "com.belvavio.aroma";
    
    public static final String BASE_URL = "https://backend.example/api/web/";

    public static class FirebaseConfig {
        public static final String TOPIC_GLOBAL = "global";
        public static final String REGISTRATION_COMPLETE = "registrationComplete";
        public static final String PUSH_NOTIFICATION = "pushNotification";
        public static final int NOTIFICATION_ID = 100;
        public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
        public static final String SHARED_PREF = "ah_firebase";
        /**
         * Not final: a shared flag that any code can flip. It starts false.
         */
        public static boolean callOfDeviceToken = false;
    }
}
