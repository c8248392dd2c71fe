/*
 * Loads an image through Volley's ImageRequest, which decodes it within maxWidth and maxHeight.
 * The superclass gets null listeners, and delivery goes through this class's own listener fields,
 * which can be replaced after construction. Headers live in a map that Volley reads through
 * getHeaders, and setConfig adds Basic authentication to it. The retry policy uses the shared
 * 30-second timeout, two retries and a backoff factor of 2.
 */
package ru.gardavex.jira;

import android.graphics.Bitmap;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Image request with custom headers.
 * <p/>
 * Call setConfig to add the basic Authorization header before adding the request to a queue.
 */
public class JiraImageRequest extends ImageRequest implements IJRequest<Bitmap> {

    private static final int IMAGE_MAX_RETRIES = 2;
    private static final float IMAGE_BACKOFF_MULT = 2f;

    private Map<String, String> headers = new HashMap<>();

    private Response.Listener<Bitmap> listener;
    private Response.ErrorListener errorListener;

    public JiraImageRequest(String url, int maxWidth, int maxHeight, Bitmap.Config decodeConfig, JiraCallback<Bitmap> callback) {
        // The superclass gets null listeners because the overrides below deliver results through
        // this class's own fields.
        super(url, null, maxWidth, maxHeight, decodeConfig, null);

        this.listener = callback;
        // One callback serves as both listeners. A null callback drops results until setListener
        // or setErrorListener is called.
        this.errorListener = callback;

        // DefaultRetryPolicy adds the current timeout times the multiplier on each retry, so the
        // three attempts wait 30000, 90000 and 270000 ms.
        this.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, IMAGE_MAX_RETRIES, IMAGE_BACKOFF_MULT));
    }

    public JiraImageRequest(String url, int maxWidth, int maxHeight, Bitmap.Config decodeConfig) {
        this(url, maxWidth, maxHeight, decodeConfig, null);
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The live map is returned, so headers added before the request is sent are included.
        return headers;
    }

    public void setConfig(JiraConfig config) {

        StringBuilder authorization = new StringBuilder("Basic");

        // The credentials are joined as "username:password" and encoded with the platform default
        // charset. NO_WRAP keeps line breaks out of the header value.
        String authorizationString = config.username + ":" + config.password;
        authorization.append(" ").append(Base64.encodeToString(authorizationString.getBytes(), Base64.NO_WRAP));

        // The map is keyed by header name, so calling setConfig again replaces the earlier
        // Authorization value.
        addHeader("Authorization", authorization.toString());
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    public void setListener(Response.Listener<Bitmap> listener) {
        this.listener = listener;
    }

    @Override
    public Response.ErrorListener getErrorListener() {
        // The superclass was given a null error listener, so this returns the field that
        // deliverError actually uses.
        return errorListener;
    }

    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}
