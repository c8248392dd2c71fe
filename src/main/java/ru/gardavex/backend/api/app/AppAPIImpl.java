/*
 * Blocking facade for sending app and device details: it packs the eight strings into a
 * SendDataRequest and runs it on the shared executor with executeSync. The result is the base
 * SLResponse, so only the code check applies.
 */
package ru.gardavex.backend.api.app;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.app.data.SendDataRequest;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.backend.api.executor.SLRequestExecutor;

public class AppAPIImpl implements AppAPI {
    private SLRequestExecutor connector;

    public AppAPIImpl(SLRequestExecutor connector) {
        this.connector = connector;
    }

    @Override
    public SLResponse sendData(
            String osType,
            String osVersion,
            String appVersion,
            String phoneModel,
            String networkType,
            String theme,
            String language,
            String locale
    ) throws SLException {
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
        // Returns only after the executor has produced a parsed response or thrown; failures reach
        // the caller as the SLException this method declares.
        return connector.executeSync(request);
    }
}
