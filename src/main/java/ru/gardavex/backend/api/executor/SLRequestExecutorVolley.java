/*
 * Runs SLRequest objects over a Volley RequestQueue against one host prefix, either blocking on a
 * RequestFuture or through callbacks. Both paths build their network request in
 * createVolleyRequest, which hands response parsing to SLRequest.parseResponse, and both turn
 * failures into SLException through createSLException. Both modes also share an AuthHandler. After
 * a success it is given the request. When an authentication failure arrives and a stored SLID
 * request exists, that SLID request is sent first and the original request is retried once. With
 * debug on, each request gets a start time and is logged, and so is its parsed response.
 */
package ru.gardavex.backend.api.executor;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLConnectorException;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.backend.api.exception.SLResponseAuthException;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.executor.cookie.PersistentCookieStore;
import ru.gardavex.backend.api.v2.auth.slid.SLIDResponse;

@SuppressWarnings("unchecked")
public class SLRequestExecutorVolley implements SLRequestExecutor {

	private final RequestQueue requestQueue;
	private final String host;
	private final boolean debug;
	private final AuthHandler authHandler;
	private final Context context;

	/**
	 * Stores the application context rather than the given one, so the queue and the cookie store
	 * do not hold a shorter-lived context.
	 */
	public SLRequestExecutorVolley(final Context context, final String host, final boolean debug) {
		this.context = context.getApplicationContext();
		this.host = host;
		this.debug = debug;
		this.requestQueue = Volley.newRequestQueue(this.context);
		this.authHandler = new AuthHandler(context, debug);

		// The manager accepts cookies from any host and persists them through
		// PersistentCookieStore. Installing it as the process-wide default CookieHandler affects
		// every HttpURLConnection in the app, and each new executor replaces the previous default.
		final CookieManager cookieManager = new CookieManager(new PersistentCookieStore(this.context), CookiePolicy.ACCEPT_ALL);
		CookieHandler.setDefault(cookieManager);
	}

