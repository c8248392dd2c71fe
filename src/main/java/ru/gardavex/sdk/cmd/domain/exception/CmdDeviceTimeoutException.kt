/*
 * Timeout error with a tag and optional duration, defaulting to -1 and null; data class methods
 * use all three.
 */
package ru.gardavex.sdk.cmd.domain.exception

import java.util.concurrent.TimeUnit

data class CmdDeviceTimeoutException @JvmOverloads constructor(
    private val tag: String,
    private val timeout: Long = -1,
    private val timeUnit: TimeUnit? = null
) : CmdException()
