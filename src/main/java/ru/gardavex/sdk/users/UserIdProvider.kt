/*
 * Supplies the current user id, or null when none is available.
 */
package ru.gardavex.sdk.users

interface UserIdProvider {
    fun getUserId(): Long?
}
