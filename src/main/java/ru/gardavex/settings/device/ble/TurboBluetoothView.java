/*
 * The single callback the presenter uses to push the connection-recovery value to the screen.
 */
package ru.gardavex.settings.device.ble;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface TurboBluetoothView extends MvpView {

	void showConnectionRecovery(boolean enabled);

}
