/*
 * Forwards each executor call either to a Volley-based executor or to the demo executor.
 * DemoUtil.isDemoMode is checked on every call, so a mode switch takes effect on the next request.
 * Both delegates are created up front with the same context, host and debug flag.
 */
package ru.gardavex.backend.api.executor;

import android.content.Context;

import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.core.DemoUtil;

/**
 * Передает запросы либо реальному исполнителю, либо исполнителю ДЕМО-режима,
 * в зависимости от того, включен ли ДЕМО-режим.
 *
 */
public class SLRequestExecutorProxy implements SLRequestExecutor {

	/**
	 * Kept only so that each call can read the current demo-mode setting.
	 */
	private final Context context;

	private final SLRequestExecutor realConnector; 

	private final SLRequestExecutor demoConnector;
	
	public SLRequestExecutorProxy(Context context, String host, boolean debug) {
		super();
		this.context = context;
		this.realConnector = new SLRequestExecutorVolley(context, host, debug);
		this.demoConnector = new SLRequestExecutorDemo(context, host, debug);
		
	}
	
	@Override
	public void stop() {
		// Only the executor of the current mode is stopped; the other one gets no call.
		if(isDemoMode()){
			this.demoConnector.stop();
		}else{
			this.realConnector.stop();
		}
	}

	@Override
	public <T> T executeSync(final SLRequest<T> request) throws SLException {
		return isDemoMode()
				? this.demoConnector.executeSync(request)
				: this.realConnector.executeSync(request);
	}

	@Override
	public <T> T executeSync(final SLRequest<T> request, long timeout) throws SLException {
		return isDemoMode()
				? this.demoConnector.executeSync(request, timeout)
				: this.realConnector.executeSync(request, timeout);
	}

	@Override
	public <T> void executeAsync(final SLRequest<T> request, final Callback<T> callback) {
		executeAsyncInternal(request, callback, true);
	}
	
	@Override
	public void cancelAll(Object tag) {
		// The tag goes only to the executor of the current mode.
		if(isDemoMode()){
			this.demoConnector.cancelAll(tag);
		}else{
			this.realConnector.cancelAll(tag);
		}
	}

	private <T> void executeAsyncInternal(final SLRequest<T> request, final Callback<T> callback, final boolean repeatIfSessionExpired) {
		// Async requests are routed the same way, and the callback is handed straight to the
		// chosen executor.
		if(isDemoMode())
			this.demoConnector.executeAsync(request, callback);
		else
			this.realConnector.executeAsync(request, callback);
	}
	
	private boolean isDemoMode(){
		return DemoUtil.isDemoMode(context);
	}
}