	@Override
	public void stop() {
		requestQueue.stop();
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public <T> T executeSync(final SLRequest<T> request) throws SLException {
		// Uses SO_TIMEOUT, 60 000 ms, as the limit on the blocking wait.
		return executeSync(request, SO_TIMEOUT);
	}

	@Override
	public <T> T executeSync(final SLRequest<T> request, final long timeout) throws SLException {
		T result;
		try {
			if (debug) {
				request.setStartTime(System.currentTimeMillis());
				RequestLogger.logRequest(host, request);
			}
			// A stub request never reaches the network and yields null, and the auth handler is
			// not told about it.
			if (request.isStub()) {
				result = null;
			} else {
				result = perform(request, timeout);
				// This line is reached only when perform returned without throwing, so the auth
				// handler sees only successful requests.
				authHandler.handleSLIDRequest(request);
			}
		} catch (final SLResponseAuthException e) {
			// re-authenticate and retry the request once
			if (authHandler.getSLIDRequest() == null) {
				// With no stored SLID request there is nothing to re-authenticate with, so the
				// auth failure goes to the caller.
				throw e;
			}
			// The SLID result is discarded. If this call fails, or the retried request fails
			// again, the SLException propagates with no further retry.
			perform(authHandler.getSLIDRequest(), timeout);
			result = perform(request, timeout);
		}
		return result;
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public <T> void executeAsync(final SLRequest<T> request, final Callback<T> callback) {
		if (debug) {
			request.setStartTime(System.currentTimeMillis());
			RequestLogger.logRequest(host, request);
		}
		// A stub completes at once, on the calling thread, with a null result.
		if (request.isStub()) {
			if (callback != null) {
				callback.onSuccess(null);
			}
			return;
		}

		// Runs on Volley's delivery thread after a parsed success, and tells the auth handler
		// before the caller's callback runs.
		final Response.Listener<T> responseListener = new Response.Listener<T>() {
			@SuppressWarnings("ConstantConditions")
			@Override
			public void onResponse(T response) {
				authHandler.handleSLIDRequest(request);
				if (callback != null) {
					callback.onSuccess(response);
				}
			}
		};

		// Serves both the SLID request and the retried request. It reports straight to the
		// callback, so a second auth failure cannot start another re-authentication cycle.
		final Response.ErrorListener cycledErrorListener = new Response.ErrorListener() {
			@SuppressWarnings("ConstantConditions")
			@Override
			public void onErrorResponse(VolleyError error) {
				final SLException exception = createSLException(request, error);
				processFailure(exception, callback);
			}
		};

		final Response.ErrorListener errorListener = new Response.ErrorListener() {
			@SuppressWarnings("ConstantConditions")
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				final SLException exception = createSLException(request, volleyError);
				// A failure counts as an auth failure either by its Volley type or when the error
				// body maps to an SLResponseAuthException.
				if (volleyError instanceof AuthFailureError
						|| exception instanceof SLResponseAuthException) {
					if (authHandler.getSLIDRequest() != null) {
						// re-authenticate, then retry the request without another auth cycle
						//noinspection unchecked
						performAsync(authHandler.getSLIDRequest(), new Response.Listener<SLIDResponse>() {
							@Override
							public void onResponse(SLIDResponse response) {
								performAsync(request, responseListener, cycledErrorListener);
							}
						}, cycledErrorListener);
						return;
					}
				}
				processFailure(exception, callback);
			}
		};

		performAsync(request, responseListener, errorListener);
	}


	@Override
	public void cancelAll(final Object tag) {
		requestQueue.cancelAll(tag);
	}

	private <T> void performAsync(
			final SLRequest<T> request,
			final Response.Listener<T> responseListener,
			final Response.ErrorListener errorListener) {
		final JsonRequest<T> volleyRequest = createVolleyRequest(
				request,
				responseListener,
				errorListener);
		requestQueue.add(volleyRequest);
	}

	@SuppressWarnings("ConstantConditions")
	private <T> T perform(final SLRequest<T> request, final long timeout) throws SLException {
		T result;
		try {
			// The future acts as both listener and error listener. So get either returns the
			// parsed value or throws an ExecutionException that wraps the VolleyError.
			final RequestFuture<T> future = RequestFuture.newFuture();
			final JsonRequest<T> volleyRequest = createVolleyRequest(
					request,
					future,
					future
			);
			requestQueue.add(volleyRequest);
			// A timeout or an interruption here falls into the Throwable catch and becomes an
			// SLConnectorException.
			result = future.get(timeout, TimeUnit.MILLISECONDS);
		} catch (ExecutionException exec) {
			if (exec.getCause() instanceof VolleyError) {
				final VolleyError volleyError = (VolleyError) exec.getCause();
				// The sibling Throwable catch does not catch this throw, so an
				// SLResponseAuthException reaches executeSync unchanged.
				throw createSLException(request, volleyError);
			} else {
				if (exec.getCause() != null) {
					throw new SLConnectorException(exec.getCause());
				} else {
					throw new SLConnectorException(exec);
				}
			}
		} catch (final Throwable e) {
			throw new SLConnectorException(e);
		}
		return result;
	}

	private <T> JsonRequest<T> createVolleyRequest(
			final SLRequest<T> request,
			final Response.Listener<T> responseListener,
			final Response.ErrorListener errorListener) {
		final int method = getMethod(request);
		final String url = host + request.getPath();
		// A request with a null body is sent without one.
		final String body = request.getBody() != null ? request.getBody().toString() : null;

		final PriorityRequest<T> volleyRequest = new PriorityRequest<T>(
				method,
				url,
				body,
				responseListener,
				errorListener) {
			@Override
			protected Response<T> parseNetworkResponse(NetworkResponse response) {
				Response<T> result;
				try {
					final String jsonString =
							new String(response.data, UTF_8);
					final JSONObject jsonObject = new JSONObject(jsonString);
					if (debug) {
						RequestLogger.logResponse(host, request, request.getStartTime(), jsonObject);
					}
					result = Response.success(request.parseResponse(jsonObject),
							HttpHeaderParser.parseCacheHeaders(response));
				} catch (final UnsupportedEncodingException e) {
					result = Response.error(new ParseError(e));
				} catch (final JSONException je) {
					result = Response.error(new ParseError(je));
				} catch (SLResponseException re) {
					result = Response.error(new ParseError(re));
				}
				return result;
			}
		};
		// Priority and tag come from the SLRequest, so cancelAll(tag) can later find this Volley
		// request by the same tag.
		volleyRequest.setRetryPolicy(createRetryPolicy());
		volleyRequest.setPriority(getPriority(request.getPriority()));
		volleyRequest.setTag(request.getTag());
		return volleyRequest;
	}

	/**
	 * Tries three sources in order. First, a JSON error body that parseResponse rejects with an
	 * SLException: that exception is returned. A non-JSON body or any other parse problem gives an
	 * SLConnectorException instead. Second, if the body parses cleanly or is absent, an
	 * SLException cause, such as one placed in a ParseError by parseNetworkResponse, is returned
	 * as it is. Third, any other cause, or the error itself, is wrapped.
	 */
	private SLException createSLException(final SLRequest<?> request,
			final VolleyError volleyError) {
		SLException e;
		if (volleyError == null) {
			e = new SLConnectorException("volleyError is null");
		} else {
			if (volleyError.networkResponse != null
					&& volleyError.networkResponse.data != null) {
				try {
					final JSONObject response = new JSONObject(
							new String(volleyError.networkResponse.data, UTF_8));
					request.parseResponse(response);
				} catch (SLException slException) {
					return slException;
				} catch (Throwable throwable) {
					return new SLConnectorException(throwable);
				}
			}
			if (volleyError.getCause() instanceof SLException) {
				e = (SLException) volleyError.getCause();
			} else {
				if (volleyError.getCause() != null) {
					e = new SLConnectorException(volleyError.getCause());
				} else {
					e = new SLConnectorException(volleyError);
				}
			}
		}
		return e;
	}

	private <T> void processFailure(final SLException e, final Callback<T> callback) {
		if (callback != null) {
			callback.onFailure(e);
		}
	}

	private DefaultRetryPolicy createRetryPolicy() {
		// The first attempt has a 60 000 ms timeout and there is one retry. With a multiplier of
		// 1.0, Volley raises the retry's timeout to 60 000 + 60 000 = 120 000 ms. The blocking
		// wait in perform has its own separate limit.
		return new DefaultRetryPolicy(SO_TIMEOUT, 1, 1.0f);
	}

	private int getMethod(final SLRequest<?> request) {
		int method;
		switch (request.getMethod()) {
			case GET:
				method = Request.Method.GET;
				break;
			case POST:
				method = Request.Method.POST;
				break;
			default:
				method = -1;
		}
		return method;
	}

	private Request.Priority getPriority(final SLRequest.Priority priority) {
		Request.Priority result;
		// A null priority, or any value not listed below, falls back to NORMAL.
		if (priority == null) {
			result = Request.Priority.NORMAL;
		} else {
			switch (priority) {
				case LOW:
					result = Request.Priority.LOW;
					break;
				case NORMAL:
					result = Request.Priority.NORMAL;
					break;
				case HIGH:
					result = Request.Priority.HIGH;
					break;
				case IMMEDIATE:
					result = Request.Priority.IMMEDIATE;
					break;
				default:
					result = Request.Priority.NORMAL;
			}
		}
		return result;
	}

	/**
	 * Subclasses JsonRequest to make the queue priority settable, since RequestQueue hands out
	 * higher priorities first. An unset priority reads as NORMAL. parseNetworkResponse is left to
	 * the anonymous subclass in createVolleyRequest.
	 */
	private abstract class PriorityRequest<T> extends JsonRequest<T> {

		private Request.Priority priority;

		public PriorityRequest(final int method, final String url,
				final String requestBody, final Response.Listener<T> listener,
				final Response.ErrorListener errorListener) {
			super(method, url, requestBody, listener, errorListener);
		}

		@Override
		public Request.Priority getPriority() {
			return priority == null ? Request.Priority.NORMAL : priority;
		}

		public void setPriority(final Request.Priority priority) {
			this.priority = priority;
		}
	}

	/**
	 * This charset name is passed to new String(byte[], String), which is why
	 * UnsupportedEncodingException is caught when response bodies are decoded.
	 */
	public static final String UTF_8 = "utf-8";

	private static final int SO_TIMEOUT = 60 * 1000;
}
