/*
 * Callbacks a command presenter uses to show a device, an empty state, and a command's progress,
 * outcome and error.
 */
package ru.gardavex.wear2.sdk;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.gardavex.sdk.cmd.domain.model.CmdStateFailed;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;

public interface CmdView extends MvpView {
    void showDevice(Device dev);

    void showEmpty();

    void showCmdProgress(Control.Type cmd);

    /**
     * The presenter passes true only for a completed command; failed and cancelled pass false.
     */
    void hideCmdProgress(boolean success);

    void showCmdError(CmdStateFailed cmd);
}
