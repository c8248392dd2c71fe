/*
 * String key-value store; the operator get and set allow storage[key] syntax.
 */
package ru.gardavex.sdk.wizard.data

interface WizardStorage {

    operator fun set(key: String, value: String): Boolean

    operator fun get(key: String): String

}
