/*
 * Unsupported-command error whose message is passed to the base exception.
 */
package ru.gardavex.sdk.cmd.domain.exception

class CmdUnsupportedException(detailMessage: String): CmdException(detailMessage)
