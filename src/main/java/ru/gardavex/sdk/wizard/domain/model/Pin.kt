/*
 * Pairs an address with a PIN, and empty() builds one with both strings blank.
 */
package ru.gardavex.sdk.wizard.domain.model

data class Pin(val address: String, val pin: String) {
    companion object {
        fun empty() = Pin("", "")
    }
}
