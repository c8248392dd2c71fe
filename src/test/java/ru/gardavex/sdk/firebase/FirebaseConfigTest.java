/*
 * Checks that Firebase comes up under Robolectric and that FirebaseConfigImpl reports a fetch to
 * its listener and then serves the expected values. The provider is set up before the wrapper is
 * built, and the listener is added before the main looper runs, so it is in place when queued work
 * is processed.
 */
package ru.gardavex.sdk.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.gardavex.firebase.data.FirebaseConfigImpl;

/**
 * Firebase starts from the app's own google-services values (FirebaseInitProvider), and the app's
 * remote config wrapper serves the app's defaults.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirebaseConfigTest {

    @Test
    public void configServesAppDefaults() {
        // Android creates the manifest's providers at start; Robolectric only on demand
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // At least one FirebaseApp must exist before the config wrapper is built.
        assertFalse(FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty());

        final FirebaseConfigImpl config = new FirebaseConfigImpl();
        final AtomicBoolean fetched = new AtomicBoolean();
        config.addListener(() -> fetched.set(true));
        // Runs the queued main-thread work; the listener is expected to fire during this idle,
        // otherwise fetched stays false.
        ShadowLooper.idleMainLooper();

        assertTrue(fetched.get());
        // The unavailability type must be the disabled value and the message an empty string.
        assertEquals(FirebaseConfigImpl.UNAVAILABLE_TYPE_DISABLED,
                config.getLong(FirebaseConfigImpl.UNAVAILABLE_TYPE));
        assertEquals("", config.getString(FirebaseConfigImpl.UNAVAILABLE_MESSAGE));
    }
}
