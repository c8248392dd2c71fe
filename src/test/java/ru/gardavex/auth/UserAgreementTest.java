package ru.gardavex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static ru.gardavex.auth.AuthScreens.*;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.gardavex.R;
import ru.gardavex.standin.StandInServer;
import ru.gardavex.useragreement.UserAgreementDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementTest {

    /** Stands in for the device list (SidebarFragment), which opens the dialog for a car whose agreement is not accepted. */
    public static class Host extends AppCompatActivity implements UserAgreementDialogFragment.Listener {
        /**
         * Device id passed to onAccepted. It stays -1 until then, so the wait below can tell no
         * callback from an accepted one.
         */
        long accepted = -1;

        @Override public void onAccepted(long deviceId) {
            accepted = deviceId;
        }

        @Override public void onDeclined(long deviceId) {
        }
    }

    @Rule public final AuthScreens screens = new AuthScreens();

    @Test
    public void acceptingTheAgreementIsSentAndReported() {
        screens.server.requireAgreement(StandInServer.TEST_CAR_ID);
        signIn();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        UserAgreementDialogFragment.open(host, StandInServer.TEST_CAR_ID, screens.server.url() + "/agreement");
        // The fragment is added asynchronously, so the test polls for it by tag instead of looking
        // it up at once.
        await(() -> host.getSupportFragmentManager().findFragmentByTag("UserAgrDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag("UserAgrDialogFragment");
        View root = dialog.requireView();
        ViewGroup web = root.findViewById(R.id.webLayout);
        // The WebView is added to webLayout after the view itself exists, so its presence is
        // awaited before the cast.
        await(() -> web.getChildCount() > 0);
        WebView page = (WebView) web.getChildAt(0);
        assertFalse(root.findViewById(R.id.acceptBtn).isEnabled());

        // Robolectric never loads the page, so the client's onPageFinished is called by hand; this
        // is the step that enables accept.
        shadowOf(page).getWebViewClient().onPageFinished(page, screens.server.url() + "/agreement");
        root.findViewById(R.id.acceptBtn).performClick();

        await(() -> host.accepted == StandInServer.TEST_CAR_ID);
        assertEquals(StandInServer.TEST_CAR_ID, host.accepted);
    }
}
