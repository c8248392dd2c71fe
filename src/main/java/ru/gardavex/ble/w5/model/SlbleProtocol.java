package ru.gardavex.ble.w5.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Constants of the SLBLE (W5 tag) protocol.
 */
public class SlbleProtocol {

    /**
     * TX power in dBm to the level byte of the TX power command (0x40): -23, -6, 0 and 4 dBm are
     * levels 0 to 3. Unknown values are not keys.
     */
    public static final Map<Integer, Byte> TX_POWER_MAP;

    static {
        Map<Integer, Byte> map = new HashMap<>();
        map.put(-23, (byte) 0x00);
        map.put(-6, (byte) 0x01);
        map.put(0, (byte) 0x02);
        map.put(4, (byte) 0x03);
        TX_POWER_MAP = Collections.unmodifiableMap(map);
    }
}
