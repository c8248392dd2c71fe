package ru.gardavex.slnet.api.v2.device;

/**
 * Заглушка.
 */
public class Stub {
}
