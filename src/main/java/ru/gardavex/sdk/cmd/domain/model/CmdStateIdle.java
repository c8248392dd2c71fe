/*
 * Marker state for a device with no known command, shared through the single INSTANCE.
 */
package ru.gardavex.sdk.cmd.domain.model;

/**
 * Команда для выполнения не поставлена.
 */
public class CmdStateIdle implements CmdState {

    public static final CmdStateIdle INSTANCE = new CmdStateIdle();

    @Override
    public String toString() {
        return "CmdStateIdle{" + '}';
    }
}
