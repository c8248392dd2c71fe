/*
 * Presenter that connects PhonesView to PhonesStore. It reads three help phone numbers to show or
 * dial, and saves edited numbers, updating the view only when the save succeeds. It also watches
 * the device and shows the Arkan info once when the locale and the device qualify. Its
 * dependencies are injected in attachView, so every other method needs attachView to have run
 * first.
 */
package ru.gardavex.phones;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.util.LocaleUtils;

import rx.Scheduler;

public class PhonesPresenter extends BaseMvpPresenter<PhonesView> {

    private static final String TAG = "PhonesPresenter";

    @Inject
    PhonesStore phonesStore;

    @Inject
    DeviceInteractor deviceInteractor;

    /**
     * Key under which the device subscription is registered through the base presenter's add.
     */
    private static final int ID_GET = 1;

    private final Scheduler uiScheduler;

    /**
     * Scheduler on which device results are delivered, so that view calls happen on the UI thread.
     */
    PhonesPresenter(Scheduler uiScheduler) {
        this.uiScheduler = uiScheduler;
    }

    @Override
    public void attachView(PhonesView view) {
        super.attachView(view);
        // Injection happens after super.attachView; until then phonesStore and deviceInteractor
        // are null.
        DIContext.getInstance().presenter().inject(this);
    }

    void getPhones() {
        String phoneHelpOnRoad = phonesStore.getPhoneHelpOnRoad();
        String phoneHelpDesk = phonesStore.getPhoneHelpDesk();
        String phoneHelp112 = phonesStore.getPhoneHelp112();
        getView().showPhoneHelpOnRoad(phoneHelpOnRoad);
        getView().showPhoneHelpDesk(phoneHelpDesk);
        getView().showPhoneHelp112(phoneHelp112);
    }

    void getDevice() {
        // The locale check runs on every emitted device, null devices are dropped, and take(1)
        // ends the stream after the first device with an Arkan partner, so showArkanInfo runs at
        // most once; errors are only logged.
        this.add(
            ID_GET,
            this.deviceInteractor
                .observeDevice()
                .filter(it -> LocaleUtils.isRussia())
                .filter(device -> (device != null))
                .filter(Device::hasPartnerArkan)
                .take(1)
                .observeOn(uiScheduler)
                .subscribe(
                    device -> {
                        getView().showArkanInfo();
                    },
                    x -> {
                        SLog.e(TAG, "[getDevice] failed: %s", x);
                    }));
        }

    void openPhoneHelpOnRoad() {
        String phoneHelpOnRoad = phonesStore.getPhoneHelpOnRoad();
        getView().openPhone(phoneHelpOnRoad);
    }

    void openPhoneHelpDesk() {
        String phoneHelpDesk = phonesStore.getPhoneHelpDesk();
        getView().openPhone(phoneHelpDesk);
    }

    void openPhoneHelp112() {
        String phoneHelp112 = phonesStore.getPhoneHelp112();
        getView().openPhone(phoneHelp112);
    }

    void savePhoneHelpOnRoad(String phone) {
        // The view is updated only when the store reports a successful write, so a failed save
        // leaves the old number on screen.
        if (phonesStore.setPhoneHelpOnRoad(phone)) {
            getView().showPhoneHelpOnRoad(phone);
        }
    }

    void savePhoneHelpDesk(String phone) {
        if (phonesStore.setPhoneHelpDesk(phone)) {
            getView().showPhoneHelpDesk(phone);
        }
    }

    void savePhoneHelp112(String phone) {
        if (phonesStore.setPhoneHelp112(phone)) {
            getView().showPhoneHelp112(phone);
        }
    }
}
