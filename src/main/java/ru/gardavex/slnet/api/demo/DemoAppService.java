/*
 * Demo implementation of the app-data endpoint: send ignores the given AppData and emits one
 * SlnetResponse with code 200 and code string OK, then completes.
 */
package ru.gardavex.slnet.api.demo;

import retrofit2.http.Body;

import ru.gardavex.slnet.api.SlnetAppService;
import ru.gardavex.slnet.api.SlnetResponse;
import ru.gardavex.slnet.api.v2.auth.login.AppData;

import rx.Observable;

public class DemoAppService implements SlnetAppService {

    @Override
    public Observable<SlnetResponse> send(@Body AppData appData) {
        SlnetResponse response = new SlnetResponse();
        response.setCode(200);
        response.setCodeString("OK");
        return Observable.just(response);
    }
}
