/*
 * A response carrying one PushConfig under the field name "pushConfig", set at construction and
 * read-only afterwards.
 */
package ru.gardavex.slnet.api.device.push;

import ru.gardavex.slnet.api.SLResponse;

public class PushConfigResponse extends SLResponse {
    private PushConfig pushConfig;

    public PushConfigResponse(PushConfig pushConfig) {
        this.pushConfig = pushConfig;
    }

    public PushConfig getPushConfig() {
        return pushConfig;
    }
}
