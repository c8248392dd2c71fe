/*
 * Copies the activity's connectionRecoveryEnabled flag into a Bundle and reads it back, so the
 * last known switch value survives recreation of the activity. The activity calls
 * StateSaver.saveInstanceState and restoreInstanceState to drive both methods. BUNDLERS stays
 * empty because only a primitive boolean is stored.
 */
package ru.gardavex.settings.device.ble;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class TurboBluetoothActivity$$StateSaver<T extends TurboBluetoothActivity> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    private static final InjectionHelper HELPER = new InjectionHelper(
            "ru.gardavex.settings.device.ble.TurboBluetoothActivity$$StateSaver",
            BUNDLERS);

    public void save(T target, Bundle state) {
        HELPER.putBoolean(state,"connectionRecoveryEnabled", target.connectionRecoveryEnabled);
    }

    public void restore(T target, Bundle state) {
        // The key must match the one written in save, or restore reads the default false.
        target.connectionRecoveryEnabled = HELPER.getBoolean(state, "connectionRecoveryEnabled");
    }
}
