/*
 * Checked exception for one failed node load: it wraps the underlying cause and keeps the device
 * id and slice info it concerned, both read back through getters.
 */
package ru.gardavex.sdk.track.domain.exception;

import ru.gardavex.slnet.api.device.tracks.SliceInfo;

public class LoadNodesException extends Exception {
    private final Long       deviceId;
    private final SliceInfo  info;

    public LoadNodesException(Long deviceId, SliceInfo info, Throwable throwable) {
        super(throwable);
        this.deviceId  = deviceId;
        this.info      = info;
    }


    public Long getDeviceId() {
        return deviceId;
    }

    public SliceInfo getInfo() {
        return info;
    }
}
