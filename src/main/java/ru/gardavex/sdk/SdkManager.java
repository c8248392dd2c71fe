/*
 * Builds the SDK's dependency graph once and ties device sessions to the app's component
 * lifecycle. init registers lifecycle callbacks on the single instance kept by Holder, then calls
 * setup, which builds the Dagger component on its first call only, caches the device interactor,
 * BLE detector and recovery provider, and starts a recovery pass with no detection delay. When the
 * first component starts, pending timer and recovery subscriptions are removed and a session start
 * is scheduled. When the last one stops, a delayed session stop and a delayed recovery are
 * scheduled. All of these are kept by id in one shared Subscriptions holder.
 */
package ru.gardavex.sdk;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import ru.gardavex.ble.s6.di.S6BleModule;
import ru.gardavex.ble.w5.di.W5BleModule;
import ru.gardavex.core.CoreModule;
import ru.gardavex.core.TimeProviderAndroid;
import ru.gardavex.core.android.ComponentLifecycleCallbacksBuilder;
import ru.gardavex.core.android.LifecycleApplication;
import ru.gardavex.core.rx.Subscriptions;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.ble.BleDetector;
import ru.gardavex.sdk.ble.connection.RecoveryManagerProvider;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.sdk.di.BleModule;
import ru.gardavex.sdk.di.CmdModule;
import ru.gardavex.sdk.di.DaggerSdkComponent;
import ru.gardavex.sdk.di.InteractorModule;
import ru.gardavex.sdk.di.SdkComponent;
import ru.gardavex.sdk.di.SessionModule;
import ru.gardavex.sdk.firebase.FirebaseModule;
import ru.gardavex.sdk.firebase.data.Firebase;
import ru.gardavex.sdk.firebase.domain.FirebaseConfig;
import ru.gardavex.sdk.settings.gen6.data.Gen6Module;
import ru.gardavex.sdk.sound.SoundPlayer;
import ru.gardavex.sdk.users.UserIdProvider;
import ru.gardavex.sdk.wizard.WizardModule;
import ru.gardavex.slid.SlidModule;
import ru.gardavex.slnet.SlnetModule;
import ru.gardavex.slnet.api.AppDataCreator;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public class SdkManager {

    private static final String TAG = "SdkManager";

    /**
     * Key for the pending session start or stop timer in subscriptions; the same key is used for
     * both, and it is removed when the first component starts.
     */
    private static final int ID_LIFECYCLE = 1;

    /**
     * Key for the recovery chain; it is removed on first component start, so a pending recovery is
     * dropped once a component is active again.
     */
    private static final int ID_RECOVER = 2;

    private static final int START_DELAY = 100;

    /**
     * Milliseconds before deviceInteractor.stopSession runs. If a component starts within this
     * window, ID_LIFECYCLE is removed before a start is scheduled.
     */
    private static final int STOP_DELAY = 3000;

    /**
     * Detection delay used for recovery after the last component stops, whereas setup passes 0.
     * For example, a stop schedules stopSession at 3000 ms and passes 4000 ms to
     * bleDetector.detect.
     */
    private static final int RECOVER_DELAY = 4000;

    private final Subscriptions subscriptions = new Subscriptions();

    /**
     * Stays null until setup first runs; that null check is what limits the graph to being built
     * once.
     */
    private SdkComponent sdkComponent;

    private DeviceInteractor deviceInteractor;

    private BleDetector bleDetector;

    private RecoveryManagerProvider recoveryManagerProvider;

    /**
     * Main-thread scheduler assigned in setup; both session timers emit on it.
     */
    private Scheduler scheduler;

    /**
     * Returns the shared component. The callbacks call methods on Holder.INSTANCE, whose fields
     * setup fills in right after registration.
     */
    public static SdkComponent init(final LifecycleApplication application, final AppDataCreator appDataCreator, final AuthorizationProvider authorizationProvider, final UserIdProvider userIdProvider, final Firebase firebase, final FirebaseConfig firebaseConfig, final UnauthorizedHandler unauthorizedHandler, final SoundPlayer soundPlayer) {
        application.registerComponentLifecycleCallbacks(new ComponentLifecycleCallbacksBuilder()
                .onComponentStarted(component -> SLog.v(TAG, "[onComponentStarted] %s", component))
                .onComponentStopped(component -> SLog.v(TAG, "[onComponentStopped] %s", component))
                .onFirstComponentStarted(Holder.INSTANCE::onFirstComponentStarted)
                .onLastComponentStopped(Holder.INSTANCE::onLastComponentStopped)
                .build()
        );
        return Holder.INSTANCE.setup(application, appDataCreator, authorizationProvider, userIdProvider, firebase, firebaseConfig, unauthorizedHandler, soundPlayer);
    }

    @SuppressWarnings("SameParameterValue")
    private SdkComponent setup(final LifecycleApplication application,
                               final AppDataCreator appDataCreator,
                               final AuthorizationProvider authorizationProvider,
                               final UserIdProvider userIdProvider,
                               final Firebase firebase,
                               final FirebaseConfig firebaseConfig,
                               final UnauthorizedHandler unauthorizedHandler,
                               final SoundPlayer soundPlayer) {
        // Adapts the creator to AppDataProvider through a method reference, so create runs on each
        // getAppData call.
        final AppDataProvider appDataProvider = appDataCreator::create;
        final TimeProviderAndroid timeProvider = new TimeProviderAndroid();

        // Later calls skip this block and return the first component, and their arguments are not
        // used.
        if (sdkComponent == null) {
            sdkComponent = DaggerSdkComponent.builder()
                    .sessionModule(new SessionModule(application, appDataProvider, authorizationProvider, unauthorizedHandler))
                    .cmdModule(new CmdModule(application, soundPlayer))
                    .gen6Module(new Gen6Module(application))
                    .coreModule(new CoreModule(application))
                    .slidModule(new SlidModule(application))
                    .slnetModule(new SlnetModule(application, appDataCreator))
                    .bleModule(new BleModule(application))
                    .s6BleModule(new S6BleModule(application, timeProvider))
                    .w5BleModule(new W5BleModule(application))
                    .interactorModule(new InteractorModule(application, userIdProvider, timeProvider))
                    .wizardModule(new WizardModule(application))
                    .firebaseModule(new FirebaseModule(application, firebase, firebaseConfig, userIdProvider))
                    .build();
            // Cached because the lifecycle handlers and startRecovery use these directly instead
            // of going through the component.
            deviceInteractor = sdkComponent.getDeviceInteractor();
            bleDetector = sdkComponent.getBleDetector();
            recoveryManagerProvider = sdkComponent.getRecoveryManagerProvider();

            scheduler = AndroidSchedulers.mainThread();
            // The holder is initialised before startRecovery adds the first subscription to it.
            subscriptions.init();
            startRecovery(0);
        }
        return sdkComponent;
    }

    private void onFirstComponentStarted(final Object component) {
        SLog.d(TAG, "[onFirstComponentStarted] %s", component);
        subscriptions.remove(ID_LIFECYCLE);
        subscriptions.remove(ID_RECOVER);
        startSession();
    }

    private void onLastComponentStopped(final Object component) {
        SLog.d(TAG, "[onLastComponentStopped] %s", component);
        stopSession();
        // A session stop is scheduled first, then recovery is started with RECOVER_DELAY passed to
        // detection.
        startRecovery(RECOVER_DELAY);
    }

    private void startSession() {
        subscriptions.add(ID_LIFECYCLE, Observable.timer(START_DELAY, MILLISECONDS, scheduler)
                .subscribe(time -> deviceInteractor.startSession()));
    }

    private void stopSession() {
        subscriptions.add(ID_LIFECYCLE, Observable.timer(STOP_DELAY, MILLISECONDS, scheduler)
                .subscribe(time -> deviceInteractor.stopSession()));
    }

    /**
     * Takes the linked devices and detects them with the given delay. For each detected device, it
     * gets a recovery manager and recovers that device by its address. Results and errors are only
     * logged.
     */
    private void startRecovery(final long delay) {
        subscriptions.add(ID_RECOVER, deviceInteractor.getLinked()
                .flatMap(devices -> bleDetector.detect(devices, delay, MILLISECONDS))
                .flatMap(device -> recoveryManagerProvider.get(device)
                        .flatMap(manager -> manager.recover(device.getAddress())))
                .subscribe(result -> SLog.v(TAG, "[startRecovery] completed: %s", result),
                        error -> SLog.e(TAG, "[startRecovery] failed: %s", error)));
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, the first time Holder is
     * accessed.
     */
    private static final class Holder {
        private static final SdkManager INSTANCE = new SdkManager();
    }
}
