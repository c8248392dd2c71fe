/*
 * Chooses the route for a command: a W5 Bluetooth executor first, then an S6 one, then HTTP, and
 * fails with CmdNoConnectionsException when none fits. obtain wraps the selection in retryWhen so
 * that only that error triggers a new selection, after a DELAY-second timer on the injected
 * scheduler. Selection runs lazily on each subscription and reads each device manager's current
 * state by blocking for its first emitted value.
 */
package ru.gardavex.sdk.cmd.data.executor

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import ru.gardavex.ble.s6.DeviceManagerHid
import ru.gardavex.ble.s6.state.StateReady
import ru.gardavex.ble.w5.W5DeviceManager
import ru.gardavex.ble.w5.state.W5StateConnected
import ru.gardavex.log.SLog
import ru.gardavex.sdk.cmd.domain.exception.CmdNoConnectionsException
import ru.gardavex.sdk.cmd.domain.executor.CmdExecutor
import ru.gardavex.sdk.cmd.domain.executor.CmdExecutorProvider
import ru.gardavex.sdk.cmd.domain.model.Command
import ru.gardavex.slnet.api.SlnetClient

import rx.Observable
import rx.Scheduler

private const val TAG = "CmdExecutorProvider"

/**
 * Seconds to wait before selecting again after CmdNoConnectionsException.
 */
private const val DELAY = 2L

class CmdExecutorProviderImpl(
    private val slnetClient: SlnetClient,
    private val w5DeviceManager: W5DeviceManager,
    private val deviceManager: DeviceManagerHid,
    private val networkStatusProvider: NetworkStatusProvider,
    private val scheduler: Scheduler
) : CmdExecutorProvider {

    override fun obtain(command: Command): Observable<CmdExecutor> {
        // One counter per obtain call, so resubscribing the same returned Observable keeps
        // counting from where it stopped.
        val attemptCounter = AtomicInteger()
        return selectExecutor(command)
            .retryWhen {
                it.flatMap { error ->
                    val attempt = attemptCounter.incrementAndGet()
                    // A timer emission resubscribes selectExecutor, while an error Observable ends
                    // the whole stream with that error.
                    getTimerOrError(attempt, error)
                }
            }
    }

    // Only a missing connection is retried, with a delay, for a limited number of attempts.
    private fun getTimerOrError(attempt: Int, error: Throwable): Observable<Long> {
        SLog.e(TAG, "[getTimerOrError ] attempt: %s, error %s", attempt, error)
        return when {
            // Example: failures 1 and 2 each wait two seconds; failure 3 propagates, so selection
            // runs at most three times.
            error is CmdNoConnectionsException && attempt < 3 -> Observable
                .timer(DELAY, TimeUnit.SECONDS, scheduler)
            else -> Observable.error(error)
        }
    }

    private fun selectExecutor(command: Command): Observable<CmdExecutor> {
        // fromCallable defers the checks to subscription time, so each retry sees fresh states;
        // the exception thrown below becomes onError for retryWhen.
        return Observable.fromCallable {
            SLog.d(TAG, "[selectExecutor] cmd: %s", command)

            // The address must equal the connected state's address exactly, and the control must
            // be one W5CmdExecutor supports.
            val isSuitableW5Executor = isW5Connected(command.device?.macAddress)
                && W5CmdExecutor.supports(command.control)
            if (isSuitableW5Executor) {
                W5CmdExecutor(w5DeviceManager, scheduler)
            } else {
                val isSuitableS6Executor = isS6Connected(command.device?.macAddress)
                    && S6CmdExecutor.supports(command.control, command.value)
                if (isSuitableS6Executor) {
                    S6CmdExecutor(deviceManager, scheduler)
                } else {
                    if (networkStatusProvider.isConnected() && command.device!!.isOnline) {
                        HttpCmdExecutor(slnetClient, scheduler)
                    } else {
                        throw CmdNoConnectionsException()
                    }
                }
            }
        }
    }

    private fun isW5Connected(address: String?): Boolean {
        // Blocks the calling thread until observeState emits; any error, including an empty
        // stream, is logged and counts as not connected.
        return runCatching {
            val state = w5DeviceManager
                .observeState()
                .toBlocking()
                .first()
            state is W5StateConnected && state.address == address
        }.onFailure {
            SLog.e(TAG, "[isW5Connected] failed: %s", it)
        }.getOrDefault(false)
    }

    private fun isS6Connected(address: String?): Boolean {
        // Same blocking check for S6, which needs a StateReady whose address matches.
        return runCatching {
            deviceManager.observeState()
                .toBlocking()
                .first()
                .let { it is StateReady && it.address == address }
        }.onFailure {
            SLog.e(TAG, "[isS6Connected] failed: %s", it)
        }.getOrDefault(false)
    }
}
