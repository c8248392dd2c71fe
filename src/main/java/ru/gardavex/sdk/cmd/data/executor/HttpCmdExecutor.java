/*
 * Runs a car command through the slnet HTTP API and turns the outcome into an updated CarState or
 * a typed error. execute posts the command, then waitCompleted watches its status. It checks the
 * status in the post response first, then polls getCmdStatus again one second after each poll
 * finishes. This continues until a status other than 1 arrives or a timeout derived from the
 * response expires. The final status code selects either a CarState with the command's affected
 * parameter changed or one of the Cmd exceptions. Polling and result handling run on the injected
 * scheduler.
 */
package ru.gardavex.sdk.cmd.data.executor;

import java.util.concurrent.TimeUnit;

import ru.gardavex.log.SLog;
import ru.gardavex.sdk.cmd.domain.exception.CmdDeviceErrorException;
import ru.gardavex.sdk.cmd.domain.exception.CmdDeviceOfflineException;
import ru.gardavex.sdk.cmd.domain.exception.CmdDeviceTimeoutException;
import ru.gardavex.sdk.cmd.domain.exception.CmdNoDataException;
import ru.gardavex.sdk.cmd.domain.exception.CmdUnexpectedStatusException;
import ru.gardavex.sdk.cmd.domain.executor.CmdExecutor;
import ru.gardavex.sdk.cmd.domain.model.Command;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.user.device.Data;
import ru.gardavex.slnet.api.v2.device.CmdResponse;
import ru.gardavex.slnet.model.device.CarState;
import ru.gardavex.slnet.model.device.Control;

import rx.Observable;
import rx.Scheduler;

class HttpCmdExecutor implements CmdExecutor {
    private static final String TAG = "CmdExecutorHttp";
    private static final int NO_STATUS = -1;
    private static final int DELAY_SEC = 1;
    private static final int RESPONSE_WINDOW_SEC = 3;
    private static final int MAX_TIMEOUT_SEC = 60;
    private static final int MAX_TIMEOUT_ENGINE_SEC = 240;
    private final SlnetClient slnetClient;
    private final Scheduler scheduler;

    HttpCmdExecutor(SlnetClient slnetClient, Scheduler scheduler) {
        this.slnetClient = slnetClient;
        this.scheduler = scheduler;
    }

    @Override
    public Observable<CarState> execute(Command command) {
        // Errors are only logged here and still reach the caller.
        return createObservable(command)
                .doOnError(throwable -> SLog.e(TAG, "[execute] failed: %s", throwable));
    }

