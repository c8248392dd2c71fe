/*
 * Presenter for the control screen that keeps the latest device and standalone flag from
 * DeviceInteractor streams, all observed on the UI scheduler, and turns them into view state.
 * attachView injects dependencies before subscribing to update and command streams, while the view
 * starts the device and standalone subscriptions itself. The standalone and offline indicators
 * combine the standalone flag with the device's BLE connection state and are recomputed whenever
 * either changes. The balance, info and control queries run only once a device id is known, and
 * are registered with add under their own ids.
 */
package ru.gardavex.main.control;

import androidx.annotation.Nullable;

import ru.gardavex.core.ObjectUtils;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.main.CmdPresenter;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;

import rx.Observable;
import rx.Scheduler;

@SuppressWarnings("PMD.ExcessiveImports")
public class ControlPresenter extends CmdPresenter<ControlView> {

    private static final String TAG = "ControlPresenter";

    /**
     * Ids under which the matching subscriptions are registered with add.
     */
    private static final int ID_STANDALONE = 1;
    private static final int ID_DEVICE = 2;
    private static final int GET_CONTROLS = 3;
    private static final int UPDATE_INFO = 4;
    private static final int GET_BALANCE = 5;

    /**
     * Latest non-null device from observeDevice; null until the first one arrives, which blocks
     * all requests.
     */
    @Nullable private Device device;

    /**
     * Last value from the standalone stream; false until it emits.
     */
    private boolean standalone;

    ControlPresenter(final Scheduler uiScheduler) {
        super(uiScheduler);
    }

    @Override
    public void attachView(final ControlView view) {
        super.attachView(view);
        // Injection runs before the subscriptions below, which use deviceInteractor.
        DIContext.getInstance().presenter().inject(this);
        observeUpdating();
        observeCmd();
    }

    private void observeUpdating() {
        add(deviceInteractor.observeUpdating()
                .observeOn(uiScheduler)
                .subscribe(upd -> {
                    // False always stops the animation; true starts it only when not standalone
                    // and a known device is neither hijacked nor serviced.
                    if (!upd) {
                        getView().stopProgressAnimation();
                    } else {
                        // animate only if online
                        if (!standalone && device != null && !device.isHijack() && !device.isServiced()) {
                            getView().startProgressAnimation();
                        }
                    }
                }, e -> SLog.e(TAG, "[observeUpdating] failed: %s", e)));
    }

    void observeDevice() {
        add(ID_DEVICE, deviceInteractor.observeDevice()
                .filter(ObjectUtils::nonNull)
                .observeOn(uiScheduler)
                .subscribe(d -> {
                    SLog.d(TAG, "[observeDevice] device: %s", device);
                    // True for the first device or a different id: going from id 10 to id 12
                    // re-queries available controls, while id 10 emitted again does not.
                    boolean changed = device == null || !device.getId().equals(d.getId());
                    device = d;
                    if (changed) {
                        getBalanceAndInfo();
                    }
                    getView().showDevice(device);
                    // Standalone shows only when standalone and BLE is not connected; e.g.
                    // standalone with BLE connected hides it, while offline follows the separate
                    // S6 connection flag.
                    getView().setStandaloneVisible(!device.isBleConnected() && standalone);
                    getView().setOfflineVisible(!device.isBleS6Connected() && standalone);
                }, e -> SLog.e(TAG, "[observeDevice] failed: %s", e)));
    }

    void observeStandalone() {
        add(ID_STANDALONE, deviceInteractor.observeStandalone()
                .observeOn(uiScheduler)
                .subscribe(s -> {
                    SLog.d(TAG, "[observeStandalone] next: %s", s);
                    standalone = s;
                    // With no device yet, both connections count as absent, so the indicators
                    // follow the standalone flag alone.
                    boolean bleConnected = device != null && device.isBleConnected();
                    boolean bleS6Connected = device != null && device.isBleS6Connected();
                    getView().setStandaloneVisible(!bleConnected && standalone);
                    getView().setOfflineVisible(!bleS6Connected && standalone);
                    // Leaving standalone mode re-queries which info requests the device supports.
                    if (!s) {
                        getBalanceAndInfo();
                    }
                }, e -> SLog.e(TAG, "[observeStandalone] failed: %s", e)));
    }

    void updateInfo() {
        Long deviceId = getDeviceId();
        SLog.i(TAG, "[updateInfo] device_id: %s", deviceId);
        // With no device id no request is made and the view gets no dialog.
        if (deviceId == null) return;
        add(UPDATE_INFO, deviceInteractor.updateInfo(deviceId)
                .observeOn(uiScheduler)
                .subscribe(completed -> {
                    SLog.i(TAG, "[updateInfo] completed: %s", completed);
                    getView().showUpdateInfoDialog();
                }, e -> {
                    SLog.e(TAG, "[updateInfo] failed: %s", e);
                    // A too-early error carries the minutes to wait, shown as an alert; any other
                    // error shows the generic error dialog.
                    if (e instanceof DeviceInteractor.TooEarlyException) {
                        getView().showUpdateInfoAlert(((DeviceInteractor.TooEarlyException) e).getMinutes());
                    } else {
                        getView().showUpdateInfoError();
                    }
                }));
    }

    void getBalance() {
        Long deviceId = getDeviceId();
        SLog.i(TAG, "[getBalance] device_id: %s", deviceId);
        if (deviceId == null) return;
        add(GET_BALANCE, deviceInteractor.getBalance(deviceId)
                .observeOn(uiScheduler)
                .subscribe(completed -> {
                    SLog.i(TAG, "[getBalance] completed: %s", completed);
                    getView().showGetBalanceDialog();
                }, e -> {
                    SLog.e(TAG, "[getBalance] failed: %s", e);
                    if (e instanceof DeviceInteractor.TooEarlyException) {
                        getView().showGetBalanceAlert(((DeviceInteractor.TooEarlyException) e).getMinutes());
                    } else {
                        getView().showGetBalanceError();
                    }
                }));
    }

    void getBalanceAndInfo() {
        Long deviceId = getDeviceId();
        SLog.i(TAG, "[getBalanceAndInfo] device_id: %s", deviceId);
        if (deviceId == null) return;
        // Flattens the control list, maps each entry to its control type and collects them back
        // into one list, checked below for the balance and info commands.
        add(GET_CONTROLS, deviceInteractor.obtainControls(deviceId)
                .flatMap(Observable::from)
                .map(c -> c.control)
                .toList()
                .observeOn(uiScheduler)
                .subscribe(result -> {
                    SLog.i(TAG, "[getBalanceAndInfo] result: %s", result);
                    boolean balance = result.contains(Control.Type.GET_BALANCE);
                    boolean info = result.contains(Control.Type.UPDATE_INFO);
                    ControlView view = getView();
                    view.setBalanceEnabled(balance);
                    view.setInfoEnabled(info);
                }, e -> {
                    // On failure both buttons are disabled rather than left in their previous
                    // state.
                    SLog.e(TAG, "[getBalanceAndInfo] failed: %s", e);
                    ControlView view = getView();
                    view.setBalanceEnabled(false);
                    view.setInfoEnabled(false);
                }));
    }

    @Nullable private Long getDeviceId() {
        return device != null ? device.getId() : null;
    }
}
