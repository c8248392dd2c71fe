/*
 * Drives the wizard's name and phone input step. Edits from the view go straight to the
 * interactor, and this step's nodes coming back are rendered. Each rendered node first re-shows
 * name and phone, then its input state chooses progress and a dialog.
 */
package ru.gardavex.wizard.steps.here

import javax.inject.Inject
import ru.gardavex.core.mvp.BaseMvpPresenter
import ru.gardavex.log.SLog
import ru.gardavex.sdk.wizard.domain.WizardInteractor
import ru.gardavex.sdk.wizard.domain.model.InputState
import ru.gardavex.sdk.wizard.domain.model.InputStateCompleted
import ru.gardavex.sdk.wizard.domain.model.InputStateFailed
import ru.gardavex.sdk.wizard.domain.model.InputStateInProgress
import ru.gardavex.sdk.wizard.domain.model.InputStateNone
import ru.gardavex.sdk.wizard.domain.model.NodeHereInput
import rx.Scheduler

class HereInputPresenter @Inject constructor(
        private val wizardInteractor: WizardInteractor,
        private val uiScheduler: Scheduler)
    : BaseMvpPresenter<HereInputView>() {

    companion object {
        private const val TAG = "HereInputPresenter"
    }

    /**
     * Last input state passed to the view; it is null before the first node and after unsubscribe.
     */
    private var last: InputState? = null

    override fun attachView(view: HereInputView) {
        super.attachView(view)
        // Observing on uiScheduler before the state filter means last is read and written on
        // uiScheduler. A node whose state equals the last shown one is dropped, so a node that
        // differs only in name or phone never reaches the view. Resetting last on unsubscribe lets
        // the first node after a reattach through even if its state is unchanged.
        add(wizardInteractor.observeNode()
                .filter { it is NodeHereInput }
                .map { it as NodeHereInput }
                .observeOn(uiScheduler)
                .filter { it.state != last }
                .doOnNext { last = it.state }
                .doOnUnsubscribe { last = null }
                .doOnNext { SLog.d(TAG, "[observeNode] node: %s", it) }
                .doOnError { SLog.e(TAG, "[observeNode] failed: %s", it) }
                .subscribe(this::showNode, this::showError))
    }

    fun applyName(phone: String) {
        wizardInteractor.applyName(phone)
    }

    fun applyPhone(phone: String) {
        wizardInteractor.applyPhone(phone)
    }

    fun getForward() {
        wizardInteractor.getForward()
    }

    private fun showNode(node: NodeHereInput) {
        getView()!!.showName(node.name)
        getView()!!.showPhone(node.phone)
        val state = node.state
        when (state) {
            is InputStateNone -> {
                getView()!!.hideProgress()
            }
            is InputStateInProgress -> {
                getView()!!.showProgress()
            }
            is InputStateCompleted -> {
                getView()!!.hideProgress()
                getView()!!.showCompleted()
            }
            is InputStateFailed -> {
                SLog.e(TAG, "[showNode] error: %s", state.error)
                getView()!!.hideProgress()
                // Every error value leads to the same generic error dialog.
                when (state.error) {
                    else -> getView()!!.showError()
                }
            }
        }
    }

    private fun showError(ignore: Throwable) {
        getView()!!.showError()
    }
}
