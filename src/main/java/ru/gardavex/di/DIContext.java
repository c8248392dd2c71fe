/*
 * Holds the process-wide dependency graphs in one static singleton. init builds the SDK graph
 * first, then the app graph on top of it, then four child graphs that each depend on the app
 * graph. The accessor methods hand these graphs out. Every accessor returns null until init has
 * run, and a second call to init replaces all six graphs with new ones.
 */
package ru.gardavex.di;

import ru.gardavex.app.SLApplication;
import ru.gardavex.firebase.data.FirebaseConfigImpl;
import ru.gardavex.firebase.data.FirebaseImpl;
import ru.gardavex.sdk.SdkManager;
import ru.gardavex.sdk.di.SdkComponent;
import ru.gardavex.sound.SoundPlayerImpl;
import ru.gardavex.util.AppUtil;

public class DIContext {

    /**
     * Created when the class loads, so getInstance never returns null, even before the graphs
     * inside it exist.
     */
    private static final DIContext INSTANCE = new DIContext();

    public static DIContext getInstance() {
        return INSTANCE;
    }

    private SdkComponent sdkComponent;
    private AppComponent appComponent;
    private PresenterComponent presenterComponent;
    private ServiceComponent serviceComponent;
    private ReceiverComponent receiverComponent;
    private ViewComponent viewComponent;

    public void init(SLApplication application) {
        // These suppliers read appComponent through app(), and appComponent is only assigned in
        // the next statement. They work only if they are invoked after init has finished.
        sdkComponent = SdkManager.init(application,
                () -> AppUtil.createAppData(application),
                () -> app().getUserStore().hasUser(),
                () -> app().getUserStore().getUserId(),
                new FirebaseImpl(),
                new FirebaseConfigImpl(),
                application,
                new SoundPlayerImpl(application)
        );
        // This build needs sdkComponent from the step above, because AppComponent declares
        // SdkComponent as a required dependency.
        appComponent = DaggerAppComponent.builder()
                .sdkComponent(sdkComponent)
                .jiraModule(new JiraModule(application))
                .appModule(new AppModule(application))
                .storeModule(new StoreModule())
                .build();
        // All four child graphs share this one appComponent, so the app-scoped objects they obtain
        // are the same instances.
        presenterComponent = DaggerPresenterComponent.builder().appComponent(appComponent).build();
        serviceComponent = DaggerServiceComponent.builder().appComponent(appComponent).build();
        receiverComponent = DaggerReceiverComponent.builder().appComponent(appComponent).build();
        viewComponent = DaggerViewComponent.builder().appComponent(appComponent).build();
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

    public ReceiverComponent receiver() {
        return receiverComponent;
    }

    public ViewComponent view() {
        return viewComponent;
    }

}
