/*
 * Declares the wizard's calls for moving forward, moving back and ending, a stream of the current
 * Node, and one setter for each field the user enters.
 */
package ru.gardavex.sdk.wizard.domain

import ru.gardavex.sdk.wizard.domain.model.Node
import ru.gardavex.sdk.wizard.domain.model.NodeType

import rx.Observable

interface WizardInteractor {

    fun getForward()

    fun getBack()

    fun end()

    fun observeNode(): Observable<Node>

    fun applyType(type: NodeType.Type)

    fun applyImei(imei: String)

    fun applyPhone(phone: String)

    fun applyName(name: String)

    fun applyPin(pin: String)

    fun applyPassword(pass: String)

}
