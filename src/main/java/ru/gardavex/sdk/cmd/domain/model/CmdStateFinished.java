package ru.gardavex.sdk.cmd.domain.model;

/**
 * Команда завершена.
 */
public interface CmdStateFinished extends CmdState {

    /**
     * Вернуть команду.
     *
     * @return Command
     */
    Command getCmd();
}
