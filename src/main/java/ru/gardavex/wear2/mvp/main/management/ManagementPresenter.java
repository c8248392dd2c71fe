/*
 * Presenter for the management screen: on attach it injects its dependencies, then subscribes to
 * the device stream, the standalone-mode bus event and command state, all delivered on the UI
 * scheduler. The latest non-null device is cached and pushed to the view along with its service
 * and hijack stubs, and the standalone indicator shows only while standalone is on and BLE is not
 * connected. Commands go through performCmd with the cached device.
 */
package ru.gardavex.wear2.mvp.main.management;

import javax.inject.Inject;

import ru.gardavex.core.rx.RxBus;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.app.AppStore;
import ru.gardavex.wear2.app.event.StandaloneModeEvent;
import ru.gardavex.wear2.app.event.device.InitErrorEvent;
import ru.gardavex.wear2.di.DIContext;
import ru.gardavex.wear2.sdk.CmdPresenter;

import rx.Scheduler;

public class ManagementPresenter extends CmdPresenter<ManagementView> {
    private static final String TAG = "ManagementPresenter";

    @Inject DeviceInteractor deviceInteractor;
    @Inject AppStore appStore;

    private Device device;
    private boolean standalone;

    public ManagementPresenter(Scheduler uiScheduler) {
        super(uiScheduler);
    }

    @Override
    public void attachView(ManagementView view) {
        super.attachView(view);

        // Injection must come before the observe calls, since they use deviceInteractor.
        DIContext.getInstance().presenter().inject(this);

        observeDevice();
        observeStandalone();
        observeCmdState();
        observeLogout();
    }

    private void observeLogout() {
        // Re-posts each standalone value from the interactor as a StandaloneModeEvent, and an
        // InitErrorEvent forces standalone on; observeStandalone picks up both.
        add(deviceInteractor.observeStandalone().observeOn(uiScheduler)
                .subscribe(on -> RxBus.getDefault().post(new StandaloneModeEvent(on))));
        add(RxBus.getDefault().observe(InitErrorEvent.class).observeOn(uiScheduler)
                .subscribe(on -> RxBus.getDefault().post(new StandaloneModeEvent(true))));
    }

    public void observeDevice() {
        add(deviceInteractor.observeDevice()
                .filter(device -> device != null)
                .observeOn(uiScheduler)
                .subscribe(
                        device -> {
                            ManagementPresenter.this.device = device;
                            getView().showDevice(this.device);
                            getView().setStandaloneVisible(!this.device.isBleConnected() && standalone);
                            getView().showServiceModeStub(this.device.isServiced());
                            getView().showHijackModeStub(this.device.getCarState().getHijack());
                        },
                        e -> SLog.e(TAG, "[observeMode] failed: %s", e)));
    }

    private void observeStandalone() {
        add(RxBus.getDefault().observe(StandaloneModeEvent.class).observeOn(uiScheduler)
                .subscribe(standaloneModeEvent -> {
                    standalone = standaloneModeEvent.isOn();
                    // If no device has arrived yet it counts as not connected, so the indicator
                    // follows the standalone flag alone.
                    boolean bleConnected = device != null && device.isBleConnected();
                    getView().setStandaloneVisible(!bleConnected && standalone);
                    getView().setOfflineVisible(standalone);
                }));
    }

    private Long getDeviceId() {
        return device != null ? device.getId() : null;
    }

    public void performCallback(Control.Type type) {
        // The device is null until the first device emission reaches observeDevice.
        performCmd(device, type);
    }

    public Device getDevice() {
        return device;
    }

    public TouchManager.TouchListener getLayoutListener() {
        return getView().getLayoutListener();
    }
}
