package ru.gardavex.sdk.cmd.domain.executor;

import ru.gardavex.sdk.cmd.domain.model.Command;
import ru.gardavex.slnet.model.device.CarState;

import rx.Observable;

/**
 * Выполнение команды.
 */
public interface CmdExecutor {

    /**
     * Log tag for executors. In CmdEngineImpl an emitted CarState becomes CmdStateCompleted, and
     * an error becomes CmdStateFailed.
     */
    String TAG = "CmdExecutor";

    /**
     * Выполнить команду.
     *
     * @param cmd Command
     * @return CarState
     */
    Observable<CarState> execute(Command cmd);
}
