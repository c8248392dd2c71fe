/*
 * Tags for the four InputState variants, paired with them by getType and getClass.
 */
package ru.gardavex.sdk.wizard.data

enum class StateType {
    NONE, IN_PROGRESS, COMPLETED, FAILED
}
