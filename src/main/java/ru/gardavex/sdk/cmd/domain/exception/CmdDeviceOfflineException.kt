/*
 * Signals an offline device; toString returns a fixed name without message.
 */
package ru.gardavex.sdk.cmd.domain.exception

class CmdDeviceOfflineException : CmdException() {
    override fun toString(): String = "CmdDeviceOfflineException()"
}
