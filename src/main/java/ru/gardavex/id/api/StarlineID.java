/*
 * A single shared object wraps a Volley request queue that talks to an ID service at host +
 * "/apiV3/". The "smart" methods first obtain an application token and then send the user request.
 * To get the token, they reuse an app code kept in SLIDStore or fetch a new one, exchange the code
 * for a token, and save both through SLIDStore. Every request passes through initRequest, which
 * sets its URL and callback and attaches the app token and user token read from SLIDStore at that
 * moment. Login-type successes save the user token, avatar URL and full name before the caller's
 * callback runs. init must run before any request, because the queue and endpoint stay null until
 * then.
 */
package ru.gardavex.id.api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.concurrent.TimeUnit;

import ru.gardavex.id.api.application.GetCodeRequest;
import ru.gardavex.id.api.application.GetCodeResponse;
import ru.gardavex.id.api.application.GetTokenRequest;
import ru.gardavex.id.api.application.GetTokenResponse;
import ru.gardavex.id.api.user.CheckAuthCodeRequest;
import ru.gardavex.id.api.user.ConfirmRegRequest;
import ru.gardavex.id.api.user.ForgetRequest;
import ru.gardavex.id.api.user.LoginRequest;
import ru.gardavex.id.api.user.Profile;
import ru.gardavex.id.api.user.ProfileResponse;
import ru.gardavex.id.api.user.RegisterRequest;
import ru.gardavex.id.api.user.RestoreRequest;

public final class StarlineID {

    private static final String TAG = StarlineID.class.getSimpleName();

    /**
     * Base address used both to derive endpoint and to build avatar URLs.
     */
    private String host;
    private String endpoint;
    private boolean debug;
    private RequestQueue requestQueue;
    /**
     * Used only by execute, as the longest time its blocking wait lasts before failing.
     */
    private static final int REQUEST_TIMEOUT_SEC = 90;

    /**
     * appId and password are sent with both the code request and the token request.
     */
    private Long appId;
    private String password;

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private StarlineID() {
    }

    /**
     * Application contexts are used so the queue and the store do not hold on to a shorter-lived
     * context such as an Activity. For example, host "H" gives endpoint "H/apiV3/".
     */
    public void init(Context context, String host, Long appId, String password, boolean debug) {
        this.host = host;
        this.debug = debug;
        this.endpoint = host + "/apiV3/";
        this.appId = appId;
        this.password = password;
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        SLIDStore.getInstance().init(context.getApplicationContext());
    }

    /**
     * The token step runs first. Its result is ignored because getTokenProxy has already saved the
     * token, and initRequest reads it from SLIDStore. If the token step fails, the failure goes to
     * the caller and the register request is never sent.
     */
    public void smartRegister(final String username, final String passSHA1, final IDCallback<IDResponse> callback, final Object tag) {
        smartGetToken(new IDCallback<GetTokenResponse>() {
            @Override
            public void onSuccess(GetTokenResponse result) {
                register(username, passSHA1, callback, tag);
            }

            @Override
            public void onFailure(IDException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
            }
        }, tag);
    }

    public void smartConfirmReg(final String code, final IDCallback<ProfileResponse> callback, final Object tag) {
        smartGetToken(new IDCallback<GetTokenResponse>() {
            @Override
            public void onSuccess(GetTokenResponse result) {
                confirmReg(code, callback, tag);
            }

            @Override
            public void onFailure(IDException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
            }
        }, tag);
    }

    /**
     * Sent without a fresh token step, because smartConfirmReg has already done it. On success the
     * profile's user token is stored. If the response lacks a profile, null is passed to
     * saveUserToken, and the stored avatar and name are left unchanged.
     */
    private void confirmReg(final String code, final IDCallback<ProfileResponse> callback, final Object tag) {
        ConfirmRegRequest request = new ConfirmRegRequest(code);
        request.setShouldCache(false);
        request.setTag(tag);
        StarlineID.getInstance().executeAsync(request, new IDCallback<ProfileResponse>() {
            @Override
            public void onSuccess(ProfileResponse user) {
                String userToken = null;
                if (user != null && user.getProfile() != null) {
                    userToken = user.getProfile().getUserToken();
                }
                // Storing happens before the caller's callback, so requests the caller makes from
                // inside onSuccess already carry the new user token.
                SLIDStore.getInstance().saveUserToken(userToken);
                if (user != null && user.getProfile() != null) {
                    SLIDStore.getInstance().saveAvatarUrl(getAvatarUrl(user.getProfile()));
                    SLIDStore.getInstance().saveFullName(getFullName(user.getProfile()));
                }
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }

            @Override
            public void onFailure(IDException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
            }
        });
    }

