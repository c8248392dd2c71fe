/*
 * Executes SLRequest objects over the Apache HttpClient and returns each parsed result either
 * synchronously or through a Callback on the Android main thread. Every public entry point goes
 * through perform, which calls performInternal to build a GET or POST from host plus the request
 * path, read the reply as UTF-8 JSON and hand it to request.parseResponse. When an auth error
 * (SLResponseAuthException) is raised, perform replays the request recorded by AuthHandler and
 * retries the original request once. Cookies live in the HttpClient, which is built around an
 * ApacheCookieStore over the context and shared by every call.
 */
package ru.gardavex.backend.api.executor;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLConnectorException;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.backend.api.exception.SLResponseAuthException;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.executor.cookie.ApacheCookieStore;

public class SLRequestExecutorApache implements SLRequestExecutor {

	/**
	 * Charset name used to decode every response entity into a string.
	 */
	public static final String UTF_8 = "utf-8";
	private final Context context;
	private final String host;
	private final boolean debug;

	
	/**
	 * One client serves every call, including async tasks running at the same time, so cookie
	 * state from earlier responses is visible to later requests.
	 */
	private HttpClient httpClient;

	private AuthHandler authHandler;
	
	public SLRequestExecutorApache(Context context, String host, boolean debug) {
		super();
		this.context = context;
		this.host = host;
		this.debug = debug;
		this.httpClient = HttpClientFactory.createHttpClient(new ApacheCookieStore(context));
		this.authHandler = new AuthHandler(context, debug);
	
	}

	@Override
	public void stop() {
	
	}

	@Override
	public <T> T executeSync(final SLRequest<T> request) throws SLException {
		// SLException subclasses pass through unchanged; any other failure, such as an
		// IOException, JSONException or runtime error, is wrapped so callers only ever see
		// SLException.
		try {
			
			return perform(request);
					
		} catch (SLException e) {
			throw e;
		} catch (Throwable e) {
			throw new SLConnectorException(e);
		}
	}

	@Override
	public <T> T executeSync(final SLRequest<T> request, long timeout) throws SLException {
		try {
		
			return perform(request);
			
		} catch (SLException e) {
			throw e;
		} catch (Throwable e) {
			throw new SLConnectorException(e);
		}
	}

	@Override
	public <T> void executeAsync(final SLRequest<T> request, final Callback<T> callback) {
		
		// The error is kept in a field because doInBackground runs on a worker thread and can only
		// return T; onPostExecute then runs on the main thread and calls onFailure when an error
		// was stored, otherwise onSuccess.
		AsyncTask<Void, Void, T> task = new AsyncTask<Void, Void, T>(){
			private SLException e;
			@Override
			protected T doInBackground(Void... params) {
				try {
					
					return perform(request);
					
				} catch (SLException e) {
					this.e = e;
				} catch (Throwable e) {
					this.e = new SLConnectorException(e);
				}
				return null;
			}
			@Override
			protected void onPostExecute(T result) {
				if (e != null) {
					callback.onFailure(e);
				} else {
					callback.onSuccess(result);
				}
			}
		};
		// From Honeycomb on, execute() queues tasks on one serial executor, so the thread pool is
		// used to let several requests run at once.
		if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else {
			task.execute();
		}
	}
	
	@Override
	public void cancelAll(Object tag) {
		
	}

	/**
	 * Вызываем метод и обрабатываем возможные условия.
	 * 
	 * Если успешно, то возвращаем результат. При ошибке авторизации
	 * выполняем запрос авторизации и один раз повторяем исходный запрос.
	 * 
	 * @param request
	 * @return
	 * @throws IOException
	 * @throws JSONException 
	 * @throws SLResponseException
	 */
	private <T> T perform(SLRequest<T> request) throws IOException, JSONException, SLResponseException {
		T result;
		try {  
			
			// Each request that succeeds is passed to authHandler.handleSLIDRequest;
			// getSLIDRequest later returns the request to replay after an auth failure.
			result = performInternal(request);  
			authHandler.handleSLIDRequest(request);
			
		} catch (SLResponseAuthException e1) {  
			
			// With no recorded request there is nothing to replay, so the auth error goes straight
			// to the caller.
			if (authHandler.getSLIDRequest() == null)
				throw e1;
			// The replay's result is discarded. Neither this call nor the retry below is inside
			// the try, so a second auth failure propagates and at most one retry happens.
			performInternal(authHandler.getSLIDRequest());  
			result = performInternal(request);
			
		}
		return result;

	}
	/**
	 * Выполняем запрос и парсим ответ, без повторов.
	 * 
	 * @param request
	 * @return
	 * @throws IOException
	 * @throws JSONException 
	 * @throws SLResponseException
	 */
	private <T> T performInternal(SLRequest<T> request) throws IOException, JSONException, SLResponseException {
		T result;

		// logRequest returns the start time that logResponse measures from; with debug off it
		// stays 0 and neither logger is called.
		long starTime = 0;
    	if(debug)
    		starTime = RequestLogger.logRequest(host, request);

		HttpUriRequest httpUriRequest = createHttpUriRequest(request);  

		HttpResponse httpResponse = httpClient.execute(httpUriRequest);  

		// The entity is read fully as a UTF-8 string; a body that is not a JSON object makes the
		// JSONObject constructor throw JSONException.
		String strResponse = EntityUtils.toString(httpResponse.getEntity(), UTF_8);

		JSONObject response = new JSONObject(strResponse);

		if(debug)
			RequestLogger.logResponse(host, request, starTime, response);

		// parseResponse converts the JSON into the caller's result type T.
		result = request.parseResponse(response);

		return result;

	}
	/**
	 * Создаем http запрос (GET или POST), в зависимости от {@link SLRequest#getMethod()}.
	 * 
	 * @param request
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private <T> HttpUriRequest createHttpUriRequest(SLRequest<T> request) throws UnsupportedEncodingException {
		HttpUriRequest httpUriRequest = null;
		
		// The URL is plain concatenation, so host and path together must supply the single slash
		// between them; a method other than GET or POST leaves the result null.
		switch (request.getMethod()) {
		case GET:
			httpUriRequest = new HttpGet(host + request.getPath());
			break;
		case POST:
			HttpPost httpPost = new HttpPost(host + request.getPath());
			// The request's JSON body becomes the POST entity through JSONObjectEntity.
			HttpEntity entity = new JSONObjectEntity(request.getBody());
			httpPost.setEntity(entity);
			httpUriRequest = httpPost;
			break;
		default:
			break;
		}
		
		return httpUriRequest;
	}

}
