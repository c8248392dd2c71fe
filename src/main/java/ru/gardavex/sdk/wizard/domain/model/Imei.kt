/*
 * Pairs a parsed IMEI with its sender address; empty() is the blank value emitted on stream
 * errors.
 */
package ru.gardavex.sdk.wizard.domain.model

data class Imei(val address: String,
                val imei: String) {

    companion object {
        fun empty() = Imei("", "")
    }
}
