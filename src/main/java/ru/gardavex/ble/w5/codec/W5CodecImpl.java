/*
 * Translates between raw DataPacket frames and typed W5 protocol objects in both directions.
 * decode first rejects packets that fail hasValidChecksum. It then dispatches on the command byte,
 * and for two commands on the parameter byte as well. The result is a response or request object
 * built from the packet, or null for combinations it logs as unreachable. encode picks one of
 * three private helpers by the object's kind (event, request, response), and each helper maps the
 * concrete class to a PacketFactory call that carries over the object's id.
 */
package ru.gardavex.ble.w5.codec;

import ru.gardavex.ble.w5.W5Type;
import ru.gardavex.ble.w5.api.event.W5ErrorEvent;
import ru.gardavex.ble.w5.api.event.W5Event;
import ru.gardavex.ble.w5.api.event.W5StatusEvent;
import ru.gardavex.ble.w5.api.model.SettingsInfo;
import ru.gardavex.ble.w5.api.model.SettingsInfoV1;
import ru.gardavex.ble.w5.api.request.W5ControlRequest;
import ru.gardavex.ble.w5.api.request.W5GetSettingsRequest;
import ru.gardavex.ble.w5.api.request.W5GetStatusRequest;
import ru.gardavex.ble.w5.api.request.W5PingRequest;
import ru.gardavex.ble.w5.api.request.W5Request;
import ru.gardavex.ble.w5.api.request.W5SetSettingsRequest;
import ru.gardavex.ble.w5.api.request.W5SlaveTagRequest;
import ru.gardavex.ble.w5.api.request.W5TxPowerRequest;
import ru.gardavex.ble.w5.api.response.W5AckResponse;
import ru.gardavex.ble.w5.api.response.W5ErrorResponse;
import ru.gardavex.ble.w5.api.response.W5MainErrorResponse;
import ru.gardavex.ble.w5.api.response.W5PongResponse;
import ru.gardavex.ble.w5.api.response.W5Response;
import ru.gardavex.ble.w5.api.response.W5SettingsResponse;
import ru.gardavex.ble.w5.api.response.W5SlaveTagResponse;
import ru.gardavex.ble.w5.api.response.W5StatusResponse;
import ru.gardavex.ble.w5.codec.impl.W5SettingsResponseCodec;
import ru.gardavex.ble.w5.model.DataPacket;
import ru.gardavex.ble.w5.model.PacketFactory;
import ru.gardavex.log.SLog;

public class W5CodecImpl implements W5Codec {
    /**
     * Settings-response bodies are handed to this helper. One instance suffices, because
     * W5SettingsResponseCodec holds only static constants and keeps no state between decodes.
     */
    private final W5SettingsResponseCodec w5SettingsResponseCodec = new W5SettingsResponseCodec();

    @Override
    public W5Type decode(DataPacket packet) throws W5DecodingException {
        // A checksum failure throws before the command byte is read, so no typed object is ever
        // built from a packet that fails the check.
        if (!packet.hasValidChecksum()) {
            SLog.e("Stub", "[decode] check sum error");
            throw new W5DecodingException();
        }

        // Callers must handle null. It comes back for command 64, for command 48, and for the
        // parameter values under commands 96 and 49 that are not decoded.
        switch (packet.getCmd()) {
            case 2:
                return new W5AckResponse(packet);

            case 3:
                return new W5ErrorResponse(packet);

            case 4:
                return new W5MainErrorResponse(packet);

            case 32:
                return new W5StatusResponse(packet);

            case 64:
                SLog.e("Stub", "[decode] unreachable Cmd: cmd=%s, parameter=%s", packet.getCmd(), packet.getParameter());
                return null;

            // Command 80 decodes to a W5PingRequest, an incoming request object, not a response.
            case 80:
                return new W5PingRequest(packet);

            // Only parameter 1 is decoded. W5SettingsResponseCodec checks command and parameter
            // again, and it throws W5DecodingException when the body is shorter than six bytes.
            case 96:
                switch (packet.getParameter()) {
                    case 0:
                        SLog.e("Stub", "[handleIncoming] unreachable Parameter: cmd=%s, parameter=%s", packet.getCmd(), packet.getParameter());
                        return null;
                    case 1:
                        return w5SettingsResponseCodec.decode(packet);
                    default:
                        return null;
                }

            case 48:
                SLog.e("Stub", "[decode] unreachable CMD: cmd=%s, parameter=%s", packet.getCmd(), packet.getParameter());
                return null;

            // Parameter 0 yields a W5SlaveTagRequest, and every other parameter value gives null.
            case 49:
                switch (packet.getParameter()) {
                    case 0:
                        return new W5SlaveTagRequest(packet);
                    case 1:
                        SLog.e("Stub", "[decode] unreachable Parameter: cmd=%s, parameter=%s", packet.getCmd(), packet.getParameter());
                        return null;
                    default:
                        return null;
                }

            default:
        }

        // An unknown command does not throw. It is logged and wrapped in a W5ErrorResponse built
        // from the same packet, so the caller still gets a non-null object.
        SLog.e("Stub", "[decode] Unknown CMD: %s", packet.getCmd());
        return new W5ErrorResponse(packet);
    }

