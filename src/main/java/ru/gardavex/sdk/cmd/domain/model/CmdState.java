package ru.gardavex.sdk.cmd.domain.model;

/**
 * Состояение команды при выполнении.
 * <p/>
 * Состояния:
 * <li> {@link CmdStateIdle} - ничего не известно о команды
 * <li> {@link CmdStateInProgress} - команда поставлена в очередь
 * <li> {@link CmdStateFinished} - команда завершена
 */
public interface CmdState {
}
