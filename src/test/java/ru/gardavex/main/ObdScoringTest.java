package ru.gardavex.main;

import static org.junit.Assert.assertEquals;
import static ru.gardavex.main.MainTestSupport.next;
import static ru.gardavex.main.MainTestSupport.startSignedIn;
import static ru.gardavex.main.MainTestSupport.waitUntil;

import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import ru.gardavex.R;
import ru.gardavex.main.control.obd.OBDActivity;
import ru.gardavex.main.control.scoring.ScoringActivity;
import ru.gardavex.main.control.scoring.ScoringHistoryFragment;
import ru.gardavex.standin.StandInServer;
import ru.gardavex.ui.SLViewPager;

/**
 * Signed in against the stand-in with a car that reports OBD and scoring, the control tab's menu
 * opens the OBD screen (fuel, mileage, error count) and the scoring screen (the driving quality of
 * the car's stored drives and their history chart). The menu offers them once the car is selected,
 * which the screens' loads need (they read the selected car once).
 */
@RunWith(RobolectricTestRunner.class)
public class ObdScoringTest {

    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        server = StandInServer.start(0);
        server.addFunction(StandInServer.TEST_CAR_ID, "obd_params");
        server.addFunction(StandInServer.TEST_CAR_ID, "scoring");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void obdShowsFuelMileageAndErrors() {
        openFromControlMenu(startSignedIn(server), R.id.action_can_info);
        OBDActivity obd = next(OBDActivity.class);
        TextView fuel = obd.findViewById(R.id.fuel).findViewById(R.id.obd_title);
        TextView mileage = obd.findViewById(R.id.mileage).findViewById(R.id.obd_title);
        TextView errors = obd.findViewById(R.id.obd_errors).findViewById(R.id.obd_title);
        waitUntil("the car data", () -> mileage.getText().length() > 0);
        assertEquals(obd.getString(R.string.can_info_fuel_level) + "42" + obd.getString(R.string.litres),
                fuel.getText().toString());
        assertEquals(obd.getString(R.string.can_info_OBD_errors) + "1", errors.getText().toString());
    }

    @Test
    public void scoringShowsQualityAndHistoryChart() throws Exception {
        MainActivity main = startSignedIn(server);
        // a phone up for more than 5 minutes (scoringLoadsSoonAfterBoot keeps the clock near boot)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        openFromControlMenu(main, R.id.action_scoring);
        ScoringActivity scoring = next(ScoringActivity.class);
        TextView percent = scoring.findViewById(R.id.scoring_driving_quality_percent);
        // the seeded drives: each speeds up by 37 km/h once and slows down by 20+ km/h three times
        waitUntil("the driving quality", () -> "57%".equals(percent.getText().toString()));

        SLViewPager pager = scoring.findViewById(R.id.scoring_action_pager);
        pager.setCurrentItem(1);
        Field loaded = ScoringHistoryFragment.class.getDeclaredField("isResultLoaded");
        loaded.setAccessible(true);
        waitUntil("the history chart", () -> scoring.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ScoringHistoryFragment && isTrue(loaded, f)));
    }

    @Test
    public void scoringLoadsSoonAfterBoot() {
        // the clock is left near 0, as on a phone booted under 5 minutes ago: the first load still runs
        openFromControlMenu(startSignedIn(server), R.id.action_scoring);
        TextView percent = next(ScoringActivity.class).findViewById(R.id.scoring_driving_quality_percent);
        waitUntil("the driving quality", () -> "57%".equals(percent.getText().toString()));
    }

    /** Waits until the control tab offers the item (it has the selected car) and picks it. */
    private static void openFromControlMenu(MainActivity main, int item) {
        Menu menu = ((Toolbar) main.findViewById(ru.gardavex.sdk.R.id.toolbar)).getMenu();
        waitUntil("the control menu's item", () -> menu.findItem(item) != null && menu.findItem(item).isVisible());
        menu.performIdentifierAction(item, 0);
    }

    private static boolean isTrue(Field field, Object owner) {
        try {
            return field.getBoolean(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
