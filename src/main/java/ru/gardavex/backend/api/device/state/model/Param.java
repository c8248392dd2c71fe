package ru.gardavex.backend.api.device.state.model;

/**
 * Device param entity interface
 *
 */
public interface Param<K, V> {

    /**
     * Read-only key and value pair; this interface declares no setters.
     */
    K getKey();

    V getValue();
}
