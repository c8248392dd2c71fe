/*
 * Callbacks the errors presenter uses to drive the screen: progress, a result list, or a failure.
 */
package ru.gardavex.main.control.obd;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.List;

import ru.gardavex.slnet.api.v1.device.obd.OBDError;

public interface OBDErrorsView extends MvpView {

    String TAG = "OBDErrorsView";

    void showProgress();

    void hideProgress();

    void showObdErrors(List<OBDError> items);

    void showError(Throwable th);

}
