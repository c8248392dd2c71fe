package ru.gardavex.settings.device.gen6;

import java.util.Map;

import javax.inject.Inject;

import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.android.network.NetworkManager;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.sdk.settings.gen6.domain.Gen6Settings;
import ru.gardavex.slnet.api.device.settings.TypedVariables;

import rx.Scheduler;

/**
 * Drives the gen6 settings screen of one device: fetches the forms when the network is there,
 * follows the settings to show the save action while edits are pending, and saves the edits.
 */
public class Gen6SettingsPresenter extends Gen6AbstractPresenter<Gen6SettingsView> {

    private static final String TAG = "Gen6SettingsPresenter";

    private static final int ID_NETWORK = 2;
    private static final int ID_SAVE = 3;
    private static final int ID_DEVICE = 4;

    @Inject
    NetworkManager networkManager;
    @Inject
    DeviceInteractor deviceInteractor;

    private Gen6Settings settings;

    Gen6SettingsPresenter(long deviceId, Scheduler uiScheduler) {
        super(deviceId, uiScheduler);
    }

    @Override
    protected String tag() {
        return TAG;
    }

    @Override
    public void attachView(Gen6SettingsView view) {
        super.attachView(view);
        DIContext.getInstance().presenter().inject(this);
    }

    /**
     * Fetches the structure each time the network comes up; the settings then arrive through
     * loadSettings.
     */
    void fetchSettings() {
        add(ID_NETWORK, networkManager.observeNetwork()
                .filter(connected -> connected != null && connected)
                .subscribe(connected -> settingsInteractor.fetchStructure(deviceId),
                        e -> SLog.e(TAG, "[fetchSettings] failed: %s", e)));
        // The screen belongs to one device; it closes when another device is selected.
        add(ID_DEVICE, deviceInteractor.observeDevice()
                .filter(device -> device != null && device.getId() != null && device.getId() != deviceId)
                .take(1)
                .observeOn(uiScheduler)
                .subscribe(device -> getView().goBack(),
                        e -> SLog.e(TAG, "[observeDevice] failed: %s", e)));
    }

    @Override
    void afterSettingsReceived(Gen6Settings settings) {
        this.settings = settings;
        getView().setSaveVisible(settings.getContext().isDirty());
    }

    /**
     * Sends the user's values; once written they are the device's values and the edits are dropped.
     */
    void save() {
        if (settings == null) {
            return;
        }
        final TypedVariables variables = new TypedVariables();
        for (Map.Entry<String, Object> entry : settings.getContext().getNewValues().entrySet()) {
            variables.put(entry.getKey(), entry.getValue());
        }
        SLog.d(TAG, "[save] variables: %s", variables);
        getView().showSavingProgress();
        add(ID_SAVE, settingsInteractor.saveVariables(deviceId, variables)
                .observeOn(uiScheduler)
                .subscribe(none -> {
                    settingsInteractor.dropUserValues();
                    getView().hideProgress();
                    getView().goBack();
                }, e -> {
                    SLog.e(TAG, "[save] failed: %s", e);
                    getView().hideProgress();
                    getView().showSaveError(e);
                }));
    }

    /**
     * Edits not saved when the screen closes are dropped.
     */
    void dropUserValues() {
        settingsInteractor.dropUserValues();
    }
}
