/*
 * Builds the OkHttp and Retrofit stack for the SLNET JSON API and hands out its service proxies.
 * Each accessor switches to DemoInteractor's service whenever DemoManager reports demo mode. The
 * constructor only stores collaborators; init must be called with the host to build the client and
 * the six real services, and until then those fields are null. Demo mode is checked on every
 * accessor call, so toggling it takes effect without rebuilding anything.
 */
package ru.gardavex.slnet.api;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.gardavex.core.DemoManager;
import ru.gardavex.core.ThreadFactoryBuilder;
import ru.gardavex.log.SLog;
import ru.gardavex.slnet.api.demo.DemoInteractor;
import ru.gardavex.slnet.api.interceptor.ErrorInterceptor;
import ru.gardavex.slnet.api.interceptor.HeaderInterceptor;
import ru.gardavex.slnet.api.interceptor.RetryInterceptor;
import ru.gardavex.slnet.api.interceptor.SlnetClientLogger;
import ru.gardavex.slnet.api.v2.auth.AuthData;
import ru.gardavex.slnet.api.v2.auth.slid.SLIDResponse;

import rx.Observable;
import rx.schedulers.Schedulers;

public class SlnetClientImpl implements SlnetClient {

    /**
     * Read timeout in seconds, applied in init.
     */
    private static final int TIMEOUT_READ = 60;
    /**
     * One static pool shared by all instances. Retrofit subscribes the real services' Observables
     * on it, so at most four such calls run at once.
     */
    private static final Executor EXECUTOR = Executors.newFixedThreadPool(4,
            new ThreadFactoryBuilder().setAlias("slnet").build());

    private final String userAgent;

    private final Gson gson;
    private final CookieJar cookieJar;
    private final SlnetStore slnetStore;
    private final AppDataCreator appDataCreator;

    private final DemoManager demoManager;
    private final DemoInteractor demoInteractor;

    /**
     * Set by init to host plus /json/; for example, host h gives base URL h/json/.
     */
    private String endpoint;

    /**
     * The real service proxies, null until init runs and replaced on each later init call.
     */
    private SlnetAppService appService;
    private SlnetAuthService authService;
    private SlnetUserService userService;
    private SlnetDeviceService deviceService;
    private SlnetLibraryService libraryService;
    private SlnetAgreementService agreementService;

    public SlnetClientImpl(String userAgent,
                           Gson gson,
                           CookieJar cookieJar,
                           SlnetStore slnetStore,
                           AppDataCreator appDataCreator,
                           DemoManager demoManager,
                           DemoInteractor demoInteractor) {
        // userAgent is the only argument that is checked; init later passes it to
        // HeaderInterceptor.
        if (userAgent == null) {
            throw new IllegalArgumentException("userAgent must not be null");
        }
        this.userAgent = userAgent;
        this.gson = gson;
        this.cookieJar = cookieJar;
        this.slnetStore = slnetStore;
        this.appDataCreator = appDataCreator;
        this.demoManager = demoManager;
        this.demoInteractor = demoInteractor;
    }

    @Override
    public void init(final String host) {
        // The trailing slash is needed because Retrofit rejects a base URL that does not end in /
        // and resolves relative paths such as v2/auth.slid against it.
        endpoint = host + "/json/";

        // Application interceptors run in the order they are added, so RetryInterceptor wraps the
        // whole chain and SlnetClientLogger sits closest to the network. The Stetho network
        // interceptor sees the actual wire requests, including any retried by the authenticator.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new RetryInterceptor(slnetStore, appDataCreator, gson, endpoint))
                .addInterceptor(new HeaderInterceptor(userAgent))
                .addInterceptor(new ErrorInterceptor(gson))
                .addInterceptor(new SlnetClientLogger())
                .authenticator(new SlnetAuthenticator(slnetStore))
                .cookieJar(cookieJar)
                .addNetworkInterceptor(new StethoInterceptor())
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS);

        OkHttpClient client = builder.build();

        // Bodies are converted with the Gson instance passed to the constructor, so any adapters
        // registered on it apply to requests and responses.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.from(EXECUTOR)))
                .baseUrl(endpoint)
                .client(client)
                .build();

        // Each proxy is bound to this endpoint; a caller holding a proxy from an earlier init
        // keeps using the earlier client.
        appService = retrofit.create(SlnetAppService.class);
        authService = retrofit.create(SlnetAuthService.class);
        userService = retrofit.create(SlnetUserService.class);
        deviceService = retrofit.create(SlnetDeviceService.class);
        libraryService = retrofit.create(SlnetLibraryService.class);
        agreementService = retrofit.create(SlnetAgreementService.class);
    }
    @Override
    public SlnetAppService app() {
        // Demo mode is read on each call rather than cached, so the result follows DemoManager's
        // current state; the same pattern is used by every accessor below.
        return demoManager.isDemoEnabled() ? demoInteractor.appService() : this.appService;
    }

    @Override
    public Observable<SLIDResponse> authSlid(final AuthData authData) {
        // Goes through auth(), so in demo mode the demo service answers. doOnNext logs the user id
        // and the request data at verbose level for each emitted response without changing the
        // stream.
        return auth().authSlid(authData)
                .doOnNext(response -> SLog.v(TAG, "[authSlid] userId: %s; authData: %s", response.getUserId(), authData));
    }

    @Override
    public SlnetAuthService auth() {
        return demoManager.isDemoEnabled() ? demoInteractor.authService() : this.authService;
    }

    @Override
    public SlnetUserService user() {
        return demoManager.isDemoEnabled() ? demoInteractor.userService() : this.userService;
    }

    @Override
    public SlnetDeviceService device() {
        return demoManager.isDemoEnabled() ? demoInteractor.deviceService() : this.deviceService;
    }

    @Override
    public SlnetLibraryService library() {
        return demoManager.isDemoEnabled() ? demoInteractor.libraryService() : this.libraryService;
    }

    @Override
    public SlnetAgreementService agreement() {
        return demoManager.isDemoEnabled() ? demoInteractor.agreementService() : this.agreementService;
    }

}
