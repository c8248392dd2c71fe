/*
 * Demo authentication: authSlid ignores the given credentials and answers with an SLIDResponse
 * that carries the fixed demo user id, delivered after a short delay.
 */
package ru.gardavex.slnet.api.demo;

import java.util.concurrent.TimeUnit;

import retrofit2.http.Body;

import ru.gardavex.core.DemoData;
import ru.gardavex.slnet.api.SlnetAuthService;
import ru.gardavex.slnet.api.v2.auth.AuthData;
import ru.gardavex.slnet.api.v2.auth.slid.SLIDResponse;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public class DemoAuthService implements SlnetAuthService {

    /**
     * Set once in the constructor to the computation scheduler, which runs the delay timer.
     */
    private Scheduler scheduler;

    public DemoAuthService() {
        this.scheduler = Schedulers.computation();
    }

    @Override
    public Observable<SLIDResponse> authSlid(@Body AuthData authData) {
        SLIDResponse response = new SLIDResponse();
        response.setUserId(DemoData.DEMO_USER_ID);
        // delay makes the response arrive 300 ms after subscription on a computation thread, so
        // subscribers get it asynchronously rather than on the thread that subscribed.
        return Observable.just(response).delay(300, TimeUnit.MILLISECONDS, scheduler);
    }


}
