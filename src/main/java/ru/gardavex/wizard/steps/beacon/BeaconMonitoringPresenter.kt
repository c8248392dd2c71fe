/*
 * Feeds the beacon monitoring screen from the wizard's node stream. Once a view attaches, it keeps
 * only NodeBeaconMonitoring nodes and logs them. It then moves delivery to the UI scheduler and
 * turns each node's SMS state into one of two view calls. The subscription is handed to the base
 * presenter's add.
 */
package ru.gardavex.wizard.steps.beacon

import javax.inject.Inject

import ru.gardavex.core.mvp.BaseMvpPresenter
import ru.gardavex.log.SLog
import ru.gardavex.sdk.wizard.domain.WizardInteractor
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconMonitoring
import ru.gardavex.sdk.wizard.domain.model.SmsState

import rx.Scheduler

class BeaconMonitoringPresenter
@Inject constructor(
        private val wizardInteractor: WizardInteractor,
        private val uiScheduler: Scheduler
): BaseMvpPresenter<BeaconMonitoringView>() {

    companion object {

        private const val TAG = "BeaconMonPresenter"
    }

    override fun attachView(view: BeaconMonitoringView) {
        super.attachView(view)
        // There is no take(1) here, so every later monitoring node re-renders the text; a change
        // from COMPOSE to SENT replaces the description with the reply sample.
        add(
                wizardInteractor.observeNode()
                        .filter { it is NodeBeaconMonitoring }
                        .map { (it as NodeBeaconMonitoring) }
                        .doOnNext { SLog.d(TAG, "[observeNode] node: %s", it) }
                        .doOnError { SLog.e(TAG, "[observeNode] failed: %s", it) }
                        .observeOn(uiScheduler)
                        .subscribe(
                                { showNode(it) },
                                { view.showError(it) }
                        )
        )
    }

    private fun showNode(node: NodeBeaconMonitoring) {
        // Because this when is used as an expression it must be exhaustive, so a new SmsState
        // value will not compile until it gets a branch here.
        return when (node.state) {
            SmsState.COMPOSE -> view.showDescription(node.phone, node.cmd)
            SmsState.SENT -> view.showResponseSample()
        }
    }
}
