/*
 * Wraps each WebService endpoint in a method that builds the Retrofit call and hands it to one
 * shared path, dispatch. dispatch checks connectivity, shows an optional loader, enqueues the call
 * and reports to the callback it was given. The callback type depends on whether the endpoint's
 * body is a single result or an array. Every instance builds its own Retrofit service on a client
 * derived from one static OkHttp client, carrying the user token read once at construction.
 * Multipart endpoints turn strings into text parts and file paths into image parts through small
 * helpers.
 */
package com.belvavio.aroma.webhelpers;

import android.content.Context;
import android.text.TextUtils;

import com.belvavio.aroma.activities.BaseActivity;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.NetworkUtils;
import com.belvavio.aroma.models.Price;
import com.belvavio.aroma.webhelpers.models.Api_Array_Response;
import com.belvavio.aroma.webhelpers.models.Api_Response;
import com.belvavio.aroma.webservice.WebService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Runs the WebService calls asynchronously. The base URL is the system property aroma.base_url
 * when set, else Constant.BASE_URL; the stored user token goes out as a Bearer header.
 */
public class WebApiRequest {

    /**
     * Receives the outcome of an endpoint whose body parses to Api_Response; one of these methods
     * is called per request made through dispatch.
     */
    public interface APIRequestDataCallBack {
        void onSuccess(Api_Response response);

        void onError();

        /**
         * Called in place of sending the request when NetworkUtils reports no connection; the
         * loader is never shown in that case.
         */
        void onNoNetwork();
    }

    /**
     * Same contract as APIRequestDataCallBack, for endpoints whose body parses to
     * Api_Array_Response.
     */
    public interface APIArrayRequestDataCallBack {
        void onSuccess(Api_Array_Response response);

        void onError();

        void onNoNetwork();
    }

    /**
     * Shared base client; newBuilder derives per-instance clients that reuse its connection pool
     * and dispatcher while adding their own token interceptor.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final Context context;
    /**
     * Has an effect only when context is a BaseActivity; see loader.
     */
    private final boolean showLoader;
    private final WebService webService;

