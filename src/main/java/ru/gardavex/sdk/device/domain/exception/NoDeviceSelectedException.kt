package ru.gardavex.sdk.device.domain.exception

/**
 * Исключение, которое выбрасывается, если не было выбрано ни одно устройство
 */
class NoDeviceSelectedException : Exception {
    /**
     * These constructors mirror Exception's own, so the message and the cause are both optional.
     */
    constructor() : super() {}
    constructor(message: String) : super(message) {}
    constructor(message: String, cause: Throwable) : super(message, cause) {}
    constructor(cause: Throwable) : super(cause) {}
}
