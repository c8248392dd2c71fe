/*
 * Dagger component for the app scope, depending on SdkComponent and installing AppModule and
 * StoreModule. Its getters expose both module bindings and objects taken straight from
 * SdkComponent, and DaggerAppComponent implements them. DIContext builds it and hands it to
 * DaggerPresenterComponent, which pulls each presenter field through these getters, so a getter
 * removed here breaks presenter injection.
 */
package ru.gardavex.wear2.di;

import android.content.Context;

import dagger.Component;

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
import ru.gardavex.app.UserStore;
import ru.gardavex.wear2.auth.WearableAPIManager;

@AppScope
@Component(dependencies = SdkComponent.class, modules = {
        AppModule.class,
        StoreModule.class,
})
public interface AppComponent {
    // Fills the application's injectable fields; the implementation sets the slid client, slnet
    // client, slnet store and device interactor.
    void inject(SLWear2Application application);

    Context getContext();

    UserStore getUserStore();

    AppStore getAppStore();

    ResourcesStore getResourcesStore();

    NetworkManager getNetworkManager();

    DeviceInteractor getDeviceInteractor();

    CmdInteractor getCmdInteractor();

    StorageInteractor getStorageInteractor();

    LogInteractor getLogInteractor();

    SlidStore getSlidStore();

    SlidClient getSlidClient();

    SlnetStore getSlnetStore();

    SlnetClient getSlnetClient();

    CmdEngine getCmdEngine();

    WearableAPIManager getWearableAPI();
}
