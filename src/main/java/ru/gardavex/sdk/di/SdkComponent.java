/*
 * Declares the SDK's singleton Dagger component, which merges the listed modules into one object
 * graph. Each getter is an entry point that returns an object built by that graph. Because the
 * component carries @Singleton, bindings scoped @Singleton in these modules, such as the
 * Scheduler, Session, DeviceLooper and KeepAliveManager, are created once per component instance.
 * Those instances are shared by every getter and every dependent object; bindings without a scope
 * may yield a fresh object per request. SessionModule has only a constructor with arguments, so an
 * instance of it must be supplied when the component is built.
 */
package ru.gardavex.sdk.di;

import dagger.Component;

import javax.inject.Singleton;

import ru.gardavex.ble.s6.BleScanner;
import ru.gardavex.ble.s6.ConnectionRecoveryManager;
import ru.gardavex.ble.s6.DeviceManagerHid;
import ru.gardavex.ble.s6.DeviceManagerSupport;
import ru.gardavex.ble.s6.android.KeepAliveManager;
import ru.gardavex.ble.s6.di.S6BleModule;
import ru.gardavex.ble.w5.W5DeviceManager;
import ru.gardavex.ble.w5.di.W5BleModule;
import ru.gardavex.core.CoreModule;
import ru.gardavex.core.DemoManager;
import ru.gardavex.core.cache.CacheStore;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidStore;
import ru.gardavex.log.interactor.LogInteractor;
import ru.gardavex.sdk.android.network.NetworkManager;
import ru.gardavex.sdk.ble.BleDetector;
import ru.gardavex.sdk.ble.BleInteractor;
import ru.gardavex.sdk.ble.BleManager;
import ru.gardavex.sdk.ble.BondManager;
import ru.gardavex.sdk.ble.connection.RecoveryManagerProvider;
import ru.gardavex.sdk.cmd.domain.CmdInteractor;
import ru.gardavex.sdk.cmd.domain.engine.CmdEngine;
import ru.gardavex.sdk.device.data.DeviceStore;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.sdk.device.domain.Session;
import ru.gardavex.sdk.feedback.domain.FeedbackInteractor;
import ru.gardavex.sdk.firebase.FirebaseModule;
import ru.gardavex.sdk.firebase.domain.FirebaseManager;
import ru.gardavex.sdk.history.data.FilterStore;
import ru.gardavex.sdk.history.domain.HistoryInteractor;
import ru.gardavex.sdk.settings.alarm.AlarmModule;
import ru.gardavex.sdk.settings.alarm.domain.AlarmInteractor;
import ru.gardavex.sdk.settings.gen6.data.Gen6DirProvider;
import ru.gardavex.sdk.settings.gen6.data.Gen6Module;
import ru.gardavex.sdk.settings.gen6.data.Gen6StreamProvider;
import ru.gardavex.sdk.settings.gen6.data.extractor.ModelExtractor;
import ru.gardavex.sdk.settings.gen6.data.parser.json.JsonParser;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlFormsParser;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlParser;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlStringsParser;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlWidgetsParser;
import ru.gardavex.sdk.settings.gen6.data.validator.assertion.AssertionValidator;
import ru.gardavex.sdk.settings.gen6.domain.Gen6SettingsInteractor;
import ru.gardavex.sdk.settings.storage.StorageInteractor;
import ru.gardavex.sdk.track.domain.TrackInteractor;
import ru.gardavex.sdk.users.domain.UserInteractor;
import ru.gardavex.sdk.wizard.WizardModule;
import ru.gardavex.sdk.wizard.domain.WizardInteractor;
import ru.gardavex.slid.SlidModule;
import ru.gardavex.slnet.SlnetModule;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.SlnetStore;
import ru.gardavex.slnet.dao.EventDAO;
import ru.gardavex.slnet.dao.Gen6FileDAO;
import ru.gardavex.slnet.dao.SlnetDaoManager;
import ru.gardavex.slnet.dao.TrackDAO;

/**
 * This module list decides which bindings exist. Dagger checks the graph at compile time, so
 * dropping a module that a getter or another binding needs, or binding one type in two modules,
 * stops the component from building.
 */
@Singleton
@Component(modules = {
        SchedulerModule.class,
        InteractorModule.class,
        SessionModule.class,
        CmdModule.class,
        CoreModule.class,
        SlidModule.class,
        SlnetModule.class,
        BleModule.class,
        W5BleModule.class,
        S6BleModule.class,
        Gen6Module.class,
        WizardModule.class,
        AlarmModule.class,
        FirebaseModule.class,
})
public interface SdkComponent {

    // Getter order has no effect; each method only names a type that the modules must be able to
    // produce.
    DeviceStore getDeviceStore();

    XmlParser getXmlParser();

    FilterStore getFilterStore();

    // Returns the TrackDAO binding, the same type that InteractorModule's track interactor
    // receives as a dependency.
    TrackDAO getNodeDAO();

    EventDAO getEventDAO();

    Gen6FileDAO getGen6FileDAO();

    SlidStore getSlidStore();

    ConnectionRecoveryManager getConnectionRecoveryManager();

    // Comes from SessionModule.provideKeepAliveManager and is built with the Context passed to
    // that module, once per component.
    KeepAliveManager getKeepAliveManager();

    JsonParser getJsonParser();

    XmlFormsParser getXmlFormsParser();

    XmlStringsParser getXmlStringsParser();

    XmlWidgetsParser getXmlWidgetsParser();

    RecoveryManagerProvider getRecoveryManagerProvider();

    SlnetStore getSlnetStore();

    // Comes from SessionModule.provideSession, so repeated calls on one component return the same
    // SLSession. That session holds the DeviceStore, CmdEngine, W5DeviceManager and
    // DeviceManagerHid exposed by the other getters.
    Session getSession();

    BleScanner getBleScanner();

    BondManager getBondManager();

    // This is the same CmdEngine instance the Session receives only if CmdEngine's binding is
    // scoped. An unscoped binding would give this getter and the session separate engines.
    CmdEngine getCmdEngine();

    BleDetector getBleDetector();

    Gen6DirProvider getGen6DirProvider();

    Gen6StreamProvider getGen6StreamProvider();

    AssertionValidator getAssertionValidator();

    ModelExtractor getModelExtractor();

    BleManager getBleManager();

    W5DeviceManager getW5DeviceManager();

    DeviceManagerHid getDeviceManagerHid();

    DeviceManagerSupport getDeviceManagerSupport();

    SlidClient getSlidClient();

    SlnetClient getSlnetClient();

    NetworkManager getNetworkManager();

    CacheStore getCacheStore();

    BleInteractor getBleInteractor();

    CmdInteractor getCmdInteractor();

    UserInteractor getUserInteractor();

    LogInteractor getLogInteractor();

    TrackInteractor getTrackInteractor();

    DeviceInteractor getDeviceInteractor();

    HistoryInteractor getHistoryInteractor();

    Gen6SettingsInteractor getGen6SettingsInteractor();

    WizardInteractor getWizardInteractor();

    FeedbackInteractor getFeedbackInteractor();

    AlarmInteractor getAlarmInteractor();

    StorageInteractor getStorageInteractor();

    // SlnetDaoManager is also injected into the Session and into the BLE interactor binding, so a
    // change to its binding affects all three.
    SlnetDaoManager getDaoManager();

    DemoManager getDemoManager();

    FirebaseManager getFirebaseManager();
}
