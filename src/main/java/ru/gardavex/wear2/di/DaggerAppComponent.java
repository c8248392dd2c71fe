/*
 * Dagger-generated implementation of AppComponent. Module bindings go through Provider fields
 * created once in initialize, each wrapped in DoubleCheck so the first get builds the object and
 * later calls return that same instance; SdkComponent-backed getters instead delegate on every
 * call and only check for null. Instances come only from Builder, which requires an AppModule and
 * an SdkComponent and supplies a default StoreModule.
 */
package ru.gardavex.wear2.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidStore;
import ru.gardavex.log.interactor.LogInteractor;
import ru.gardavex.sdk.android.network.NetworkManager;
import ru.gardavex.sdk.cmd.domain.CmdInteractor;
import ru.gardavex.sdk.cmd.domain.engine.CmdEngine;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.sdk.di.SdkComponent;
import ru.gardavex.sdk.settings.storage.StorageInteractor;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.SlnetStore;
import ru.gardavex.app.AppStore;
import ru.gardavex.wear2.app.SLWear2Application;
import ru.gardavex.wear2.app.SLWear2Application_MembersInjector;
import ru.gardavex.app.UserStore;
import ru.gardavex.wear2.auth.WearableAPIManager;

public final class DaggerAppComponent implements AppComponent {
    /**
     * Each Provider field is assigned in initialize and memoizes its module's result for this
     * component's lifetime.
     */
    private Provider<Context> providesContextProvider;

    private Provider<Application> providesApplicationProvider;

    private Provider<UserStore> providesUserStoreProvider;

    private Provider<AppStore> providesAppStoreProvider;

    private Provider<ResourcesStore> providesResourcesStoreProvider;

    private Provider<WearableAPIManager> provideWearableAPIManagerProvider;

    /**
     * Source for every SDK-level getter and injected application field; queried at request time,
     * never cached.
     */
    private final SdkComponent sdkComponent;

    private final DaggerAppComponent appComponent = this;

    /**
     * Private, so only Builder.build creates instances, after validating its parameters.
     */
    private DaggerAppComponent(AppModule appModuleParam, StoreModule storeModuleParam, SdkComponent sdkComponentParam) {
        this.sdkComponent = sdkComponentParam;

        initialize(appModuleParam, storeModuleParam, sdkComponentParam);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: the three store providers receive providesApplicationProvider, so it must be
     * assigned before them or they would capture null.
     */
    private void initialize(final AppModule appModuleParam, final StoreModule storeModuleParam,
            final SdkComponent sdkComponentParam) {
        // No module method runs here; DoubleCheck defers each call until the first get.
        this.providesContextProvider =
                DoubleCheck.provider(AppModule_ProvidesContextFactory.create(appModuleParam));
        this.providesApplicationProvider = DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(appModuleParam
        ));
        // The store factories take the Application provider rather than the Application, so each
        // store is built only when first requested.
        this.providesUserStoreProvider =
                DoubleCheck.provider(StoreModule_ProvidesUserStoreFactory.create(storeModuleParam, providesApplicationProvider));
        this.providesAppStoreProvider =
                DoubleCheck.provider(StoreModule_ProvidesAppStoreFactory.create(storeModuleParam, providesApplicationProvider));
        this.providesResourcesStoreProvider =
                DoubleCheck.provider(StoreModule_ProvidesResourcesStoreFactory.create(storeModuleParam, providesApplicationProvider));
        // Cached, so every getWearableAPI caller, including each LoginPresenter injection,
        // receives the same WearableAPIManagerImpl.
        this.provideWearableAPIManagerProvider =
                DoubleCheck.provider(AppModule_ProvideWearableAPIManagerFactory.create(appModuleParam));
    }

    @Override
    public void inject(SLWear2Application application) {
        injectSLWear2Application(application);
    }

    @Override
    public Context getContext() {
        // First call runs AppModule.providesContext; later calls return the cached Application.
        return providesContextProvider.get();
    }

