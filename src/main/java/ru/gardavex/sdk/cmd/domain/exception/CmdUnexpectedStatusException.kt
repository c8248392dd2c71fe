/*
 * Carries the unexpected status, which may be null; equality compares it.
 */
package ru.gardavex.sdk.cmd.domain.exception

data class CmdUnexpectedStatusException(val status: Int?) : CmdException()