    /**
     * The checks run in order: event, then request, then response, so a class implementing more
     * than one interface is encoded by the first match. A null argument matches none and throws
     * W5EncodingException.
     */
    @Override
    public DataPacket encode(W5Type w5Type) throws W5EncodingException {
        if (w5Type instanceof W5Event) {
            return encodeEvent((W5Event) w5Type);
        } else if (w5Type instanceof W5Request) {
            return encodeRequest((W5Request) w5Type);
        } else if (w5Type instanceof W5Response) {
            return encodeResponse((W5Response) w5Type);
        } else {
            throw new W5EncodingException("Unsupported type: " + w5Type);
        }
    }

    /**
     * Every branch passes the request's id into the packet. Only the settings-update, tx-power,
     * control and slave-tag branches add a value taken from the request itself.
     */
    private DataPacket encodeRequest(W5Request w5Request) throws W5EncodingException {
        byte id = w5Request.getId();
        if (w5Request instanceof W5GetSettingsRequest) {
            return PacketFactory.createSettingInfoRequest(id);
        } else if (w5Request instanceof W5PingRequest) {
            return PacketFactory.createPingPong(id);
        } else if (w5Request instanceof W5GetStatusRequest) {
            return PacketFactory.createCarStatus(id);
        } else if (w5Request instanceof W5SetSettingsRequest) {
            W5SetSettingsRequest w5SetSettingsRequest = (W5SetSettingsRequest) w5Request;
            byte[] body = w5SetSettingsRequest.getInfo().toByteArray();
            return PacketFactory.createSettingInfoUpdate(id, body);
        } else if (w5Request instanceof W5TxPowerRequest) {
            W5TxPowerRequest w5TxPower = (W5TxPowerRequest) w5Request;
            byte txPowerLevel = w5TxPower.getTxPowerLevel();
            return PacketFactory.createTxPower(id, txPowerLevel);
        } else if (w5Request instanceof W5ControlRequest) {
            W5ControlRequest w5Control = (W5ControlRequest) w5Request;
            byte controlVal = w5Control.getControl();
            return PacketFactory.createControl(id, controlVal);
        } else if (w5Request instanceof W5SlaveTagRequest) {
            W5SlaveTagRequest w5SlaveTagRequest = (W5SlaveTagRequest) w5Request;
            return PacketFactory.createSlaveTagRequest(id, w5SlaveTagRequest.getDelay());
        } else {
            throw new W5EncodingException("Unsupported request: " + w5Request);
        }
    }

    /**
     * Status and pong responses reuse createCarStatus and createPingPong, the same factory methods
     * encodeRequest uses for W5GetStatusRequest and W5PingRequest.
     */
    private DataPacket encodeResponse(W5Response w5Response) throws W5EncodingException {
        byte id = w5Response.getId();
        if (w5Response instanceof W5StatusResponse) {
            return PacketFactory.createCarStatus(id);
        } else if (w5Response instanceof W5PongResponse) {
            return PacketFactory.createPingPong(id);
        } else if (w5Response instanceof W5SlaveTagResponse) {
            return PacketFactory.createSlaveTagResponse(id);
        } else if (w5Response instanceof W5SettingsResponse) {
            W5SettingsResponse w5SettingsResponse = (W5SettingsResponse) w5Response;
            SettingsInfo info = w5SettingsResponse.getSettings();
            // Only SettingsInfoV1 is encoded. A settings object of any other class, such as the
            // SettingsInfoV2 produced by decodeV2, falls out of the if-chain to the exception at
            // the end.
            if (info instanceof SettingsInfoV1) {
                SettingsInfoV1 infoV1 = (SettingsInfoV1) info;
                byte[] body = infoV1.toByteArray();
                return PacketFactory.createSettingInfoResponse(id, body);
            }
        } else if (w5Response instanceof W5ErrorResponse) {
            W5ErrorResponse w5ErrorResponse = (W5ErrorResponse) w5Response;
            byte errorCode = w5ErrorResponse.getErrorCode();
            return PacketFactory.createError(id, errorCode);
        } else if (w5Response instanceof W5AckResponse) {
            return PacketFactory.createAck(id);
        } else if (w5Response instanceof W5MainErrorResponse) {
            // W5MainErrorResponse goes through createError just like W5ErrorResponse, so the two
            // encode alike given equal id and error code.
            return PacketFactory.createError(id, ((W5MainErrorResponse) w5Response).getErrorCode());
        }
        // This exception is reached by unknown response classes and by settings responses whose
        // info is not SettingsInfoV1.
        throw new W5EncodingException("Unsupported response: " + w5Response);
    }

    /**
     * Only the event id goes into the packet. A W5StatusEvent encodes with the status factory
     * method, and a W5ErrorEvent encodes as an ack.
     */
    private DataPacket encodeEvent(W5Event w5Event) throws W5EncodingException {
        byte id = w5Event.getId();
        if (w5Event instanceof W5StatusEvent) {
            return PacketFactory.createCarStatus(id);
        } else if (w5Event instanceof W5ErrorEvent) {
            return PacketFactory.createAck(id);
        } else {
            throw new W5EncodingException("Unsupported event: " + w5Event);
        }
    }
}
