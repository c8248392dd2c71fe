/*
 * Carries nothing beyond Exception, so callers can tell this failure apart only by its class;
 * every constructor forwards to Exception.
 */
package ru.gardavex.sdk.users.domain.exception

class WrongPinException : Exception {

    constructor() : super()

    constructor(message: String) : super(message)

    constructor(message: String, cause: Throwable) : super(message, cause)

    constructor(cause: Throwable) : super(cause)

    constructor(message: String, cause: Throwable, enableSuppression: Boolean, writableStackTrace: Boolean) : super(message, cause, enableSuppression, writableStackTrace)

}
