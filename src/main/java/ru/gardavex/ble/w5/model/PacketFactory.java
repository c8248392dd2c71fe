/*
 * Static helpers that build a DataPacket for each command byte in use, so callers never set raw
 * fields. Each method fixes the command and usually the parameter. Overloads without an id draw a
 * random one from RandomUtil, and overloads with an id reuse the caller's. A body is random
 * filler, caller data fitted to 16 bytes, a single leading byte, or zeros from the builder.
 */
package ru.gardavex.ble.w5.model;

import ru.gardavex.ble.w5.util.RandomUtil;

public class PacketFactory {
    /**
     * Command 0x01. The caller's ack byte goes in the parameter slot, and report is zero-padded or
     * truncated to 16 bytes, so a null report throws.
     */
    public static DataPacket createDebug(byte ack, byte[] report) {
        byte id = RandomUtil.randomByte();
        byte cmd = (byte)0x01;
        return new DataPacket.Builder()
                .putId(id)
                .putCmd(cmd)
                .putParameter(ack)
                .putBody(report)
                .build();
    }

    /**
     * Command 0x02 with parameter 0xFF and the given id. The body is random filler, so the
     * checksum also differs between acks for the same id.
     */
    public static DataPacket createAck(byte id) {
        byte cmd = (byte)0x02;
        return new DataPacket.Builder()
                .putId(id)
                .putCmd(cmd)
                .putParameter((byte)0xFF)
                .putBody(RandomUtil.randomBytes(DataPacket.BODY_LEN))
                .build();
    }

    /**
     * Command 0x03 with the error code as parameter and an all-zero body, because build() fills a
     * missing body with zeros.
     */
    public static DataPacket createError(byte errorCode) {
        byte id = RandomUtil.randomByte();
        byte cmd = (byte)0x03;
        return new DataPacket.Builder()
                .putId(id)
                .putCmd(cmd)
                .putParameter(errorCode)
                .build();
    }

    public static DataPacket createError(byte id, byte errorCode) {
        byte cmd = (byte)0x03;
        return new DataPacket.Builder()
                .putId(id)
                .putCmd(cmd)
                .putParameter(errorCode)
                .build();
    }

    /**
     * Command 0x20, parameter 0xFF and a zero body; the overload below builds the same frame with
     * the caller's id.
     */
    public static DataPacket createCarStatus() {
        byte id = RandomUtil.randomByte();
        byte cmd = (byte)0x20;
        return new DataPacket.Builder()
                .putId(id)
                .putCmd(cmd)
                .putParameter((byte)0xFF)
                .build();
    }

    public static DataPacket createCarStatus(byte id) {
        byte cmd = (byte)0x20;
        return new DataPacket.Builder()
                .putId(id)
                .putCmd(cmd)
                .putParameter((byte)0xFF)
                .build();
    }

    /**
     * Command 0x30. The control byte lands at body[0] (frame byte 3) and the other 15 body bytes
     * stay zero, so controlByte 0x05 gives bytes 3 to 18 of 05 followed by fifteen 00.
     */
    public static DataPacket createControl(byte controlByte) {
        byte id = RandomUtil.randomByte();
        byte cmd = (byte)0x30;
        return new DataPacket.Builder()
                .putId(id)
                .putCmd(cmd)
                .putParameter((byte)0xFF)
                .putBody(controlByte)
                .build();
    }

    public static DataPacket createControl(byte id, byte controlByte) {
        byte cmd = (byte)0x30;
        return new DataPacket.Builder()
                .putId(id)
                .putCmd(cmd)
                .putParameter((byte)0xFF)
                .putBody(controlByte)
                .build();
    }

    /**
     * Command 0x31 with parameter 0x01. Only body[0] is fixed and the other 15 bytes are random;
     * the request form below uses parameter 0x00 and puts the caller's request byte at body[0].
     */
    public static DataPacket createSlaveTagResponse(byte id) {
        byte cmd = (byte)0x31;
        byte[] body = RandomUtil.randomBytes(DataPacket.BODY_LEN);
        body[0] = (byte)0x71;
        return new DataPacket.Builder()
                .putId(id)
                .putCmd(cmd)
                .putParameter((byte)0x01)
                .putBody(body)
                .build();
    }

    public static DataPacket createSlaveTagRequest(byte id, byte request) {
        byte cmd = (byte)0x31;
        byte[] body = RandomUtil.randomBytes(DataPacket.BODY_LEN);
        body[0] = request;
        return new DataPacket.Builder()
                .putId(id)
                .putCmd(cmd)
                .putParameter((byte)0x00)
                .putBody(body)
                .build();
    }

    /**
     * Command 0x40 with the caller's parameter byte and a random 16-byte body; the next overload
     * differs only in drawing a random id.
     */
    public static DataPacket createTxPower(byte id, byte parameter) {
        byte cmd = (byte)0x40;
        return new DataPacket.Builder()
                .putId(id)
                .putCmd(cmd)
                .putParameter(parameter)
                .putBody(RandomUtil.randomBytes(DataPacket.BODY_LEN))
                .build();
    }

    public static DataPacket createTxPower(byte parameter) {
        byte id = RandomUtil.randomByte();
        byte cmd = (byte)0x40;
        return new DataPacket.Builder()
                .putId(id)
                .putCmd(cmd)
                .putParameter(parameter)
                .putBody(RandomUtil.randomBytes(DataPacket.BODY_LEN))
                .build();
    }

    /**
     * Command 0x50 with parameter 0xFF, a zero body and the caller's id.
     */
    public static DataPacket createPingPong(byte id) {
        byte cmd = (byte)0x50;
        return new DataPacket.Builder()
                .putId(id)
                .putCmd(cmd)
                .putParameter((byte)0xFF)
                .build();
    }

    /**
     * The settings frames all use command 0x60 and differ by parameter: 0x00 here and in the id
     * overload, 0x01 for the response and 0x02 for the update. This overload fits payload to 16
     * bytes, while the id overload below sends random filler.
     */
    public static DataPacket createSettingInfoRequest(byte[] payload) {
        byte id = RandomUtil.randomByte();
        byte cmd = (byte)0x60;
        byte parameter = (byte)0x00;
        return new DataPacket.Builder()
                .putId(id)
                .putCmd(cmd)
                .putParameter(parameter)
                .putBody(payload)
                .build();
    }

    public static DataPacket createSettingInfoRequest(byte id) {
        byte cmd = (byte)0x60;
        byte parameter = (byte)0x00;
        return new DataPacket.Builder()
                .putId(id)
                .putCmd(cmd)
                .putParameter(parameter)
                .putBody(RandomUtil.randomBytes(DataPacket.BODY_LEN))
                .build();
    }

    public static DataPacket createSettingInfoResponse(byte id, byte[] payload) {
        byte cmd = (byte)0x60;
        byte parameter = (byte)0x01;
        return new DataPacket.Builder()
                .putId(id)
                .putCmd(cmd)
                .putParameter(parameter)
                .putBody(payload)
                .build();
    }

    public static DataPacket createSettingInfoUpdate(byte id, byte[] payload) {
        byte cmd = (byte)0x60;
        byte parameter = (byte)0x02;
        return new DataPacket.Builder()
                .putId(id)
                .putCmd(cmd)
                .putParameter(parameter)
                .putBody(payload)
                .build();
    }

}
