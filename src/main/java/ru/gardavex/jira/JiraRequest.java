/*
 * Adapts Volley's Request to Jira calls. The URL is built on each getUrl call from the endpoint
 * and the subclass path, and headers come from a map that setConfig and addHeader fill. The body
 * is the fixed JSON text as UTF-8 bytes. Results and errors both go to the callback, and are
 * dropped when none is set.
 */
package ru.gardavex.jira;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the Volley Jira requests. Each subclass names its path relative to the REST endpoint;
 * setConfig gives the endpoint and the basic Authorization header, so it must run before the
 * request is queued. A JSON body, when given, is fixed at construction. One JiraCallback receives
 * both the result and the error.
 */
public abstract class JiraRequest<T> extends Request<T> implements IJRequest<T> {

    private static final String CONTENT_TYPE = "application/json; charset=utf-8";
    private static final String UTF_8 = "utf-8";

    /**
     * Later addHeader calls with the same name replace earlier values, including Authorization.
     */
    private final Map<String, String> headers = new HashMap<>();
    private final String body;
    private JiraCallback<T> callback;
    private String endpoint;

    public JiraRequest(int method) {
        this(method, null, null);
    }

    public JiraRequest(int method, JiraCallback<T> callback) {
        this(method, null, callback);
    }

    public JiraRequest(int method, String body, JiraCallback<T> callback) {
        // Volley gets no URL and no error listener, because getUrl is overridden and errors go
        // through deliverError.
        super(method, null, null);
        this.body = body;
        this.callback = callback;
        // The timeout constant is inherited; retry count and backoff multiplier are Volley's
        // defaults.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    protected abstract String getPath();

    public void setConfig(JiraConfig config) {
        this.endpoint = config.endpoint;
        String credentials = config.username + ":" + config.password;
        // Credentials are joined as user:password and Base64-encoded without line breaks, so user
        // "a" with password "b" gives "Basic YTpi". getBytes uses the platform charset.
        addHeader("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
    }

    public void setCallback(JiraCallback<T> callback) {
        this.callback = callback;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public String getUrl() {
        // Endpoint and path are joined with no separator added, so one of them must carry the
        // slash.
        return endpoint + getPath();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // A request built without a body sends none. UTF-8 is always supported by the
            // platform, so the catch is not expected to run.
            return body != null ? body.getBytes(UTF_8) : null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (callback != null) {
            callback.onErrorResponse(error);
        }
    }
}
