/*
 * Reads and writes app settings in one private SharedPreferences file, passing each access to the
 * put, get and remove helpers inherited from PreferenceHelper. Plain values use the public keys.
 * The user, the item counts and the category list are stored as JSON strings written and read with
 * Gson. removeLoginPreference clears the session keys on logout. The Context is held in a static
 * field, so every instance works through the context passed to the latest constructor call.
 */
package com.belvavio.aroma.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.belvavio.aroma.models.Category;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.models.UserItemsCount;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BasePreferenceHelper extends PreferenceHelper {

    public static final String KEY_FILTER_BY_NAME_TEXT = "key_filter_by_name_text";
    public static final String KEY_KEYWORDS = "key_keywords";
    public static final String KEY_LATITUDE = "key_latitude";
    public static final String KEY_LONGITUDE = "key_longitude";
    public static final String KEY_LOCATION = "key_location";
    public static final String KEY_RATING = "key_rating";
    public static final String KEY_PROVIDER_NAME = "key_provider_name";
    public static final String KEY_SORT_ORDER = "key_sort_order";
    public static final String KEY_BROWSED_ITEMS_TYPE = "key_browsed_items_types";
    public static final String KEY_DEFAULT_ADDRESS_ID = "key_default_address";
    public static final String KEY_CURRENT_SERVICE_PROVIDER_ID = "current_service_provider_id";

    private static final String KEY_IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String KEY_USER_ITEMS_COUNT = "key_user_items_count";
    protected static final String KEY_LOGIN_STATUS = "islogin";

    public static final String KEY_SIGNUP = "signup";
    public static final String KEY_LOGIN = "login";
    public static final String KEY_FORGOT = "forgot";
    private static final String KEY_ALL_CATEGORIES= "key_all_categories";

    public static final String KEY_DEVICE_TOKEN = "device_token";
    public static final String AUTHENTICATE_USER_TOKEN = "user_token";
    private static final String FILENAME = "preferences";
    protected static final String KEY_USER = "user";
    public static final String KEY_IS_ADDING_SERVICE = "key_is_adding_service";

    public static final String KEY_USER_TYPE = "user_type";
    public static final String KEY_CHEFNAME = "key_chefname";
    public static final String KEY_LOGIN_LAYOUT_STATUS = "login_layout";
    public static final String KEY_LOCALE = "key_locale";

    /**
     * Because this field is static, constructing a helper with one context changes the context
     * used by every existing instance as well.
     */
    private static Context context;
    public BasePreferenceHelper(Context c) {
        context=c;
    }

    /**
     * Opens the same file, in private mode, that all the typed helpers below use.
     */
    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
    }

    public void setLoginStatus(boolean isLogin){
        putBooleanPreference(context, FILENAME, KEY_LOGIN_STATUS, isLogin);
    }

    public void setStringPrefrence(String key,String value){
        putStringPreference(context,FILENAME,key,value);
    }
    public String getStringPrefrence(String key){
        return getStringPreference(context,FILENAME,key);
    }

    public void setIntegerPrefrence(String key,int value){
        putIntegerPreference(context,FILENAME,key,value);
    }
    public int getIntegerPrefrence(String key){
        return getIntegerPreference(context,FILENAME,key);
    }

    public void setBooleanPrefrence(String Key,boolean value){
        putBooleanPreference(context,FILENAME,Key,value);
    }
    public boolean getBooleanPrefrence(String Key){
        return getBooleanPreference(context,FILENAME,Key);
    }

    public boolean getLoginStatus(){
        return getBooleanPreference(context, FILENAME, KEY_LOGIN_STATUS);
    }

    public void putDeviceToken(String token)
    {
        putStringPreference(context, FILENAME, KEY_DEVICE_TOKEN, token);
    }

    public String getDeviceToken()
    {
        return getStringPreference(context, FILENAME, KEY_DEVICE_TOKEN);
    }

    public void putUserToken(String token)
    {
        putStringPreference(context, FILENAME, AUTHENTICATE_USER_TOKEN, token);
    }

    public void setIsFirstTimeLaunch(Boolean isFirstTimeLaunch){
        putBooleanPreference(context, FILENAME, KEY_IS_FIRST_TIME_LAUNCH, isFirstTimeLaunch);
    }

    public boolean getIsFirstTimeLaunch(){
        return getBooleanPrefrence(KEY_IS_FIRST_TIME_LAUNCH);
    }

    public String getUserToken(){
        return  getStringPreference(context,FILENAME, AUTHENTICATE_USER_TOKEN);
    }

    /**
     * The user is stored whole as JSON under KEY_USER. getUser parses a fresh User on each call,
     * so changes to a returned object are not saved until putUser is called with it.
     */
    public void putUser(User user) {
        String json = new GsonBuilder().create().toJson(user);
        putStringPreference(context, FILENAME, KEY_USER, json);
    }

    public User getUser() {
        return  new GsonBuilder().create().fromJson(getStringPreference(context, FILENAME, KEY_USER), User.class);
    }

    public void setUserItemCount(UserItemsCount userItemsCount) {
        String json = new GsonBuilder().create().toJson(userItemsCount);
        putStringPreference(context, FILENAME, KEY_USER_ITEMS_COUNT, json);
    }

    public UserItemsCount getUserItemCount() {
        return  new GsonBuilder().create().fromJson(getStringPreference(context, FILENAME, KEY_USER_ITEMS_COUNT), UserItemsCount.class);
    }

    public void setAllCategories(ArrayList<Category> categories){
        String json = new GsonBuilder().create().toJson(categories);
        putStringPreference(context,FILENAME,KEY_ALL_CATEGORIES,json);
    }
    /**
     * The TypeToken carries the element type Category into Gson, so the parsed list holds Category
     * objects. The empty list created first is replaced by the parsed result.
     */
    public ArrayList<Category> getAllCategories(){
        ArrayList<Category> categories=new ArrayList<>();
        Type listType = new TypeToken<ArrayList<Category>>(){}.getType();
        categories=new GsonBuilder().create().fromJson(getStringPreference(context,FILENAME,KEY_ALL_CATEGORIES), listType);
        return  categories;
    }




    /**
     * Logout: sets the login flag false and then removes it, and drops the user, user type, auth
     * token, categories, item counts and the isSocialLogin key. The device token, locale,
     * first-launch flag and the other keys stay.
     */
    public void removeLoginPreference()
    {
        setLoginStatus(false);
        removePreference(context,FILENAME,KEY_USER);
        removePreference(context,FILENAME,KEY_LOGIN_STATUS);
        removePreference(context, FILENAME,KEY_USER_TYPE);
        removePreference(context,FILENAME,AUTHENTICATE_USER_TOKEN);
        removePreference(context,FILENAME,KEY_ALL_CATEGORIES);
        removePreference(context,FILENAME,KEY_USER_ITEMS_COUNT);
        removePreference(context,FILENAME,"isSocialLogin");

    }

    public void removeFromPreference(String key){
        removePreference(context,FILENAME,key);
    }

    public void setLoginVisible(String strLoginPreferences) {
        putStringPreference(context, FILENAME, KEY_LOGIN_LAYOUT_STATUS, strLoginPreferences);

    }
    public void setLanguageStatus(String status) {
        putStringPreference(context, FILENAME, KEY_LOCALE, status);

    }
    /**
     * Reads whatever key is passed. setLanguageStatus always writes KEY_LOCALE, so callers must
     * pass KEY_LOCALE to read that value back.
     */
    public String getLanguageStatus(String strLangKey) {
        return getStringPrefrence(strLangKey);

    }


    /**
     * Follows the same pattern: setLoginVisible writes KEY_LOGIN_LAYOUT_STATUS, and this returns
     * that value only when that key is passed.
     */
    public String getLoginVisible(String strLoginPreferences) {
        return getStringPrefrence(strLoginPreferences);

    }



}
