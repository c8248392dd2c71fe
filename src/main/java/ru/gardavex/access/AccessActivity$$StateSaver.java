/*
 * Saves and restores AccessActivity's backable and startedFromSettings flags in a Bundle, under
 * keys that match the field names. StateSaver.saveInstanceState and restoreInstanceState find this
 * class and call save and restore. The bundler map stays empty because only primitive booleans are
 * stored. The fields are read and written directly, so they cannot be private.
 */
package ru.gardavex.access;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class AccessActivity$$StateSaver<T extends AccessActivity> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper(AccessActivity$$StateSaver.class.getName(), BUNDLERS);

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void save(T target, Bundle outState) {
        HELPER.putBoolean(outState, "backable", target.backable);
        HELPER.putBoolean(outState, "startedFromSettings", target.startedFromSettings);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void restore(T target, Bundle savedState) {
        target.backable = HELPER.getBoolean(savedState, "backable");
        target.startedFromSettings = HELPER.getBoolean(savedState, "startedFromSettings");
    }
}
