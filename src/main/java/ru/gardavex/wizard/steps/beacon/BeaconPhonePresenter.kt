/*
 * Connects the phone step to the wizard. On attach it reads the phone from the first
 * NodeBeaconPhone node and shows it on the UI scheduler. applyPhone forwards the user's edits back
 * to the interactor.
 */
package ru.gardavex.wizard.steps.beacon

import javax.inject.Inject

import ru.gardavex.core.mvp.BaseMvpPresenter
import ru.gardavex.log.SLog
import ru.gardavex.sdk.wizard.domain.WizardInteractor
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconPhone

import rx.Scheduler

class BeaconPhonePresenter
@Inject constructor(
        private val wizardInteractor: WizardInteractor,
        private val uiScheduler: Scheduler
): BaseMvpPresenter<BeaconPhoneView>() {

    companion object {

        private const val TAG = "BeaconPhonePresenter"
    }

    override fun attachView(view: BeaconPhoneView) {
        super.attachView(view)

        add(
                wizardInteractor.observeNode()
                        .filter { it is NodeBeaconPhone }
                        .map { (it as NodeBeaconPhone) }
                        .take(1)
                        .doOnNext { SLog.d(TAG, "[observeNode] node: %s", it) }
                        .doOnError { SLog.e(TAG, "[observeNode] failed: %s", it) }
                        .map { it.phone }
                        .observeOn(uiScheduler)
                        .subscribe(
                                { view.showPhone(it) },
                                { view.showError(it) }
                        )
        )
    }

    // Called from the fragment's debounced watcher, on the thread the debounce delivers on,
    // because no scheduler switch is made here.
    fun applyPhone(phone: String) {
        wizardInteractor.applyPhone(phone)
    }
}
