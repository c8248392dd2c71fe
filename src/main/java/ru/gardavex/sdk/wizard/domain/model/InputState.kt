/*
 * Sealed root of an input step's states: none, in progress, completed, or failed with an Error.
 */
package ru.gardavex.sdk.wizard.domain.model

sealed class InputState
