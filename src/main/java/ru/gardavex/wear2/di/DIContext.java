/*
 * Process-wide singleton holding the four Dagger components. init must run once with the
 * application before any accessor, since all four return null until then. It builds them in
 * dependency order: SdkComponent, then AppComponent on top of it, then presenter and service
 * components on top of AppComponent.
 */
package ru.gardavex.wear2.di;

import ru.gardavex.sdk.SdkManager;
import ru.gardavex.sdk.di.SdkComponent;
import ru.gardavex.wear2.app.SLWear2Application;
import ru.gardavex.sound.SoundPlayerImpl;
import ru.gardavex.wear2.firebase.FirebaseConfigMock;
import ru.gardavex.wear2.firebase.data.FirebaseImpl;
import ru.gardavex.wear2.util.AppUtil;

public class DIContext {

    private static final DIContext INSTANCE = new DIContext();

    private SdkComponent sdkComponent;
    private AppComponent appComponent;
    private PresenterComponent presenterComponent;
    private ServiceComponent serviceComponent;

    public static DIContext getInstance() {
        return INSTANCE;
    }

    public void init(SLWear2Application app) {

        sdkComponent = SdkManager.init(
                app,
                () -> AppUtil.createAppData(app),
                () -> app().getUserStore().hasUser(),
                () -> app().getUserStore().getUserId(),
                new FirebaseImpl(),
                new FirebaseConfigMock(),
                app,
                new SoundPlayerImpl(app)
        );

        appComponent = DaggerAppComponent.builder()
                .sdkComponent(sdkComponent)
                .appModule(new AppModule(app))
                .storeModule(new StoreModule())
                .build();

        // Presenter and service components share this single appComponent, so they see the same
        // cached stores and WearableAPIManager.
        presenterComponent = DaggerPresenterComponent.builder()
                .appComponent(appComponent)
                .build();

        serviceComponent = DaggerServiceComponent.builder()
                .appComponent(appComponent)
                .build();
    }

    public SdkComponent sdk() {
        return sdkComponent;
    }

    public AppComponent app() {
        return appComponent;
    }

    public PresenterComponent presenter() {
        return presenterComponent;
    }

    public ServiceComponent service() {
        return serviceComponent;
    }
}
