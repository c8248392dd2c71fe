/*
 * Looks up an active id from an address and back, with set, remove and clear operations.
 */
package ru.gardavex;

public interface W5Store {
    String getActiveAddress(Long activeId);

    Long getActiveDeviceId(String address);

    boolean setActive(Long activeId, String address);

    boolean clear();

    boolean removeActive(Long deviceId, String address);
}
