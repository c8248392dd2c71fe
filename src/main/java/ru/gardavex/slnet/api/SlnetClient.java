/*
 * Entry point to the SLNET API. It exposes one service per area plus a logged SLID sign-in call.
 * init must run with the host before the real services exist.
 */
package ru.gardavex.slnet.api;

import ru.gardavex.slnet.api.v2.auth.AuthData;
import ru.gardavex.slnet.api.v2.auth.slid.SLIDResponse;

import rx.Observable;

public interface SlnetClient {

    /**
     * Log tag used by implementations.
     */
    String TAG = "SlnetClient";

    SlnetAppService app();

    SlnetAuthService auth();

    SlnetUserService user();

    SlnetDeviceService device();

    SlnetLibraryService library();

    SlnetAgreementService agreement();

    /**
     * Инициализация сервиса
     * @param endpoint - адрес сервиса
     */
    void init(final String endpoint);

    /**
     * Авторизация по StarLineID
     */
    Observable<SLIDResponse> authSlid(final AuthData authData);

}
