/*
 * Retrofit interface for SLID sign-in: it posts AuthData to v2/auth.slid and emits the parsed
 * SLIDResponse through an RxJava Observable.
 */
package ru.gardavex.slnet.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import ru.gardavex.slnet.api.v2.auth.AuthData;
import ru.gardavex.slnet.api.v2.auth.slid.SLIDResponse;

import rx.Observable;

public interface SlnetAuthService {

    @POST("v2/auth.slid")
    Observable<SLIDResponse> authSlid(@Body AuthData authData);

}
