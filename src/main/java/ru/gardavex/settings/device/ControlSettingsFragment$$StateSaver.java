/*
 * Saves and restores ControlSettingsFragment.controlBtnIndex under the key "controlBtnIndex" in a
 * Bundle, through the state library's InjectionHelper. ControlSettingsFragment triggers these
 * through StateSaver in onSaveInstanceState and onCreate. Nothing is added to the bundler map,
 * because only a plain int is kept.
 */
package ru.gardavex.settings.device;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class ControlSettingsFragment$$StateSaver<T extends ControlSettingsFragment> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final InjectionHelper HELPER = new InjectionHelper("ru.gardavex.settings.device.ControlSettingsFragment$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle bundle) {
        HELPER.putInt(bundle, "controlBtnIndex", target.controlBtnIndex);
    }

    @Override
    public void restore(T target, Bundle bundle) {
        target.controlBtnIndex = HELPER.getInt(bundle, "controlBtnIndex");
    }

}
