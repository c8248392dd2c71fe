/*
 * Loads and filters the user's devices, tracks the selected one and tells a SidebarView what to
 * show. Each subscription is stored under one of the ID_ keys, and cancelSearch removes the search
 * one by its key. The DeviceInteractor is injected in attachView, so the observe, load and search
 * methods need an attached view. selected and lastDevices are the shared state: the device stream
 * updates the first, and each successful load replaces the second. Together they decide whether a
 * load selects a device or opens the drawer.
 */
package ru.gardavex.sidebar;

import java.util.List;

import javax.inject.Inject;

import ru.gardavex.app.event.LoginEvent;
import ru.gardavex.core.ObjectUtils;
import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.core.rx.RxBus;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.model.device.Device;

import rx.Scheduler;

public class SidebarPresenter extends BaseMvpPresenter<SidebarView> {

    private static final String TAG = "SidebarPresenter";

    private static final int ID_LOGIN = 1;
    private static final int ID_DEVICE = 2;
    private static final int ID_GET_DEVICES = 3;
    private static final int ID_SEARCH = 4;

    private static final int DEVICE_COUNT = 10;

    /**
     * Fixed at construction; getDevices compares it with the store's current id.
     */
    private final Long userId;
    /**
     * Every result is observed on this scheduler before the view is touched; the fragment passes
     * the Android main thread.
     */
    private final Scheduler uiScheduler;

    @Inject DeviceInteractor deviceInteractor;

    /**
     * The last device from observeDevice; null until the first non-null emission.
     */
    private Device selected;
    /**
     * The last full list from getDevices, restored by getLastDevices after a search.
     */
    private List<Device> lastDevices;

    SidebarPresenter(Long userId, Scheduler uiScheduler) {
        this.userId = userId;
        this.uiScheduler = uiScheduler;
    }

    @Override public void attachView(SidebarView view) {
        super.attachView(view);
        // Injection follows the attach, so deviceInteractor is null until then.
        DIContext.getInstance().presenter().inject(this);
    }

    void observeLogin() {
        add(ID_LOGIN, RxBus.getDefault().observe(LoginEvent.class)
                .doOnNext(loginEvent -> SLog.d(TAG, "[observeLogin] next: %s", loginEvent))
                .observeOn(uiScheduler)
                .subscribe(
                        loginEvent -> getDevices(),
                        e -> SLog.e(TAG, "[observeLogin] failed: %s", e)
                )
        );
    }

    void observeDevice() {
        add(ID_DEVICE, deviceInteractor.observeDevice()
                .doOnNext(device -> SLog.d(TAG, "[observeDevice] device: %s", device))
                .observeOn(uiScheduler)
                .subscribe(
                        device -> {
                            // A null emission means there is no current device, so the list is
                            // reloaded.
                            if (device == null) {
                                getDevices();
                            } else {
                                getView().showSelected(device);
                                // Example: with id 7 selected, an emission with id 7 only
                                // refreshes the highlight. An emission with id 9, or any id when
                                // nothing was selected, also hides the progress started in
                                // select(Device) and closes the drawer.
                                boolean isNewDevice = selected == null
                                        || !selected.getId().equals(device.getId());
                                selected = device;
                                if (isNewDevice) {
                                    getView().hideProgress();
                                    getView().closeDrawer();
                                }
                            }
                        },
                        e -> SLog.e(TAG, "[observeDevice] failed: %s", e)
                )
        );
    }

    void getLastDevices() {
        // Does nothing before the first successful load.
        if (lastDevices != null) {
            getView().showDevices(lastDevices);
        }
    }

    void getDevices() {
        SLog.d(TAG, "[getDevices] userId: %s", userId);
        // A screen left from an account signed out since loads nothing: the cars it got would go to
        // the store the next account reads.
        if (!ObjectUtils.equals(userId, DIContext.getInstance().app().getUserStore().getUserId())) {
            SLog.w(TAG, "[getDevices] skip; signed out: %s", userId);
            return;
        }
        // Progress starts here, and doOnUnsubscribe hides it when the subscription ends, whether
        // it completed, failed or was removed.
        getView().showProgress();
        add(ID_GET_DEVICES, deviceInteractor.getDevices(userId)
                .observeOn(uiScheduler)
                .doOnUnsubscribe(() -> getView().hideProgress())
                .subscribe(
                        devices -> {
                            SLog.d(TAG, "[getDevices] devices: %s", devices.size());
                            lastDevices = devices;
                            // The full list replaces the shown one; a search still on its way was
                            // made on the older stored list (e.g. before the first load ended).
                            cancelSearch();
                            getView().showDevices(devices);
                            // These branches run only when nothing is selected. A single device is
                            // picked automatically; any other count, including zero, opens the
                            // drawer so the user can choose.
                            if (devices.size() == 1 && selected == null) {
                                select(devices.get(0));
                            } else if (selected == null) {
                                getView().openDrawer();
                            }
                        },
                        e -> {
                            // Errors reach the view, and lastDevices keeps its previous value.
                            SLog.e(TAG, "[getDevices] failed: %s", e);
                            getView().showErrorGetDevices(e);
                        }
                )
        );
    }

    void select(Device device) {
        SLog.d(TAG, "[select] device: %s", device);
        // Branches in order: a missing id is ignored, and the current device just closes the
        // drawer. A device with an agreement URL asks the view to show it. Only the rest start
        // progress and select by id.
        if (device == null || device.getId() == null) {
            SLog.w(TAG, "[select] deviceId is null");
        } else if (selected != null && device.getId().equals(selected.getId())) {
            SLog.w(TAG, "[select] already selected: %s", device.getId());
            getView().closeDrawer();
        } else if (device.getUaUrl() != null && !device.getUaUrl().isEmpty()) {
            SLog.w(TAG, "[select] ua_url is not empty: %s", device.getUaUrl());
            getView().showUserAgreement(device.getId(), device.getUaUrl());
        } else {
            getView().showProgress();
            select(device.getId().longValue());
        }
    }

    void select(long deviceId) {
        SLog.d(TAG, "[select] deviceId: %s", deviceId);
        // Skips every check in select(Device), which is why onAccepted uses it for a device that
        // still carries its agreement URL.
        deviceInteractor.select(deviceId);
    }

    void search(String constraint) {
        SLog.d(TAG, "[search] constraint: %s", constraint);
        // Each query's subscription goes under ID_SEARCH; results replace the shown list without
        // touching lastDevices.
        add(ID_SEARCH, deviceInteractor.searchByName(constraint)
                .observeOn(uiScheduler)
                .subscribe(
                        devices -> {
                            SLog.d(TAG, "[search] devices: %s", devices.size());
                            getView().showDevices(devices);
                        },
                        e -> SLog.e(TAG, "[search] failed: %s", e)
                )
        );
    }

    void cancelSearch() {
        remove(ID_SEARCH);
    }
}
