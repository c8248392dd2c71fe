/*
 * Shows GoogleErrorDialogFragment around a Dialog passed to newInstance, then recreates the
 * activity and checks that the fragment does not come back.
 */
package ru.gardavex.dialog;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The fragment that shows the location helper's Google Play services error dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoogleErrorDialogFragmentTest {

    @Test
    public void recreatedScreenDropsTheDialogItCannotRebuild() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        Dialog dialog = new Dialog(activity);
        // showAllowingStateLoss commits even if the activity state has been saved, and the
        // fragment shows the very dialog object it was given.
        GoogleErrorDialogFragment.newInstance(dialog)
                .showAllowingStateLoss(activity.getSupportFragmentManager(), "LocationSample");
        // The commit runs on the main looper, so it must be idled before the dialog is checked as
        // showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // A Dialog object cannot be kept in saved state, so after recreation the fragment is
        // absent from the new fragment manager instead of being restored without its dialog.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("LocationSample"));
    }
}
