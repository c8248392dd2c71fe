/*
 * Presenter for the device-type step. It narrows the interactor's node stream to NodeType nodes,
 * unwraps their type and pushes it to the view on uiScheduler. select forwards the user's choice
 * to the interactor, and the interactor's next emission closes the loop.
 */
package ru.gardavex.wizard.steps

import javax.inject.Inject
import ru.gardavex.core.mvp.BaseMvpPresenter
import ru.gardavex.log.SLog
import ru.gardavex.sdk.wizard.domain.WizardInteractor
import ru.gardavex.sdk.wizard.domain.model.NodeType
import rx.Scheduler

class TypePresenter @Inject constructor(
        private val wizardInteractor: WizardInteractor,
        private val uiScheduler: Scheduler
): BaseMvpPresenter<TypeView>() {

    companion object {

        private const val TAG = "TypePresenter"

    }

    override fun attachView(view: TypeView) {
        super.attachView(view)

        val disposable = wizardInteractor.observeNode()
                .filter { it is NodeType }
                .map { it as NodeType }
                .map { it.type }
                .doOnNext { SLog.d(TAG, "[observeType] type: %s", it) }
                .doOnError { SLog.e(TAG, "[observeType] failed: %s", it) }
                .observeOn(uiScheduler)
                .subscribe(view::showType, view::showError)
        add(disposable)
    }

    /**
     * Nothing is shown here directly; the view updates only when observeNode emits the new
     * NodeType.
     */
    fun select(nodeType: NodeType.Type) {
        wizardInteractor.applyType(nodeType)
    }

}
