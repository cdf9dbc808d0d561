/*
 * Declares the tenant's REST endpoints as Retrofit calls: each method returns a Call that the
 * caller runs with execute or enqueue, and the Gson converter of the client that built the service
 * (APIClient or APIClientJSON) maps each body to the declared type. Path segments come from @Path
 * arguments, and several lists also take the user's id as the userID query parameter. Methods
 * marked @FormUrlEncoded send their @Field pairs URL-encoded.
 */
package com.zensanor.api;

import com.google.gson.JsonObject;
import com.zensanor.model.api_responses.ApiBellyBarResponse;
import com.zensanor.model.api_responses.ApiCategoriesResponse;
import com.zensanor.model.api_responses.ApiGeneralInfoResponse;
import com.zensanor.model.api_responses.ApiGenericResponse;
import com.zensanor.model.api_responses.ApiSessionsResponse;
import com.zensanor.model.api_responses.ApiSettingsResponse;
import com.zensanor.model.api_responses.ApiSpeakerResponse;
import com.zensanor.model.api_responses.ApiTracksResponse;
import com.zensanor.model.api_responses.ApiUsersResponse;
import com.zensanor.model.ble.BeaconsGeneral;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The tenant's REST API, relative to the API URL (R.string.api).
 */
public interface APIService {

    // Login and account

    @FormUrlEncoded
    @POST("login")
    Call<ApiGenericResponse> login(@Field("email") String email, @Field("password") String password, @Field("pin") String pin);

    @FormUrlEncoded
    @POST("register")
    Call<ApiGenericResponse> registerUser(@Field("first_name") String firstName, @Field("last_name") String lastName,
                                          @Field("email") String email, @Field("pin") String pin, @Field("company") String company);

    /**
     * userId chooses the account in the path and requestingUserId goes as the userID query, so
     * getUser(5, 7) requests users/5?userID=7.
     */
    @GET("users/{userId}")
    Call<ApiGenericResponse> getUser(@Path("userId") Integer userId, @Query("userID") Integer requestingUserId);

    @GET("settings")
    Call<ApiSettingsResponse> getApiSettings();

    @FormUrlEncoded
    @POST("users/{userId}/player")
    Call<ApiGenericResponse> sendPlayerID(@Path("userId") Integer userId, @Field("player_id") String playerId);

    /**
     * A POST with no body parameter, so Retrofit sends an empty body and the path alone carries
     * the request.
     */
    @POST("users/{userId}/consent")
    Call<ApiGenericResponse> postUserConsented(@Path("userId") Integer userId);

    // Agenda

    @GET("sessions")
    Call<ApiSessionsResponse> getSessions(@Query("userID") Integer userId);

    @GET("tracks")
    Call<ApiTracksResponse> getTracks(@Query("userID") Integer userId);

    @GET("categories")
    Call<ApiCategoriesResponse> getSessionCategories(@Query("userID") Integer userId);

    /**
     * Adding and removing a favourite share one path; only the HTTP method, POST here and DELETE
     * below, tells them apart.
     */
    @POST("users/{userId}/favorites/{scheduleId}")
    Call<ApiGenericResponse> linkFavorite(@Path("userId") Integer userId, @Path("scheduleId") Integer scheduleId);

    @DELETE("users/{userId}/favorites/{scheduleId}")
    Call<ApiGenericResponse> deleteFavorite(@Path("userId") Integer userId, @Path("scheduleId") Integer scheduleId);

    // Speakers, attendees, general info, belly bar

    @GET("speakers")
    Call<ApiSpeakerResponse> getSpeakers(@Query("userID") Integer userId);

    /**
     * Following and unfollowing a speaker likewise share one path and differ only by POST versus
     * DELETE.
     */
    @POST("users/{userId}/speakers/{speakerId}")
    Call<ApiGenericResponse> followSpeaker(@Path("userId") Integer userId, @Path("speakerId") Integer speakerId);

    @DELETE("users/{userId}/speakers/{speakerId}")
    Call<ApiGenericResponse> unfollowSpeaker(@Path("userId") Integer userId, @Path("speakerId") Integer speakerId);

    /**
     * Takes no userID query, unlike the other list calls.
     */
    @GET("users")
    Call<ApiUsersResponse> getUsers();

    @GET("general-info")
    Call<ApiGeneralInfoResponse> getGeneralInfo();

    @GET("belly-bar")
    Call<ApiBellyBarResponse> getBellyBar(@Query("userID") Integer userId);

    // Photos

    @GET("photo-frames")
    Call<String[]> getFilterUrls();

    /**
     * Multipart upload whose user id is a String, unlike the Integer ids elsewhere, and whose
     * reply is read as a raw JsonObject rather than a response model.
     */
    @Multipart
    @POST("users/{userId}/photos")
    Call<JsonObject> uploadPhoto(@Path("userId") String userId, @Part MultipartBody.Part photo);

    // Beacons

    @GET("beacon-sessions")
    Call<ApiGenericResponse> getSessionsWithBeacons();

    @GET("beacons")
    Call<BeaconsGeneral> getBeaconsCollection();

    /**
     * The session id is a primitive int, so it cannot be null, and no user id is sent in the path
     * or query.
     */
    @POST("sessions/{sessionId}/check-in")
    Call<ApiGenericResponse> setCheckInSession(@Path("sessionId") int sessionId);

    /**
     * The converter writes the beacons JsonObject as the JSON request body.
     */
    @POST("users/{userId}/nearest-beacons")
    Call<JsonObject> sendNearestBeacons(@Path("userId") Integer userId, @Body JsonObject beacons);

    // Steps

    @FormUrlEncoded
    @POST("users/{userId}/steps")
    Call<ApiGenericResponse> sendUserSteps(@Path("userId") Integer userId, @Field("steps") long steps);
}
