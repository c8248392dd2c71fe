/*
 * Base for Volley requests against an ID service. A subclass supplies a path, and buildUrl joins
 * it to a host; then query parameters, headers and form parameters are added before queuing.
 * Volley reads the URL, headers, params and traffic-stats tag from here, and a redirect URL
 * overrides the built one. Outcomes go to the optional IDCallback, with Volley errors wrapped for
 * onFailure. debug() logs the request and timestamps it so that responses report elapsed time.
 */
package ru.gardavex.id.api;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public abstract class IDRequest<T> extends Request<T> {
	public static final String TAG = IDRequest.class.getSimpleName();
	protected static final String UTF_8 = "utf-8";
	private static final int SO_TIMEOUT = 90000;
	protected IDCallback<T> callback;
	private String mUrl;
	private int mDefaultTrafficStatsTag;
	private HashMap<String, String> headers = new HashMap<String, String>();
	private Map<String, String> params = new HashMap<String, String>();
	private String mRedirectUrl;
	protected String path;
	private long startTime;
	private boolean debug;

	public IDRequest(int method, String path) {
		this(method, path, null);
	}

	public IDRequest(int method, String path, IDCallback<T> callback) {
		// The URL is null here because it is only known after buildUrl and is served by the
		// overridden getUrl. No error listener is given because deliverError is overridden.
		super(method, null, null);
		this.path = path;
		this.callback = callback;
		// 90 s timeout, one retry, backoff multiplier 1.0.
		setRetryPolicy(new DefaultRetryPolicy(SO_TIMEOUT, 1, 1.0F));
	}

	void setCallback(IDCallback<T> callback) {
		this.callback = callback;
	}

	void buildUrl(String host) {
		mUrl = host + path;
		mDefaultTrafficStatsTag = findDefaultTrafficStatsTag(mUrl);
	}

	public void addUrlParameter(String key, String value) {
		// Does nothing until buildUrl has set the URL. The key is appended as given, the value
		// URL-encoded.
		if (mUrl != null && key != null && value != null) {
			String separator = mUrl.contains("?") ? "&" : "?";
			mUrl += separator + key + "=" + Uri.encode(value);
			mDefaultTrafficStatsTag = findDefaultTrafficStatsTag(mUrl);
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers;
	}

	public void addHeader(String key, String value) {
		if (key != null && value != null) {
			headers.put(key, value);
		}
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return this.params;
	}

	protected void addParameter(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	public String getPath() {
		return path;
	}

	@Override
	public String getUrl() {
		// Once set, a redirect URL takes precedence, while getOriginUrl still returns the built
		// URL.
		if (mRedirectUrl != null) {
			return mRedirectUrl;
		}
		return mUrl;
	}

	public String getOriginUrl() {
		return mUrl;
	}

	public void setOriginUrl(String url) {
		mUrl = url;
	}

	public void setRedirectUrl(String mRedirectUrl) {
		this.mRedirectUrl = mRedirectUrl;
	}

	@Override
	public int getTrafficStatsTag() {
		return mDefaultTrafficStatsTag;
	}

	/**
	 * The host's hash becomes the tag, so requests to one host share it. An empty or host-less URL
	 * yields 0.
	 */
	private static int findDefaultTrafficStatsTag(String url) {
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			if (uri != null) {
				String host = uri.getHost();
				if (host != null) {
					return host.hashCode();
				}
			}
		}
		return 0;
	}

	@Override
	protected void deliverResponse(T response) {
		if (debug) {
			Log.d(TAG, "RES -> " + mUrl + ", TIME= "
					+ (System.currentTimeMillis() - startTime) + "ms\n"
					+ response + "\n\n");
		}
		if (callback != null) {
			callback.onSuccess(response);
		}
	}

	@Override
	public void deliverError(VolleyError volleyError) {
		if (debug) {
			Log.d(TAG, "ERR -> " + mUrl + ", TIME= "
					+ (System.currentTimeMillis() - startTime) + "ms\n"
					+ volleyError + "\n\n");
		}
		if (callback == null) {
			return;
		}
		if (volleyError == null) {
			callback.onFailure(new IDConnectionException("volleyError is null"));
			return;
		}
		// An HTTP response body takes precedence over any cause. It is decoded as UTF-8 and
		// wrapped in IDResponseException, and a decoding failure becomes an IDConnectionException.
		if (volleyError.networkResponse != null
				&& volleyError.networkResponse.data != null) {
			try {
				String body = new String(volleyError.networkResponse.data, UTF_8);
				callback.onFailure(new IDResponseException(body));
				return;
			} catch (Throwable e) {
				callback.onFailure(new IDConnectionException(e));
				return;
			}
		}
		// Without a body, an IDException cause is passed through unchanged. Any other cause, or
		// the error itself when there is no cause, is wrapped in IDConnectionException.
		if (volleyError.getCause() instanceof IDException) {
			callback.onFailure((IDException) volleyError.getCause());
		} else if (volleyError.getCause() != null) {
			callback.onFailure(new IDConnectionException(volleyError.getCause()));
		} else {
			callback.onFailure(new IDConnectionException(volleyError));
		}
	}

	public void debug() {
		debug = true;
		// It logs the URL, headers and params as they are now, so call it after they are set. The
		// timestamp feeds the elapsed time in deliverResponse and deliverError.
		startTime = System.currentTimeMillis();
		Log.d(TAG, "REQ -> " + mUrl
				+ "\nheaders: " + headers
				+ "\nparams: " + params);
	}
}
