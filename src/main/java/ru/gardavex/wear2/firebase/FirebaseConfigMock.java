/*
 * FirebaseConfig that does nothing. Listener registration is ignored, and every lookup returns a
 * fixed default whatever the key: false, 0 or null.
 */
package ru.gardavex.wear2.firebase;

import ru.gardavex.sdk.firebase.domain.FirebaseConfig;

public class FirebaseConfigMock implements FirebaseConfig {

    @Override
    public void addListener(Listener listener) {

    }

    @Override
    public void removeListener(Listener listener) {

    }

    @Override
    public boolean getBoolean(String key) {
        return false;
    }

    @Override
    public long getLong(String key) {
        return 0;
    }

    @Override
    public String getString(String key) {
        return null;
    }
}
