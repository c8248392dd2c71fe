/*
 * Saves and restores the fragment's deviceId as a long under the key "deviceId", through the state
 * library's helper. Gen6FormsFragment calls it from onSaveInstanceState and from onCreate on
 * re-creation. BUNDLERS stays empty here, since only a primitive long is stored.
 */
package ru.gardavex.settings.device.gen6;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class Gen6FormsFragment$$StateSaver<T extends Gen6FormsFragment> extends Injector.Object<T> {

    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    private static final InjectionHelper HELPER = new InjectionHelper("ru.gardavex.settings.device.gen6.Gen6FormsFragment$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle state) {
        HELPER.putLong(state, "deviceId", target.deviceId);
    }

    @Override
    public void restore(T target, Bundle state) {
        target.deviceId = (long)HELPER.getLong(state, "deviceId");
    }

}