    private Observable<CarState> createObservable(Command command) {
        // The HTTP chain's subscription is added to the outer subscriber, so unsubscribing from
        // execute also unsubscribes the post and any polling.
        return Observable.unsafeCreate(subscriber -> {
            SLog.d(TAG, "[execute] cmd: %s", command);
            // The command is sent as the control's name, with the boolean value encoded as 1 or 0.
            Data data = new Data(command.getControl().getName(), command.getValue() ? 1 : 0);

            subscriber.add(slnetClient.device().postCmd(command.getDeviceId(), data)
                    .observeOn(scheduler)
                    .flatMap(this::waitCompleted)
                    .subscribe(status -> {
                                // Results that arrive after the caller has unsubscribed are
                                // dropped rather than delivered.
                                if (subscriber.isUnsubscribed()) {
                                    return;
                                }
                                SLog.d(TAG, "[execute] status: %s", status);

                                if (status == 1) {
                                    SLog.e(TAG, "[execute] unexpected status: %s", status);
                                } else if (status == 2) {
                                    // Status 2 produces the result: the state from
                                    // getCarState().copy(), with only the control's affected
                                    // parameter set to the value from getNewValue.
                                    String param = command.getControl().getAffectedStateParam();
                                    Boolean stateValue = getNewValue(command);
                                    CarState carState = command.getDevice().getCarState().copy();
                                    carState.set(param, stateValue);
                                    subscriber.onNext(carState);
                                    subscriber.onCompleted();
                                } else if (status == 3) {
                                    subscriber.onError(new CmdDeviceErrorException());
                                } else if (status == 4) {
                                    subscriber.onError(new CmdDeviceOfflineException());
                                } else if (status == 5) {
                                    subscriber.onError(new CmdDeviceTimeoutException(TAG));
                                } else if (status == 6) {
                                    subscriber.onError(new CmdNoDataException());
                                } else {
                                    // A missing status arrives here as NO_STATUS, so a response
                                    // without a status fails with
                                    // CmdUnexpectedStatusException(-1).
                                    SLog.e(TAG, "[execute] unexpected status: %s", status);
                                    subscriber.onError(new CmdUnexpectedStatusException(status));
                                }
                            },
                            throwable -> {
                                // Failures of the post, of polling and of the timeout from
                                // waitCompleted all arrive here as errors.
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onError(throwable);
                                }
                            })
            );
        });
    }

    private Boolean getNewValue(Command command) {
        // Stop controls and POKE report false in the new state; every other control reports the
        // command's own value.
        switch (command.getControl()) {
            case IGN_STOP:

            case ARM_STOP:

            case SILENT_ARM_STOP:

            case POKE:
                return false;
        }
        return command.getValue();
    }

    private Observable<Integer> waitCompleted(CmdResponse cmdResponse) {
        Integer timeout = getTimeout(cmdResponse);
        SLog.d(TAG, "[waitCompleted] timeout_in_sec: %s", timeout);

        // The post response is checked before any polling, and responses with status 1 are
        // skipped. take(1) ends the stream on the first other status. The timeout covers the whole
        // wait and emits a TimeoutException when it expires.
        return Observable.concat(Observable.just(cmdResponse), timerLoop(cmdResponse))
                .doOnNext(next -> SLog.d(TAG, "[waitCompleted] next: %s", next))
                .filter(cmdStatusResponse -> getStatus(cmdStatusResponse) != 1)
                .take(1)
                .map(this::getStatus)
                .timeout(timeout, TimeUnit.SECONDS, scheduler);
    }

    private Integer getTimeout(CmdResponse cmdResponse) {
        Integer timeout = cmdResponse.getTimeout();
        if (timeout != null && timeout > 0) {
            // A positive server timeout gets three extra seconds, e.g. 30 becomes 33; a null, zero
            // or negative value falls back to the default.
            return timeout + RESPONSE_WINDOW_SEC;

        } else {
            return getDefaultTimeout(cmdResponse);
        }
    }

    private Integer getDefaultTimeout(CmdResponse cmdResponse) {
        Control.Type type;
        try {
            // Ignition types allow 240 s and every other type 60 s; if find throws, the failure is
            // logged and 60 s is used.
            type = Control.Type.find(cmdResponse.getType());
            switch (type) {
                case IGN:
                case IGN_START:
                case IGN_STOP:
                    return MAX_TIMEOUT_ENGINE_SEC;
            }
        } catch (Throwable throwable) {
            SLog.e(TAG, "[getDefaultTimeout] failed: %s", throwable);
        }
        return MAX_TIMEOUT_SEC;
    }


    private Integer getStatus(CmdResponse cmdResponse) {
        if (cmdResponse == null || cmdResponse.getStatus() == null) {
            return NO_STATUS;

        } else {
            return cmdResponse.getStatus();
        }
    }

    private Observable<CmdResponse> timerLoop(CmdResponse cmdResponse) {
        // Polling never ends by itself: repeatWhen fetches the status again one second after each
        // completion, and retryWhen does so one second after each error. Only take(1), the timeout
        // or unsubscription in waitCompleted stops it.
        return slnetClient.device().getCmdStatus(cmdResponse.getDeviceId(), cmdResponse.getCmdId())
                .observeOn(scheduler)
                .doOnError(throwable -> SLog.e(TAG, "[timerLoop] failed: %s", throwable))
                .repeatWhen(completions -> completions.flatMap(completion -> getTimer()))
                .retryWhen(errors -> errors.flatMap(error -> getTimer()));
    }

    private Observable<CmdResponse> intervalLoop(CmdResponse cmdResponse) {
        return Observable.interval(DELAY_SEC, TimeUnit.SECONDS, scheduler)
                .flatMap(tick -> slnetClient.device().getCmdStatus(cmdResponse.getDeviceId(),
                        cmdResponse.getCmdId()))
                .observeOn(scheduler)
                .doOnError(throwable -> SLog.e(TAG, "[intervalLoop] failed: %s", throwable))
                .onErrorReturn(throwable -> cmdResponse);
    }

    private Observable<CmdResponse> delayLoop(CmdResponse cmdResponse) {
        return slnetClient.device().getCmdStatus(cmdResponse.getDeviceId(), cmdResponse.getCmdId())
                .observeOn(scheduler)
                .doOnError(throwable -> SLog.e(TAG, "[delayLoop] failed: %s", throwable))
                .repeatWhen(this::getDelay)
                .retryWhen(this::getDelay);
    }

    private Observable<Long> getTimer() {
        return Observable.timer(DELAY_SEC, TimeUnit.SECONDS, scheduler);
    }

    private Observable<?> getDelay(Observable<?> observable) {
        return observable.delay(DELAY_SEC, TimeUnit.SECONDS, scheduler);
    }
}
