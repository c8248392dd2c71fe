/*
 * Callbacks the presenter uses to drive the OBD screen: progress on and off, the current device,
 * loaded params, load failure and refresh result; TAG labels implementers' logs.
 */
package ru.gardavex.main.control.obd;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.gardavex.app.event.device.UpdateErrorEvent;
import ru.gardavex.slnet.api.v1.device.obd.OBDParamResponse;
import ru.gardavex.slnet.model.device.Device;

public interface OBDInfoView extends MvpView {
    String TAG = "OBDInfoView";

    void showProgress();

    void hideProgress();

    void showDevice(Device device);

    void showObdParams(OBDParamResponse result);

    void showError(Throwable error);

    void showEvent(final UpdateErrorEvent event);
}
