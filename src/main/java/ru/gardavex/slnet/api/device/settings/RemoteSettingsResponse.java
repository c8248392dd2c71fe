/*
 * Wraps a single RemoteStart settings block in a response object; the constructor stores it and
 * the getter returns that same reference.
 */
package ru.gardavex.slnet.api.device.settings;

import ru.gardavex.slnet.api.SLResponse;

public class RemoteSettingsResponse extends SLResponse {
    public static final String REMOTE_START = "remote_start";

    private RemoteStart remoteStart;

    public RemoteSettingsResponse(final RemoteStart remoteStart) {
        this.remoteStart = remoteStart;
    }

    public RemoteStart getRemoteStart() {
        return remoteStart;
    }
}
