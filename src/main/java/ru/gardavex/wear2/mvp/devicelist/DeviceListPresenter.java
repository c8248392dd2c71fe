/*
 * Loads the current user's devices when the view attaches and decides how the screen reacts.
 * attachView injects dependencies before calling getAll, which needs deviceInteractor and
 * userStore. The subscriber stores the loaded list, and the termination hook examines it: a
 * missing or empty list shows the empty panel, a single device is offered for selection, and with
 * several devices the stored selection is highlighted if it is still present. Selecting a device
 * records it with the interactor, opens it and follows device updates to refresh the loading text.
 */
package ru.gardavex.wear2.mvp.devicelist;

import java.util.List;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.device.Selected;
import ru.gardavex.slnet.model.device.SelectedEmpty;
import ru.gardavex.slnet.model.device.SelectedImpl;
import ru.gardavex.app.UserStore;
import ru.gardavex.wear2.di.DIContext;

import rx.Scheduler;

public class DeviceListPresenter extends BaseMvpPresenter<DeviceListView> {

    private static final String TAG = "DeviceList";
    private static final int GET_ALL = 1;

    @Inject DeviceInteractor deviceInteractor;
    @Inject UserStore userStore;

    private List<Device> deviceList;
    private final Scheduler uiScheduler;

    public DeviceListPresenter(Scheduler uiScheduler) {
        this.uiScheduler = uiScheduler;
    }

    @Override public void attachView(DeviceListView view) {
        super.attachView(view);
        DIContext.getInstance().presenter().inject(this);
        getAll();
    }

    /**
     * Null emissions are skipped, and each device's alias updates the loading text on the UI
     * scheduler.
     */
    private void observeDevice() {
        add(
            deviceInteractor.observeDevice().
                filter(device -> device != null).
                observeOn(uiScheduler).
                subscribe(device -> getView().updateLoadingSign(device.getAlias()),
                    e -> SLog.e(TAG, "[observeMode] failed: %s", e))
        );
    }

    void select(Long deviceId) {
        getView().showProgress();
        deviceInteractor.select(deviceId);
        getView().openDevice();
        observeDevice();
    }

    void getAll() {

        Long userId = userStore.getUserId();
        add(GET_ALL, deviceInteractor.getDevices(userId).
            observeOn(uiScheduler).
            doOnTerminate(() -> {
                if (deviceList == null) {
                    getView().showEmpty();
                    return;
                }

                getView().showDevices(deviceList);

                // An empty list still reaches showDevices before this check. It then fails the
                // size-1 test and also enters the else branch below.
                if (deviceList.size() == 0)
                    getView().showEmpty();

                if (deviceList.size() == 1) {
                    Device device = deviceList.get(0);
                    getView().showSelected(device.getId());
                } else
                {
                    // Waits synchronously for the first Selected value the interactor emits.
                    Selected selected = deviceInteractor.getSelected().toBlocking().first();

                    if (selected instanceof SelectedEmpty) {
                        getView().clearSelection();
                        return;
                    }

                    // Any Selected other than SelectedEmpty is cast to SelectedImpl here.
                    long selectedId = ((SelectedImpl) selected).getId();

                    // Highlight the stored selection only if it is still in the list
                    for (Device device : deviceList) {
                        long deviceId = device.getId();
                        if (deviceId == selectedId) {
                            getView().showSelected(selectedId);
                            break;
                        }
                    }
                }
            }).
            subscribe(deviceList -> this.deviceList = deviceList,
                e -> SLog.e(TAG, "[getAll] failed: %s", e))
        );
    }
}
