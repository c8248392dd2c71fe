/*
 * Drives the wizard screen from the interactor's stream of nodes. While the view is resumed, each
 * emitted node passes through showNode. showNode records the node in active and closes the wizard
 * on NodeEnd. For any other node it updates the buttons, opens an SMS composer when the transition
 * calls for one, and shows the node's screen. Button presses only call the interactor, whose next
 * emission brings the new node back here.
 */
package ru.gardavex.wizard

import javax.inject.Inject

import ru.gardavex.core.mvp.BaseMvpPresenter
import ru.gardavex.log.SLog
import ru.gardavex.sdk.wizard.domain.WizardInteractor
import ru.gardavex.sdk.wizard.domain.model.Node
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconInput
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconMonitoring
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconRequestImei
import ru.gardavex.sdk.wizard.domain.model.NodeEnd
import ru.gardavex.sdk.wizard.domain.model.NodeHereInput
import ru.gardavex.sdk.wizard.domain.model.NodeIntro
import ru.gardavex.sdk.wizard.domain.model.NodeSigmodInput
import ru.gardavex.sdk.wizard.domain.model.NodeSigmodRequestPin
import ru.gardavex.sdk.wizard.domain.model.SmsState

import rx.Scheduler

class WizardPresenter @Inject constructor(
        private val wizardInteractor: WizardInteractor,
        private val uiScheduler: Scheduler
): BaseMvpPresenter<WizardView>() {


    /**
     * Previous node handled, compared with each incoming node to detect transitions and repeated
     * node types.
     */
    private var active: Node? = null


    fun resume() {
        add(ID_STEP, wizardInteractor.observeNode()
                .observeOn(uiScheduler)
                .doOnNext { step -> SLog.d(TAG, "[observeNode] step: %s", step) }
                .doOnError { e -> SLog.e(TAG, "[observeNode] failed: %s", e) }
                .subscribe(
                        { showNode(it) },
                        view::showError
                )
        )
    }


    /**
     * Removes the subscription resume registered under ID_STEP; the next resume registers it
     * again.
     */
    fun pause() {
        remove(ID_STEP)
    }


    fun getForward() {
        wizardInteractor.getForward()
    }

    fun getBack() {
        wizardInteractor.getBack()
    }

    fun end() {
        wizardInteractor.end()
    }


    private fun showNode(node: Node) {

            val last = active
            active = node
            if (node == NodeEnd) {
                SLog.i(TAG, "[showNode] end")
                view.closeWizard()
            }
            else {
                showNavigation(node, last)
                showSms(node, last)

                // A node of the same class as the previous one keeps the current fragment while
                // buttons and SMS still refresh. For example, NodeBeaconMonitoring moving from
                // COMPOSE to SENT opens the composer and relabels the buttons without replacing
                // the screen.
                if (last != null && last::class == node::class) {
                    SLog.w(TAG, "[showNode] skip; same node %s", node)
                }
                else {
                    view.showNode(node)
                }
            }
        }


        private fun showNavigation(node: Node, last: Node?) {

            // Forward follows node.completed, and back is disabled only on NodeIntro.
            view.setForwardEnabled(node.completed)
            view.setBackEnabled(node != NodeIntro)

            if (node is NodeBeaconMonitoring) {

                // COMPOSE uses forward/back labels and SENT uses yes/no labels.
                when (node.state) {
                    SmsState.COMPOSE ->
                        view.showLabelsForwardBack()
                    SmsState.SENT ->
                         view.showLabelsYesNo()
                }
            }
            else if (node is NodeBeaconInput) {

                view.showLabelsDoneBack()
            }
            else if (node is NodeSigmodInput) {

                view.showLabelsDoneBack()
            }
            else if (node is NodeHereInput) {

                view.showLabelsDoneBack()
            }
            else {
                view.showLabelsForwardBack()
            }
        }


        /**
         * An SMS opens only on one of these transitions: sigmod PIN request to sigmod input sends
         * the previous node's phone and cmd; monitoring from COMPOSE to SENT sends the current
         * node's; IMEI request to beacon input sends the previous node's.
         */
        private fun showSms(node: Node, last: Node?) {

            if (node is NodeSigmodInput && last is NodeSigmodRequestPin) {
                with (last) {
                    view.showSms(phone, cmd)
                }
            }
            else if (node is NodeBeaconMonitoring && node.state == SmsState.SENT
                    && last is NodeBeaconMonitoring && last.state == SmsState.COMPOSE) {

                with (node) {
                    view.showSms(phone, cmd)
                }
            }
            else if (node is NodeBeaconInput && last is NodeBeaconRequestImei) {
                with (last) {
                    view.showSms(phone, cmd)
                }
            }
        }

    companion object {

        private const val ID_STEP = 1

        private const val TAG = "WizardPresenter"
    }
}
