/*
 * Two states that tell whether an SMS is still being composed or has been sent.
 */
package ru.gardavex.sdk.wizard.domain.model

enum class SmsState {
    COMPOSE,
    SENT
}
