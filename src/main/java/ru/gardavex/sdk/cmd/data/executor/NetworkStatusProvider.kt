/*
 * Reports whether a network link exists for the HTTP fallback route.
 */
package ru.gardavex.sdk.cmd.data.executor

interface NetworkStatusProvider {
    fun isConnected(): Boolean
}
