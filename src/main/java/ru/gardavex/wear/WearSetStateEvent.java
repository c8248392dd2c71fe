/*
 * Reports the progress of a set-state command. After the 4-byte event type come the cmd int, a
 * one-byte command state, a result int and a one-byte state value. The INDEX_* constants are
 * offsets within that payload, and the packet constructor shifts them by the event type length.
 * toPacket writes the fields in the same order.
 */
package ru.gardavex.wear;

/**
 * Изменение состояния функции
 */
public class WearSetStateEvent extends WearEvent {

    /**
     * Начата выполнение запроса
     */
    public static final byte CMD_STATE_STARTED = 1;

    /**
     * Запрос успешно завершен
     */
    public static final byte CMD_STATE_COMPLETED = 2;

    /**
     * Запрос не выполнен
     */
    public static final byte CMD_STATE_FAILED = 3;

    /**
     * Отменена команда в ходе выполнения
     */
    public static final byte CMD_STATE_CANCELED = 4;

    /**
     * Длина команды
     */
    public static final int CMD_LENGTH = 4;

    /**
     * Длина состояния команды
     */
    public static final int CMD_STATE_LENGTH = 1;

    /**
     * The offsets are cmd 0, command state 4 and result 5. The state value sits after the result,
     * at 5 + Wear.Data.Length.RESULT.
     */
    private static final int INDEX_CMD = 0;
    private static final int INDEX_CMD_STATE = CMD_LENGTH;
    private static final int INDEX_RESULT = CMD_LENGTH + CMD_STATE_LENGTH;
    /**
     * toPacket writes the result with putInt (4 bytes), so the offsets line up only while
     * Wear.Data.Length.RESULT and EVENT_TYPE equal the 4 bytes written by putInt.
     */
    private static final int INDEX_STATE_VALUE = CMD_LENGTH + CMD_STATE_LENGTH + Wear.Data.Length.RESULT;


    private final int cmd;
    private final byte cmdState;
    private final int result;
    private final byte stateValue;

    public static class Builder {
        private int cmd;
        private byte cmdState;
        private int result;
        private byte stateValue;

        public Builder setCmd(int cmd) {
            this.cmd = cmd;
            return this;
        }

        public Builder setCmdState(byte cmdState) {
            this.cmdState = cmdState;
            return this;
        }

        public Builder setResult(int result) {
            this.result = result;
            return this;
        }

        public Builder setStateValue(byte stateValue) {
            this.stateValue = stateValue;
            return this;
        }

        public WearSetStateEvent build() {
            return new WearSetStateEvent(this);
        }
    }

    private WearSetStateEvent(Builder builder) {
        super(Wear.Data.EventType.SET_STATE);
        this.cmd = builder.cmd;
        this.cmdState = builder.cmdState;
        this.result = builder.result;
        this.stateValue = builder.stateValue;
    }

    public WearSetStateEvent(WearPacket packet) {
        super(packet);
        // payload indexes are shifted by the 4-byte event type
        cmd = packet.getInt(INDEX_CMD + Wear.Data.Length.EVENT_TYPE, CMD_LENGTH);
        cmdState = packet.getByte(INDEX_CMD_STATE + Wear.Data.Length.EVENT_TYPE);
        result = packet.getInt(INDEX_RESULT + Wear.Data.Length.EVENT_TYPE, Wear.Data.Length.RESULT);
        stateValue = packet.getByte(INDEX_STATE_VALUE + Wear.Data.Length.EVENT_TYPE);
    }

    @Override
    public WearPacket toPacket() {
        // The byte order here must match the INDEX_* offsets used for parsing.
        return new WearPacket.Builder()
                .putInt(eventType)
                .putInt(cmd)
                .putByte(cmdState)
                .putInt(result)
                .putByte(stateValue)
                .build();
    }

    public int getCmd() {
        return cmd;
    }

    public byte getCmdState() {
        return cmdState;
    }

    public int getResult() {
        return result;
    }

    public byte getStateValue() {
        return stateValue;
    }
}