    /**
     * The caller's callback is passed straight through, so a successful registration stores
     * nothing locally.
     */
    private void register(String username, String passSHA1, IDCallback<IDResponse> callback, final Object tag) {
        RegisterRequest request = new RegisterRequest(username, passSHA1);
        request.setShouldCache(false);
        request.setTag(tag);
        executeAsync(request, callback);
    }

    /**
     * Same token-then-request chain as smartRegister, with the captcha fields passed unchanged to
     * ForgetRequest.
     */
    public void smartForget(final String contact, final String captchaSid, final String captchaText,
                            final IDCallback<IDResponse> callback, final Object tag) {
        smartGetToken(new IDCallback<GetTokenResponse>() {
            @Override
            public void onSuccess(GetTokenResponse result) {
                forget(contact, captchaSid, captchaText, callback, tag);
            }

            @Override
            public void onFailure(IDException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
            }
        }, tag);
    }

    /**
     * The password parameter hides the field of the same name. The field is the app password,
     * while this one goes to RestoreRequest.
     */
    public void smartRestore(final String key, final String password, final IDCallback<ProfileResponse> callback, final Object tag) {
        smartGetToken(new IDCallback<GetTokenResponse>() {
            @Override
            public void onSuccess(GetTokenResponse result) {
                restore(key, password, callback, tag);
            }

            @Override
            public void onFailure(IDException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
            }
        }, tag);
    }

    private void forget(String contact, String captchaSid, String captchaText, IDCallback<IDResponse> callback, final Object tag) {
        ForgetRequest request = new ForgetRequest(contact, captchaSid, captchaText);
        request.setShouldCache(false);
        request.setTag(tag);
        executeAsync(request, callback);
    }

    /**
     * Handles success like confirmReg: the user token, avatar URL and full name are stored before
     * the caller hears of it.
     */
    private void restore(String key, String password, IDCallback<ProfileResponse> callback, final Object tag) {
        RestoreRequest request = new RestoreRequest(key, password);
        request.setShouldCache(false);
        request.setTag(tag);
        StarlineID.getInstance().executeAsync(request, new IDCallback<ProfileResponse>() {
            @Override
            public void onSuccess(ProfileResponse user) {
                String userToken = null;
                if (user != null && user.getProfile() != null) {
                    userToken = user.getProfile().getUserToken();
                }
                SLIDStore.getInstance().saveUserToken(userToken);
                if (user != null && user.getProfile() != null) {
                    SLIDStore.getInstance().saveAvatarUrl(getAvatarUrl(user.getProfile()));
                    SLIDStore.getInstance().saveFullName(getFullName(user.getProfile()));
                }
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }

            @Override
            public void onFailure(IDException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
            }
        });
    }

    /**
     * Unlike the smart methods, no token step runs first. The request carries whatever app token
     * SLIDStore holds when initRequest runs.
     */
    public void checkAuthCode(Long id, String password, final IDCallback<ProfileResponse> callback, final Object tag) {
        CheckAuthCodeRequest request = new CheckAuthCodeRequest(id, password);
        request.setShouldCache(false);
        request.setTag(tag);
        executeAsync(request, new IDCallback<ProfileResponse>() {
            @Override
            public void onSuccess(ProfileResponse user) {
                String userToken = null;
                if (user != null && user.getProfile() != null) {
                    userToken = user.getProfile().getUserToken();
                }
                SLIDStore.getInstance().saveUserToken(userToken);
                if (user != null && user.getProfile() != null) {
                    SLIDStore.getInstance().saveAvatarUrl(getAvatarUrl(user.getProfile()));
                    SLIDStore.getInstance().saveFullName(getFullName(user.getProfile()));
                }
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }

            @Override
            public void onFailure(IDException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
            }
        });
    }

    /**
     * Token step first, then loginProxy. A token failure reaches the callback and no login request
     * is made.
     */
    public void smartLogin(final String username, final String passSHA1, final String captchaSid, final String captchaCode,
                           final IDCallback<ProfileResponse> callback, final Object tag) {
        smartGetToken(new IDCallback<GetTokenResponse>() {
            @Override
            public void onSuccess(GetTokenResponse result) {
                loginProxy(username, passSHA1, captchaSid, captchaCode, callback, tag);
            }

            @Override
            public void onFailure(IDException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
            }
        }, tag);
    }

