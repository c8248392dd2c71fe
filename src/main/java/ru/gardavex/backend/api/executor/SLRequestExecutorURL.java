/*
 * Executes SLRequest objects over HttpsURLConnection, sending and receiving JSON, with 90-second
 * connect and read timeouts. perform runs performInternal, which builds host plus path and calls
 * doGet or doPost to fetch a JSONObject; request.parseResponse then produces the result. When an
 * auth error (SLResponseAuthException) is raised, perform replays the request held by AuthHandler
 * and retries the original once. Session cookies are kept by a CookieManager that the constructor
 * installs as the process-wide default handler, and HttpURLConnection consults that handler on
 * every request. executeAsync runs the same perform call on an AsyncTask and reports the outcome
 * through the Callback.
 */
package ru.gardavex.backend.api.executor;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLConnectorException;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.backend.api.exception.SLResponseAuthException;
import ru.gardavex.backend.api.exception.SLResponseException;

public class SLRequestExecutorURL implements SLRequestExecutor {

	/**
	 * Charset named in the Accept-Charset header of each request.
	 */
	public static final String UTF_8 = "utf-8";
	private final Context context;
	private final String host;
	private final boolean debug;

	
	/**
	 * TimeUnit gives 90 s = 90000 ms, applied separately to connecting and to reading.
	 */
	private final int timeoutMs = (int) TimeUnit.SECONDS.toMillis(90);

	private final AuthHandler authHandler;
	
	public SLRequestExecutorURL(Context context, String host, boolean debug) {
		super();

		this.context = context;
		this.host = host;
		this.debug = debug;
		this.authHandler = new AuthHandler(context, debug);
		
		// A null store makes CookieManager use its in-memory default store, and ACCEPT_ALL keeps
		// cookies from any host. setDefault is global, so each new executor replaces the current
		// handler, and cookies collected under the old one are not carried over.
		CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    	CookieHandler.setDefault(cookieManager);
	}

	@Override
	public void stop() {
	
	}

	@Override
	public <T> T executeSync(final SLRequest<T> request) throws SLException {
		// perform already turns transfer failures into SLConnectorException; runtime errors from
		// parseResponse propagate unwrapped.
		return perform(request);
	}

	@Override
	public <T> T executeSync(final SLRequest<T> request, long timeout) throws SLException {
		return perform(request);
	}

