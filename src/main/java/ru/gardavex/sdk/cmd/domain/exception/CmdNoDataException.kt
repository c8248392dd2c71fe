/*
 * Signals that no data was available; toString returns a fixed name.
 */
package ru.gardavex.sdk.cmd.domain.exception

class CmdNoDataException : CmdException() {
    override fun toString(): String = "CmdNoDataException()"
}
