/*
 * Contract for starting a control command on a device and for watching snapshots of command
 * states.
 */
package ru.gardavex.sdk.cmd.domain;

import ru.gardavex.sdk.cmd.domain.model.CmdSnapshot;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;

import rx.Observable;

public interface CmdInteractor {
    String TAG = "CmdInteractor";

    void performCmd(Device device, Control.Type control);

    Observable<CmdSnapshot> observeCmd();
}
