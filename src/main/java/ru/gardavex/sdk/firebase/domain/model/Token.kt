/*
 * Holds a push token string and whether it was already sent.
 */
package ru.gardavex.sdk.firebase.domain.model

data class Token(
    val token: String,
    val sent: Boolean,
)
