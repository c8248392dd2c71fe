/*
 * Signs in against StandInServer with a second car shared to the test login, then drives
 * MainActivity by hand: it lays out the sidebar list so rows exist, taps rows by their shown name
 * and polls the SDK's selected device until it matches. It then opens the settings page from the
 * bottom navigation, the app settings from the toolbar menu and the wizard from the sidebar's
 * add-device button, each checked by the next activity started.
 */
package ru.gardavex.main;

import static ru.gardavex.main.MainTestSupport.startSignedIn;
import static ru.gardavex.main.MainTestSupport.waitUntil;

import android.view.Menu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import ru.gardavex.R;
import ru.gardavex.di.DIContext;
import ru.gardavex.settings.SettingsActivity;
import ru.gardavex.settings.device.DeviceSettingsFragment;
import ru.gardavex.standin.StandInServer;
import ru.gardavex.wizard.WizardActivity;

/**
 * The sidebar, signed in against the stand-in with a second (shared) car: tapping the other car
 * selects it; the settings tab shows the car's settings, its menu opens the app settings, and
 * "add a device" opens the wizard.
 */
@RunWith(RobolectricTestRunner.class)
public class SidebarTest {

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
    public void switchesCarsAndOpensSettingsAndTheWizard() {
        // The returned id of the shared car is what selected() must report after its row is
        // tapped.
        long second = server.shareCar(StandInServer.TEST_LOGIN, "Second car");
        MainActivity main = startSignedIn(server);
        RecyclerView cars = main.findViewById(R.id.left_sidebar).findViewById(R.id.recycler_view);
        waitUntil("two cars", () -> cars.getAdapter() != null && cars.getAdapter().getItemCount() >= 2);
        // Under Robolectric the list has no child rows until it is measured and laid out; 1000 by
        // 2000 pixels leaves room for at least the two rows tap() searches.
        cars.measure(0, 0);
        cars.layout(0, 0, 1000, 2000);
        waitUntil("the rows", () -> cars.getChildCount() >= 2);

        tap(cars, "Second car");
        // Comparing from the Long side keeps the check null-safe while selected() still returns
        // null.
        waitUntil("the second car selected", () -> Long.valueOf(second).equals(selected()));
        tap(cars, "Test car");
        waitUntil("the first car selected", () -> Long.valueOf(StandInServer.TEST_CAR_ID).equals(selected()));

        // Index 3 is the page that hosts DeviceSettingsFragment; the wait holds until that
        // fragment is resumed.
        main.bottomNavigation.setCurrentItem(3);
        waitUntil("the settings page", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DeviceSettingsFragment && f.isResumed()));
        // its menu opens the app settings
        Menu menu = main.toolbar.getMenu();
        waitUntil("the app settings item", () -> menu.findItem(R.id.action_settings) != null);
        menu.performIdentifierAction(R.id.action_settings, 0);
        MainTestSupport.next(SettingsActivity.class);

        main.findViewById(R.id.add_device).performClick();
        MainTestSupport.next(WizardActivity.class);
    }

    /**
     * Clicks the first attached row whose device_name text equals name; only rows currently laid
     * out are searched, so a row that is not attached counts as missing and fails the test.
     */
    private static void tap(RecyclerView cars, String name) {
        for (int i = 0; i < cars.getChildCount(); i++) {
            if (name.equals(((TextView) cars.getChildAt(i).findViewById(R.id.device_name)).getText().toString())) {
                cars.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Reads the selected device id synchronously; a failure, as when nothing is selected yet,
     * becomes null so waitUntil keeps polling.
     */
    private static Long selected() {
        try {
            return DIContext.getInstance().sdk().getDeviceInteractor().getSelectedOrThrow().toBlocking().first().getId();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
