/*
 * Forwards beacon IMEI-request nodes from the wizard's node stream to the view as a phone and a
 * command.
 */
package ru.gardavex.wizard.steps.beacon

import javax.inject.Inject
import ru.gardavex.core.mvp.BaseMvpPresenter
import ru.gardavex.log.SLog
import ru.gardavex.sdk.wizard.domain.WizardInteractor
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconRequestImei
import rx.Scheduler

class BeaconRequestImeiPresenter @Inject constructor(
        private val wizardInteractor: WizardInteractor,
        private val uiScheduler: Scheduler)
    : BaseMvpPresenter<BeaconRequestImeiView>() {

    companion object {
        private const val TAG = "BeaconReqImeiPresenter"
    }

    override fun attachView(view: BeaconRequestImeiView) {
        super.attachView(view)
        // Other node types are dropped, and logging runs on the emitting thread, while showInfo
        // and the error callback run on uiScheduler. The subscription is handed to add, and the
        // error callback uses the view passed to attachView.
        add(wizardInteractor.observeNode()
                .filter { it is NodeBeaconRequestImei }
                .map { it as NodeBeaconRequestImei }
                .doOnNext { SLog.d(TAG, "[observeNode] node: %s", it) }
                .doOnError { SLog.e(TAG, "[observeNode] failed: %s", it) }
                .observeOn(uiScheduler)
                .subscribe(this::showInfo, { view.showError(it) }))
    }

    private fun showInfo(node: NodeBeaconRequestImei) {
        getView()!!.showInfo(node.phone, node.cmd)
    }
}
