/*
 * View contract for a screen about one control, with separate progress and error callbacks for
 * loading and for saving, plus goBack to leave the screen.
 */
package ru.gardavex.settings.device;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.List;

import ru.gardavex.sdk.device.domain.ControlItem;
import ru.gardavex.slnet.model.device.Control;

public interface ControlSettingsView extends MvpView {

    /**
     * Holds the device's control types alongside their ControlItem descriptions.
     */
    class Data {
        List<Control.Type> controls;
        List<ControlItem> descriptions;

        Data(List<Control.Type> controls, List<ControlItem> descriptions) {
            this.controls = controls;
            this.descriptions = descriptions;
        }
    }

    void showData(Data data);

    void showLoadingProgress();

    void showSavingProgress();

    void hideProgress();

    void showGetError(Throwable e);

    void showSaveError(Throwable e);

    void goBack();

}
