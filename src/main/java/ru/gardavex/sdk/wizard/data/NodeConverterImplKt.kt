/*
 * Holds the JSON key names and the two-way mappings between wizard model classes and their enum
 * tags. When writing, getType turns a Node or an InputState into its tag. When reading, getClass
 * turns a tag back into the class Gson should instantiate. Each getType must be the exact mirror
 * of its getClass, or a value written under one tag would be read back as a different class.
 */
@file:JvmName("NodeConverterImplKt")

package ru.gardavex.sdk.wizard.data

import ru.gardavex.sdk.wizard.domain.model.InputState
import ru.gardavex.sdk.wizard.domain.model.InputStateCompleted
import ru.gardavex.sdk.wizard.domain.model.InputStateFailed
import ru.gardavex.sdk.wizard.domain.model.InputStateInProgress
import ru.gardavex.sdk.wizard.domain.model.InputStateNone
import ru.gardavex.sdk.wizard.domain.model.Node
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconInfo
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconInput
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconMonitoring
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconPassword
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconPhone
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconRequestImei
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconTerms
import ru.gardavex.sdk.wizard.domain.model.NodeEnd
import ru.gardavex.sdk.wizard.domain.model.NodeHereInput
import ru.gardavex.sdk.wizard.domain.model.NodeHereTerms
import ru.gardavex.sdk.wizard.domain.model.NodeIntro
import ru.gardavex.sdk.wizard.domain.model.NodeSigmodInput
import ru.gardavex.sdk.wizard.domain.model.NodeSigmodRequestPin
import ru.gardavex.sdk.wizard.domain.model.NodeType

internal const val KEY_TYPE = "type"

internal const val KEY_NODE = "node"

internal const val KEY_STATE = "state"

/**
 * The when has no else branch, so it compiles only while it covers every Node subtype; adding a
 * subtype forces a new branch here and a matching Type constant.
 */
internal fun Node.getType(): Type {
    return when (this) {
        is NodeEnd -> Type.END
        is NodeIntro -> Type.INTRO
        is NodeType -> Type.TYPE
        is NodeSigmodRequestPin -> Type.SIGMOD_REQUEST_PIN
        is NodeSigmodInput -> Type.SIGMOD_INPUT
        is NodeHereTerms -> Type.HERE_TERMS
        is NodeHereInput -> Type.HERE_INPUT
        is NodeBeaconTerms -> Type.BEACON_TERMS
        is NodeBeaconInfo -> Type.BEACON_INFO
        is NodeBeaconPhone -> Type.BEACON_PHONE
        is NodeBeaconPassword -> Type.BEACON_PASS
        is NodeBeaconMonitoring -> Type.BEACON_MONITORING
        is NodeBeaconRequestImei -> Type.BEACON_REQUEST_IMEI
        is NodeBeaconInput -> Type.BEACON_INPUT
    }
}

/**
 * The same exhaustiveness rule holds for InputState, and the StateType returned here must map back
 * to the same class in getClass(StateType).
 */
internal fun InputState.getType(): StateType {
    return when (this) {
        is InputStateNone -> StateType.NONE
        is InputStateInProgress -> StateType.IN_PROGRESS
        is InputStateCompleted -> StateType.COMPLETED
        is InputStateFailed -> StateType.FAILED
    }
}

/**
 * This is the inverse of Node.getType. For example, Type.BEACON_PASS maps to NodeBeaconPassword,
 * the class that getType tags as BEACON_PASS. Because the when is exhaustive over the enum, a new
 * Type constant without a branch fails to compile.
 */
internal fun getClass(identifier: Type): Class<out Node> {
    return when (identifier) {
        Type.END -> NodeEnd::class.java
        Type.INTRO -> NodeIntro::class.java
        Type.TYPE -> NodeType::class.java
        Type.SIGMOD_REQUEST_PIN -> NodeSigmodRequestPin::class.java
        Type.SIGMOD_INPUT -> NodeSigmodInput::class.java
        Type.HERE_TERMS -> NodeHereTerms::class.java
        Type.HERE_INPUT -> NodeHereInput::class.java
        Type.BEACON_TERMS -> NodeBeaconTerms::class.java
        Type.BEACON_INFO -> NodeBeaconInfo::class.java
        Type.BEACON_PHONE -> NodeBeaconPhone::class.java
        Type.BEACON_PASS -> NodeBeaconPassword::class.java
        Type.BEACON_MONITORING -> NodeBeaconMonitoring::class.java
        Type.BEACON_REQUEST_IMEI -> NodeBeaconRequestImei::class.java
        Type.BEACON_INPUT -> NodeBeaconInput::class.java
    }
}

/**
 * This is the inverse of InputState.getType and picks the concrete InputState class for a state
 * tag.
 */
internal fun getClass(identifier: StateType): Class<out InputState> {
    return when (identifier) {
        StateType.NONE -> InputStateNone::class.java
        StateType.IN_PROGRESS -> InputStateInProgress::class.java
        StateType.COMPLETED -> InputStateCompleted::class.java
        StateType.FAILED -> InputStateFailed::class.java
    }
}
