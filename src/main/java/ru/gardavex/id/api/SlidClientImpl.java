/*
 * Builds the HTTP stack for the identity service and wraps the account calls so each first holds
 * an application token. init must run before any other method, because it sets the endpoint,
 * cache, OkHttp client, Picasso and services they read. Each account call chains getCode, getToken
 * and the user request. When the server reports an invalid app code or an expired token, the
 * matching SlidStore entry is dropped and the whole chain resubscribes after 500 ms. Profile
 * responses are written to SlidStore and reported to the Listener, and results arrive on the
 * Android main thread.
 */
package ru.gardavex.id.api;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.gardavex.core.ThreadFactoryBuilder;
import ru.gardavex.id.api.application.GetCodeResponse;
import ru.gardavex.id.api.application.GetTokenResponse;
import ru.gardavex.id.api.interceptor.AuthInterceptor;
import ru.gardavex.id.api.interceptor.ErrorInterceptor;
import ru.gardavex.id.api.interceptor.HeaderInterceptor;
import ru.gardavex.id.api.interceptor.RetryInterceptor;
import ru.gardavex.id.api.interceptor.SlidClientLogger;
import ru.gardavex.id.api.otp.OneTimePasswordResponse;
import ru.gardavex.id.api.user.Profile;
import ru.gardavex.id.api.user.ProfileResponse;
import ru.gardavex.id.api.util.MD5Util;
import ru.gardavex.jira.AddComment;
import ru.gardavex.jira.AddCommentAdapter;
import ru.gardavex.jira.Attachment;
import ru.gardavex.jira.AttachmentAdapter;
import ru.gardavex.jira.Comment;
import ru.gardavex.jira.CommentAdapter;
import ru.gardavex.jira.Issue;
import ru.gardavex.jira.IssueAdapter;
import ru.gardavex.jira.IssueData;
import ru.gardavex.jira.IssueDataAdapter;
import ru.gardavex.jira.PicassoBuilderFactory;
import ru.gardavex.jira.SearchIssueData;
import ru.gardavex.jira.SearchIssueDataAdapter;
import ru.gardavex.jira.User;
import ru.gardavex.jira.UserAdapter;
import ru.gardavex.log.SLog;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SlidClientImpl implements SlidClient {

	/**
	 * Appended to host, so host h gives endpoint h/apiV3/. The trailing slash lets Retrofit
	 * resolve relative paths such as user/login under it.
	 */
	private static final String VERSION = "/apiV3/";
	/**
	 * Milliseconds getTimerOrError waits before the token chain is subscribed again.
	 */
	private static final long RETRY_DELAY = 500L;

	private final static Executor SLID_TRANSPORT =
			Executors.newFixedThreadPool(4, new ThreadFactoryBuilder().setAlias("slid").build());

	/**
	 * A single thread on which each account chain is subscribed and its retry timers are
	 * scheduled. The requests themselves are subscribed on SLID_TRANSPORT by the call adapter.
	 */
	public final static Executor EXECUTOR =
			Executors.newFixedThreadPool(1, new ThreadFactoryBuilder().setAlias("slid_main").build());

	private final String userAgent;
	private final SlidStore slidStore;
	private final PicassoBuilderFactory picassoBuilderFactory;

	private Gson gson;
	private OkHttpClient httpClient;
	private Cache cache;
	private Long appId;
	private String host;
	private String endpoint;
	/**
	 * The application key from init. It is hashed alone to fetch the app code, and together with
	 * the code to fetch the app token.
	 */
	private String password;

	private Picasso picassoInstance;
	private Listener listener;
	private OneTimePasswordListener oneTimePasswordListener;

	private SLIDApplicationService appService;
	private SLIDUserService userService;
	private SLIDContactService contactService;
	private SLIDCaptchaService captchaService;
	private SlidJiraService jiraService;

	public SlidClientImpl(String userAgent, SlidStore slidStore, PicassoBuilderFactory picassoBuilderFactory) {
		if (userAgent == null) {
			throw new IllegalArgumentException("userAgent must not be null");
		} else {
			this.userAgent = userAgent;
			this.slidStore = slidStore;
			this.picassoBuilderFactory = picassoBuilderFactory;
		}
	}

	@Override
	public void init(File cacheRoot, String host, Long slidAppId, String slidAppKey) {
		this.host = host;
		endpoint = host + VERSION;
		appId = slidAppId;
		password = slidAppKey;

		File dir = new File(cacheRoot, "slid");
		// The cache is created only once, so a repeated init keeps the first directory and size.
		// The size is 10 MiB, i.e. 10,485,760 bytes.
		if (cache == null) {
			cache = new Cache(dir, 10 * 1024 * 1024);
		} else {
			SLog.d(TAG, "cache is already created");
		}

		// The adapters decide how SLIDResponse and the issue-tracker types are read and written.
		// The same Gson feeds the Retrofit converter and the retry and error interceptors.
		gson = new GsonBuilder()
				.registerTypeAdapter(SLIDResponse.class, new SLIDResponseAdapter())
				.registerTypeAdapter(AddComment.class, new AddCommentAdapter())
				.registerTypeAdapter(Attachment.class, new AttachmentAdapter())
				.registerTypeAdapter(Comment.class, new CommentAdapter())
				.registerTypeAdapter(IssueData.class, new IssueDataAdapter())
				.registerTypeAdapter(Issue.class, new IssueAdapter())
				.registerTypeAdapter(SearchIssueData.class, new SearchIssueDataAdapter())
				.registerTypeAdapter(User.class, new UserAdapter())
				.setPrettyPrinting().create();

		// OkHttp runs application interceptors in the order added, so RetryInterceptor wraps the
		// header, auth, error and logging steps. Stetho sees only real network traffic, not cache
		// hits.
		httpClient = new OkHttpClient.Builder()
				.addInterceptor(new RetryInterceptor(slidStore, gson, endpoint, slidAppId, slidAppKey))
				.addInterceptor(new HeaderInterceptor(userAgent == null ? "" : userAgent))
				.addInterceptor(new AuthInterceptor(slidStore))
				.addInterceptor(new ErrorInterceptor(gson))
				.addInterceptor(new SlidClientLogger())
				.addNetworkInterceptor(new StethoInterceptor())
				.cache(cache)
				.build();

		Retrofit retrofit = new Retrofit.Builder()
				.addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.from(SLID_TRANSPORT)))
				.addConverterFactory(GsonConverterFactory.create(gson))
				.callbackExecutor(SLID_TRANSPORT)
				.baseUrl(endpoint)
				.client(httpClient)
				.build();

		// Picasso downloads through the same OkHttp client and shares its cache and interceptors.
		// Failed loads are logged with their URI.
		picassoInstance = picassoBuilderFactory.newBuilder()
				.downloader(new OkHttp3Downloader(httpClient))
				.loggingEnabled(true)
				.indicatorsEnabled(true)
				.listener((picasso, uri, exception) -> SLog.e(TAG, "[Picasso] failed: %s; uri: %s", exception, uri))
				.build();

		// The service fields stay null until this point, so their getters return null before init.
		appService = retrofit.create(SLIDApplicationService.class);
		userService = retrofit.create(SLIDUserService.class);
		contactService = retrofit.create(SLIDContactService.class);
		captchaService = retrofit.create(SLIDCaptchaService.class);
		captchaService = retrofit.create(SLIDCaptchaService.class);
		jiraService = retrofit.create(SlidJiraService.class);
	}

	@Override
	public String getEndpoint() {
		return endpoint;
	}

	@Override
	public Picasso picasso() {
		return picassoInstance;
	}

	@Override
	public void setListener(Listener listener) {
		// A null listener is ignored, so an existing listener cannot be cleared this way.
		if (listener == null) {
			return;
		}

		this.listener = listener;
		Long profileId = slidStore.getProfileId();
		String userToken = slidStore.getUserToken();

		// Stored credentials are replayed at once when both id and token exist, so a listener set
		// late still learns of a saved session.
		if (profileId != null && userToken != null) {
			listener.onCredentialsChanged(profileId, userToken);
		}
	}

	@Override
	public void invalidateCache(String url) {
		final Cache currentCache = cache;

		// cache is null until init runs, and then nothing is done.
		if (currentCache == null) {
			return;
		}

		try {
			// Walks the cached URLs and removes only the first exact match. Removing through the
			// iterator evicts that entry from the OkHttp cache. Errors while reading the cache are
			// ignored.
			for (Iterator<String> iterator = currentCache.urls(); iterator.hasNext(); ) {
				if (url.equals(iterator.next())) {
					iterator.remove();
					break;
				}
			}
		} catch (Throwable e) {
			/* exists only to swallow exceptions */
		}
	}

	@Override
	public Observable<ProfileResponse> verifyCode(Long contactId, String code) {
		SLog.v(TAG, "[verifyCode] contactId: %s, code: %s", contactId, code);

		// retryWhen covers both the token steps and checkAuthCode. doOnNext saves the profile
		// before the result is handed to the main thread.
		return getToken().flatMap(s -> userService.checkAuthCode(contactId, code))
				.retryWhen(this::retryOrError, Schedulers.from(EXECUTOR))
				.doOnNext(this::saveProfile)
				.subscribeOn(Schedulers.from(EXECUTOR))
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<ProfileResponse> confirmReg(String code) {
		SLog.v(TAG, "[confirmReg] code: %s", code);

		return getToken().flatMap(s -> userService.confirmRegister(code))
				.retryWhen(this::retryOrError, Schedulers.from(EXECUTOR))
				.doOnNext(this::saveProfile)
				.subscribeOn(Schedulers.from(EXECUTOR))
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<IDResponse> register(String login, String pass) {
		SLog.v(TAG, "[register] username: %s", login);

		// Registration returns a plain IDResponse, so no profile is saved on this path.
		return getToken().flatMap(s -> userService.registerByEmail(login, pass))
				.retryWhen(this::retryOrError, Schedulers.from(EXECUTOR))
				.subscribeOn(Schedulers.from(EXECUTOR))
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<ProfileResponse> restore(String key, String pass) {
		SLog.v(TAG, "[restore] key: %s", key);

		return getToken().flatMap(s -> userService.restore(key, pass))
				.retryWhen(this::retryOrError, Schedulers.from(EXECUTOR))
				.doOnNext(this::saveProfile)
				.subscribeOn(Schedulers.from(EXECUTOR))
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<IDResponse> forget(String contact, String captchaSid, String captchaCode) {
		SLog.v(TAG, "[forget] contact: %s, captchaSid: %s, captchaCode: %s", contact, captchaSid, captchaCode);

		// forget also skips saveProfile. Null captcha values are left out of the form by Retrofit.
		return getToken().flatMap(s -> userService.forget(contact, captchaSid, captchaCode))
				.retryWhen(this::retryOrError, Schedulers.from(EXECUTOR))
				.subscribeOn(Schedulers.from(EXECUTOR))
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<ProfileResponse> login(String login, String pass, String captchaSid, String captchaCode) {
		SLog.v(TAG, "[login] username: %s, captchaSid: %s, captchaCode: %s", login, captchaSid, captchaCode);

		return getToken().flatMap(s -> userService.login(login, pass, captchaSid, captchaCode))
				.retryWhen(this::retryOrError, Schedulers.from(EXECUTOR))
				.doOnNext(this::saveProfile)
				.subscribeOn(Schedulers.from(EXECUTOR))
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<OneTimePasswordResponse> getOtp() {
		// The password goes to the OTP listener in doOnNext, before the subscriber receives the
		// response.
		return getToken().flatMap(s -> userService.getOtp())
				.retryWhen(this::retryOrError, Schedulers.from(EXECUTOR))
				.doOnNext(this::oneTimePasswordReceived)
				.subscribeOn(Schedulers.from(EXECUTOR))
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<ProfileResponse> loginByOtp(String otp) {
		SLog.v(TAG, "[loginByOtp] called");

		return getToken().flatMap(s -> userService.loginByOtp(otp))
				.retryWhen(this::retryOrError, Schedulers.from(EXECUTOR))
				.doOnNext(this::saveProfile)
				.subscribeOn(Schedulers.from(EXECUTOR))
				.observeOn(AndroidSchedulers.mainThread());
	}

	private void oneTimePasswordReceived(OneTimePasswordResponse response) {
		// A response without an otp object is ignored. Without a listener, the password is only
		// emitted to the subscriber.
		if (response == null || response.getOtp() == null) {
			return;
		}

		String password = response.getOtp().getPassword();
		int ttl = response.getOtp().getTtl();

		if (oneTimePasswordListener != null) {
			oneTimePasswordListener.onOneTimePasswordReceived(password, ttl);
		}
	}

	private void saveProfile(ProfileResponse response) {

		Long profileId = response != null && response.getProfile() != null
				? response.getProfile().getId() : null;

		String userToken = response != null && response.getProfile() != null
				? response.getProfile().getUserToken() : null;

		// The user token is saved even when it is null, which happens when the response has no
		// profile. The id, avatar URL and full name are saved only when a profile is present.
		slidStore.saveUserToken(userToken);
		if (response != null && response.getProfile() != null) {
			slidStore.saveProfileId(profileId);
			slidStore.saveAvatarUrl(getAvatarUrl(response.getProfile()));
			slidStore.saveFullName(response.getProfile().getFullName());
		}

		// The listener hears every response, with null id and token when no profile came back.
		if (listener != null) {
			listener.onCredentialsChanged(profileId, userToken);
		}
	}

	/**
	 * retryWhen passes each error to getTimerOrError: a timer emission resubscribes the whole
	 * chain, and an error ends it. There is no retry count, so retries continue as long as these
	 * two errors recur.
	 */
	private Observable<Long> retryOrError(Observable<? extends Throwable> obs) {
		return obs.flatMap(this::getTimerOrError);
	}

	private Observable<Long> getTimerOrError(Throwable throwable) {
		SLog.e(TAG, "[getTimerOrError]: %s", throwable);
		// Removing the stored code makes the deferred getCode fetch a new one. For example, an
		// invalid-code error clears it, waits 500 ms, then runs getCode, getToken and the request
		// again.
		if (throwable instanceof IDAppCodeInvalidException) {
			slidStore.removeAppCode();
			return Observable.timer(RETRY_DELAY, TimeUnit.MILLISECONDS);
		} else if (throwable instanceof IDAppTokenExpiredException) {
			// Only the token is removed, so the retry reuses the stored code and requests a fresh
			// token.
			slidStore.removeAppToken();
			return Observable.timer(RETRY_DELAY, TimeUnit.MILLISECONDS);
		} else {
			return Observable.error(throwable);
		}
	}

	@Override
	public void fetchAppToken() {
		SLog.v(TAG, "[fetchAppToken] no args");

		// A new token is always requested through forceGetToken, bypassing any stored token; the
		// result is only logged.
		forceGetToken().subscribeOn(Schedulers.from(EXECUTOR)).observeOn(AndroidSchedulers.mainThread())
				.subscribe(token ->
								SLog.v(TAG, "[fetchAppToken] completed")
						, throwable ->
								SLog.e(TAG, throwable, "[fetchAppToken] failed: %s", throwable)
				);
	}

	private Observable<String> getCode() {
		// defer reads SlidStore at subscription time, so each retry sees the entry removed by
		// getTimerOrError rather than a value captured when the chain was built.
		return Observable.defer(() -> {
			String code = slidStore.getAppCode();

			if (code != null) {
				return Observable.just(code);
			} else {
				return forceGetCode();
			}
		});
	}

	private Observable<String> getToken(String code) {
		SLog.v(TAG, "[getToken] code: %s", code);
		return Observable.defer(() -> {
			String token = slidStore.getAppToken();

			// A stored token is used regardless of which code was passed in.
			if (token != null) {
				SLog.v(TAG, "[getToken] completed; cached token used");
				return Observable.just(token);
			} else {
				return forceGetToken(code);
			}
		});
	}

	private Observable<String> getToken() {
		SLog.v(TAG, "[getToken] no args");
		// Resolves the code first and then the token. Each step reuses the stored value when one
		// exists.
		return getCode().flatMap(this::getToken);
	}

	private Observable<String> forceGetToken() {
		SLog.v(TAG, "[forceGetToken] no args");
		return getCode().flatMap(this::forceGetToken);
	}

	private Observable<String> forceGetToken(String code) {
		SLog.v(TAG, "[forceGetToken] code: %s", code);
		// The token secret is MD5Util.toMD5 of the app key followed by the code. The new token is
		// stored before it is emitted.
		String secret = MD5Util.toMD5(this.password + code);
		return appService.getToken(appId, secret)
				.doOnNext(response -> {
					slidStore.saveAppToken(response.getToken());
					SLog.v(TAG, "[forceGetToken] completed");
				})
				.map(GetTokenResponse::getToken);
	}

	private Observable<String> forceGetCode() {
		SLog.v(TAG, "[forceGetCode] no args");
		// The code secret hashes the app key alone, and the new code is stored before it is
		// emitted.
		String secret = MD5Util.toMD5(this.password);
		return appService.getCode(appId, secret)
				.doOnNext(response -> {
					slidStore.saveAppCode(response.getCode());
					SLog.v(TAG, "[forceGetCode] completed; code: %s", response.getCode());
				})
				.map(GetCodeResponse::getCode);
	}

	@Override
	public String getAvatarUrl(Profile profile) {
		if (profile != null && profile.getAvatar() != null) {
			// Host h and avatar 42 give h/avatar/42.large. A missing profile or avatar yields
			// null, which saveProfile stores as the avatar URL.
			return host + "/avatar/" + profile.getAvatar() + ".large";
		} else {
			return null;
		}
	}

	@Override
	public String getFullName(Profile profile) {
		StringBuilder sb = new StringBuilder();
		// Only first and last name are joined, and empty strings count as missing. Ann with no
		// last name gives Ann, Ann and Lee give Ann Lee, and neither gives an empty string.
		if (profile.getFirstName() != null && profile.getFirstName().length() > 0) {
			sb.append(profile.getFirstName());
		}

		if (profile.getLastName() != null && profile.getLastName().length() > 0) {
			if (sb.length() > 0) {
				sb.append(" ");
			}
			sb.append(profile.getLastName());
		}

		return sb.toString();
	}

	@Override
	public SLIDApplicationService appService() {
		return appService;
	}

	@Override
	public SLIDUserService userService() {
		return userService;
	}

	@Override
	public SLIDContactService contactService() {
		return contactService;
	}

	@Override
	public SLIDCaptchaService captchaService() {
		return captchaService;
	}

	@Override
	public SlidJiraService jira() {
		return jiraService;
	}

	@Override
	public void setOneTimePasswordListener(OneTimePasswordListener listener) {
		if (listener == null) {
			return;
		}
		this.oneTimePasswordListener = listener;
	}

}
