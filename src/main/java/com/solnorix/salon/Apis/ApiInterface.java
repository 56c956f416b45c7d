package com.solnorix.salon.Apis;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit calls whose body the callers re-parse themselves (Login, Profile, NotificationList,
 * NotificationSettings), so each returns the raw Object.
 */
public interface ApiInterface {

    /** Google sign-in: registers or finds the customer by social id / email. Answer: Login. */
    @FormUrlEncoded
    @POST("socialsignup")
    Call<Object> socialsignup(@Field("name") String name,
                              @Field("email") String email,
                              @Field("mobile") String mobile,
                              @Field("logintype") String logintype,
                              @Field("profilepicture") String profilepicture,
                              @Field("socialmediaid") String socialmediaid,
                              @Field("gender") String gender,
                              @Field("devicetype") String devicetype,
                              @Field("devicetoken") String devicetoken);

    /** Profile update with an optional photo part ("photo"). Answer: Profile. */
    @Multipart
    @POST("api_profileupdate")
    Call<Object> api_profileupdate(@Part("customer_id") RequestBody customer_id,
                                   @Part("name") RequestBody name,
                                   @Part("email") RequestBody email,
                                   @Part("country_id") RequestBody country_id,
                                   @Part("state_id") RequestBody state_id,
                                   @Part("city_id") RequestBody city_id,
                                   @Part MultipartBody.Part photo);

    /** The customer's notifications. Answer: NotificationList. */
    @FormUrlEncoded
    @POST("get_customernotification")
    Call<Object> get_customernotification(@Field("customer_id") String customer_id);

    /** Deletes one notification of the customer. Answer: NotificationList (status, message). */
    @FormUrlEncoded
    @POST("delete_customernotification")
    Call<Object> delete_customernotification(@Field("customer_id") String customer_id,
                                             @Field("notification_id") String notification_id);

    /** The customer's reminder settings. Answer: NotificationSettings. */
    @FormUrlEncoded
    @POST("get_notification")
    Call<Object> get_notification(@Field("customer_id") String customer_id);

    /** Stores the three reminder flags ("Y"/"N"). Answer: NotificationSettings. */
    @FormUrlEncoded
    @POST("edit_notification")
    Call<Object> edit_notification(@Field("customer_id") String customer_id,
                                   @Field("notification_10_min") String notification_10_min,
                                   @Field("notification_30_min") String notification_30_min,
                                   @Field("notification_1_hour") String notification_1_hour);
}
