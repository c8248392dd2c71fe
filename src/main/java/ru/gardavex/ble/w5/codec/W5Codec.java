package ru.gardavex.ble.w5.codec;

import ru.gardavex.ble.w5.W5Type;
import ru.gardavex.ble.w5.model.DataPacket;

/**
 * Translates between 20-byte W5 packets and W5 types.
 */
public interface W5Codec {

    W5Type decode(DataPacket packet) throws W5DecodingException;

    DataPacket encode(W5Type w5Type) throws W5EncodingException;
}
