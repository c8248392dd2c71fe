package ru.gardavex.sdk.users.data

/**
 * Reported (not thrown) when the server answers a device request with an error the app does not
 * map to a domain exception.
 */
class UnexpectedErrorType(message: String, cause: Throwable) : Exception(message, cause)
