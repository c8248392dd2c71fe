package ru.gardavex.sdk.cmd.domain.engine;

import ru.gardavex.sdk.cmd.domain.model.CmdSnapshot;
import ru.gardavex.sdk.cmd.domain.model.Command;

import rx.Observable;

/**
 * Асинхронное выполнение и учет состояния команд.
 */
public interface CmdEngine {

    /**
     * Log tag shared with implementations; CmdEngineImpl logs under this value, so changing it
     * renames every engine log line.
     */
    String TAG = "CmdEngine";

    /**
     * Наладиться на поток текущих результатов выполнения команд.
     *
     * @return Observable
     */
    Observable<CmdSnapshot> observeCmd();

    /**
     * Выполнить указанную команду.
     *
     * @param cmd Command
     */
    void performCmd(Command cmd);

    /**
     * Отменить все команды и очистить результаты.
     */
    void cancel();
}
