/*
 * Answers requests from prepared JSON supplied by RequestResolver instead of the network, so the
 * app can run in demo mode. executeInternal builds the same host-plus-path URL as the network
 * executors and sends GET lookups to doGet and POST lookups to doPost. Both of those sleep for a
 * while to imitate network latency, and the JSON they return is passed to request.parseResponse.
 * The async path wraps executeInternal in an AsyncTask the same way the network executors do.
 */
package ru.gardavex.backend.api.executor;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import org.json.JSONObject;

import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLConnectorException;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.executor.demo.RequestResolver;

/**
 * Класс, который позволяет работать в ДЕМО-режиме.
 * Не создает ни каких запросов к серверу, просто возвращает заранее созданные ответы
 *
 */
public class SLRequestExecutorDemo implements SLRequestExecutor {

	private final Context context;
	private final String host;
	private final boolean debug;

	private RequestResolver requestResolver;
	
	public SLRequestExecutorDemo(Context context, String host, boolean debug) {
		super();
		this.context = context;
		this.host = host;
		this.debug = debug;
		// Created once per executor from the context; provides the prepared responses that are
		// looked up by URL.
		this.requestResolver = new RequestResolver(context);
	}

	@Override
	public void stop() {
		
	}

	@Override
	public <T> T executeSync(final SLRequest<T> request) throws SLException {
		// Nothing is wrapped here: doGet and doPost already turn their own failures into
		// SLConnectorException, but a runtime error from parseResponse reaches the caller
		// unwrapped.
		return executeInternal(request);
	}

	@Override
	public <T> T executeSync(final SLRequest<T> request, long timeout) throws SLException {
		return executeInternal(request);
	}

	@Override
	public <T> void executeAsync(final SLRequest<T> request, final Callback<T> callback) {
		
		// The error is stored in a field and reported from onPostExecute on the main thread, so
		// the callback gets onFailure when an error was stored, otherwise onSuccess.
		AsyncTask<Void, Void, T> task = new AsyncTask<Void, Void, T>(){
			private SLException e;
			@Override
			protected T doInBackground(Void... params) {
				try {
					return executeInternal(request);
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
	 * Внутренняя реализация выполнения запроса - без ретраев
	 * 
	 * @param request
	 * @return
	 * @throws SLConnectorException
	 * @throws SLResponseException
	 */
	private <T>T executeInternal(final SLRequest<T> request) throws SLConnectorException, SLResponseException {
		JSONObject response;
		T result = null;

		//запоминаем время начала отправки запроса
    	long starTime = System.currentTimeMillis();
    	// The start time is taken even without debug, and logRequest's return value is not used.
    	if(debug)
    		RequestLogger.logRequest(host, request);
    	
		// The resolver receives the full URL including the host, not just the path.
		String url = host + request.getPath();
		
		// A request whose method is neither GET nor POST skips both branches and yields null.
		if(request.getMethod() == SLRequest.Method.GET){
			response = doGet(url);
		
			if(debug)
				RequestLogger.logResponse(host, request, starTime, response);
			
			result = request.parseResponse(response);
			
		}else if(request.getMethod() == SLRequest.Method.POST){
			response = doPost(url, request.getBody());
			
			if(debug)
				RequestLogger.logResponse(host, request, starTime, response);
			
			result = request.parseResponse(response);
			
		}
		return result;
	}
	
	/**
	 * Получаем заранее подготовленный ответ на GET-запрос в виде {@link JSONObject}
	 * @param url
	 * @return
	 * @throws SLConnectorException 
	 */
	public JSONObject doGet(final String url) throws SLConnectorException {
		JSONObject json = null;
		// Any failure, including an interrupted sleep or an error in the resolver, becomes
		// SLConnectorException.
		try {
			//типа отправка запроса
			Thread.sleep(100);
			
			json = requestResolver.resolveGET(url);
		} catch (final Throwable e) {
			throw new SLConnectorException(e);	
		}
		return json;
	}
	
	/**
	 * Получаем заранее подготовленный ответ на POST-запрос в виде {@link JSONObject}
	 * @param url
	 * @param body
	 * @return
	 * @throws SLConnectorException 
	 */
	public JSONObject doPost(final String url, final JSONObject body) throws SLConnectorException {
		JSONObject json = null;
		
		// POSTs wait 1000 ms, except URLs containing "slices" or "tracks", which are answered at
		// once; doGet always waits 100 ms.
		try {
			//типа отправка запроса			
			if(!url.contains("slices") && !url.contains("tracks"))
				Thread.sleep(1000);
			
			json = requestResolver.resolvePOST(url, body);
			
		} catch (final Throwable e) {
			throw new SLConnectorException(e);	
		}
		return json;
	}
}
