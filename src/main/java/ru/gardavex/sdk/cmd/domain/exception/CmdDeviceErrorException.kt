/*
 * Signals a device-reported error; toString returns a fixed name, no message.
 */
package ru.gardavex.sdk.cmd.domain.exception

class CmdDeviceErrorException : CmdException() {
    override fun toString(): String = "CmdDeviceErrorException()"
}
