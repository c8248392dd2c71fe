/*
 * Presenter for the beacon data-entry step. It forwards edited name and imei text to the
 * interactor and renders each NodeBeaconInput the interactor emits, mapping its input state to
 * progress and result dialogs. Incoming nodes are deduplicated against the last shown state and
 * the imei the user last typed, so echoes of the user's own typing do not rewrite the fields.
 */
package ru.gardavex.wizard.steps.beacon

import javax.inject.Inject
import ru.gardavex.core.mvp.BaseMvpPresenter
import ru.gardavex.log.SLog
import ru.gardavex.sdk.wizard.domain.WizardInteractor
import ru.gardavex.sdk.wizard.domain.model.Error
import ru.gardavex.sdk.wizard.domain.model.InputStateCompleted
import ru.gardavex.sdk.wizard.domain.model.InputStateFailed
import ru.gardavex.sdk.wizard.domain.model.InputStateInProgress
import ru.gardavex.sdk.wizard.domain.model.InputStateNone
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconInput
import rx.Scheduler

class BeaconInputPresenter @Inject constructor(
        private val wizardInteractor: WizardInteractor,
        private val uiScheduler: Scheduler
): BaseMvpPresenter<BeaconInputView>() {

    companion object {

        private const val TAG = "BeaconInputPresenter"

    }

    /**
     * Last node rendered, used by the filter to detect a state change; it is cleared when the
     * subscription ends so a later attach does not compare against an old node.
     */
    private var last: NodeBeaconInput? = null
    /**
     * Written by applyImei on the thread debounce delivers on and read by the filter on
     * uiScheduler, hence volatile.
     */
    @Volatile
    private var lastImei: String? = null

    override fun attachView(view: BeaconInputView) {
        super.attachView(view)

        val disposable = wizardInteractor.observeNode()
                .filter { it is NodeBeaconInput }
                .map { it as NodeBeaconInput }
                .observeOn(uiScheduler)
                .filter { it.state != last?.state || it.imei != lastImei }
                .doOnNext { n -> last = n }
                .doOnUnsubscribe { last = null }
                .doOnNext { SLog.d(TAG, "[observeNode] node: %s", it) }
                .doOnError { SLog.e(TAG, "[observeNode] failed: %s", it) }
                .subscribe(this::showNode, this::showError)
        add(disposable)
    }

    fun applyName(name: String) {
        wizardInteractor.applyName(name)
    }

    fun applyImei(imei: String) {
        wizardInteractor.applyImei(imei)
        lastImei = imei
    }

    fun getForward() {
        wizardInteractor.getForward()
    }

    private fun showNode(node: NodeBeaconInput) {
        view.showName(node.name)
        view.showImei(node.imei)
        view.showPhone(node.phone)
        when (val state = node.state) {
            is InputStateNone -> {
                view.hideProgress()
            }
            is InputStateInProgress -> {
                view.showProgress()
            }
            is InputStateCompleted -> {
                view.hideProgress()
                view.showCompleted()
            }
            is InputStateFailed -> {
                SLog.e(TAG, "[showNode] error: %s", state.error)
                view.hideProgress()
                when (state.error) {
                    Error.SERVER_INTERNAL -> view.showErrorServerInternal()
                    else -> view.showError()
                }
            }
        }
    }

    /**
     * Rx ends the subscription after onError, so no further nodes are rendered for this attach.
     */
    private fun showError(ignore: Throwable) {
        view.showError()
    }

}
