/*
 * Contract the wizard presenter drives to render the current Node, adjust the navigation buttons
 * and their labels, close the wizard, send an SMS or report an error.
 */
package ru.gardavex.wizard

import com.hannesdorfmann.mosby3.mvp.MvpView
import ru.gardavex.sdk.wizard.domain.model.Node

interface WizardView: MvpView {

    fun showNode(node: Node)

    fun showLabelsForwardBack()

    fun showLabelsYesNo()

    fun showLabelsDoneBack()

    fun setForwardEnabled(enabled: Boolean)

    fun setBackEnabled(enabled: Boolean)

    fun closeWizard()

    fun showSms(phone: String, cmd: String)

    fun showError(e: Throwable)
}