    @Override
    public UserStore getUserStore() {
        return providesUserStoreProvider.get();
    }

    @Override
    public AppStore getAppStore() {
        return providesAppStoreProvider.get();
    }

    @Override
    public ResourcesStore getResourcesStore() {
        return providesResourcesStoreProvider.get();
    }

    @Override
    public NetworkManager getNetworkManager() {
        // Not cached here: each call asks sdkComponent again and throws NullPointerException if it
        // returns null.
        return Preconditions.checkNotNullFromComponent(sdkComponent.getNetworkManager());
    }

    @Override
    public DeviceInteractor getDeviceInteractor() {
        return Preconditions.checkNotNullFromComponent(sdkComponent.getDeviceInteractor());
    }

    @Override
    public CmdInteractor getCmdInteractor() {
        return Preconditions.checkNotNullFromComponent(sdkComponent.getCmdInteractor());
    }

    @Override
    public StorageInteractor getStorageInteractor() {
        return Preconditions.checkNotNullFromComponent(sdkComponent.getStorageInteractor());
    }

    @Override
    public LogInteractor getLogInteractor() {
        return Preconditions.checkNotNullFromComponent(sdkComponent.getLogInteractor());
    }

    @Override
    public SlidStore getSlidStore() {
        return Preconditions.checkNotNullFromComponent(sdkComponent.getSlidStore());
    }

    @Override
    public SlidClient getSlidClient() {
        return Preconditions.checkNotNullFromComponent(sdkComponent.getSlidClient());
    }

    @Override
    public SlnetStore getSlnetStore() {
        return Preconditions.checkNotNullFromComponent(sdkComponent.getSlnetStore());
    }

    @Override
    public SlnetClient getSlnetClient() {
        return Preconditions.checkNotNullFromComponent(sdkComponent.getSlnetClient());
    }

    @Override
    public CmdEngine getCmdEngine() {
        return Preconditions.checkNotNullFromComponent(sdkComponent.getCmdEngine());
    }

    @Override
    public WearableAPIManager getWearableAPI() {
        return provideWearableAPIManagerProvider.get();
    }

    /**
     * Sets four fields through the generated members injector, fetching each value from
     * sdkComponent at injection time; a null from the SDK throws before later fields are set.
     */
    private SLWear2Application injectSLWear2Application(SLWear2Application instance) {
        SLWear2Application_MembersInjector.injectSlidClient(instance, Preconditions.checkNotNullFromComponent(sdkComponent.getSlidClient()));
        SLWear2Application_MembersInjector.injectSlnetClient(instance, Preconditions.checkNotNullFromComponent(sdkComponent.getSlnetClient()));
        SLWear2Application_MembersInjector.injectSlnetStore(instance, Preconditions.checkNotNullFromComponent(sdkComponent.getSlnetStore()));
        SLWear2Application_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(sdkComponent.getDeviceInteractor()));
        return instance;
    }

    /**
     * Collects the modules and the SDK component; each setter rejects null immediately through
     * checkNotNull.
     */
    public static final class Builder {
        private AppModule appModule;

        private StoreModule storeModule;

        private SdkComponent sdkComponent;

        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder storeModule(StoreModule storeModule) {
            this.storeModule = Preconditions.checkNotNull(storeModule);
            return this;
        }

        public Builder sdkComponent(SdkComponent sdkComponent) {
            this.sdkComponent = Preconditions.checkNotNull(sdkComponent);
            return this;
        }

        public AppComponent build() {
            // Checks run in this order, so a missing AppModule is reported before a missing
            // SdkComponent.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            // StoreModule has a no-argument constructor, so it is optional and defaulted;
            // AppModule is required because it needs the Application.
            if (storeModule == null) {
                this.storeModule = new StoreModule();
            }
            // A missing sdkComponent throws IllegalStateException here rather than failing later
            // at the first SDK getter.
            Preconditions.checkBuilderRequirement(sdkComponent, SdkComponent.class);
            return new DaggerAppComponent(appModule, storeModule, sdkComponent);
        }
    }
}
