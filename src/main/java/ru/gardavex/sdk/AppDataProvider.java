package ru.gardavex.sdk;

import ru.gardavex.slnet.api.v2.auth.login.AppData;

/**
 * Supplies app info; SdkManager backs it with AppDataCreator::create.
 */
public interface AppDataProvider {

    /**
     * Provides some info about android app
     *
     * @return Object contains app info parts.
     */
    AppData getAppData();

}
