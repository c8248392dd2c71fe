/*
 * Lists the failure reasons that InputStateFailed can carry.
 */
package ru.gardavex.sdk.wizard.domain.model

enum class Error {
    WRONG_PIN, DEVICE_OCCUPIED, DEVICE_ALREADY_MINE, SERVER_INTERNAL, PIN_NOT_EXISTS, UNEXPECTED
}
