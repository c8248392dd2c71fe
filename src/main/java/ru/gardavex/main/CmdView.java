/*
 * View contract for showing a device and a command's progress and failure. CmdPresenter calls the
 * three command methods from the command state stream.
 */
package ru.gardavex.main;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.gardavex.sdk.cmd.domain.model.CmdStateFailed;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;

public interface CmdView extends MvpView {

  void showEmpty();

  void showDevice(Device device);

  void showCmdProgress(Control.Type command);

  void hideCmdProgress();

  void showCmdError(CmdStateFailed error);
}
