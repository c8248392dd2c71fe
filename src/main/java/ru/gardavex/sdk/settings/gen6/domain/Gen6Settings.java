/*
 * Holds one device's settings together with the context and relations manager that go with them,
 * tagged with the source the data came from. The four static factories differ only in that tag.
 * The copyAs methods build a new instance with the same three references and a different tag.
 * Equality and hashing use the device id alone, so copies with different sources count as equal.
 */
package ru.gardavex.sdk.settings.gen6.domain;

import ru.gardavex.sdk.settings.gen6.data.context.Gen6Context;
import ru.gardavex.sdk.settings.gen6.data.relation.Gen6RelationsManager;

public class Gen6Settings {

    public static Gen6Settings undefined(Long deviceId, Gen6Context context, Gen6RelationsManager relationsManager) {
        return new Gen6Settings(Src.UNDEFINED, deviceId, context, relationsManager);
    }

    public static Gen6Settings cache(Long deviceId, Gen6Context context, Gen6RelationsManager relationsManager) {
        return new Gen6Settings(Src.CACHE, deviceId, context, relationsManager);
    }

    public static Gen6Settings local(Long deviceId, Gen6Context context, Gen6RelationsManager relationsManager) {
        return new Gen6Settings(Src.LOCAL, deviceId, context, relationsManager);
    }

    public static Gen6Settings remote(Long deviceId, Gen6Context context, Gen6RelationsManager relationsManager) {
        return new Gen6Settings(Src.REMOTE, deviceId, context, relationsManager);
    }

    /**
     * Within this class only toString reads the source tag. It is left out of equals and hashCode
     * and has no getter.
     */
    private final Src src;
    private final Long deviceId;
    private final Gen6Context context;
    private final Gen6RelationsManager relationsManager;

    private Gen6Settings(Src src, Long deviceId, Gen6Context context, Gen6RelationsManager relationsManager) {
        this.src = src;
        this.deviceId = deviceId;
        this.context = context;
        this.relationsManager = relationsManager;
    }

    /**
     * The copy shares the same context and relations manager objects. Only the source tag changes,
     * so a change made through one instance's context is visible through the other.
     */
    public Gen6Settings copyAsCache() {
        return cache(deviceId, context, relationsManager);
    }

    public Gen6Settings copyAsLocal() {
        return local(deviceId, context, relationsManager);
    }

    public Gen6Settings copyAsRemote() {
        return remote(deviceId, context, relationsManager);
    }

    @Override
    public String toString() {
        return "Gen6Settings{src=" + src + ", deviceId=" + deviceId + ", context=" + context
                + ", relationsManager=" + relationsManager + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Gen6Settings settings = (Gen6Settings) o;

        // Only deviceId decides equality, so the same device from CACHE and from REMOTE compares
        // equal. Two instances with null ids are also equal to each other.
        return deviceId != null ? deviceId.equals(settings.deviceId) : settings.deviceId == null;

    }

    @Override
    public int hashCode() {
        // This hashes deviceId alone, matching equals, and a null id gives 0.
        return deviceId != null ? deviceId.hashCode() : 0;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public Gen6Context getContext() {
        return context;
    }

    public Gen6RelationsManager getRelationsManager() {
        return relationsManager;
    }


    /**
     * These are the origins an instance can be tagged with. Each one has its own factory method
     * above.
     */
    public enum Src {
        UNDEFINED, CACHE, LOCAL, REMOTE
    }


}
