/*
 * Declares the account endpoints under user/ that Retrofit turns into HTTP calls, using the
 * instance built in SlidClientImpl.init, so every request goes through that client's interceptors
 * and cache. Each method returns an Observable that runs the request when subscribed and emits the
 * decoded response. Overloads share a path and differ only by the captcha pair. Six methods post
 * to user/update with different bodies, each changing a separate part of the profile.
 */
package ru.gardavex.id.api;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import ru.gardavex.id.api.otp.OneTimePasswordResponse;
import ru.gardavex.id.api.user.Profile;
import ru.gardavex.id.api.user.ProfileResponse;

import rx.Observable;

public interface SLIDUserService {

	@POST("user/logout") Observable<IDResponse> logout();

	@GET("user/profile") Observable<ProfileResponse> profile(@Query("userId") Long userId);

	@FormUrlEncoded @POST("user/registerByEmail") Observable<IDResponse> registerByEmail(@Field("login") String login,
			@Field("pass") String pass);

	/**
	 * Same path as the two-field form. Retrofit leaves out a form field whose value is null, so
	 * null captcha values send the same body as the shorter overload.
	 */
	@FormUrlEncoded @POST("user/registerByEmail") Observable<IDResponse> registerByEmail(@Field("login") String login,
			@Field("pass") String pass, @Field("captchaSid") String captchaSid,
			@Field("captchaCode") String captchaCode);

	@FormUrlEncoded @POST("user/forget") Observable<IDResponse> forget(@Field("contact") String contact);

	@FormUrlEncoded @POST("user/forget") Observable<IDResponse> forget(@Field("contact") String contact,
			@Field("captchaSid") String captchaSid, @Field("captchaCode") String captchaCode);

	/**
	 * Only one login form exists, so callers without a captcha pass null for both captcha fields.
	 */
	@FormUrlEncoded @POST("user/login") Observable<ProfileResponse> login(@Field("login") String login,
			@Field("pass") String pass, @Field("captchaSid") String captchaSid, @Field("captchaCode") String captchaCode);

	@GET("user/getOtp") Observable<OneTimePasswordResponse> getOtp();

	@FormUrlEncoded @POST("user/loginByOtp") Observable<ProfileResponse> loginByOtp(@Field("otp") String otp);

	@FormUrlEncoded @POST("user/confirmRegister") Observable<ProfileResponse> confirmRegister(@Field("code") String code);

	@FormUrlEncoded @POST("user/confirmRegister") Observable<ProfileResponse> confirmRegister(@Field("code") String code,
			@Field("captchaSid") String captchaSid, @Field("captchaCode") String captchaCode);

	/**
	 * SlidClientImpl.verifyCode calls this after getting an app token and saves the returned
	 * profile and user token.
	 */
	@FormUrlEncoded @POST("user/checkAuthCode") Observable<ProfileResponse> checkAuthCode(@Field("contactId") Long contactId,
			@Field("code") String code);

	/**
	 * The Java parameter is named key but is sent as the code form field.
	 */
	@FormUrlEncoded @POST("user/restore") Observable<ProfileResponse> restore(@Field("code") String key,
			@Field("pass") String pass);

	@FormUrlEncoded @POST("user/restore") Observable<ProfileResponse> restore(@Field("code") String key,
			@Field("pass") String pass, @Field("captchaSid") String captchaSid, @Field("captchaCode") String captchaCode);

	/**
	 * In this multipart form, userId must already be wrapped as a RequestBody. The avatar part
	 * carries its own name and file headers.
	 */
	@Multipart @POST("user/update") Observable<ProfileResponse> uploadAvatar(@Part("userId") RequestBody userId,
			@Part MultipartBody.Part avatar);

	@POST("user/update") Observable<ProfileResponse> update(@Body Profile profile);

	/**
	 * Each map entry becomes one form field, so a caller can send only the profile fields it
	 * changes.
	 */
	@FormUrlEncoded @POST("user/update") Observable<ProfileResponse> update(@FieldMap Map<String, Object> fields);

	@FormUrlEncoded @POST("user/update") Observable<ProfileResponse> updateName(@Field("userId") Long userId,
			@Field("first_name") String firstName, @Field("middle_name") String middleName, @Field("last_name") String lastName);

	@FormUrlEncoded @POST("user/update") Observable<ProfileResponse> changePass(@Field("userId") Long userId,
			@Field("pass") String pass);

	@FormUrlEncoded @POST("user/sendAuthCode") Observable<IDResponse> sendAuthCode(@Field("contactId") Long contactId);

	@FormUrlEncoded @POST("user/sendAuthDisableCode") Observable<IDResponse> sendAuthDisableCode(@Field("userId") Long userId);

	@FormUrlEncoded @POST("user/update") Observable<ProfileResponse> sendAuthContactId(@Field("userId") Long userId,
			@Field("auth_contact_id") Long contactId, @Field("authDisableCode") String authDisableCode);

}
