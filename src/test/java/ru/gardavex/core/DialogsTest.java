/*
 * Runs NetworkUtil.validateNetwork on a FragmentActivity whose ConnectivityManager reports no
 * active network. Offline, the check returns false and adds NetworkErrorDialogFragment under its
 * TAG; with demo mode on, it returns true and adds nothing.
 */
package ru.gardavex.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.gardavex.dialog.NetworkErrorDialogFragment;
import ru.gardavex.util.NetworkUtil;

/**
 * The no-network dialog, opened by the check that the sign-in and feedback screens run before a
 * request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what makes the device look offline to the check.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void offlineCheckOpensNetworkDialog() {
        assertFalse(NetworkUtil.validateNetwork(activity));
        // The dialog fragment is committed through the fragment manager, so the main looper must
        // run before the fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        final DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(NetworkErrorDialogFragment.TAG);
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void demoModeSkipsTheCheck() {
        // Demo mode is switched on after the device was set offline, so the true result comes from
        // the demo check alone.
        DemoUtil.setDemoMode(activity, true);
        assertTrue(NetworkUtil.validateNetwork(activity));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets any pending fragment transaction run, so a null lookup means no dialog
        // was queued at all.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(NetworkErrorDialogFragment.TAG));
    }
}
