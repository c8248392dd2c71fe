/*
 * Holds objects supplied by the app: a Context, an AppDataProvider, an AuthorizationProvider and
 * an UnauthorizedHandler. It combines them with graph-provided dependencies to build the device
 * looper, the keep-alive manager and the session. All three are @Singleton, so each is built once
 * per component.
 */
package ru.gardavex.sdk.di;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

import ru.gardavex.ble.s6.DeviceManagerHid;
import ru.gardavex.ble.s6.android.KeepAliveManager;
import ru.gardavex.ble.s6.android.KeepAliveManagerImpl;
import ru.gardavex.ble.w5.W5DeviceManager;
import ru.gardavex.id.api.SlidStore;
import ru.gardavex.sdk.AppDataProvider;
import ru.gardavex.sdk.AuthorizationProvider;
import ru.gardavex.sdk.UnauthorizedHandler;
import ru.gardavex.sdk.cmd.domain.engine.CmdEngine;
import ru.gardavex.sdk.device.data.DeviceLooper;
import ru.gardavex.sdk.device.data.DeviceLooperImpl;
import ru.gardavex.sdk.device.data.DeviceStore;
import ru.gardavex.sdk.device.data.SLSession;
import ru.gardavex.sdk.device.domain.Session;
import ru.gardavex.sdk.time.TimeProviderNtp;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.dao.SlnetDaoManager;

import rx.Scheduler;

@dagger.Module
public class SessionModule {

    /**
     * These fields are set once in the constructor and read by the provider methods. Dagger cannot
     * create this module itself, so the caller passes the instance in when building the component.
     */
    private final Context context;
    private final AppDataProvider appDataProvider;
    private final AuthorizationProvider authorizationProvider;
    private final UnauthorizedHandler unauthorizedHandler;

    public SessionModule(Context context, AppDataProvider appDataProvider,
                         AuthorizationProvider authorizationProvider, UnauthorizedHandler unauthorizedHandler) {
        this.context = context;
        this.appDataProvider = appDataProvider;
        this.authorizationProvider = authorizationProvider;
        this.unauthorizedHandler = unauthorizedHandler;
    }

    @Provides
    @Singleton
    public DeviceLooper provideDeviceLooper(SlnetClient slnetClient) {
        // The looper depends only on SlnetClient. As a singleton, it is the same DeviceLooper that
        // provideSession receives.
        return new DeviceLooperImpl(slnetClient);
    }

    @Provides
    @Singleton
    public KeepAliveManager provideKeepAliveManager() {
        // Only the module's Context is passed; the keep-alive manager gets nothing else from the
        // graph.
        return new KeepAliveManagerImpl(context);
    }

    @Provides
    @Singleton
    public Session provideSession(DeviceStore deviceStore, SlidStore slidStore,
                                  SlnetClient slnetClient, SlnetDaoManager slnetDAOs, CmdEngine cmdEngine, DeviceLooper deviceLooper,
                                  W5DeviceManager w5DeviceManager, DeviceManagerHid deviceManager, Scheduler scheduler) {

        // The NTP time provider is created here rather than bound in the graph, so it belongs to
        // this session alone and uses the module's Context.
        final TimeProviderNtp timeProvider = new TimeProviderNtp(context);
        // The three app callbacks held by the module come first, followed by the injected
        // dependencies. The arguments must stay in SLSession's constructor order because several
        // share no type that would catch a swap.
        return new SLSession(appDataProvider, authorizationProvider, unauthorizedHandler, slidStore, deviceStore,
                slnetClient, slnetDAOs, cmdEngine, deviceLooper, w5DeviceManager, deviceManager, timeProvider, scheduler);
    }
}
