/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Retrofit generates the implementation
 * at runtime, and each method only builds a Call; the request goes out when the caller runs
 * execute or enqueue on that Call. Paths are relative and resolve against the Retrofit instance's
 * base URL. Single-object replies are converted into Api_Response and list replies into
 * Api_Array_Response by whatever converter that instance uses. The methods share no state, and the
 * interface imposes no order between them, so sequences such as filling a cart before creating an
 * order are left to the callers.
 */
package com.belvavio.aroma.webservice;

import com.belvavio.aroma.models.Price;
import com.belvavio.aroma.webhelpers.models.Api_Array_Response;
import com.belvavio.aroma.webhelpers.models.Api_Response;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface WebService
{
    /**
     * Sent as a form-encoded body. A null String argument drops that field from the body entirely
     * instead of sending an empty value, so every field the server requires must be passed
     * non-null.
     */
    @FormUrlEncoded
    @POST("user/signup")
    Call<Api_Response> SignUp(
            @Field("user_name") String username,
            @Field("email") String email,
            @Field("mobile_number") String mobile_number,
            @Field("latitude") String lat,
            @Field("longitude") String lng,
            @Field("password") String password,
            @Field("confirm_password") String confirm_password,
            @Field("device_type") String device_type,
            @Field("device_token") String device_token

    );

    @FormUrlEncoded
    @POST("user/login")
    Call<Api_Response> LoginUser(
            @Field("email") String email,
            @Field("password") String password,
            @Field("device_type") String device_type,
            @Field("device_token") String device_token

    );

    @FormUrlEncoded
    @POST("user/sociallogin")
    Call<Api_Response> SocialLogin(
            @Field("platform") String platform,
            @Field("client_id") String client_id,
            @Field("token") String token,
            @Field("username") String username,
            @Field("email") String email,
            @Field("device_token") String device_token,
            @Field("device_type") String device_type

    );

    /**
     * Only the code is sent; no user identifier is among the arguments.
     */
    @FormUrlEncoded
    @POST("user/verify")
    Call<Api_Response> Verify(
            @Field("verification_code") String verification_code
    );
    @FormUrlEncoded
    @POST("user/changepassword")
    Call<Api_Response> ChangePassword(
            @Field("password") String password,
            @Field("old_password") String oldPassword
    );

    @FormUrlEncoded
    @POST("user/forgetpassword")
    Call<Api_Response> ForgetPassword(
            @Field("email") String email
    );

    @GET("user/profile")
    Call<Api_Response> UserProfile();


    /**
     * Multipart body: each named RequestBody becomes a form part under its annotation name. The
     * unnamed image argument must be a MultipartBody.Part already built with its own part name and
     * file name. Any null argument is left out of the request, so a null image means no image part
     * is sent at all.
     */
    @Multipart
    @POST("user/update")
    Call<Api_Response>ProfileUpdate(
            @Part MultipartBody.Part image,
            @Part("country") RequestBody country,
            @Part("nationality") RequestBody nationality,
            @Part("address") RequestBody address,
            @Part("age") RequestBody age,
            @Part("gender") RequestBody gender,
            @Part("mobile_number") RequestBody mobile_number,
            @Part("user_name") RequestBody username,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part("notification_recieve") RequestBody notification_recieve,
            @Part("device_token") RequestBody devicetoken,
            @Part("is_free_delivery") RequestBody is_free_delivery,
            @Part("delivery_charges") RequestBody delivery_charges,
            @Part("is_pay_online") RequestBody is_pay_online,
            @Part("is_cash_on_delivery") RequestBody is_cash_on_delivery,
            @Part("account_title") RequestBody account_title,
            @Part("account_number") RequestBody account_number,
            @Part("is_available") RequestBody is_available,
            @Part("profile_update") RequestBody profile_update,
            @Part("device_type") RequestBody device_type
    );
    /**
     * Posts to the same user/update path as ProfileUpdate but with one part. Because the int is
     * not a RequestBody, Retrofit turns it into a part body through the configured converter.
     */
    @Multipart
    @POST("user/update")
    Call<Api_Response>ProfileStatusUpdate(
           @Part("is_available") int is_available
    );

    @GET("user/resendcode")
    Call<Api_Response> ResendCode();

    @GET("user/logout")
    Call<Api_Response> LogoutUser();

    /**
     * Coordinates travel as query strings, e.g. categories/all?latitude=24.8&longitude=67.0, and a
     * null coordinate is omitted from the URL.
     */
    @GET("categories/all")
    Call<Api_Array_Response> GetAllCategories(@Query("latitude") String latitude,@Query("longitude") String longitude);

    @GET("subcategory/all")
    Call<Api_Array_Response> GetSubCategories(@Query("category_id") int category_id);
    @GET("cms")
    Call<Api_Response> getCMS(@Query("key") String key);

    /**
     * Int query values cannot be null and are always sent, while null String filters are dropped.
     * A search with only a keyword still sends category_id=0 and sub_category_id=0 alongside limit
     * and offset. The caller moves offset forward between calls to page through results.
     */
    @GET("serviceprovider/all")
    Call<Api_Response> getServiceProvider(@Query("category_id") int category_id,
                                          @Query("name") String provider_name,
                                          @Query("rating") String rating,
                                          @Query("keyword") String keyword,
                                          @Query("location") String location,
                                          @Query("sub_category_id") int subcategory_id,
                                          @Query("limit") int limit,
                                          @Query("offset") int offset
    );

    @GET("serviceprovider/provider")
    Call<Api_Response> ServiceProvider(@Query("id") int provider_id);

    @GET("serviceprovider/profile")
    Call<Api_Response> ServiceProviderProfile(@Query("id") int profile_id);
    /**
     * Follows the same rules as getServiceProvider: int paging values are always sent and null
     * String filters are dropped. sort and sub_category are plain strings passed through
     * unchanged.
     */
    @GET("serviceprovider/allitems")
    Call<Api_Response> getServiceProviderAllItems(@Query("id") int id,
                                                  @Query("keyword") String keyword,
                                                  @Query("rating") String rating,
                                          @Query("location") String location,
                                          @Query("sub_category") String sub_category,
                                          @Query("sort") String sort,
                                                  @Query("limit") int limit,
                                                  @Query("offset") int offset
    );

    /**
     * Multipart update of a provider listing. Each RequestBody becomes a named part, and each
     * entry of image_list is added as its own part under the name it was built with. other_area is
     * an int, so it goes through the converter. A null RequestBody omits that part.
     */
    @Multipart
    @POST("serviceprovider/update")
    Call<Api_Response> postService(
            @Part("id") RequestBody id,
            @Part("name") RequestBody name,
            @Part("category_id") RequestBody category_id,
            @Part("contact_number") RequestBody contact_number,
            @Part("address") RequestBody address,
            @Part("description") RequestBody description,
            @Part("longitude") RequestBody longitude,
            @Part("latitude") RequestBody latitude,
            @Part("is_free_delivery") RequestBody is_free_delivery,
            @Part("delivery_charges") RequestBody delivery_charges,
            @Part("is_available") RequestBody is_available,
            @Part("is_pay_online") RequestBody is_pay_online,
            @Part("is_cash_on_delivery") RequestBody is_cash_on_delivery,
            @Part("account_title") RequestBody account_title,
            @Part("account_number") RequestBody account_number,
            @Part("opening_time") RequestBody opening_time,
            @Part("closing_time") RequestBody closing_time,
            @Part("delete_images") RequestBody delete_images,
            @Part ArrayList<MultipartBody.Part> image_list,
            @Part("other_area") int other_area);
    @GET("serviceprovider/item")
    Call<Api_Response> getServiceProviderItem(@Query("service_item_id") int item_id);

    /**
     * price_list is a part map: each map key becomes a part name, and its ArrayList<Price> value
     * is turned into a part body by the configured converter, so how prices are encoded depends on
     * that converter. The id, deletion and image parts behave as in postService.
     */
    @Multipart
    @POST("serviceprovider/submititem")
    Call<Api_Response> postServiceProviderItem(
            @Part("id") RequestBody id,
            @Part("name") RequestBody name,
            @Part("sub_category_id") RequestBody category_id,
            @Part("allergens") RequestBody allergens,
            @Part("description") RequestBody description,
            @Part("age") RequestBody age,
            @PartMap() Map<String,ArrayList<Price>> price_list,
            @Part("delete_images") RequestBody delete_images,
            @Part ArrayList<MultipartBody.Part> image_list,
            @Part("service_item_id") RequestBody service_item_id
    );

    /**
     * The provider id is a String here, so passing null omits the filter from the query.
     */
    @GET("chat/all")
    Call<Api_Array_Response> GetAllChats(@Query("reciever_provider_id") String provider_id);
    /**
     * Uses the chat/unread path that GetAllUnreadChat also uses, but sends only thread_id and
     * parses the reply as a list.
     */
    @FormUrlEncoded
    @POST("chat/unread")
    Call<Api_Array_Response> GetUnreadMessage(@Field("thread_id") int thread_id);

    /**
     * Pages through one thread's messages with limit and offset. It has the same path and fields
     * as GetAllChatConversation and differs only in parsing the reply as Api_Array_Response.
     */
    @FormUrlEncoded
    @POST("chat/conversation")
    Call<Api_Array_Response> GetAllThreadConversation(
            @Field("user_id") int user_id,
            @Field("reciever_provider_id") int reciever_provider_id,
            @Field("thread_id") int id,
            @Field("limit") int limit,
            @Field("offset") int offset
    );


    @FormUrlEncoded
    @POST("chat/unread")
    Call<Api_Response> GetAllUnreadChat(
            @Field("user_id") int user_id,
            @Field("reciever_provider_id") int reciever_provider_id,
            @Field("limit") int limit,
            @Field("offset") int offset
    );


    @FormUrlEncoded
    @POST("chat/conversation")
    Call<Api_Response> GetAllChatConversation(
            @Field("user_id") int user_id,
            @Field("reciever_provider_id") int reciever_provider_id,
            @Field("thread_id") int id,
            @Field("limit") int limit,
            @Field("offset") int offset
    );

    /**
     * lat and lng are doubles written into the form as decimal text, e.g. 24.86 becomes
     * latitude=24.86. image is a String field, not a file part, so any image has to be referenced
     * as text.
     */
    @FormUrlEncoded
    @POST("chat/message")
    Call<Api_Response> SendChatMessage(
            @Field("reciever_id") int reciever_id,
            @Field("reciever_provider_id") int provider_id,
            @Field("message") String message,
            @Field("latitude") double lat,
            @Field("longitude") double lng,
            @Field("image") String image
    );



    /**
     * Rating goes as text, e.g. rating=4.5. This and postServiceProviderItemReview send identical
     * fields and differ only in path.
     */
    @FormUrlEncoded
    @POST("serviceprovider/review")
    Call<Api_Response> postServiceProviderReview(
            @Field("id") int id,
            @Field("rating") String rating,
            @Field("review_comments") String review_comments

    );

    /**
     * All review content travels in the single data field; the caller decides that field's inner
     * format.
     */
    @FormUrlEncoded
    @POST("serviceitem/review")
    Call<Api_Response> SubmitReview(
            @Field("data") String data
    );

    @FormUrlEncoded
    @POST("serviceitem/item_review")
    Call<Api_Response> postServiceProviderItemReview(
            @Field("id") int id,
            @Field("rating") String rating,
            @Field("review_comments") String review_comments

    );

    /**
     * type is free text sent as a query value next to the int id, which is always present.
     */
    @GET("serviceitem/review_details")
    Call<Api_Response> GetReviewDetails(
            @Query("id") int id,
            @Query("type") String type

    );

    @FormUrlEncoded
    @POST("serviceprovider/delete")
    Call<Api_Response> ServiceDelete(
            @Field("id") int id      
    );

    @FormUrlEncoded
    @POST("serviceitem/remove")
    Call<Api_Response> removeServiceItem(
            @Field("id") int id      
    );

    /**
     * Null String fields are dropped, but quantity is an int and is always present, e.g.
     * quantity=0 when zero is passed. The from, to, opening_time and closing_time values are free
     * text formatted by the caller.
     */
    @FormUrlEncoded
    @POST("cart/add")
    Call<Api_Response> addCart(
            @Field("service_item_id") String service_item_id,
            @Field("quantity") int quantity,
            @Field("price") String price,
            @Field("from") String from,
            @Field("to") String to,
            @Field("opening_time") String opening_time,
            @Field("closing_time")  String closing_time,
            @Field("special_request") String special_request,
            @Field("price_type") String price_type


    );

    /**
     * Carries the same fields as addCart plus id, which selects the cart entry being changed; null
     * Strings are still omitted.
     */
    @FormUrlEncoded
    @POST("cart/updateitem")
    Call<Api_Response> updateCart(

            @Field("id") String id,
            @Field("service_item_id") String service_item_id,
            @Field("quantity") int quantity,
            @Field("price") String price,
            @Field("from") String from,
            @Field("to") String to,
            @Field("opening_time") String opening_time,
            @Field("closing_time")  String closing_time,
            @Field("special_request") String special_request,
            @Field("price_type") String price_type


    );

    @FormUrlEncoded
    @POST("cart/remove")
    Call<Api_Response> removeCart(
            @Field("id") String id
    );

    @GET("cart/allcarts")
    Call<Api_Array_Response> GetAllCarts();

    /**
     * Unlike GetAllCarts, which takes no arguments, this narrows the carts to one provider through
     * an always-sent int.
     */
    @GET("cart/all")
    Call<Api_Array_Response> getAllCart(@Query("service_provider_id") int service_provider_id);

    @GET("cart/item")
    Call<Api_Response> getCartItem(@Query("id") String id);

    /**
     * The status change is a GET with query parameters. A null rejection_reason drops that
     * parameter from the URL, so a call with no reason can pass null.
     */
    @GET("order/changestatus")
    Call<Api_Response> changeStatus(@Query("id") int id,
                                    @Query("status") String type,
                                    @Query("rejection_reason") String reason,
                                    @Query("orderType") String type_order);


    /**
     * The date is sent as created_at in whatever String form the caller builds.
     * service_provider_id is an int and is always included.
     */
    @FormUrlEncoded
    @POST("order/create")
    Call<Api_Response> createOrder(
            @Field("delivery_type") String delivery_type,
            @Field("payment_method") String payment_method,
            @Field("contact_number")  String contact_number,
            @Field("address") String address,
            @Field("allergens") String allergens,
            @Field("orderType") String orderType,
            @Field("created_at") String date,
            @Field("service_provider_id") int service_provider_id,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude
    );

    @GET("notifications/all")
    Call<Api_Array_Response> getAllNotifications();

    @GET("notifications/read_all")
    Call<Api_Response> ReadAllNotifications();

    /**
     * Same path as ReadAllNotifications; each map entry becomes a query parameter whose value is
     * converted to text, e.g. an entry id to 5 adds ?id=5. A null key or value makes Retrofit
     * reject the call with an IllegalArgumentException.
     */
    @GET("notifications/read_all")
    Call<Api_Response> ReadNotifications(@QueryMap Map<String, Object> map);

    @GET("notifications/delete_all")
    Call<Api_Response> DeleteAllNotifications();

    /**
     * Same map-to-query pattern as ReadNotifications, applied to the delete path, with the same
     * null rejection.
     */
    @GET("notifications/delete_all")
    Call<Api_Response> DeleteNotifications(@QueryMap Map<String, Object> map);


    /**
     * action_type is free text, while id and sender_id are ints and always sent.
     */
    @FormUrlEncoded
    @POST("notifications/update")
    Call<Api_Response> UpdateNotification(
            @Field("id") int id,
            @Field("action_type") String action_type,
            @Field("sender_id") int sender_id

    );
    @GET("allergens/all ")
    Call<Api_Array_Response> GetAllergens(
    );

   @GET("user/itemscount")
   Call<Api_Response> GetAllItemsCount(
   );

    /**
     * All three values are ints, so each is always sent, even when it is 0.
     */
    @FormUrlEncoded
    @POST("user/addfavourite")
    Call<Api_Response> AddFavorite(
            @Field("id") int id,
            @Field("type") int type,
            @Field("category_id") int category_id
    );

    @GET("user/favorite")
    Call<Api_Response> Favorite(
    );

    /**
     * Pages favourites with limit and offset. categoryId is an int and so is always part of the
     * query.
     */
    @GET("user/favourite")
    Call<Api_Response> getAllFavourites(
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("category_id") int categoryId
    );


    /**
     * is_provider is a String, so null omits it, while limit and offset are always sent.
     * PendingOrders takes the same parameters plus provider_id.
     */
    @GET("user/orderhistory")
    Call<Api_Response> OrderHistory(
            @Query("is_provider") String is_provider,
            @Query("limit") int limit,
            @Query("offset") int offset
    );
    @GET("user/pendingorders")
    Call<Api_Response> PendingOrders(
            @Query("is_provider") String is_provider,
            @Query("provider_id") int provider_id,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    @GET("order/details")
    Call<Api_Response> details(@Query("id") double id);

    /**
     * Coordinates here are Strings, unlike the doubles in SendChatMessage, so they are sent
     * exactly as the caller formatted them.
     */
    @FormUrlEncoded
    @POST("user/addaddress")
    Call<Api_Response> AddAddress(@Field("house_no") String house_no,
                                  @Field("area") String area,
                                  @Field("street") String street,
                                  @Field("longitude") String longitude,
                                  @Field("latitude") String latitude

    );

    /**
     * Takes the same fields as AddAddress plus the id of the address to edit. DeleteAddress and
     * SetDefaultAddress take that same id alone.
     */
    @FormUrlEncoded
    @POST("user/editaddress")
    Call<Api_Response> EditAddress(@Field("id") int id,
                                   @Field("house_no") String house_no,
                                   @Field("area") String area,
                                   @Field("street") String street,
                                   @Field("longitude") String longitude,
                                   @Field("latitude") String latitude

    );

    @FormUrlEncoded
    @POST("user/deleteaddress")
    Call<Api_Response> DeleteAddress(@Field("id") int id
    );

    @FormUrlEncoded
    @POST("user/markaddressdefault")
    Call<Api_Response> SetDefaultAddress(@Field("id") int id
    );



}
