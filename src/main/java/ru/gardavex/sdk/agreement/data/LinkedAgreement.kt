/*
 * Pairs a device id with its agreement URL after null values are removed.
 */
package ru.gardavex.sdk.agreement.data

internal data class LinkedAgreement(
    val deviceId: Long,
    val uaUrl: String,
)
