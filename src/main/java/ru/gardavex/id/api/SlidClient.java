package ru.gardavex.id.api;

import com.squareup.picasso.Picasso;

import java.io.File;

import ru.gardavex.id.api.otp.OneTimePasswordResponse;
import ru.gardavex.id.api.user.Profile;
import ru.gardavex.id.api.user.ProfileResponse;

import rx.Observable;

/**
 * Facade over the SLID services. The services and picasso() are built by init and are meant to be
 * used after it.
 */
public interface SlidClient {

	/**
	 * Log tag shared by implementations.
	 */
	String TAG = "SlidClient";

	/**
	 * Init client with params
	 */

	void init(File cacheRoot, String host, Long slidAppId, String slidAppKey);

	/**
	 * Get host url
	 *
	 * @return Application host
	 */
	String getEndpoint();

	/**
	 * In SlidClientImpl this loader downloads through the same OkHttp client, so images share its
	 * interceptors and disk cache.
	 */
	Picasso picasso();

	SLIDApplicationService appService();

	SLIDUserService userService();

	SLIDContactService contactService();

	SLIDCaptchaService captchaService();

	SlidJiraService jira();

	/**
	 * In SlidClientImpl this is called right away on registration when a profile id and token are
	 * both stored. It is also called after every call that saves a profile, with nulls if the
	 * response had no profile.
	 */
	interface Listener {
		void onCredentialsChanged(Long profileId, String userToken);
	}

	/**
	 * In SlidClientImpl this fires from getOtp before the result reaches the subscriber.
	 */
	interface OneTimePasswordListener {

		/**
		 * Called when one time password was received
		 *
		 * @param otp
		 *            one time password
		 * @param ttl
		 *            time to live password
		 */
		void onOneTimePasswordReceived(String otp, int ttl);

	}

	/**
	 * Подключение слушателя для пользовательского профиля
	 *
	 * @param listener callback
	 */

	void setListener(Listener listener);

	/**
	 * Подключение слушателя для одноразового пароля
	 *
	 * @param listener callback
	 */
	void setOneTimePasswordListener(OneTimePasswordListener listener);

	/**
	 * Invalidate only really cached resources
	 *
	 * @param url resource
	 */

	void invalidateCache(String url);

	/**
	 * Checks the code sent to contactId. On success the returned profile and token are stored.
	 */
	Observable<ProfileResponse> verifyCode(Long contactId, String code);

	/**
	 * Confirms registration. On success the profile is stored like a login.
	 */
	Observable<ProfileResponse> confirmReg(String code);

	/**
	 * Авторизация
	 *
	 * @param login       usr
	 * @param pass        pwd
	 * @param captchaSid  captcha id
	 * @param captchaCode captcha code
	 * @return obs
	 */

	Observable<ProfileResponse> login(String login, String pass, String captchaSid, String captchaCode);

	/**
	 * Авторизация по коду
	 *
	 * @param otp one time password
	 * @return obs for next success case
	 */
	Observable<ProfileResponse> loginByOtp(String otp);

	/**
	 * Получение одноразового пароля
	 *
	 * @return obs for next success case
	 */
	Observable<OneTimePasswordResponse> getOtp();

	/**
	 * Регистрация
	 *
	 * @param login usr
	 * @param pass  pwd
	 * @return obs
	 */

	Observable<IDResponse> register(String login, String pass);

	/**
	 * Ввод кода восстановления
	 *
	 * @param code restore key
	 * @param pass new password
	 * @return obs
	 */

	Observable<ProfileResponse> restore(String code, String pass);

	/**
	 * Восстановление
	 *
	 * @param contact     email/pnumber
	 * @param captchaSid  captcha id
	 * @param captchaCode captcha code
	 * @return obs
	 */

	Observable<IDResponse> forget(String contact, String captchaSid, String captchaCode);

	/**
	 * Заново получить токен приложения
	 */

	void fetchAppToken();

	/**
	 * Получить url аватара по id из профиля
	 *
	 * @param profile user profile
	 * @return avatar url
	 */

	String getAvatarUrl(Profile profile);

	/**
	 * Получить полное имя по данным из профиля
	 * Если одно из полей отсутсвует - оно просто не пишется
	 *
	 * @param profile user profile
	 * @return full name
	 */

	String getFullName(Profile profile);

}
