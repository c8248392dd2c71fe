/*
 * Connects the password step to the wizard. On attach it keeps only NodeBeaconPassword nodes from
 * observeNode, extracts their pass and shows it on the UI scheduler. applyPassword forwards the
 * user's edits back to the interactor.
 */
package ru.gardavex.wizard.steps.beacon

import javax.inject.Inject

import ru.gardavex.core.mvp.BaseMvpPresenter
import ru.gardavex.log.SLog
import ru.gardavex.sdk.wizard.domain.WizardInteractor
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconPassword

import rx.Scheduler

class BeaconPassPresenter
@Inject constructor(
        private val wizardInteractor: WizardInteractor,
        private val uiScheduler: Scheduler
): BaseMvpPresenter<BeaconPassView>() {

    companion object {

        private const val TAG = "BeaconPassPresenter"
    }

    override fun attachView(view: BeaconPassView) {
        super.attachView(view)
        // Unlike the phone step, there is no take(1), so every later password node rewrites the
        // field and moves the cursor to the end.
        add(
                wizardInteractor.observeNode()
                        .filter { it is NodeBeaconPassword }
                        .map { (it as NodeBeaconPassword) }
                        .doOnNext { SLog.d(TAG, "[observeNode] node: %s", it) }
                        .doOnError { SLog.e(TAG, "[observeNode] failed: %s", it) }
                        .map { it.pass }
                        .observeOn(uiScheduler)
                        .subscribe(
                                { view.showPassword(it) },
                                { view.showError(it) }
                        )
        )
    }

    // Runs on whatever thread the fragment's debounce delivers on, which is RxJava's computation
    // scheduler by default, because no scheduler switch is made here.
    fun applyPassword(password: String) {
        wizardInteractor.applyPassword(password)
    }
}
