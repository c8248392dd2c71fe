/*
 * Non-blocking contract for sending the eight app and device strings, where the outcome goes to
 * the callback rather than to a return value.
 */
package ru.gardavex.backend.api.app;

import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.SLResponse;

public interface AsyncAppAPI {
    void sendData(
            String osType,
            String osVersion,
            String appVersion,
            String phoneModel,
            String networkType,
            String theme,
            String language,
            String locale,
            Callback<SLResponse> callback
    );
}