    /**
     * All setup happens here: the token is read, the client derived and the WebService proxy
     * created, so an instance is ready to call once constructed.
     */
    private WebApiRequest(Context context, boolean showLoader) {
        this.context = context;
        this.showLoader = showLoader;
        // Read once, so a token stored after this instance is built is not sent by it; getInstance
        // makes a new instance each time, which picks up the current token.
        final String token = new BasePreferenceHelper(context).getUserToken();
        OkHttpClient http = client.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // A null or empty token leaves the request without an Authorization header.
                if (!TextUtils.isEmpty(token))
                    request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                return chain.proceed(request);
            }
        }).build();
        // Retrofit rejects a base URL that does not end in '/', so both the system property and
        // Constant.BASE_URL must keep the trailing slash.
        webService = new Retrofit.Builder().baseUrl(System.getProperty("aroma.base_url", Constant.BASE_URL))
                .client(http).addConverterFactory(GsonConverterFactory.create()).build().create(WebService.class);
    }

    /**
     * Returns a new instance on every call rather than caching one, so each request sees the token
     * stored at that moment.
     */
    public static WebApiRequest getInstance(Context context, boolean showLoader) {
        return new WebApiRequest(context, showLoader);
    }

    /**
     * The two enqueue overloads choose the callback slot by the call's body type and pass null for
     * the other, so dispatch can tell which callback to use.
     */
    private void enqueue(Call<Api_Response> call, APIRequestDataCallBack callBack) {
        dispatch(call, callBack, null);
    }

    private void enqueue(Call<Api_Array_Response> call, APIArrayRequestDataCallBack callBack) {
        dispatch(call, null, callBack);
    }

    /**
     * Generic over the body type so both response models share one flow; one of callBack and
     * arrayCallBack is expected to be non-null, and every branch below picks by testing callBack
     * for null.
     */
    private <T> void dispatch(Call<T> call, final APIRequestDataCallBack callBack, final APIArrayRequestDataCallBack arrayCallBack) {
        // With no network the call is never enqueued, so neither the loader nor onError is
        // involved.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callBack != null) callBack.onNoNetwork();
            else arrayCallBack.onNoNetwork();
            return;
        }
        // Shown before enqueue and hidden on both outcomes: on success just before the callback,
        // on failure inside onFailure.
        loader(true);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Retrofit gives a null body for a non-2xx response, which makes code null and
                // sends the call down the failure path.
                T body = response.body();
                // The two models carry code and message but share no type, so each is read through
                // an instanceof chain; any other body type gives null.
                String code = body instanceof Api_Response ? ((Api_Response) body).getCode()
                        : body instanceof Api_Array_Response ? ((Api_Array_Response) body).getCode() : null;
                String message = body instanceof Api_Response ? ((Api_Response) body).getMessage()
                        : body instanceof Api_Array_Response ? ((Api_Array_Response) body).getMessage() : null;
                // A parsed response whose code is not Constant.CODE_SUCCESS counts as a failure;
                // equals on the constant also handles a null code without throwing.
                if (!Constant.CODE_SUCCESS.equals(code)) {
                    if (!TextUtils.isEmpty(message)) CommonUtils.showToast(context, message);
                    // Reuses onFailure with a null Throwable so the loader is hidden and onError
                    // is called exactly as for a transport error.
                    onFailure(call, null);
                    return;
                }
                loader(false);
                // The cast matches the enqueue overload that supplied this callback, so it cannot
                // mismatch when called through enqueue.
                if (callBack != null) callBack.onSuccess((Api_Response) body);
                else arrayCallBack.onSuccess((Api_Array_Response) body);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                loader(false);
                if (callBack != null) callBack.onError();
                else arrayCallBack.onError();
            }
        });
    }

    /**
     * Does nothing unless showLoader was requested and the context is a BaseActivity; other
     * contexts run requests with no loader at all.
     */
    private void loader(boolean show) {
        if (showLoader && context instanceof BaseActivity) {
            if (show) ((BaseActivity) context).showLoader("");
            else ((BaseActivity) context).hideLoader();
        }
    }

    /**
     * A null value yields a null part rather than a part holding empty text.
     */
    private static RequestBody text(String value) {
        return value == null ? null : RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * A null or empty path yields no part; otherwise the file goes under the given form name with
     * its own file name, and OkHttp reads its bytes when the request body is written.
     */
    private static MultipartBody.Part image(String name, String path) {
        if (TextUtils.isEmpty(path)) return null;
        File file = new File(path);
        return MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
    }

    private static ArrayList<MultipartBody.Part> images(ArrayList<String> paths) {
        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        // Every image shares the form name image_list; an empty path adds a null entry to the list
        // rather than being skipped.
        for (String path : paths) parts.add(image("image_list", path));
        return parts;
    }

    public void registerUser(String userName, String email, String mobile, String lat, String lng, String password, String confirmPassword, String deviceType, String deviceToken, APIRequestDataCallBack callBack) {
        enqueue(webService.SignUp(userName, email, mobile, lat, lng, password, confirmPassword, deviceType, deviceToken), callBack);
    }

    public void LoginUser(String email, String password, String deviceType, String deviceToken, APIRequestDataCallBack callBack) {
        enqueue(webService.LoginUser(email, password, deviceType, deviceToken), callBack);
    }

    public void socialLogin(String platform, String clientId, String token, String userName, String email, String deviceToken, String deviceType, APIRequestDataCallBack callBack) {
        enqueue(webService.SocialLogin(platform, clientId, token, userName, email, deviceToken, deviceType), callBack);
    }

    public void userVerify(String code, APIRequestDataCallBack callBack) {
        enqueue(webService.Verify(code), callBack);
    }

    /**
     * Carries no arguments, so the request's tie to a user is the Authorization header from the
     * token stored before this instance was built.
     */
    public void userResendCode(APIRequestDataCallBack callBack) {
        enqueue(webService.ResendCode(), callBack);
    }

    public void forgotPassword(String email, APIRequestDataCallBack callBack) {
        enqueue(webService.ForgetPassword(email), callBack);
    }

    public void changePassword(String oldPassword, String newPassword, APIRequestDataCallBack callBack) {
        enqueue(webService.ChangePassword(newPassword, oldPassword), callBack);
    }

    public void logoutUser(APIRequestDataCallBack callBack) {
        enqueue(webService.LogoutUser(), callBack);
    }

    public void userProfile(APIRequestDataCallBack callBack) {
        enqueue(webService.UserProfile(), callBack);
    }

    public void profileUpdate(String imagePath, String country, String nationality, String address, String age, String gender, String mobileNumber, String userName, String latitude, String longitude, String notificationRecieve, String deviceToken, String isFreeDelivery, String deliveryCharges, String isPayOnline, String isCashOnDelivery, String accountTitle, String accountNumber, String isAvailable, String profileUpdate, String deviceType, APIRequestDataCallBack callBack) {
        // Each text field goes through text, so a null argument becomes a null part, and the image
        // part is null when imagePath is empty.
        enqueue(webService.ProfileUpdate(image("image", imagePath), text(country), text(nationality), text(address), text(age), text(gender), text(mobileNumber), text(userName), text(latitude), text(longitude), text(notificationRecieve), text(deviceToken), text(isFreeDelivery), text(deliveryCharges), text(isPayOnline), text(isCashOnDelivery), text(accountTitle), text(accountNumber), text(isAvailable), text(profileUpdate), text(deviceType)), callBack);
    }

    public void profileStatusUpdate(int isAvailable, APIRequestDataCallBack callBack) {
        enqueue(webService.ProfileStatusUpdate(isAvailable), callBack);
    }

    public void GetAllItemsCount(APIRequestDataCallBack callBack) {
        enqueue(webService.GetAllItemsCount(), callBack);
    }

    public void getAllCategory(String latitude, String longitude, APIArrayRequestDataCallBack callBack) {
        // The categories come back as a JSON array, so this endpoint takes the array callback.
        enqueue(webService.GetAllCategories(latitude, longitude), callBack);
    }

    public void getSubCategories(int categoryId, APIArrayRequestDataCallBack callBack) {
        enqueue(webService.GetSubCategories(categoryId), callBack);
    }

    public void getCMS(String key, APIRequestDataCallBack callBack) {
        enqueue(webService.getCMS(key), callBack);
    }

    public void getAllergens(APIArrayRequestDataCallBack callBack) {
        enqueue(webService.GetAllergens(), callBack);
    }

    public void getAllServiceProviders(int categoryId, String providerName, String rating, String keyword, String location, int subCategoryId, int limit, int offset, APIRequestDataCallBack callBack) {
        enqueue(webService.getServiceProvider(categoryId, providerName, rating, keyword, location, subCategoryId, limit, offset), callBack);
    }

    public void getServiceProvider(int providerId, APIRequestDataCallBack callBack) {
        enqueue(webService.ServiceProvider(providerId), callBack);
    }

    public void getServiceProviderProfile(int providerId, APIRequestDataCallBack callBack) {
        enqueue(webService.ServiceProviderProfile(providerId), callBack);
    }

    public void getServiceProvidersAllItems(int providerId, String keyword, String rating, String location, String subCategory, String sort, int limit, int offset, APIRequestDataCallBack callBack) {
        enqueue(webService.getServiceProviderAllItems(providerId, keyword, rating, location, subCategory, sort, limit, offset), callBack);
    }

    public void getServiceProviderItem(int serviceItemId, APIRequestDataCallBack callBack) {
        enqueue(webService.getServiceProviderItem(serviceItemId), callBack);
    }

    public void postService(String id, String name, String categoryId, String contactNumber, String address, String description, String longitude, String latitude, String isFreeDelivery, String deliveryCharges, String isAvailable, String isPayOnline, String isCashOnDelivery, String accountTitle, String accountNumber, String openingTime, String closingTime, ArrayList<String> newImages, String deleteImages, int otherArea, APIRequestDataCallBack callBack) {
        // otherArea is passed as a plain int while every other scalar becomes a text part.
        enqueue(webService.postService(text(id), text(name), text(categoryId), text(contactNumber), text(address), text(description), text(longitude), text(latitude), text(isFreeDelivery), text(deliveryCharges), text(isAvailable), text(isPayOnline), text(isCashOnDelivery), text(accountTitle), text(accountNumber), text(openingTime), text(closingTime), text(deleteImages), images(newImages), otherArea), callBack);
    }

    public void postServiceProviderItem(String providerId, String name, String subCategoryId, String allergens, String description, String age, ArrayList<Price> prices, ArrayList<String> newImages, String deleteImages, APIRequestDataCallBack callBack) {
        // Posting a new item is an update with a null serviceItemId, which text turns into a null
        // part.
        updateProviderItem(providerId, name, subCategoryId, allergens, description, age, prices, newImages, deleteImages, null, callBack);
    }

    public void updateProviderItem(String providerId, String name, String subCategoryId, String allergens, String description, String age, ArrayList<Price> prices, ArrayList<String> newImages, String deleteImages, String serviceItemId, APIRequestDataCallBack callBack) {
        // Prices go as a one-entry map keyed price_list rather than as a text part like the other
        // fields.
        enqueue(webService.postServiceProviderItem(text(providerId), text(name), text(subCategoryId), text(allergens), text(description), text(age), Collections.singletonMap("price_list", prices), text(deleteImages), images(newImages), text(serviceItemId)), callBack);
    }

    public void deleteService(int id, APIRequestDataCallBack callBack) {
        enqueue(webService.ServiceDelete(id), callBack);
    }

    public void removeServiceItem(int id, APIRequestDataCallBack callBack) {
        enqueue(webService.removeServiceItem(id), callBack);
    }

    public void postServiceProviderReview(int id, String reviewComments, String rating, APIRequestDataCallBack callBack) {
        // The service takes the rating before the comment text, the reverse of this method's
        // parameter order.
        enqueue(webService.postServiceProviderReview(id, rating, reviewComments), callBack);
    }

    public void postServiceProviderItemReview(int id, String reviewComments, String rating, APIRequestDataCallBack callBack) {
        enqueue(webService.postServiceProviderItemReview(id, rating, reviewComments), callBack);
    }

    public void submitReview(String data, APIRequestDataCallBack callBack) {
        enqueue(webService.SubmitReview(data), callBack);
    }

    public void getReviewDetail(int id, String type, APIRequestDataCallBack callBack) {
        enqueue(webService.GetReviewDetails(id, type), callBack);
    }

    public void addFavorite(int id, int type, int categoryId, APIRequestDataCallBack callBack) {
        enqueue(webService.AddFavorite(id, type, categoryId), callBack);
    }

    public void getAllFavourites(int limit, int offset, int categoryId, APIRequestDataCallBack callBack) {
        enqueue(webService.getAllFavourites(limit, offset, categoryId), callBack);
    }

    public void addCart(String serviceItemId, int quantity, String price, String from, String to, String openingTime, String closingTime, String specialRequest, String priceType, APIRequestDataCallBack callBack) {
        enqueue(webService.addCart(serviceItemId, quantity, price, from, to, openingTime, closingTime, specialRequest, priceType), callBack);
    }

    public void updateCart(String id, String serviceItemId, int quantity, String price, String from, String to, String openingTime, String closingTime, String specialRequest, String priceType, APIRequestDataCallBack callBack) {
        enqueue(webService.updateCart(id, serviceItemId, quantity, price, from, to, openingTime, closingTime, specialRequest, priceType), callBack);
    }

    public void removeCart(String id, APIRequestDataCallBack callBack) {
        enqueue(webService.removeCart(id), callBack);
    }

    public void getAllCarts(APIArrayRequestDataCallBack callBack) {
        enqueue(webService.GetAllCarts(), callBack);
    }

    public void getAllCart(int serviceProviderId, APIArrayRequestDataCallBack callBack) {
        enqueue(webService.getAllCart(serviceProviderId), callBack);
    }

    public void getCartItem(String id, APIRequestDataCallBack callBack) {
        enqueue(webService.getCartItem(id), callBack);
    }

    public void createOrder(String deliveryType, String paymentMethod, String contactNumber, String address, String allergens, String orderType, String createdAt, int serviceProviderId, String longitude, String latitude, APIRequestDataCallBack callBack) {
        enqueue(webService.createOrder(deliveryType, paymentMethod, contactNumber, address, allergens, orderType, createdAt, serviceProviderId, longitude, latitude), callBack);
    }

    public void orderHistory(String isProvider, int limit, int offset, APIRequestDataCallBack callBack) {
        enqueue(webService.OrderHistory(isProvider, limit, offset), callBack);
    }

    public void pendingOrders(String isProvider, int providerId, int limit, int offset, APIRequestDataCallBack callBack) {
        enqueue(webService.PendingOrders(isProvider, providerId, limit, offset), callBack);
    }

    public void orderDetails(double id, APIRequestDataCallBack callBack) {
        enqueue(webService.details(id), callBack);
    }

    public void changeStatus(int id, String status, String rejectionReason, String orderType, APIRequestDataCallBack callBack) {
        enqueue(webService.changeStatus(id, status, rejectionReason, orderType), callBack);
    }

    public void getAllNotifications(APIArrayRequestDataCallBack callBack) {
        enqueue(webService.getAllNotifications(), callBack);
    }

    public void readNotifications(Map<String, Object> params, APIRequestDataCallBack callBack) {
        enqueue(webService.ReadNotifications(params), callBack);
    }

    public void deleteNotifications(Map<String, Object> params, APIRequestDataCallBack callBack) {
        // A null params map clears every notification through a separate endpoint; a non-null map,
        // even an empty one, goes to DeleteNotifications.
        enqueue(params == null ? webService.DeleteAllNotifications() : webService.DeleteNotifications(params), callBack);
    }

    public void updateNotification(int id, String actionType, int senderId, APIRequestDataCallBack callBack) {
        enqueue(webService.UpdateNotification(id, actionType, senderId), callBack);
    }

    public void getAllChats(String recieverProviderId, APIArrayRequestDataCallBack callBack) {
        enqueue(webService.GetAllChats(recieverProviderId), callBack);
    }

    public void getAllThreadConversation(int userId, int recieverProviderId, int threadId, int limit, int offset, APIArrayRequestDataCallBack callBack) {
        enqueue(webService.GetAllThreadConversation(userId, recieverProviderId, threadId, limit, offset), callBack);
    }

    public void GetAllChatConversation(int userId, int recieverProviderId, int threadId, int limit, int offset, APIRequestDataCallBack callBack) {
        // Takes the same arguments as getAllThreadConversation, but its body is a single result
        // and so it uses the object callback.
        enqueue(webService.GetAllChatConversation(userId, recieverProviderId, threadId, limit, offset), callBack);
    }

    public void getUnreadMessage(int threadId, APIArrayRequestDataCallBack callBack) {
        enqueue(webService.GetUnreadMessage(threadId), callBack);
    }

    public void SendChatMessage(int recieverId, int recieverProviderId, String message, double latitude, double longitude, String image, APIRequestDataCallBack callBack) {
        enqueue(webService.SendChatMessage(recieverId, recieverProviderId, message, latitude, longitude, image), callBack);
    }

    public void addAddress(String houseNo, String area, String street, String longitude, String latitude, APIRequestDataCallBack callBack) {
        enqueue(webService.AddAddress(houseNo, area, street, longitude, latitude), callBack);
    }

    public void editAddress(int id, String houseNo, String area, String street, String longitude, String latitude, APIRequestDataCallBack callBack) {
        enqueue(webService.EditAddress(id, houseNo, area, street, longitude, latitude), callBack);
    }

    public void deleteAddress(int id, APIRequestDataCallBack callBack) {
        enqueue(webService.DeleteAddress(id), callBack);
    }

    public void setDefaultAddress(int id, APIRequestDataCallBack callBack) {
        enqueue(webService.SetDefaultAddress(id), callBack);
    }
}
