/*
 * MVP view contract for the S6 registration screen, which receives BLE item lists to display.
 */
package ru.gardavex.settings.device.bles6;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.List;

import ru.gardavex.sdk.ble.BleItem;

public interface RegBleS6View
        extends MvpView {
    String TAG = "RegBleS6View";

    void showItems(List<BleItem> items);
}
