package ru.gardavex.sdk.cmd.domain.model;

/**
 * Хранилище состояний команд.
 * <p/>
 * Итерация и получение доступно по device_id.
 * При получении несуществующей или завершенной
 * команды возвращается {@link CmdStateIdle}.
 */
public interface CmdSnapshot extends Iterable<CmdState> {

    /**
     * Получить последнее известное состояние команды для указанного устройства.
     *
     * @param deviceId Device ID
     * @return CmdState
     */
    CmdState getState(Long deviceId);

    /**
     * Хранилище пусто.
     *
     * @return boolean
     */
    boolean isEmpty();

    /**
     * Размер хранилища.
     *
     * @return int
     */
    int size();
}
