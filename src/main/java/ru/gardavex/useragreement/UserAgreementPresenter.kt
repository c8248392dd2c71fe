/*
 * Sends the user's acceptance or refusal of the agreement for a device through AgreementInteractor
 * and mirrors the request on UserAgreementView. Each action builds an updateAgreement stream,
 * moves its callbacks to uiScheduler and logs each stage. It shows progress on subscribe and hides
 * it on unsubscribe. On success it reports the outcome and closes the view; on failure it passes
 * the error to the view. Both actions register with add under the same key.
 */
package ru.gardavex.useragreement

import javax.inject.Inject

import ru.gardavex.core.mvp.BaseMvpPresenter
import ru.gardavex.log.SLog
import ru.gardavex.sdk.agreement.domain.AgreementInteractor

import rx.Scheduler

/**
 * Key shared by accept and decline when they hand their subscription to add.
 */
private const val ID_UPDATE = 1

private const val TAG = "UserAgreementPresenter"

class UserAgreementPresenter @Inject constructor(
        private val agreementInteractor: AgreementInteractor,
        private val uiScheduler: Scheduler
): BaseMvpPresenter<UserAgreementView>() {


    /**
     * The true flag records acceptance; the success and error callbacks run on uiScheduler because
     * observeOn precedes them.
     */
    fun accept(deviceId: Long) {
        add(ID_UPDATE, agreementInteractor.updateAgreement(deviceId, true)
                .observeOn(uiScheduler)
                .doOnSubscribe { SLog.d(TAG, "[accept] deviceId: %s", deviceId) }
                .doOnSubscribe { view.showProgress() }
                .doOnCompleted { SLog.d(TAG, "[accept] completed[%s]", deviceId) }
                .doOnError { e -> SLog.e(TAG, "[accept] failed[%s]: %s", deviceId, e) }
                .doOnUnsubscribe { view.hideProgress() }
                .subscribe(
                        {
                            view.showAccepted()
                            view.close()
                        },
                        { e -> view.showErrorAcceptFailed(e) }
                )
        )
    }


    /**
     * Mirrors accept with false, differing only in the log prefix and the view methods called.
     */
    fun decline(deviceId: Long) {
        add(ID_UPDATE, agreementInteractor.updateAgreement(deviceId, false)
                .observeOn(uiScheduler)
                .doOnSubscribe { SLog.d(TAG, "[decline] deviceId: %s", deviceId) }
                .doOnSubscribe { view.showProgress() }
                .doOnCompleted { SLog.d(TAG, "[decline] completed[%s]", deviceId) }
                .doOnError { e -> SLog.e(TAG, "[decline] failed[%s]: %s", deviceId, e) }
                .doOnUnsubscribe { view.hideProgress() }
                .subscribe(
                        {
                            view.showDeclined()
                            view.close()
                        },
                        { e -> view.showErrorDeclineFailed(e) }
                )
        )
    }
}
