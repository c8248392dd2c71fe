/*
 * Non-blocking facade for sending app and device details: it builds the same SendDataRequest as
 * the blocking AppAPIImpl, so both send an identical payload. It then hands the request to
 * executeAsync, and the executor delivers the SLResponse or SLException to the callback.
 */
package ru.gardavex.backend.api.app;

import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.app.data.SendDataRequest;
import ru.gardavex.backend.api.executor.SLRequestExecutor;

public class AsyncAppAPIImpl implements AsyncAppAPI {

    private final SLRequestExecutor connector;

    public AsyncAppAPIImpl(SLRequestExecutor connector) {
        this.connector = connector;
    }

    @Override
    public void sendData(String osType, String osVersion, String appVersion, String phoneModel,
                         String networkType, String theme, String language, String locale,
                         Callback<SLResponse> callback
    ) {
        SendDataRequest request = new SendDataRequest(
                osType,
                osVersion,
                appVersion,
                phoneModel,
                networkType,
                theme,
                language,
                locale
        );
        // Returns without waiting, so the callback is the only place the result or error arrives.
        connector.executeAsync(request, callback);
    }

}
