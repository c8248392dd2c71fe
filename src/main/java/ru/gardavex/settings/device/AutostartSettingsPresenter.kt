/*
 * Loads the remote-start settings of the first non-null device and shows them, and saves edited
 * settings for the selected device. Both flows report progress, results and errors to the view on
 * `uiScheduler`. Each subscription is registered through `add`. `deviceInteractor` is injected in
 * `attachView`, so `getSettings` and `save` must run only after the view is attached; otherwise
 * the lateinit access throws.
 */
package ru.gardavex.settings.device

import javax.inject.Inject
import ru.gardavex.core.mvp.BaseMvpPresenter
import ru.gardavex.core.rx.SimpleSubscriber
import ru.gardavex.di.DIContext
import ru.gardavex.log.SLog
import ru.gardavex.sdk.device.domain.DeviceInteractor
import ru.gardavex.slnet.api.v2.device.settings.RemoteStart
import ru.gardavex.slnet.model.device.Device
import rx.Observable
import rx.Scheduler

class AutostartSettingsPresenter(
    private val uiScheduler: Scheduler,
) : BaseMvpPresenter<AutostartSettingsView>() {

    companion object {
        private const val TAG = "AutostartSettingsPresenter"
    }

    @Inject
    lateinit var deviceInteractor: DeviceInteractor

    override fun attachView(view: AutostartSettingsView) {
        super.attachView(view)
        DIContext.getInstance().presenter().inject(this)
    }

    fun getSettings() {
        view.showLoadingProgress()
        // Only the first non-null device emission is used, so a later device change does not
        // reload these settings.
        add(deviceInteractor.observeDevice()
            .filter { it != null }
            .take(1)
            .flatMap { loadRemoteStart(it) }
            .observeOn(uiScheduler, true)
            .subscribe(object : SimpleSubscriber<Pair<Device, RemoteStart>>() {

                // Settings already on screen are kept when a later error arrives
                var hasShownData = false

                override fun onNext(next: Pair<Device, RemoteStart>) {
                    SLog.i(TAG, "[getSettings] next: %s, byBattery: %s, byAlarms: %s", next.second, next.first.hasRStartBattery(), next.first.hasWakeups())
                    view.hideProgress()
                    view.showSettings(next.second, next.first.hasRStartBattery(), next.first.hasWakeups())
                    hasShownData = true
                }

                override fun onError(e: Throwable) {
                    SLog.e(TAG, "[getSettings] failed: %s", e)
                    view.hideProgress()
                    view.showGetError(e)
                    if (!hasShownData) view.showEmpty()
                }
            }
            )
        )
    }

    fun save(newRemoteStart: RemoteStart) {
        view.showSavingProgress()
        // Any failure along the chain goes to the error lambda, including the lookup of the
        // selected device and the save call.
        add(deviceInteractor.getSelectedOrThrow()
            .flatMap { deviceInteractor.saveSettings(it.id, newRemoteStart) }
            .observeOn(uiScheduler)
            .doOnUnsubscribe { view.hideProgress() }
            .subscribe(
                {
                    SLog.i(TAG, "[save] completed: %s", it)
                    view.showToast()
                    view.goBack()
                },
                { e ->
                    SLog.e(TAG, "[save] failed: %s", e)
                    view.showSaveError(e)
                }
            ))
    }

    private fun loadRemoteStart(device: Device): Observable<Pair<Device, RemoteStart>> {
        // The device is paired with its settings so that `onNext` can read the battery and wakeup
        // flags from the same device that was loaded.
        return deviceInteractor.loadRemoteStart(device.id).map { device to it }
    }
}
