/*
 * Remembers the bodies of the last login, enter and SLID authentication requests so they can be
 * replayed after a session expires. The handle methods match a request by a substring of its path,
 * keep its body in a field and also write it as text into a private SharedPreferences file. The
 * get...Request methods rebuild a request from that field, or, after a restart, lazily reparse the
 * stored text. The isSessionExpired overloads decide when replay is needed: for an
 * SLResponseAuthException, or for an SLResponse whose code is 403.
 */
package ru.gardavex.backend.api.executor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.auth.login.LoginRequest;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.backend.api.exception.SLResponseAuthException;
import ru.gardavex.backend.api.v2.auth.enter.EnterRequest;
import ru.gardavex.backend.api.v2.auth.slid.SLIDRequest;

public class AuthHandler {
    public static final String TAG = AuthHandler.class.getSimpleName();

    /**
     * Name of the SharedPreferences file; each of the three keys below holds one request body as
     * JSON text.
     */
    private static final String STARLINE_CONNECTOR_PROXY = "starline_connector_proxy";
    private static final String STARLINE_CONNECTOR_PROXY_LOGIN_BODY = "starline_connector_proxy_login_body";
    private static final String STARLINE_CONNECTOR_PROXY_ENTER_BODY = "starline_connector_proxy_enter_body";
    private static final String STARLINE_CONNECTOR_PROXY_SLID_BODY = "starline_connector_proxy_slid_body";

    /**
     * When true, failures swallowed by the getters are logged; otherwise they are dropped without
     * a trace.
     */
    private boolean debug;

    private SharedPreferences preferences;
    /**
     * In-memory copies of the bodies; each stays null until a matching request is seen or a stored
     * string is parsed.
     */
    private JSONObject loginBody;
    private JSONObject enterBody;
    private JSONObject slidBody;

    public AuthHandler(Context context, boolean debug) {
        this.preferences = context.getSharedPreferences(STARLINE_CONNECTOR_PROXY, Context.MODE_PRIVATE);
        this.debug = debug;
    }

    public void handleSLIDRequest(SLRequest<?> request) {
        // All four checks must pass, or the call does nothing; contains means any path holding
        // "/json/v2/auth.slid" matches, even one with a prefix or a query string.
        if (request != null && request.getPath() != null && request.getPath().contains("/json/v2/auth.slid") && request.getBody() != null) {
            slidBody = request.getBody();
            // commit writes synchronously, so the body is already on disk if the process restarts
            // before the next expiry; the field keeps the same object for immediate use.
            preferences.edit().putString(STARLINE_CONNECTOR_PROXY_SLID_BODY, request.getBody().toString()).commit();
        }
    }

    @Deprecated
    public void handleEnterRequest(SLRequest<?> request) {
        // Same pattern as handleSLIDRequest, for paths containing "/json/v2/auth.enter".
        if (request != null && request.getPath() != null && request.getPath().contains("/json/v2/auth.enter") && request.getBody() != null) {
            enterBody = request.getBody();
            preferences.edit().putString(STARLINE_CONNECTOR_PROXY_ENTER_BODY, request.getBody().toString()).commit();
        }
    }

    @Deprecated
    public void handleLoginRequest(SLRequest<?> request) {
        // Same pattern again, for paths containing "/json/auth.login"; a later call overwrites the
        // earlier body in both the field and preferences.
        if (request != null && request.getPath() != null && request.getPath().contains("/json/auth.login") && request.getBody() != null) {
            loginBody = request.getBody();
            preferences.edit().putString(STARLINE_CONNECTOR_PROXY_LOGIN_BODY, request.getBody().toString()).commit();
        }
    }

    public boolean isSessionExpired(SLException exception) {
        return exception instanceof SLResponseAuthException;
    }

    public boolean isSessionExpired(Object response) {
        // Returns false for any object that is not an SLResponse and for a null code; the boxed
        // code is compared through intValue against 403.
        return response instanceof SLResponse && ((SLResponse) response).getCode() != null && ((SLResponse) response).getCode().intValue() == 403;
    }

    public SLIDRequest getSLIDRequest() {
        try {
            // This local shadows the field; getSLIDBody fills the field from preferences when
            // needed.
            JSONObject slidBody = getSLIDBody();
            if (slidBody != null) {
                return new SLIDRequest(slidBody);
            }
        } catch (Throwable ignore) {
            if (debug) {
                Log.e(TAG, "Cannot auth slnet after session expiration", ignore);
            }
        }
        return null;
    }

    private JSONObject getSLIDBody() {
        try {
            // Preferences are read only while the field is null, so after one successful parse
            // later calls return the cached object; a corrupt stored string leaves the field null
            // and is reparsed on every call.
            if (slidBody == null) {
                String body = preferences.getString(STARLINE_CONNECTOR_PROXY_SLID_BODY, null);
                if (body != null) {
                    slidBody = new JSONObject(body);
                }
            }
        } catch (Throwable ignore) {
            if (debug) {
                Log.e(TAG, "Cannot obtain enter body", ignore);
            }
        }
        return slidBody;
    }

    /**
     * Mirrors getSLIDRequest for the enter body; null means nothing was recorded or the rebuild
     * failed.
     */
    public EnterRequest getEnterRequest() {
        try {
            JSONObject enterBody = getEnterBody();
            if (enterBody != null) {
                return new EnterRequest(enterBody);
            }
        } catch (Throwable ignore) {
            if (debug) {
                Log.e(TAG, "Cannot enter after session expiration", ignore);
            }
        }
        return null;
    }

    private JSONObject getEnterBody() {
        try {
            if (enterBody == null) {
                String body = preferences.getString(STARLINE_CONNECTOR_PROXY_ENTER_BODY, null);
                if (body != null) {
                    enterBody = new JSONObject(body);
                }
            }
        } catch (Throwable ignore) {
            if (debug) {
                Log.e(TAG, "Cannot obtain enter body", ignore);
            }
        }
        return enterBody;
    }

    /**
     * Mirrors getSLIDRequest for the login body, with the same null-on-failure contract.
     */
    public LoginRequest getLoginRequest() {
        try {
            JSONObject loginBody = getLoginBody();
            if (loginBody != null) {
                return new LoginRequest(loginBody);
            }
        } catch (Throwable ignore) {
            if (debug) {
                Log.e(TAG, "Cannot login after session expiration", ignore);
            }
        }
        return null;
    }

    private JSONObject getLoginBody() {
        try {
            if (loginBody == null) {
                String body = preferences.getString(STARLINE_CONNECTOR_PROXY_LOGIN_BODY, null);
                if (body != null) {
                    loginBody = new JSONObject(body);
                }
            }
        } catch (Throwable ignore) {
            if (debug) {
                Log.e(TAG, "Cannot obtain login body", ignore);
            }
        }
        return loginBody;
    }
}
