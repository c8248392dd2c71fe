package ru.gardavex.sdk.time;

import ru.gardavex.core.TimeProvider;

/**
 * A time provider whose clock can be corrected against an outside source.
 */
public interface TimeProviderSyncable extends TimeProvider {

    /**
     * Blocks while it asks the source. On failure the previous correction stays in use.
     */
    void sync();
}
