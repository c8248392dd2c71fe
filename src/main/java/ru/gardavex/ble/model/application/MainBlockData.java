/*
 * Two field layouts and two package codes for a main-block message.
 */
package ru.gardavex.ble.model.application;

import ru.gardavex.ble.model.Data;

public interface MainBlockData {
    //==============================================================================================
    Data DATA_CODE  = new Data(0, 1);
    /**
     * Offset is 0 + 1 = 1, so this field spans bytes 1 and 2.
     */
    Data DATA_LEN   = new Data(DATA_CODE.getOffset() + DATA_CODE.getLength(), 2);
    //==============================================================================================
    byte PACKAGE_SERIAL_NUM     = 0x01;
    byte PACKAGE_POSSIBILITIES  = 0x02;
    //==============================================================================================
}
