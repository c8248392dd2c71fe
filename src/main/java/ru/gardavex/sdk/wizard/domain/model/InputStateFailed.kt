/*
 * Failed input state carrying its Error, serialized under the 'error' key.
 */
package ru.gardavex.sdk.wizard.domain.model

import com.google.gson.annotations.SerializedName

data class InputStateFailed(@SerializedName("error") val error: Error) : InputState()
