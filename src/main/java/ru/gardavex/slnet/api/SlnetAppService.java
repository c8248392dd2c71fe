/*
 * Retrofit interface that posts AppData as the JSON body to app.data, relative to the endpoint set
 * in SlnetClientImpl.init.
 */
package ru.gardavex.slnet.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import ru.gardavex.slnet.api.v2.auth.login.AppData;

import rx.Observable;

public interface SlnetAppService {

    @POST("app.data")
    Observable<SlnetResponse> send(@Body AppData appData);


}