    /**
     * The tag set here matches the tag of the token requests in the same chain, so cancelAll with
     * that tag reaches every step.
     */
    private void loginProxy(String username, String passSHA1, String captchaSid, String captchaCode, final IDCallback<ProfileResponse> callback, final Object tag) {
        LoginRequest request = new LoginRequest(username, passSHA1, captchaSid, captchaCode);
        request.setShouldCache(false);
        request.setTag(tag);
        executeAsync(request, new IDCallback<ProfileResponse>() {
            @Override
            public void onSuccess(ProfileResponse user) {
                String userToken = null;
                if (user != null && user.getProfile() != null) {
                    userToken = user.getProfile().getUserToken();
                }
                SLIDStore.getInstance().saveUserToken(userToken);
                if (user != null && user.getProfile() != null) {
                    SLIDStore.getInstance().saveAvatarUrl(getAvatarUrl(user.getProfile()));
                    SLIDStore.getInstance().saveFullName(getFullName(user.getProfile()));
                }
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }

            @Override
            public void onFailure(IDException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
            }
        });
    }

    /**
     * Checks for a stored app token, while smartGetToken checks for a stored app code. No callback
     * is given, so the outcome is only what gets persisted.
     */
    public void smartRequestTokenIfNeeded() {
        String code = SLIDStore.getInstance().getAppToken();
        if (code == null) {
            smartGetToken();
        }
    }

    /**
     * synchronized covers only starting the flow. The requests complete later on Volley's delivery
     * thread, outside the lock.
     */
    public synchronized void smartGetToken() {
        smartGetToken(null, null);
    }

    /**
     * With a stored code, the flow goes straight to the token exchange. With none, it first
     * fetches a code, and getCodeProxy then continues to the token exchange. A null callback is
     * allowed and is checked before each use.
     */
    private synchronized void smartGetToken(final IDCallback<GetTokenResponse> callback, final Object tag) {
        if (debug) {
            Log.d(TAG, "smartGetToken is STARTED");
        }
        String code = SLIDStore.getInstance().getAppCode();
        if (code != null) {
            getTokenProxy(code, callback, tag);
        } else {
            getCodeProxy(callback, tag);
        }
    }

    private void getCodeProxy(final IDCallback<GetTokenResponse> callback, final Object tag) {
        if (debug) {
            Log.d(TAG, "getCodeProxy is called");
        }
        getCode(new IDCallback<GetCodeResponse>() {
            @Override
            public void onSuccess(GetCodeResponse response) {
                if (debug) {
                    Log.d(TAG, "getCodeProxy SUCCESS");
                }
                // The code is saved before the exchange, so a later run can skip the code request.
                String code = response.getCode();
                SLIDStore.getInstance().saveAppCode(code);
                getTokenProxy(code, callback, tag);
            }

            @Override
            public void onFailure(IDException exception) {
                if (debug) {
                    Log.d(TAG, "getCodeProxy ERROR");
                }
                if (debug) {
                    Log.e(TAG, exception.getMessage(), exception);
                }
                if (callback != null) {
                    callback.onFailure(exception);
                }
            }
        }, tag);
    }

