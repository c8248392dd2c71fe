package ru.gardavex.main;

import static org.robolectric.Shadows.shadowOf;
import static ru.gardavex.main.MainTestSupport.next;
import static ru.gardavex.main.MainTestSupport.signInConfirming;
import static ru.gardavex.main.MainTestSupport.startSignedIn;
import static ru.gardavex.main.MainTestSupport.waitUntil;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import ru.gardavex.R;
import ru.gardavex.auth.AuthActivity;
import ru.gardavex.dialog.LogoutDialogFragment;
import ru.gardavex.profile.ProfileActivity;
import ru.gardavex.standin.StandInServer;

/**
 * Signed out from the profile, the next account signed in sees its own car and not the one before.
 */
@RunWith(RobolectricTestRunner.class)
public class NextAccountTest {

    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        server = StandInServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void nextAccountSeesOnlyItsOwnCar() {
        // Shared before the first sign-in, so the second account has exactly one car to show.
        server.shareCar(StandInServer.CONFIRM_LOGIN, "Other car");
        MainActivity first = startSignedIn(server);
        // Waiting for the first account's car means its data is loaded before sign-out, so any
        // leftover data would show up later.
        waitUntil("the test car", () -> "Test car".equals(String.valueOf(first.toolbar.getTitle())));

        first.findViewById(R.id.user_pic).performClick();
        ProfileActivity profile = next(ProfileActivity.class);
        shadowOf(profile).clickMenuItem(R.id.action_logout);
        // The dialog appears asynchronously, so it is polled by its tag. button1 is the dialog's
        // positive button, which confirms the sign-out.
        waitUntil("the sign-out question",
                () -> profile.getSupportFragmentManager().findFragmentByTag(LogoutDialogFragment.TAG) != null);
        ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag(LogoutDialogFragment.TAG))
                .getDialog().findViewById(android.R.id.button1).performClick();

        // next waits for sign-out to open the sign-in screen. signInConfirming then types the
        // confirm account's credentials and code.
        MainActivity main = signInConfirming(next(AuthActivity.class));
        waitUntil("the other car", () -> "Other car".equals(String.valueOf(main.toolbar.getTitle())));
        RecyclerView cars = main.findViewById(R.id.left_sidebar).findViewById(R.id.recycler_view);
        // The title can change before the list updates, so the list is polled. Each round measures
        // and lays out the list by hand so its child views are bound to the current items. A
        // leftover "Test car" row would fail the single-item check.
        waitUntil("only the other car in the list", () -> {
            cars.measure(0, 0);
            cars.layout(0, 0, 1000, 2000);
            return cars.getAdapter().getItemCount() == 1 && cars.getChildCount() == 1 && "Other car".equals(
                    ((TextView) cars.getChildAt(0).findViewById(R.id.device_name)).getText().toString());
        });
    }
}
