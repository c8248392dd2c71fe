/*
 * Base for command errors; constructors mirror Exception's: none, message, or cause.
 */
package ru.gardavex.sdk.cmd.domain.exception

open class CmdException : Exception {
    constructor() : super()
    constructor(detailMessage: String) : super(detailMessage)
    constructor(throwable: Throwable) : super(throwable)
}
