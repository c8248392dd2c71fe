package ru.gardavex.backend.api.app;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLException;

/**
 * Sends the app's and phone's data (OS, versions, model, network, theme, language, locale) to the
 * server, blocking until it answers.
 */
public interface AppAPI {

    SLResponse sendData(
            String osType,
            String osVersion,
            String appVersion,
            String phoneModel,
            String networkType,
            String theme,
            String language,
            String locale
    ) throws SLException;
}
