/*
 * Raised when no route fits; CmdExecutorProviderImpl retries only this error.
 */
package ru.gardavex.sdk.cmd.domain.exception

class CmdNoConnectionsException : CmdException() {
    override fun toString(): String = "CmdNoConnectionsException()"
}
