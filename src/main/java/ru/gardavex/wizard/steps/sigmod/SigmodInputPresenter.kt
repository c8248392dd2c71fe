/*
 * Relays the wizard's current node to the input screen and the screen's edits back to the wizard
 * interactor. attachView subscribes to the interactor's node stream and keeps only NodeSigmodInput
 * nodes. It moves them to the UI scheduler and redraws the view only when the state or PIN differs
 * from what was last seen. showNode copies name, PIN and phone into the view, then maps the node's
 * state to progress, a completion dialog or an error dialog.
 */
package ru.gardavex.wizard.steps.sigmod

import javax.inject.Inject
import ru.gardavex.core.mvp.BaseMvpPresenter
import ru.gardavex.log.SLog
import ru.gardavex.sdk.wizard.domain.WizardInteractor
import ru.gardavex.sdk.wizard.domain.model.Error
import ru.gardavex.sdk.wizard.domain.model.InputStateCompleted
import ru.gardavex.sdk.wizard.domain.model.InputStateFailed
import ru.gardavex.sdk.wizard.domain.model.InputStateInProgress
import ru.gardavex.sdk.wizard.domain.model.InputStateNone
import ru.gardavex.sdk.wizard.domain.model.NodeSigmodInput
import rx.Scheduler

class SigmodInputPresenter @Inject
constructor(
    private val wizardInteractor: WizardInteractor,
    private val uiScheduler: Scheduler
) : BaseMvpPresenter<SigmodInputView>() {

    // Node last passed to the view. It is cleared on unsubscribe, so after a re-attach the next
    // node is drawn even if its state is unchanged.
    private var last: NodeSigmodInput? = null
    // Written by applyPin, which the fragment calls from its debounced stream off the main thread,
    // and read in the filter on the UI scheduler.
    @Volatile
    private var lastPin: String? = null

    override fun attachView(view: SigmodInputView) {
        super.attachView(view)

        // A failure anywhere in this chain is logged and shows the generic error dialog; the
        // stream then ends.
        add(wizardInteractor
            .observeNode()
            .filter { node -> node is NodeSigmodInput }
            .map { node -> node as NodeSigmodInput }
            .observeOn(this.uiScheduler)
            .filter { node -> node.state != last?.state || node.pin != lastPin }
            .doOnNext { node -> last = node }
            .doOnUnsubscribe { last = null }
            .doOnNext { node -> SLog.d(TAG, "[observeNode] node: %s", node) }
            .doOnError { err -> SLog.e(TAG, "[observeNode] failed: %s", err) }
            .subscribe({ it -> showNode(it) }, { err -> showError(err) })
        )
    }

    fun applyName(name: String) {
        wizardInteractor.applyName(name)
    }

    fun applyPin(pin: String)  {
        wizardInteractor.applyPin(pin)
        lastPin = pin
    }

    fun getForward()  {
        wizardInteractor.getForward()
    }

    private fun showNode(node: NodeSigmodInput) {
        view.showName(node.name)
        view.showPin(node.pin)
        view.showPhone(node.phone)
        when (val state = node.state) {
            is InputStateNone ->
                view.hideProgress()
            is InputStateInProgress ->
                view.showProgress()
            is InputStateCompleted -> {
                view.hideProgress()
                view.showCompleted()
            }
            is InputStateFailed -> {
                SLog.e(TAG, "[showNode] error: %s", state.error)
                view.hideProgress()
                // An Error value not listed here only hides the progress and shows no dialog.
                when (state.error) {
                    Error.WRONG_PIN -> view.showErrorWrongPin()
                    Error.DEVICE_OCCUPIED -> view.showErrorDeviceOccupied()
                    Error.DEVICE_ALREADY_MINE -> view.showErrorDeviceAlreadyMine()
                    Error.PIN_NOT_EXISTS -> view.showErrorPinNotExists()
                    Error.SERVER_INTERNAL -> view.showErrorServerInternal()
                    Error.UNEXPECTED -> view.showError()
                    else -> { }
                }
            }
        }
    }

    // The throwable is not used; any stream failure shows the generic unexpected-error dialog.
    private fun showError(ignore: Throwable) {
        view.showError()
    }

    companion object {
        private const val TAG = "SigmodInputPresenter"
    }
}
