/*
 * Shows one wizard step. When a view attaches, it waits for the wizard interactor to emit a
 * pin-request node, then renders that node's phone and command on the UI scheduler. A phone
 * entered by the user goes back through applyPhone, which hands it straight to the interactor.
 */
package ru.gardavex.wizard.steps.sigmod

import javax.inject.Inject

import ru.gardavex.core.mvp.BaseMvpPresenter
import ru.gardavex.log.SLog
import ru.gardavex.sdk.wizard.domain.WizardInteractor
import ru.gardavex.sdk.wizard.domain.model.NodeSigmodRequestPin

import rx.Scheduler

class SigmodRequestPinPresenter @Inject constructor(
        private val wizardInteractor: WizardInteractor,
        private val uiScheduler: Scheduler
) : BaseMvpPresenter<SigmodRequestPinView>() {

    override fun attachView(view: SigmodRequestPinView) {
        super.attachView(view)

        add(wizardInteractor.observeNode()
                .filter { it is NodeSigmodRequestPin }
                .map { it as NodeSigmodRequestPin }
                .take(1)
                .doOnNext { SLog.d(TAG, "[observeNode] node: %s", it) }
                .doOnError { SLog.e(TAG, "[observeNode] failed: %s", it) }
                .observeOn(uiScheduler)
                .subscribe({ this.showNode(it) }) { view.showError(it) })
    }

    fun applyPhone(phone: String) {
        wizardInteractor.applyPhone(phone)
    }

    private fun showNode(node: NodeSigmodRequestPin) {
        view.showPhone(node.phone)
        view.showCmd(node.cmd)
    }

    companion object {
        private val TAG = "SigmodSendPinPresenter"
    }
}
