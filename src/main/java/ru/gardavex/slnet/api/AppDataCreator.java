/*
 * Supplies a fresh AppData object on each call; SlnetClientImpl hands it to RetryInterceptor.
 */
package ru.gardavex.slnet.api;

import ru.gardavex.slnet.api.v2.auth.login.AppData;

public interface AppDataCreator {

    AppData create();

}
