/*
 * MVP view contract for the W5 activation screen, receiving bonded BLE item lists to show.
 */
package ru.gardavex.settings.device.blew5;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.List;

import ru.gardavex.sdk.ble.BleItem;

public interface BleW5ActivationView extends MvpView {
    String TAG = "BleW5ActivationView";

    void showItems(List<BleItem> items);
}