	@Override
	public <T> void executeAsync(final SLRequest<T> request, final Callback<T> callback) {
		
		AsyncTask<Void, Void, T> task = new AsyncTask<Void, Void, T>(){
			private SLException e;
			@Override
			protected T doInBackground(Void... params) {
				// An SLResponseException is kept as it is, and anything else thrown by perform is
				// wrapped in a new SLConnectorException. onPostExecute then runs on the main
				// thread and calls onFailure when an error was stored, otherwise onSuccess.
				try {
					
					return perform(request);
					
				} catch (SLResponseException e) {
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
		// From Honeycomb on, execute() runs tasks one at a time, so the thread pool lets requests
		// overlap.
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
	 * @throws SLConnectorException 
	 * @throws SLResponseException
	 */
	private <T> T perform(SLRequest<T> request) throws SLConnectorException, SLResponseException {
		T result;
		try {
			
			result = performInternal(request);
			// Each request that succeeds is handed to authHandler.handleSLIDRequest;
			// getSLIDRequest later supplies the request to replay after an auth failure.
			authHandler.handleSLIDRequest(request);
			
		} catch (SLResponseAuthException e1) {
			
			// With no recorded request the auth error is rethrown. Otherwise the replay's result
			// is ignored and the original request is sent once more. An auth failure from either
			// call propagates, so the retry cannot repeat.
			if (authHandler.getSLIDRequest() == null)
				throw e1;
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
	 * @throws SLConnectorException 
	 * @throws SLResponseException
	 */
	private <T> T performInternal(final SLRequest<T> request) throws SLConnectorException, SLResponseException {
		JSONObject response;
		T result = null;

		//запоминаем время начала отправки запроса
    	long starTime = 0;
    	// logRequest supplies the start time that logResponse measures from; with debug off it
    	// stays 0 and neither logger is called.
    	if(debug)
    		starTime = RequestLogger.logRequest(host, request);

		String url = host + request.getPath();
		
		// Methods other than GET and POST open no connection and return null.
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
	 * Создаем http запрос, отправляем и парсим ответ в {@link JSONObject}
	 * @param urlText
	 * @return
	 * @throws SLConnectorException 
	 */
	public JSONObject doGet(String urlText) throws SLConnectorException {
	    JSONObject result = null;
	    BufferedReader reader = null;
	    OutputStream outputStream = null;
	    try {
	        //set the connection
	        URL url =  new URL(urlText);
	        // The cast needs an https host: an http URL yields a plain HttpURLConnection, and the
	        // resulting ClassCastException reaches the caller as SLConnectorException.
	        HttpsURLConnection conn =  (HttpsURLConnection)url.openConnection();
	        conn.setRequestMethod("GET");                   
	        conn.setConnectTimeout(timeoutMs);
	        conn.setReadTimeout(timeoutMs);
	        conn.setUseCaches (false);
	        conn.setDoInput(true);
	        conn.setDoOutput(false);
	       
	        conn.setRequestProperty("Accept-Charset", UTF_8);
	        
	        // bodyStr stays null here, so a GET writes no body and outputStream remains null.
	        String bodyStr = null;
	        conn.setRequestProperty( "Content-Type", "application/json;charset=utf-8"); 
	        	        	        
	        //write the body
	        conn.connect();
	        if (bodyStr != null) {
	            DataOutputStream writer = new DataOutputStream(conn.getOutputStream());
	            writer.write(bodyStr.getBytes());
	            outputStream = writer;
	            writer.flush();
	            writer.close();
	        }
	        //now read the InputStream as String
	        reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	        StringBuilder sb = new StringBuilder();
	        String line;
	        // Lines are joined without separators, which leaves JSON meaning unchanged because a
	        // raw newline can only be whitespace between tokens.
	        while ((line = reader.readLine()) != null) {
	            sb.append(line);
	        }
	        result = new  JSONObject(sb.toString());
	        
	    } catch (Throwable e) {
	        // Every failure, from a malformed URL through timeouts to invalid JSON, reaches the
	        // caller as SLConnectorException.
	        throw new SLConnectorException(e);
	    } finally{
	        //close the resources
	        try {
	            if (reader !=null)  {
	                reader.close();
	            }
	            if (outputStream !=null)    {
	                outputStream.flush();
	                outputStream.close();
	            }
	        } catch (IOException e) {
	        	e.printStackTrace();
	        }

	    }
	    return result;
	}

	/**
	 * Создаем http запрос, отправляем и парсим ответ в {@link JSONObject}
	 * @param urlText
	 * @param body
	 * @return
	 * @throws SLConnectorException 
	 */
	public JSONObject doPost(String urlText, final JSONObject body) throws SLConnectorException {
	    JSONObject result = null;
	    BufferedReader reader = null;
	    OutputStream outputStream = null;
	    try {
	        //set the connection
	        URL url =  new URL(urlText);
	        HttpsURLConnection conn =  (HttpsURLConnection)url.openConnection();
	        conn.setRequestMethod("POST");                   
	        conn.setConnectTimeout(timeoutMs);
	        conn.setReadTimeout(timeoutMs);
	        conn.setUseCaches (false);
	        conn.setDoInput(true);
	        conn.setDoOutput(true);
	       
	        conn.setRequestProperty("Accept-Charset", UTF_8);
	        
	        String bodyStr = null;
	        conn.setRequestProperty( "Content-Type", "application/json;charset=utf-8"); 
	        // A null body sends no payload, even though output is enabled.
	        if (body != null) {
	            bodyStr = body.toString();
	        } 	        	        
	        //write the body
	        conn.connect();
	        // The writer is closed before getInputStream is called, so the whole body is sent
	        // before the response is read.
	        if (bodyStr != null) {
	            DataOutputStream writer = new DataOutputStream(conn.getOutputStream());
	            // getBytes uses the platform default charset, UTF-8 on Android, which matches the
	            // charset declared in Content-Type.
	            writer.write(bodyStr.getBytes());
	            outputStream = writer;
	            writer.flush();
	            writer.close();
	        }
	        //now read the InputStream as String
	        reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	        StringBuilder sb = new StringBuilder();
	        String line;
	        while ((line = reader.readLine()) != null) {
	            sb.append(line);
	        }
	        result = new  JSONObject(sb.toString());
	        
	    } catch (Throwable e) {
	        throw new SLConnectorException(e);
	    } finally{
	        //close the resources
	        try {
	            if (reader !=null)  {
	                reader.close();
	            }
	            if (outputStream !=null)    {
	                outputStream.flush();
	                outputStream.close();
	            }
	        } catch (IOException e) {
	        	e.printStackTrace();
	        }

	    }
	    return result;
	}

	private static void addBodyIfExists(HttpURLConnection connection, JSONObject body) throws IOException {
		byte[] bytes = null;
		OutputStream out = null;
		try {
			bytes = body.toString().getBytes();
			if (bytes != null) {
				connection.setDoOutput(true);
				out = new BufferedOutputStream(connection.getOutputStream());
				out.write(bytes);
			}
		} finally {
			if (out != null) {
				out.flush();
				out.close();
			}
		}
	}
	
	private HttpsURLConnection openConnection(URL url, String requestMethod) throws IOException
	{
	    
		HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
		
		connection.setRequestMethod(requestMethod);
		
		connection.setConnectTimeout(timeoutMs);
		connection.setReadTimeout(timeoutMs);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		
		connection.setRequestProperty("Accept-Charset", UTF_8);
		connection.setRequestProperty( "Content-Type", "application/json;charset=utf-8");
		
		return connection;
	}
}
