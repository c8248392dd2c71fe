/*
 * Declares the app-wide Dagger graph. AppModule, JiraModule and StoreModule supply its bindings,
 * and any type they don't bind must come from a method exposed by SdkComponent or from an
 * injectable constructor. DIContext builds this graph once and then builds the presenter, service,
 * receiver and view graphs on top of it. Those graphs can see only the types listed as getters
 * here. For bindings marked AppScope, which includes every AppModule provider, each getter returns
 * the same object on every call for as long as the built component lives.
 */
package ru.gardavex.di;

import android.content.Context;

import dagger.Component;

import ru.gardavex.W5Store;
import ru.gardavex.app.AccessManager;
import ru.gardavex.app.AppStore;
import ru.gardavex.app.SLApplication;
import ru.gardavex.app.UserStore;
import ru.gardavex.app.widget.services.WidgetsManager;
import ru.gardavex.ble.s6.BleScanner;
import ru.gardavex.ble.s6.ConnectionRecoveryManager;
import ru.gardavex.ble.s6.DeviceManagerHid;
import ru.gardavex.ble.s6.DeviceManagerSupport;
import ru.gardavex.ble.w5.W5DeviceManager;
import ru.gardavex.core.DemoManager;
import ru.gardavex.core.cache.CacheStore;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidStore;
import ru.gardavex.jira.JiraClient;
import ru.gardavex.log.interactor.LogInteractor;
import ru.gardavex.phones.PhonesStore;
import ru.gardavex.sdk.android.network.NetworkManager;
import ru.gardavex.sdk.ble.BleInteractor;
import ru.gardavex.sdk.ble.BleManager;
import ru.gardavex.sdk.ble.BondManager;
import ru.gardavex.sdk.cmd.domain.CmdInteractor;
import ru.gardavex.sdk.cmd.domain.engine.CmdEngine;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.sdk.device.domain.Session;
import ru.gardavex.sdk.di.SdkComponent;
import ru.gardavex.sdk.feedback.domain.FeedbackInteractor;
import ru.gardavex.sdk.firebase.domain.FirebaseManager;
import ru.gardavex.sdk.history.data.FilterStore;
import ru.gardavex.sdk.history.domain.HistoryInteractor;
import ru.gardavex.sdk.settings.alarm.domain.AlarmInteractor;
import ru.gardavex.sdk.settings.gen6.data.Gen6DirProvider;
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
import ru.gardavex.sdk.wizard.domain.WizardInteractor;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.SlnetStore;
import ru.gardavex.slnet.dao.EventDAO;
import ru.gardavex.slnet.dao.Gen6FileDAO;
import ru.gardavex.slnet.dao.SlnetDaoManager;
import ru.gardavex.slnet.dao.TrackDAO;

import rx.Scheduler;

/**
 * SdkComponent is a component dependency, not a subcomponent, so only types it exposes through its
 * own provision methods can be injected here. A new SDK type must be exposed there before this
 * graph can use it.
 */
@Component(modules = {JiraModule.class, AppModule.class, StoreModule.class}, dependencies = SdkComponent.class)
@AppScope
public interface AppComponent {

    // Sets only the members of SLApplication that are marked for injection; the application object
    // itself is not created by the graph.
    void inject(SLApplication application);

    // AppModule binds this to the same Application instance that was passed to its constructor.
    Context getContext();

    PhonesStore getPhonesStore();

    // Each getter is a provision method. A component that depends on this one can inject a type
    // only if it is listed here, so removing a line breaks every dependent component that needs
    // that type.
    SlidClient getSlidClient();
    SlnetClient getSlnetClient();
    SlidStore getSlidStore();
    SlnetStore getSlnetStore();
    AppStore getAppStore();
    UserStore getUserStore();
    FilterStore getFilterStore();
    Gen6StreamProvider getGen6StreamProvider();
    Gen6DirProvider getGen6DirProvider();
    AssertionValidator getAssertionValidator();
    ModelExtractor getModelExtractor();
    Gen6SettingsInteractor getGen6SettingsInteractor();
    UserInteractor getUserInteractor();
    StorageInteractor getStorageInteractor();
    AlarmInteractor getAlarmInteractor();
    LogInteractor getLogInteractor();
    FeedbackInteractor getFeedbackInteractor();
    WizardInteractor getWizardInteractor();
    BleInteractor getBleInteractor();
    BleScanner getBleScanner();
    BondManager getBondManager();
    BleManager getBleManager();
    // Dagger resolves this getter by its return type, TrackDAO, not by the method name.
    TrackDAO getNodeDAO();
    EventDAO getEventDAO();
    DemoManager getDemoManager();
    TrackInteractor getTrackInteractor();
    CacheStore getCacheStore();
    Gen6FileDAO getGen6FileDAO();
    DeviceManagerHid getDeviceManagerHid();
    DeviceManagerSupport getDeviceManagerSupport();
    NetworkManager getNetworkManager();
    ConnectionRecoveryManager getConnectionRecoveryManager();
    // Resolves to AppModule's main-thread scheduler. The binding is on plain Scheduler with no
    // qualifier, so any second unqualified Scheduler binding in this graph would be a
    // duplicate-binding error.
    Scheduler getUIScheduler();
    XmlParser getXmlParser();
    XmlStringsParser getXmlStringsParser();
    XmlFormsParser getXmlFormsParser();
    XmlWidgetsParser getXmlWidgetsParser();
    JsonParser getJsonParser();
    SlnetDaoManager getDaoManager();
    ResourcesStore getResourcesStore();
    JiraClient getJiraClient();
    Session getSession();
    DeviceInteractor getDeviceInteractor();
    CmdInteractor getCmdInteractor();
    CmdEngine getCmdEngine();
    HistoryInteractor getHistoryInteractor();
    FirebaseManager getFirebaseManager();
    WidgetsManager getWidgetsManager();
    AccessManager getAccessManager();
    W5Store getW5Store();
    W5DeviceManager getW5DeviceManager();
}