    /**
     * Saves the token on success, which is what makes later requests carry the "token" header.
     */
    private void getTokenProxy(String code, final IDCallback<GetTokenResponse> callback, final Object tag) {
        if (debug) {
            Log.d(TAG, "requestToken is called");
        }
        getToken(code, new IDCallback<GetTokenResponse>() {
            @Override
            public void onSuccess(GetTokenResponse response) {
                if (debug) {
                    Log.d(TAG, "requestToken SUCCESS");
                }
                String token = response.getToken();
                SLIDStore.getInstance().saveAppToken(token);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(IDException exception) {
                if (debug) {
                    Log.d(TAG, "requestToken ERROR");
                }
                if (debug) {
                    Log.e(TAG, exception.getMessage(), exception);
                }
                // An invalid code is removed, and the flow restarts. Because no code is stored any
                // more, the restart takes the getCodeProxy branch, fetches a new code and
                // exchanges it, reporting to the same callback and tag.
                if (exception instanceof IDInvalidCodeException) {
                    SLIDStore.getInstance().removeAppCode();
                    smartGetToken(callback, tag);
                } else {
                    if (callback != null) {
                        callback.onFailure(exception);
                    }
                }
            }
        }, tag);
    }

    /**
     * Caching is off for these calls, so each one reaches the server.
     */
    private void getCode(IDCallback<GetCodeResponse> callback, Object tag) {
        GetCodeRequest getCodeRequest = new GetCodeRequest(appId, password);
        getCodeRequest.setShouldCache(false);
        getCodeRequest.setTag(tag);
        executeAsync(getCodeRequest, callback);
    }

    /**
     * Same as getCode, plus the code being exchanged for a token.
     */
    private void getToken(String code, IDCallback<GetTokenResponse> callback, Object tag) {
        GetTokenRequest getTokenRequest = new GetTokenRequest(appId, password, code);
        getTokenRequest.setShouldCache(false);
        getTokenRequest.setTag(tag);
        executeAsync(getTokenRequest, callback);
    }

    public String getEndpoint() {
        return endpoint;
    }

    /**
     * Exposes the queue's Volley cache, so init must have run first.
     */
    public Cache getCache() {
        return requestQueue.getCache();
    }

    /**
     * Volley keys cache entries by request URL by default, so getUrl rebuilds the URL the request
     * was sent with. fullExpire true removes the entry outright, while false only soft-expires it.
     */
    public <T> void invalidateCache(IDRequest<T> request, boolean fullExpire) {
        String url = getUrl(request);
        getCache().invalidate(url, fullExpire);
    }

    /**
     * initRequest must finish before add, because the queue may dispatch the request on another
     * thread as soon as it is added.
     */
    public <T> void executeAsync(IDRequest<T> request, IDCallback<T> callback) {
        initRequest(request, callback);
        requestQueue.add(request);
        if (debug) {
            request.debug();
        }
    }

    /**
     * Blocks until the response arrives or 90 seconds pass. The queue from Volley.newRequestQueue
     * delivers results on the main thread, so calling this there would wait out the full timeout.
     * Timeouts, interruptions and request errors are all rethrown wrapped in IDException.
     */
    public <T> T execute(IDRequest<T> request) throws IDException {
        IDRequestFuture<T> future = IDRequestFuture.newFuture();
        initRequest(request, future);
        future.setRequest(request);
        requestQueue.add(request);
        if (debug) {
            request.debug();
        }

        try {
            return future.get(REQUEST_TIMEOUT_SEC, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IDException(e);
        }
    }

    /**
     * Tokens are read at each call, so a request started after a login carries the new user token.
     * GET requests put user_token in the URL, and other methods send it as a parameter.
     */
    private <T> void initRequest(IDRequest<T> request, IDCallback<T> callback) {
        request.buildUrl(endpoint);
        request.setCallback(callback);
        request.addHeader("token", SLIDStore.getInstance().getAppToken());
        if (request.getMethod() == Request.Method.GET) {
            request.addUrlParameter("user_token", SLIDStore.getInstance().getUserToken());
        } else {
            request.addParameter("user_token", SLIDStore.getInstance().getUserToken());
        }
    }

    /**
     * For example, host "H" with avatar "a1" gives "H/avatar/a1.large". A null profile or avatar
     * gives null.
     */
    public String getAvatarUrl(Profile profile) {
        return (profile != null && profile.getAvatar() != null) ? host + "/avatar/" + profile.getAvatar() + ".large" : null;
    }

    /**
     * The profile must not be null. First "A" and last "B" give "A B". With only a last name the
     * result is "B", and with neither it is "".
     */
    public String getFullName(Profile profile) {
        StringBuilder builder = new StringBuilder();
        if (profile.getFirstName() != null && profile.getFirstName().length() > 0) {
            builder.append(profile.getFirstName());
        }
        if (profile.getLastName() != null && profile.getLastName().length() > 0) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(profile.getLastName());
        }
        return builder.toString();
    }

    /**
     * Mirrors initRequest. Only GET requests get user_token in the URL, so for other methods the
     * result is just endpoint plus path. For example, endpoint "H/apiV3/", path "p" and token "t"
     * give "H/apiV3/p?user_token=t".
     */
    public <T> String getUrl(IDRequest<T> request) {
        String url = endpoint + request.getPath();
        if (request.getMethod() == Request.Method.GET) {
            url = addUrlParameter(url, "user_token", SLIDStore.getInstance().getUserToken());
        }
        return url;
    }

    private static String addUrlParameter(String url, String name, String value) {
        if (url == null || name == null || value == null) {
            return url;
        }
        // Example: "E/p" gives "E/p?user_token=t", and "E/p?a=1" gives "E/p?a=1&user_token=t". A
        // null url, name or value returns the url unchanged. The value is URL-encoded, as
        // IDRequest.addUrlParameter does, so the result matches the request's URL.
        return url + (url.contains("?") ? "&" : "?") + name + "=" + Uri.encode(value);
    }

    /**
     * The holder class is initialised on the first call, and the JVM makes that initialisation
     * thread-safe, so every caller gets the same instance.
     */
    public static StarlineID getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Cancels every queued or running request whose tag is flag. The smart methods give the token
     * steps and the user step the same tag, so one call stops the whole chain.
     */
    public void cancelAll(Object flag) {
        requestQueue.cancelAll(flag);
    }

    private static class InstanceHolder {
        private static final StarlineID INSTANCE = new StarlineID();
    }

}
