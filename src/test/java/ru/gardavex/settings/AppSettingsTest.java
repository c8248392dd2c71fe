/*
 * Drives SettingsActivity through its fragments under Robolectric. It picks the second theme in
 * the theme dialog, opens the security screen by answering the access check with RESULT_OK, sets a
 * four-digit PIN by typing it twice, and then clears it by choosing the password row. The helpers
 * find rows by preference key, read the fragment in the settings container and run the main looper
 * after each step, so fragment transactions and dialogs have settled before the checks.
 */
package ru.gardavex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.gardavex.R;

/**
 * App settings from their screen (SettingsActivity, started by the app's widget and menu): a new
 * theme is stored and offers the restart; a PIN is set through the security screens (after the
 * access check) and cleared again by choosing the password.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void themeIsStoredAndPinIsSetThenCleared() {
        // setup() takes the activity through create, start and resume, so the settings fragment is
        // attached.
        final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        final SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag(SettingsFragment.TAG);

        click(settings, "settings_application_theme");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The item at index 1 must store the dark theme, and the restart offer appears as a child
        // dialog fragment.
        idle();
        assertEquals(SettingsManager.SETTINGS_APPLICATION_THEME_DARK, SettingsManager.getTheme(activity));
        assertNotNull(settings.getChildFragmentManager().findFragmentByTag(ApplyThemeDialogFragment.TAG));

        openSecurity(activity, settings);
        click(current(activity), "settings_security_pin");
        // The same four keys go in twice, as entry and confirmation; after the second, PIN login
        // is on and the screen is back to SettingsFragment.
        typePin(activity, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4);
        typePin(activity, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4);
        assertTrue(SettingsManager.shouldLoginByPIN(activity));
        assertTrue(current(activity) instanceof SettingsFragment);

        openSecurity(activity, settings);
        // Choosing the password row on the security screen turns PIN login off again.
        click(current(activity), "settings_security_password");
        assertFalse(SettingsManager.shouldLoginByPIN(activity));
    }

    /** The security list opens once the access screen reports success. */
    private static void openSecurity(SettingsActivity activity, SettingsFragment settings) {
        // The security row starts the access check for a result.
        click(settings, SettingsFragment.SETTINGS_APPLICATION_SECURITY);
        final Intent access = shadowOf(activity).getNextStartedActivityForResult().intent;
        // An OK with no data is delivered as the access screen's answer, which must bring up
        // SecuritySettingsFragment.
        shadowOf(activity).receiveResult(access, Activity.RESULT_OK, null);
        idle();
        assertTrue(current(activity) instanceof SecuritySettingsFragment);
    }

    private static void typePin(SettingsActivity activity, int... keys) {
        final SetPinFragment pin = (SetPinFragment) current(activity);
        for (int key : keys) {
            // Each key goes in as a release followed by a looper run, so the fragment handles one
            // digit at a time.
            pin.onRelease(key);
            idle();
        }
    }

    private static Fragment current(SettingsActivity activity) {
        // The fragment in the activity_settings container is the screen being shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_settings);
    }

    private static void click(Fragment fragment, String key) {
        final PreferenceFragment list = (PreferenceFragment) fragment;
        // Rows are searched by key through the adapter; the first match is clicked at its
        // position, and an absent key ends in an AssertionError.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((PreferenceFragment.Item) list.getAdapter().getItem(i)).getKey())) {
                list.getListView().performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
